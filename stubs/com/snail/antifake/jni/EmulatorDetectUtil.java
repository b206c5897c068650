/*
 * Stand-in for the antifake emulator check (a JNI library no registry serves). The emulated phone
 * here answers as a phone.
 */
package com.snail.antifake.jni;

import android.content.Context;

public class EmulatorDetectUtil {
    /** whether the app runs on an emulator */
    public static boolean a(Context context) { return false; }
}
