// Stand-in for the bottomsheet-commons MenuSheetView under its real name (same view as a_2).
package com.flipboard.bottomsheet.commons;

import android.content.Context;
import android.view.MenuItem;

public class MenuSheetView extends a_2 {

    public enum MenuType { LIST }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    public MenuSheetView(Context context, MenuType menuType, CharSequence title,
                         final OnMenuItemClickListener listener) {
        // menuType is ignored and a list is always built; the library's MenuSheetView can also lay
        // out a GRID.
        super(context, b_2.LIST, title, new c_2() {
            @Override
            public boolean a(MenuItem item) {
                return listener != null && listener.onMenuItemClick(item);
            }
        });
    }

    public void inflateMenu(int menuRes) {
        a(menuRes);
    }
}
