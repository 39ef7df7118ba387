/*
 * Builds an OptionsPickerView over one list of strings and reports the chosen string and its index
 * to a PickviewCallBackT.
 */
package com.calmemex.wxsproject.utils;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.calmemex.wxsproject.utils.back.PickviewCallBackT;

import java.util.List;

/**
 * Single-column options picker; the caller shows the returned picker.
 */
public class PickViewUtils {

    /**
     * @return the picker, or null when there is no context to build it on
     */
    public static OptionsPickerView<String> show(final List<String> items, Context context, String title,
                                                 final PickviewCallBackT callBack) {
        // A null list also returns null, not only a missing context.
        if (context == null || items == null) {
            return null;
        }
        OptionsPickerView<String> picker = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The index is checked against the list before use, so with 3 items only positions
                // 0 to 2 reach the callback.
                if (callBack != null && options1 >= 0 && options1 < items.size()) {
                    callBack.itemClick(items.get(options1), options1);
                }
            }
        }).setTitleText(title).build();
        picker.setPicker(items);
        return picker;
    }
}
