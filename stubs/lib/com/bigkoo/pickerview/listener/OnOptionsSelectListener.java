// Stand-in for PickerView's OnOptionsSelectListener: only what this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told the chosen option: options1 is its position in the list; options2 and options3 are 0 (one-level lists). */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
