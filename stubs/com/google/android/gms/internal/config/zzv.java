// Stand-in for Firebase Remote Config's internal fetch request.
package com.google.android.gms.internal.config;

import android.content.Context;

public final class zzv {

    public zzv(Context context) {
    }
}
