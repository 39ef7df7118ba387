// Stand-in for the baidu speech demo's ActivityMiniWakeUp: only what this app calls.
package com.baidu.aip.asrwakeup3.core.mini;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.calmemex.wxsproject.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A wake-up screen (layout common_mini): btn starts listening for the wake word, btn_stop stops
 * it; every event of the wake-up engine is logged in txtLog, and a wake-up ("wp.data") shows its
 * word in txtResult.
 */
public class ActivityMiniWakeUp extends AppCompatActivity implements EventListener {
    private TextView txtResult;
    private TextView txtLog;
    private Button btn;
    private Button stopBtn;
    private EventManager wakeup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_mini);
        initView();
        wakeup = EventManagerFactory.create(this, "wp");
        wakeup.registerListener(this);
    }

    private void initView() {
        txtResult = (TextView) findViewById(R.id.txtResult);
        txtLog = (TextView) findViewById(R.id.txtLog);
        btn = (Button) findViewById(R.id.btn);
        stopBtn = (Button) findViewById(R.id.btn_stop);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });
    }

    private void start() {
        txtLog.setText("");
        txtResult.setText("");
        String json = "{\"accept-audio-volume\":false,\"kws-file\":\"assets:///WakeUp.bin\"}";
        printLog("输入参数：" + json);
        wakeup.send("wp.start", json, null, 0, 0);
    }

    private void stop() {
        wakeup.send("wp.stop", null, null, 0, 0);
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        printLog("name:" + name + "; params:" + params);
        if ("wp.data".equals(name) && params != null) {
            try {
                txtResult.setText("唤醒成功，唤醒词：" + new JSONObject(params).optString("word"));
            } catch (JSONException e) {
                printLog("唤醒结果无法解析：" + params);
            }
        }
    }

    private void printLog(String text) {
        txtLog.append(text + "\n");
    }

    @Override
    protected void onDestroy() {
        wakeup.send("wp.stop", null, null, 0, 0);
        super.onDestroy();
    }
}
