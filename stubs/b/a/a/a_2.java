// Stand-in for material-cab's MaterialCab.Callback.
package b.a.a;

import android.view.Menu;
import android.view.MenuItem;

public interface a_2 {

    /** The bar was created (or its menu is refreshed); true shows the bar. */
    boolean a(c_2 cab, Menu menu);

    /** A menu item was tapped; true when handled. */
    boolean a(MenuItem item);

    /** The bar is finishing; true lets it close. */
    boolean a(c_2 cab);
}
