// Stand-in for iflytek MSC's SpeechUtility: only what this app calls; no speech service behind it.
package com.iflytek.cloud;

import android.content.Context;

/** Set-up of the speech service with the app's parameters ("appid=..."); the stand-in only keeps them. */
public class SpeechUtility {
    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
