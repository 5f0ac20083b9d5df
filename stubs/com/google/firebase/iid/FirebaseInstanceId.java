// Stand-in for Firebase Instance ID: there is no token without the Firebase servers.
package com.google.firebase.iid;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    /** getInstance. */
    public static FirebaseInstanceId a() {
        return instance;
    }

    /** getToken: null, no token was issued. */
    public String e() {
        return null;
    }
}
