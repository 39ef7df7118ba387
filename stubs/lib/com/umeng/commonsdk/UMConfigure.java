// Stand-in for umeng common's UMConfigure: only what this app calls.
package com.umeng.commonsdk;

import android.content.Context;

/** Start-up of the analytics service; the stand-in keeps the settings and sends nothing. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appkey;
    private static String channel;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appkey = appkey;
        UMConfigure.channel = channel;
    }
}
