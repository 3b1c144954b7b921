package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the crash-report service's starter: it starts nothing and records nothing.
 */
public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
