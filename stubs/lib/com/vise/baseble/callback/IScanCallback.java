// Stand-in for vise BLE's scan callback: told what the stand-in scan finds.
package com.vise.baseble.callback;

import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;

/** Told each device as the scan finds it, then all of them when the scan ends. */
public interface IScanCallback {
    void onDeviceFound(BluetoothLeDevice bluetoothLeDevice);

    void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore);
}
