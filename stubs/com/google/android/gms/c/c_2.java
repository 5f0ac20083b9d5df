// Stand-in for Play services Tasks' success listener (OnSuccessListener).
package com.google.android.gms.c;

public interface c_2<T> {
    /**
     * Gets no result, unlike OnSuccessListener.onSuccess(T).
     */
    void a();
}
