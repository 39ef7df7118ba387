/*
 * Carries the result of a Bluetooth connection attempt as an event: whether it succeeded, whether
 * the link dropped, and the device mirror used for data exchange. Each setter returns this, so one
 * event can be built and filled in a single chained expression.
 */
package com.calmemex.wxsproject.bluetooth.event;

import com.vise.baseble.core.DeviceMirror;
import com.vise.xsnow.event.IEvent;

/**
 * 连接事件
 */
public class ConnectEvent implements IEvent {

    /**
     * All three fields stay false or null until their setter is called.
     */
    private boolean isSuccess;//是否成功连接
    private boolean isDisconnected;//是否断开连接
    private DeviceMirror deviceMirror;//设备镜像，用于数据通讯

    public boolean isSuccess() {
        return isSuccess;
    }

    public ConnectEvent setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public boolean isDisconnected() {
        return isDisconnected;
    }

    public ConnectEvent setDisconnected(boolean disconnected) {
        isDisconnected = disconnected;
        return this;
    }

    public DeviceMirror getDeviceMirror() {
        return deviceMirror;
    }

    public ConnectEvent setDeviceMirror(DeviceMirror deviceMirror) {
        this.deviceMirror = deviceMirror;
        return this;
    }
}
