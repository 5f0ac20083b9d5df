package com.pelnetor.cloud.player.ui.popup;

import android.view.View;

import com.flipboard.bottomsheet.BottomSheetLayout;

/**
 * Click listener that only closes the sheet, if it is still showing.
 */
public final class PopupMenuUtils$2 implements android.view.View.OnClickListener {

    final BottomSheetLayout val$bottomSheet;

    public PopupMenuUtils$2(BottomSheetLayout bottomSheet) {
        val$bottomSheet = bottomSheet;
    }

    @Override
    public void onClick(View view) {
        if (val$bottomSheet.b()) {
            val$bottomSheet.a((Runnable) null);
        }
    }
}
