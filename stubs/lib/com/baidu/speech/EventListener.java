// Stand-in for the baidu speech SDK's EventListener: only what this app calls.
package com.baidu.speech;

/** Told each event of a speech engine: its name (e.g. "wp.data") and its JSON parameters. */
public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
