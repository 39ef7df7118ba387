/*
 * Keeps the listed devices in two parallel collections that addDevices always appends to together,
 * so a ListView position indexes both: devices holds the BluetoothLeDevice objects and adapter
 * holds their labels. initData registers on EventBus and seeds the list from the application's
 * saved devices. The scan button starts a scan whose finish posts a ScanEvent, and a tap connects
 * the device at that position, with the outcome coming back as a ConnectEvent. Both events are
 * handled on the main thread, where the list and the status text change, and onDestroy stops the
 * scan and unregisters.
 */
package com.calmemex.wxsproject.bluetooth.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calmemex.wxsproject.R;
import com.calmemex.wxsproject.base.BaseActivity;
import com.calmemex.wxsproject.base.MyApplication;
import com.calmemex.wxsproject.bluetooth.event.ConnectEvent;
import com.calmemex.wxsproject.bluetooth.event.ScanEvent;
import com.calmemex.wxsproject.utils.StatusBarUtil;
import com.vise.baseble.ViseBle;
import com.vise.baseble.callback.IConnectCallback;
import com.vise.baseble.callback.IScanCallback;
import com.vise.baseble.core.DeviceMirror;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bluetooth device screen, opened from the home and "me" tabs (extra "activity" names the caller).
 * Lists the devices saved before (MyApplication's BLE list) and those a scan finds; tapping one
 * connects it, and a connected device is saved so it is listed again after a restart. The BLE
 * callbacks report through ScanEvent and ConnectEvent on EventBus.
 */
public class MainActivity extends BaseActivity {

    private final List<BluetoothLeDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView state;

    /**
     * Devices found one by one are ignored; only the finished scan is used, and its whole store is
     * posted at once.
     */
    private final IScanCallback scanCallback = new IScanCallback() {
        @Override
        public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
        }

        @Override
        public void onScanFinish(BluetoothLeDeviceStore bluetoothLeDeviceStore) {
            EventBus.getDefault().post(new ScanEvent().setScanFinish(true).setBluetoothLeDeviceStore(bluetoothLeDeviceStore));
        }
    };

    /**
     * These callbacks only post events, and all view updates happen in the MAIN-thread subscribers
     * below, whatever thread the BLE library calls them on.
     */
    private final IConnectCallback connectCallback = new IConnectCallback() {
        @Override
        public void onConnectSuccess(DeviceMirror deviceMirror) {
            EventBus.getDefault().post(new ConnectEvent().setSuccess(true).setDeviceMirror(deviceMirror));
        }

        @Override
        public void onConnectFailure(String reason) {
            // The failure reason is dropped, and the screen shows a generic failure text.
            EventBus.getDefault().post(new ConnectEvent().setSuccess(false));
        }

        @Override
        public void onDisconnect(boolean isActive) {
            // Marked as disconnected so onConnectEvent, after finding no success, picks the
            // disconnect text over the failure text.
            EventBus.getDefault().post(new ConnectEvent().setDisconnected(true));
        }
    };

    @Override
    public int getContentView() {
        return R.layout.activity_ble_main;
    }

    @Override
    public void initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0f);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.ble_title_layout));
        ((TextView) findViewById(R.id.ble_title)).setText("蓝牙设备");
        state = findViewById(R.id.ble_state);
        state.setText("暂无已连接的设备");
        // A growable ArrayList is passed so adapter.add works; an adapter built on a plain array
        // would throw on add.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.ble_list)).setAdapter(adapter);
    }

    @Override
    public void initListener() {
        findViewById(R.id.ble_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ble_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state.setText("正在扫描...");
                // Each tap starts a new scan with the same callback, and the results are merged
                // into the list without duplicates by addDevices.
                ViseBle.getInstance().startScan(scanCallback);
            }
        });
        ((ListView) findViewById(R.id.ble_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                state.setText("正在连接 " + adapter.getItem(position));
                // The position can index devices directly because devices and the adapter's labels
                // are appended in the same order.
                ViseBle.getInstance().connect(devices.get(position), connectCallback);
            }
        });
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // The saved list must not be null, since addDevices iterates it.
        addDevices(((MyApplication) getApplication()).getBluetoothLeDeviceList());
    }

    /**
     * Deduplicates by address against what is already listed: a scan finding A and B when A was
     * saved adds only B. Duplicates inside the incoming list are caught too, because each added
     * device is in devices when the next one is checked.
     */
    private void addDevices(List<BluetoothLeDevice> list) {
        for (BluetoothLeDevice device : list) {
            boolean listed = false;
            for (BluetoothLeDevice d : devices) {
                // The loop runs on after a match; the result is the same as stopping at the first
                // one.
                listed |= d.getAddress().equals(device.getAddress());
            }
            if (!listed) {
                devices.add(device);
                adapter.add(label(device));
            }
        }
    }

    /**
     * A device with no name gets a label of two spaces followed by its address.
     */
    private static String label(BluetoothLeDevice device) {
        return (device.getName() == null ? "" : device.getName()) + "  " + device.getAddress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanEvent(ScanEvent event) {
        // found.size() counts every device in the store, including ones already listed, so the
        // message can report more devices than were added.
        List<BluetoothLeDevice> found = event.getBluetoothLeDeviceStore().getDeviceList();
        addDevices(found);
        state.setText("扫描完成，发现 " + found.size() + " 个设备");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectEvent(ConnectEvent event) {
        if (event.isSuccess()) {
            BluetoothLeDevice device = event.getDeviceMirror().getBluetoothLeDevice();
            ((MyApplication) getApplication()).setBluetoothLeDeviceList(Collections.singletonList(device));
            state.setText("已连接 " + label(device));
        } else {
            state.setText(event.isDisconnected() ? "设备已断开" : "连接失败");
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a scan that may still be running when the screen closes, before unregistering from
        // EventBus.
        ViseBle.getInstance().stopScan(scanCallback);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
