// Stand-in for the baidu speech demo's AutoCheck: only what this app calls.
package com.baidu.aip.asrwakeup3.core.mini;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * Checks what recognition needs before it starts: the app's permissions, and an offline decoder
 * (decoder 2) only when offline use is enabled. checkAsr answers through the handler with
 * what == 100 and obj == this; obtainErrorMessage then tells the problems found, or "" for none.
 */
public class AutoCheck {
    private final Context context;
    private final Handler handler;
    private final boolean enableOffline;
    private final StringBuilder errors = new StringBuilder();

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.context = context;
        this.handler = handler;
        this.enableOffline = enableOffline;
    }

    public void checkAsr(Map<String, Object> params) {
        synchronized (this) {
            errors.setLength(0);
            String[] needed = {Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_NETWORK_STATE};
            for (String permission : needed) {
                if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    errors.append("缺少权限：").append(permission).append('\n');
                }
            }
            Object decoder = params.get("decoder");
            if (!enableOffline && decoder != null && "2".equals(String.valueOf(decoder))) {
                errors.append("未启用离线命令词，却设置了 decoder=2\n");
            }
        }
        handler.sendMessage(Message.obtain(handler, 100, this));
    }

    public synchronized String obtainErrorMessage() {
        return errors.toString();
    }
}
