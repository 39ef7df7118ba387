// Stand-in for the baidu speech SDK's EventManagerFactory: only what this app calls.
package com.baidu.speech;

import android.content.Context;

/** Makes a speech engine: "asr" (recognition) or "wp" (wake-up). */
public class EventManagerFactory {
    public static EventManager create(Context context, String name) {
        return new EventManager(name);
    }
}
