/*
 * Wake-word activity built on ActivityMiniWakeUp that asks for the audio, network, phone and
 * storage permissions and prepares a "wp" EventManager with itself as the listener. onCreate
 * requests any missing permissions before it creates the engine, and onDestroy sends wp.stop to
 * it. start builds the wake-up params in a TreeMap and sends wp.start. The event and
 * permission-result callbacks have empty bodies, so neither events nor grants change anything
 * here.
 */
package com.calmemex.wxsproject.baiduyuyin;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.aip.asrwakeup3.core.mini.ActivityMiniWakeUp;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.calmemex.wxsproject.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class BaiduHxActivity extends ActivityMiniWakeUp implements EventListener {
    /**
     * Created in onCreate and used by start, stop and onDestroy.
     */
    private EventManager wakeup;

    /**
     * 开始唤醒
     */
    private void start() {

        // Raw TreeMap, so its keys and values are unchecked Objects.
        Map params = new TreeMap();
        // 关闭实时音量回调
        params.put("accept-audio-volume", false);
        // 唤醒词资源文件
        params.put("kws-file", "assets:///WakeUp.bin");

        String json = null;
        json = new JSONObject(params).toString();
        wakeup.send("wp.start", json, null, 0, 0);
        printLog("输入参数：" + json);
    }

    private void stop() {
        wakeup.send("wp.stop", null, null, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_mini);
        initView();
        // Only requests missing permissions with code 123; it starts nothing itself.
        initPermission();

        // 初始化EventManager对象
        wakeup = EventManagerFactory.create(this, "wp");
        // 注册自己的输出事件类
        wakeup.registerListener(this); //  EventListener 中 onEvent方法
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止唤醒
        wakeup.send("wp.stop", "{}", null, 0, 0);
    }

    private void initView() {
    }


    /**
     * android 6.0 以上需要动态申请权限
     */
    private void initPermission() {
        String[] permissions = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
                // 进入到这里代表没有权限.

            }
        }
        String[] tmpList = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }
    }

    private void printLog(String msg) {
    }


    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
