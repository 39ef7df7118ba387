package com.calmemex.wxsproject.bluetooth.activity;

import android.view.View;
import android.widget.TextView;

import com.calmemex.wxsproject.R;
import com.calmemex.wxsproject.base.BaseActivity;
import com.calmemex.wxsproject.utils.StatusBarUtil;

/**
 * Bluetooth device screen, opened from the home and "me" tabs with extra "activity" naming the
 * caller. For now it only shows the screen and closes with the back button; scanning and
 * connecting are not implemented yet.
 */
public class MainActivity extends BaseActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_ble_main;
    }

    @Override
    public void initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0f);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.ble_title_layout));
        ((TextView) findViewById(R.id.ble_title)).setText("蓝牙设备");
        ((TextView) findViewById(R.id.ble_state)).setText("暂无已连接的设备");
    }

    @Override
    public void initListener() {
        findViewById(R.id.ble_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
    }
}
