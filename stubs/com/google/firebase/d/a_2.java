// Stand-in for FirebaseRemoteConfig: the values are the in-app defaults; nothing is fetched.
package com.google.firebase.d;

import android.content.Context;

import com.google.android.gms.c.Task;
import com.google.android.gms.internal.config.zzal;
import com.google.android.gms.internal.config.zzv;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class a_2 {

    private static a_2 instance;

    /** Markers of the defaults resources already loaded, by namespace. */
    public final Defaults c = new Defaults();
    /** The application context. */
    public final Context d;
    public final ReadWriteLock e = new ReentrantReadWriteLock();
    private final Map<String, Map<String, Object>> values = new HashMap<>();

    private a_2(Context context) {
        d = context;
    }

    /** The instance for the running application. */
    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2(currentApplication());
        }
        return instance;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException exception) {
            return null;
        }
    }

    /** Sets the default values of a namespace. */
    public void a(Map<String, Object> defaults, String namespace) {
        e.writeLock().lock();
        try {
            values.put(namespace, new HashMap<>(defaults));
        } finally {
            e.writeLock().unlock();
        }
    }

    /**
     * Only "true", in any case, reads as true here; Firebase Remote Config also takes values such
     * as "1", "yes" or "on".
     */
    public boolean b(String key, String namespace) {
        return Boolean.parseBoolean(String.valueOf(value(key, namespace)));
    }

    /** 0 when the key has no numeric value. */
    public long a(String key, String namespace) {
        try {
            return Long.parseLong(String.valueOf(value(key, namespace)).trim());
        } catch (NumberFormatException exception) {
            return 0L;
        }
    }

    private Object value(String key, String namespace) {
        e.readLock().lock();
        try {
            Map<String, Object> namespaceValues = values.get(namespace);
            return namespaceValues == null ? null : namespaceValues.get(key);
        } finally {
            e.readLock().unlock();
        }
    }

    /** Fetch: there is no server, so the returned task never succeeds. */
    public Task a(zzv request) {
        return new Task();
    }

    /** Activates fetched values: none are ever fetched. */
    public boolean b() {
        return false;
    }

    public static final class Defaults {

        private final Map<String, zzal> markers = new HashMap<>();
        private final long stamp = System.currentTimeMillis();

        public synchronized Map<String, zzal> zzr() {
            return new HashMap<>(markers);
        }

        /** When the defaults were set up. */
        public long zzs() {
            return stamp;
        }

        public synchronized void zza(String namespace, zzal marker) {
            markers.put(namespace, marker);
        }
    }
}
