/*
 * Runs the media session service in-process. The manager shadow builds a Session record with two
 * dynamic proxies: an ISession the app's MediaSession calls, and an ISessionController its
 * controllers call. control() routes controller calls to the session's CallbackStub with this
 * process's pid and uid. publish() stores metadata, state and extras and posts each change to the
 * registered controllers on the main looper. SESSIONS maps each controller proxy, the binder a
 * session token carries, to its record. A MediaController built from such a token registers there
 * and starts with the last published values. After destroy, new controllers no longer find the
 * session.
 */
package com.pelnetor.cloud.player.host;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ParceledListSlice;
import android.media.MediaMetadata;
import android.media.session.ISession;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.ParcelableListBinder;
import android.media.session.PlaybackState;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSessionManager;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Android's media session service, which Robolectric does not run: a session's
 * controllers reach its callback, and what the session publishes reaches its controllers.
 */
public final class SessionHost {

    /** Every session the app created, by the controller binder its token carries. */
    private static final Map<Object, Session> SESSIONS = new ConcurrentHashMap<>();

    /**
     * Holds only static state and nested shadows, so it is never instantiated.
     */
    private SessionHost() {
    }

    /**
     * One session's state: the callback that controller calls reach, the binder both proxies
     * return from asBinder, the registered controllers and the last metadata, state and extras,
     * which stay null until published.
     */
    static final class Session {
        final MediaSession.CallbackStub callback;
        final Binder binder = new Binder();
        final List<MediaController> controllers = new ArrayList<>();
        MediaMetadata metadata;
        PlaybackState state;
        Bundle extras;
        /**
         * Set right after construction in createSession, and also the session's key in SESSIONS.
         */
        ISessionController controller;

        Session(MediaSession.CallbackStub callback) {
            this.callback = callback;
        }
    }

    /** Sessions are created through the manager: hand out a session that dispatches in-process. */
    @Implements(MediaSessionManager.class)
    public static class HostSessionManager extends ShadowMediaSessionManager {
        @Implementation
        protected ISession createSession(MediaSession.CallbackStub callback, String tag, Bundle info) {
            Session session = new Session(callback);
            // Object methods go to objectMethod, so the proxy compares and hashes by identity and
            // works as a map key.
            session.controller = (ISessionController) Proxy.newProxyInstance(
                    ISessionController.class.getClassLoader(), new Class<?>[]{ISessionController.class},
                    (proxy, method, args) -> isObjectMethod(method) ? objectMethod(proxy, method, args) : control(session, method, args));
            // Registered before the ISession is returned, so a controller built from the session's
            // token can already find it.
            SESSIONS.put(session.controller, session);
            return (ISession) Proxy.newProxyInstance(ISession.class.getClassLoader(), new Class<?>[]{ISession.class},
                    (proxy, method, args) -> isObjectMethod(method) ? objectMethod(proxy, method, args) : publish(session, method, args));
        }
    }

    /** Controllers register with their session so that they hear what it publishes. */
    @Implements(MediaController.class)
    public static class HostController extends ShadowMediaController {
        /**
         * The controller under construction; registering it lets publish() reach its shadow.
         */
        @RealObject
        private MediaController real;

        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            // With a null token, or a binder that is not a known session, the controller stays
            // unregistered and gets no starting values.
            Session session = token == null ? null : SESSIONS.get(token.getBinder());
            if (session != null) {
                // Synchronized with the copy forEachController takes on the main thread.
                synchronized (session.controllers) {
                    session.controllers.add(real);
                }
                // Gives the new controller what the session last published; each value may be
                // null.
                setMetadata(session.metadata);
                setPlaybackState(session.state);
                setExtras(session.extras);
            }
        }
    }

    /**
     * Each setter stores its value before posting it. The post reads the stored field when it
     * runs, not when posted: after two quick setMetadata calls, both posts deliver the later
     * value. Unhandled calls get the return type's zero from defaultValue.
     */
    private static Object publish(Session session, Method method, Object[] args) {
        switch (method.getName()) {
            case "getController":
                return session.controller;
            case "asBinder":
                return session.binder;
            case "setMetadata":
                session.metadata = (MediaMetadata) args[0];
                forEachController(session, c -> c.executeOnMetadataChanged(session.metadata));
                return null;
            case "setPlaybackState":
                session.state = (PlaybackState) args[0];
                forEachController(session, c -> c.executeOnPlaybackStateChanged(session.state));
                return null;
            case "setExtras":
                session.extras = (Bundle) args[0];
                forEachController(session, c -> c.setExtras(session.extras));
                return null;
            case "getBinderForSetQueue":
                // Queue items sent through this binder are accepted and dropped.
                return new ParcelableListBinder<>(MediaSession.QueueItem.class, queue -> { });
            case "destroy":
                // Only the SESSIONS entry goes; controllers already registered keep the session
                // record.
                SESSIONS.remove(session.controller);
                return null;
            default:
                return defaultValue(method);
        }
    }

    /**
     * Getters answer from the stored values. Commands reach the session callback with this
     * process's pid and uid as the caller's.
     */
    private static Object control(Session session, Method method, Object[] args) throws Exception {
        String name = method.getName();
        int pid = Process.myPid();
        int uid = Process.myUid();
        MediaSession.CallbackStub cb = session.callback;
        switch (name) {
            case "asBinder":
                return session.binder;
            case "getMetadata":
                return session.metadata;
            case "getPlaybackState":
                return session.state;
            case "getExtras":
                return session.extras;
            case "sendCustomAction":
                cb.onCustomAction((String) args[0], pid, uid, (String) args[1], (Bundle) args[2]);
                return null;
            case "sendCommand":
                cb.onCommand((String) args[0], pid, uid, (String) args[1], (Bundle) args[2], (android.os.ResultReceiver) args[3]);
                return null;
            case "sendMediaButton":
                cb.onMediaButtonFromController((String) args[0], pid, uid,
                        new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, (KeyEvent) args[1]));
                // Reported to the controller as handled.
                return true;
            default:
                // play(pkg), playFromMediaId(pkg, id, extras), seekTo(pkg, pos), ... -> onPlay(pkg, pid, uid, ...)
                String target = "on" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                for (Method m : MediaSession.CallbackStub.class.getMethods()) {
                    // A callback method matches by name and by having two more parameters than the
                    // controller call. A call with null args is not matched.
                    if (m.getName().equals(target) && args != null && m.getParameterCount() == args.length + 2) {
                        // Package first, then pid and uid, then the remaining arguments:
                        // playFromMediaId("pkg", "7", extras) becomes {"pkg", pid, uid, "7",
                        // extras}.
                        Object[] full = new Object[args.length + 2];
                        full[0] = args[0];
                        full[1] = pid;
                        full[2] = uid;
                        System.arraycopy(args, 1, full, 3, args.length - 1);
                        // Runs on the caller's thread, and the callback method's result is
                        // returned.
                        return m.invoke(cb, full);
                    }
                }
                // A call with no matching callback method returns the zero value of its type.
                return defaultValue(method);
        }
    }

    private interface ControllerAction {
        void run(ShadowMediaController controller);
    }

    /** Publishes asynchronously on the main thread, as the system service's callbacks arrive. */
    private static void forEachController(Session session, ControllerAction action) {
        // Posted even from the main thread, so controllers hear a change only once the main looper
        // runs.
        new Handler(Looper.getMainLooper()).post(() -> {
            List<MediaController> copy;
            synchronized (session.controllers) {
                // Iterating a copy lets a controller register while the loop runs without a
                // concurrent modification.
                copy = new ArrayList<>(session.controllers);
            }
            for (MediaController controller : copy) {
                action.run((ShadowMediaController) Shadow.extract(controller));
            }
        });
    }

    private static boolean isObjectMethod(Method method) {
        return method.getDeclaringClass() == Object.class;
    }

    /**
     * A proxy forwards only equals, hashCode and toString from Object. equals holds only for the
     * same proxy, and hashCode is the identity hash.
     */
    private static Object objectMethod(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            default:
                return "SessionHost proxy " + Integer.toHexString(System.identityHashCode(proxy));
        }
    }

    /**
     * Gives zero for boolean, int, long and float returns and null for everything else, void
     * included.
     */
    private static Object defaultValue(Method method) {
        Class<?> type = method.getReturnType();
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        return null;
    }
}
