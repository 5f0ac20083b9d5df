// Stand-in for Fabric (io.fabric.sdk.android.Fabric): starting kits does nothing.
package c.a.a.a;

import android.content.Context;

public final class c_2 {

    private c_2() {
    }

    /** Fabric.with(context, kits). */
    public static void a(Context context, Object... kits) {
    }
}
