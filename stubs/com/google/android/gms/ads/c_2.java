// Stand-in for Play services' AdRequest and its Builder: carries nothing.
package com.google.android.gms.ads;

public final class c_2 {

    c_2() {
    }

    public static final class a_2 {

        /** Test device; not kept. */
        public a_2 a(String testDeviceId) {
            return this;
        }

        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
