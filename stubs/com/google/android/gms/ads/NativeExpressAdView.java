// Stand-in for Play services' NativeExpressAdView: loads no ad and stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Ad load: nothing to load. */
    public void a(c_2 adRequest) {
    }
}
