// Stand-in for vise BLE's DeviceMirror: only what this app calls, plus the state of the stand-in connection.
package com.vise.baseble.core;

import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.model.BluetoothLeDevice;

/** The app's handle on one connected device; disconnect() ends the connection and tells its callback. */
public class DeviceMirror {
    private final BluetoothLeDevice bluetoothLeDevice;
    private final IConnectCallback connectCallback;
    private boolean connected = true;

    public DeviceMirror(BluetoothLeDevice bluetoothLeDevice, IConnectCallback connectCallback) {
        this.bluetoothLeDevice = bluetoothLeDevice;
        this.connectCallback = connectCallback;
    }

    public BluetoothLeDevice getBluetoothLeDevice() {
        return bluetoothLeDevice;
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        if (connected) {
            connected = false;
            if (connectCallback != null) {
                connectCallback.onDisconnect(true);
            }
        }
    }
}
