// Stand-in for ViseUtils' HandlerUtil: only what this app calls.
package com.vise.utils.handler;

import android.os.Handler;
import android.os.Looper;

/** Runs code on the main (UI) thread. */
public class HandlerUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Posts the runnable to the main thread's queue. */
    public static void runOnUiThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
