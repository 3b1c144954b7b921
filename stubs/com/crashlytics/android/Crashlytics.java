package com.crashlytics.android;

/**
 * Stand-in for the crash-report service's kit, handed to Fabric.with; it reports nothing.
 */
public class Crashlytics {
}
