// Stand-in for the baidu speech SDK's EventManager: only what this app calls; no microphone or speech service behind it.
package com.baidu.speech;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A speech engine that accepts every command and hears nothing. The only events it reports are
 * those a test asks for through system properties: "wp.start" on the wake-up engine reports a
 * "wp.data" wake-up with the word in "baidu.wakeword", and "asr.start" on the recognition engine
 * reports an "asr.partial" final result with the text in "baidu.asrresult". Events come on the
 * main thread to every registered listener.
 */
public class EventManager {
    private final String engine;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    EventManager(String engine) {
        this.engine = engine;
    }

    public void registerListener(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void send(String name, String params, byte[] data, int offset, int length) {
        try {
            if ("wp".equals(engine) && "wp.start".equals(name)) {
                String word = System.getProperty("baidu.wakeword");
                if (word != null && !word.isEmpty()) {
                    JSONObject json = new JSONObject();
                    json.put("errorCode", 0);
                    json.put("word", word);
                    report("wp.data", json.toString());
                }
            } else if ("asr".equals(engine) && "asr.start".equals(name)) {
                String text = System.getProperty("baidu.asrresult");
                if (text != null && !text.isEmpty()) {
                    JSONObject json = new JSONObject();
                    json.put("results_recognition", new JSONArray().put(text));
                    json.put("result_type", "final_result");
                    json.put("best_result", text);
                    json.put("error", 0);
                    report("asr.partial", json.toString());
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void report(final String name, final String params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onEvent(name, params, null, 0, 0);
                }
            }
        });
    }
}
