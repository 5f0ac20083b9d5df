// Stand-in for byteunits' DecimalByteUnit, reduced to the one call the app makes.
package com.d.a;

public enum b_2 {
    MEGABYTES;

    /**
     * toBytes of the app's HTTP cache size; the count was folded into the call, 10 MB is used.
     */
    public long a() {
        return 10L * 1000L * 1000L;
    }
}
