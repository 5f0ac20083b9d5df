// Stand-in for the Crashlytics kit: crash reports are not collected.
package com.crashlytics.android;

public class Crashlytics {
}
