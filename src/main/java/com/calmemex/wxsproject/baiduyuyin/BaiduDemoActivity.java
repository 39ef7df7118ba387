/*
 * Runs a wake-word listener and, once the phrase is heard, a chain of speech-recognition rounds
 * driven through a Handler. onCreate builds two EventManager instances, "wp" for wake-up and "asr"
 * for recognition, then starts wake-up if the permissions are held. The wake listener resets the
 * round counter and starts recognition. The recognition listener reads each event's params text
 * and posts message 17 with a delay, and the handler answers each message 17 by starting another
 * round until ShibieNum reaches 20. ShibieNum and the queued message 17 are the state that the
 * listeners and the handler share, and onDestroy drops queued messages before it releases the
 * engines.
 */
package com.calmemex.wxsproject.baiduyuyin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.calmemex.wxsproject.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 唤醒词触发后，循环进行语音识别（最多20次）。
 */
public class BaiduDemoActivity extends AppCompatActivity {

    private EventManager wakeup; // 唤醒
    private EventManager asr;
    /**
     * Kept in a field so onDestroy can unregister the same listener instance that was registered.
     */
    private EventListener wakeupListener;


    private boolean logTime = true; // 日志中附加时间戳
    /**
     * When true, start adds decoder 2, initViewWakeUp loads the grammar before any round runs, and
     * onDestroy unloads it again.
     */
    protected boolean enableOffline = false; // 测试离线命令词，需要改成true


    /**
     * Counts handler-started rounds since the last wake-up, from 0 to 20; the wake listener resets
     * it to 0.
     */
    private int ShibieNum = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control);
        initViewWakeUp();

    }

    /**
     * Passed to initPermission to choose what starts once every permission is held: "1" starts
     * wake-up and "2" starts recognition.
     */
    private String PermissionWakeUpType = "1";
    private String PermissionArsType = "2";


    /**
     * 开始识别
     */
    private void start() {
        // decoder is set only in offline mode; AutoCheck checks this same map before it is
        // serialized as the asr.start JSON.
        final Map<String, Object> params = new LinkedHashMap<String, Object>();
        if (enableOffline) {
            params.put("decoder", 2);
        }
        params.put("accept-audio-volume", false);

        // 自动检测参数与环境
        new com.baidu.aip.asrwakeup3.core.mini.AutoCheck(getApplicationContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 100 carries the AutoCheck instance in obj, and its error text is read
                // while holding that object's lock.
                if (msg.what == 100) {
                    com.baidu.aip.asrwakeup3.core.mini.AutoCheck autoCheck = (com.baidu.aip.asrwakeup3.core.mini.AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        autoCheck.obtainErrorMessage();
                    }
                }
            }
        }, enableOffline).checkAsr(params);
        String json = null;
        // org.json turns the map into the JSON string that the engine takes as its params
        // argument.
        json = new JSONObject(params).toString();
        asr.send("asr.start", json, null, 0, 0);
        printLog("输入参数：" + json);
    }

    private void startWakeUp() {
        // kws-file names the wake-word resource in assets; the engine reports hits through
        // wakeupListener.
        Map params = new TreeMap();
        params.put("accept-audio-volume", false);
        // 唤醒词资源文件
        params.put("kws-file", "assets:///WakeUp.bin");
        String json = null;
        json = new JSONObject(params).toString();
        wakeup.send("wp.start", json, null, 0, 0);
        printLog("输入参数：" + json);
    }

    /**
     * 手动停止录音，SDK会识别此前录到的音频。
     */
    private void stop() {
        printLog("停止识别：ASR_STOP");
        asr.send("asr.stop", null, null, 0, 0);
    }

    /**
     * 停止唤醒。
     */
    private void stopWakeUp() {
        wakeup.send("wp.stop", null, null, 0, 0);
    }


    /**
     * 加载离线命令词引擎，需在开始识别前调用。
     */
    private void loadOfflineEngine() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("decoder", 2);
        // 离线命令词的 grammar 文件
        params.put("grammar", "assets://baidu_speech_grammar.bsg");
        String json = null;
        json = new JSONObject(params).toString();
        asr.send("asr.kws.load", json, null, 0, 0);
    }

    // 卸载离线资源
    private void unloadOfflineEngine() {
        asr.send("asr.kws.unload", null, null, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        asr.send("asr.cancel", "{}", null, 0, 0);
        if (enableOffline) {
            unloadOfflineEngine();
        }
        // Removing queued message 17 keeps the handler from starting another round after the
        // activity is destroyed.
        tingxieHandler.removeMessages(17);

        asr.unregisterListener(yuyinListener);
        wakeup.unregisterListener(wakeupListener);
        this.stop();
        this.stopWakeUp();
    }


    /**
     * 输出日志到 logcat
     *
     * @param msg
     */
    private void printLog(String msg) {
        // Example: with logTime true, "x" is logged as "x  ;time=<millis>" plus a newline, tagged
        // with the runtime class name.
        if (logTime) {
            msg += "  ;time=" + System.currentTimeMillis();
        }
        msg += "\n";

        Log.i(this.getClass().getName(), msg);
    }

    @SuppressLint("HandlerLeak")
    Handler tingxieHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // 获取到消息后的操作
            if (msg.what == 17) {
                // After 20 rounds the next message resets the count and removes any queued 17s,
                // which ends the chain until the next wake-up; counts go 1 to 20 over twenty
                // messages, and the twenty-first resets to 0.
                if (ShibieNum >= 20) {
                    ShibieNum = 0;
                    Log.i("info", "final-result-word=" + ShibieNum);
                    tingxieHandler.removeMessages(17);
                    return;
                } else if (ShibieNum < 20) {
                    // The count rises before start, so the log shows the number of the round about
                    // to begin.
                    ShibieNum++;
                    Log.i("info", "final-result-word=" + ShibieNum);
                    start();
                }
            }
        }
    };


    EventListener yuyinListener = new EventListener() {
        @Override
        public void onEvent(String name, String params, byte[] data, int offset, int length) {
            // Every event's params is logged, including null.
            Log.i("info", "final-result-word=" + params);
            // Branches are tested in order and only the first match acts; a null params matches
            // none of them.
            if (params != null && params.contains("final_result")) {
                try {
                    // Parsed with fastjson. A parse failure, or a null best result, schedules no
                    // new round, so the chain stops there.
                    BaiduShibieBeans beans = JSON.parseObject(params, BaiduShibieBeans.class);
                    if (beans.getBest_result() != null) {
                        Log.i("info", "final-result-word=" + beans.getBest_result());
                        tingxieHandler.sendEmptyMessageDelayed(17, 500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (params != null && (params.contains("VAD detect no speech") || params.contains("3101"))) {
                // No speech detected: the next round starts after 500 ms and counts toward the
                // 20-round limit.
                tingxieHandler.sendEmptyMessageDelayed(17, 500);
            } else if (params != null && (params.contains("Network is not available") || params.contains("2100"))) {
                // Posts nothing after the toast, so the chain stops until the next wake-up.
                Toast.makeText(BaiduDemoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            } else if (params != null && (params.contains("ASR Engine is busy") || params.contains("8001"))) {
                // Waits 3000 ms before the next round instead of 500.
                tingxieHandler.sendEmptyMessageDelayed(17, 3000);
            } else if (params != null && (params.contains("9001"))) {
                // 9001 不做处理
            } else if (params != null && (params.contains("No recognition result match") || params.contains("sub_error"))) {
                tingxieHandler.sendEmptyMessageDelayed(17, 500);
            }
        }
    };


    private void initViewWakeUp() {

        // ----------- 语音识别

        asr = EventManagerFactory.create(this, "asr");
        // Registered here, before any round starts, so the listener sees the events of every
        // round.
        asr.registerListener(yuyinListener);
        if (enableOffline) {
            loadOfflineEngine();
        }

        // -------- 唤醒
        wakeup = EventManagerFactory.create(this, "wp");
        wakeup.registerListener(wakeupListener = new EventListener() {
            @Override
            public void onEvent(String name, String params, byte[] data, int offset, int length) {
                // A wake event whose params contain the phrase cancels queued rounds and restarts
                // the count at 0, so each wake-up begins a fresh run of up to 20 rounds;
                // recognition then starts through initPermission.
                if (params != null && (params.contains
                        ("百度一下"))) {
                    tingxieHandler.removeMessages(17);
                    ShibieNum = 0;
                    initPermission(PermissionArsType);

                }

            }
        });
        // Wake-up starts from here only when every permission is already granted, else from
        // onRequestPermissionsResult once the user grants them.
        initPermission(PermissionWakeUpType);
    }

    /**
     * android 6.0 以上需要动态申请权限
     */
    private void initPermission(String TypeData) {
        String[] permissions = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // Collects only the permissions not yet granted; if all five are held the list stays empty
        // and the requested start happens at once.
        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
                // 进入到这里代表没有权限.

            }
        }
        String[] tmpList = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            // Request code 123 is the value onRequestPermissionsResult checks; nothing starts on
            // this path until the result arrives.
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        } else {
            // A type other than the two constants starts nothing.
            if (TypeData.equals(PermissionWakeUpType)) {
                startWakeUp();
            } else if (TypeData.equals(PermissionArsType)) {
                start();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the user grants every permission asked for, wake-up starts as it does when they
        // were already granted.
        boolean granted = requestCode == 123 && grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            initPermission(PermissionWakeUpType);
        }
    }


}
