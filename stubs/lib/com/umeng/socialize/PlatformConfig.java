// Stand-in for umeng share's PlatformConfig: only what this app calls.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/** The app ids of the share platforms; the stand-in only keeps them. */
public class PlatformConfig {
    private static final Map<String, String> ids = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        ids.put("weixin", appId);
    }

    public static void setQQZone(String appId, String appKey) {
        ids.put("qq", appId);
    }
}
