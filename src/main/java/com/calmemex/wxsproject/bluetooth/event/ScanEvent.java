/*
 * Carries the state of a Bluetooth scan as an event: whether it timed out, whether it finished,
 * and the store of devices found. Each setter returns this, so a sender can set the flags and the
 * store in one chained call.
 */
package com.calmemex.wxsproject.bluetooth.event;

import com.vise.baseble.model.BluetoothLeDeviceStore;
import com.vise.xsnow.event.IEvent;

/**
 * 扫描事件
 */
public class ScanEvent implements IEvent {
    /**
     * Both flags start as false, and the store starts as null, until a setter changes them.
     */
    private boolean isScanTimeout;//是否扫描超时
    private boolean isScanFinish;//是否扫描完成
    private BluetoothLeDeviceStore bluetoothLeDeviceStore;//扫描的蓝牙设备组件

    public boolean isScanTimeout() {
        return isScanTimeout;
    }

    public ScanEvent setScanTimeout(boolean scanTimeout) {
        isScanTimeout = scanTimeout;
        return this;
    }

    public boolean isScanFinish() {
        return isScanFinish;
    }

    public ScanEvent setScanFinish(boolean scanFinish) {
        isScanFinish = scanFinish;
        return this;
    }

    public BluetoothLeDeviceStore getBluetoothLeDeviceStore() {
        return bluetoothLeDeviceStore;
    }

    public ScanEvent setBluetoothLeDeviceStore(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
        this.bluetoothLeDeviceStore = bluetoothLeDeviceStore;
        return this;
    }
}
