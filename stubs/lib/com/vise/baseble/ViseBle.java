// Stand-in for vise BLE's ViseBle: a pretend radio whose devices come from the system property "ble.devices".
package com.vise.baseble;

import android.os.Handler;
import android.os.Looper;

import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.IScanCallback;
import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scanning and connecting without a radio. The devices "in range" are those listed in the system
 * property "ble.devices", read at each scan and connect: comma-separated "name@address" (or just
 * "address"), e.g. "Bed-1@AA:BB:CC:DD:EE:01,Bed-2@AA:BB:CC:DD:EE:02"; unset means none. A scan
 * reports them on the main thread after SCAN_MILLIS, then finishes; connecting succeeds for a
 * device in the list and fails for any other. Callbacks come on the main thread.
 */
public class ViseBle {
    public static final long SCAN_MILLIS = 1000;

    private static ViseBle instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<IScanCallback, Runnable> scans = new HashMap<>();

    private ViseBle() {
    }

    public static synchronized ViseBle getInstance() {
        if (instance == null) {
            instance = new ViseBle();
        }
        return instance;
    }

    /** The devices now listed in "ble.devices". */
    private static List<BluetoothLeDevice> devicesInRange() {
        List<BluetoothLeDevice> list = new ArrayList<>();
        String spec = System.getProperty("ble.devices", "");
        for (String entry : spec.split(",")) {
            entry = entry.trim();
            if (entry.isEmpty()) {
                continue;
            }
            int at = entry.lastIndexOf('@');
            if (at < 0) {
                list.add(new BluetoothLeDevice(null, entry));
            } else {
                list.add(new BluetoothLeDevice(entry.substring(0, at), entry.substring(at + 1)));
            }
        }
        return list;
    }

    public void startScan(final IScanCallback callback) {
        stopScan(callback);
        final List<BluetoothLeDevice> found = devicesInRange();
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                scans.remove(callback);
                BluetoothLeDeviceStore store = new BluetoothLeDeviceStore();
                for (BluetoothLeDevice device : found) {
                    store.addDevice(device);
                    callback.onDeviceFound(device);
                }
                callback.onScanFinish(store);
            }
        };
        scans.put(callback, finish);
        handler.postDelayed(finish, SCAN_MILLIS);
    }

    /** Ends a scan before it reports anything. */
    public void stopScan(IScanCallback callback) {
        Runnable pending = scans.remove(callback);
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
    }

    public void connect(final BluetoothLeDevice device, final IConnectCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BluetoothLeDevice inRange : devicesInRange()) {
                    if (inRange.getAddress().equals(device.getAddress())) {
                        callback.onConnectSuccess(new DeviceMirror(device, callback));
                        return;
                    }
                }
                callback.onConnectFailure("设备不在范围内：" + device.getAddress());
            }
        });
    }
}
