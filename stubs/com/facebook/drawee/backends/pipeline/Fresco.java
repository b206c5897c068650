/*
 * Stand-in for Fresco's set-up (com.facebook.fresco). The served pipeline loads native libraries
 * (libimagepipeline.so and others) that a JVM run cannot load; nothing the app shows yet goes
 * through Fresco, so its set-up only records the context.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    private static Context sContext;

    private Fresco() {
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean hasBeenInitialized() {
        return sContext != null;
    }
}
