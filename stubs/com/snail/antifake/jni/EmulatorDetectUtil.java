/*
 * Stand-in for the antifake emulator check (a JNI library no registry serves). The emulated phone
 * here answers as a phone, unless a test says it is an emulator.
 */
package com.snail.antifake.jni;

import android.content.Context;

public class EmulatorDetectUtil {
    private static boolean emulator = false;

    /** whether the app runs on an emulator */
    public static boolean a(Context context) { return emulator; }

    /** for a test: what the check answers */
    public static void setEmulator(boolean value) { emulator = value; }
}
