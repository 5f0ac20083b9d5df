// Stand-in for a Play services Task: with no server a fetch never completes, so no listener runs.
package com.google.android.gms.c;

public final class Task {

    public Task a(c_2<?> successListener) {
        return this;
    }
}
