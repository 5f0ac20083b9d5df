// Stand-in for Firebase Remote Config's internal marker of the loaded defaults resource.
package com.google.android.gms.internal.config;

public final class zzal {

    private final int resourceId;
    private final long stamp;

    public zzal(int resourceId, long stamp) {
        this.resourceId = resourceId;
        this.stamp = stamp;
    }

    public int getResourceId() {
        return resourceId;
    }

    public long zzo() {
        return stamp;
    }
}
