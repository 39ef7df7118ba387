// Stand-in for vise BLE's connect callback: told how a stand-in connection goes.
package com.vise.baseble.callback;

import com.vise.baseble.core.DeviceMirror;

/** Told whether a connection succeeded, and when a connected device is disconnected. */
public interface IConnectCallback {
    void onConnectSuccess(DeviceMirror deviceMirror);

    void onConnectFailure(String reason);

    void onDisconnect(boolean isActive);
}
