/*
 * A dialog with a title, a text field and two buttons whose texts come from the constructor and
 * are applied in onCreate, which runs on first show. Clicks go to the listener from
 * setClicklistener; neither handler dismisses the dialog.
 */
package com.calmemex.wxsproject.activity.settingfragment.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calmemex.wxsproject.R;

/**
 * Dialog asking for the login password. The left button (leftText, "取消") calls doConfirm; the
 * right button (rightText, "确定") calls doCancel with the typed text.
 */
public class ConfirmDialogUtilsTwo extends Dialog {

    private final String title;
    private final String leftText;
    private final String rightText;
    /**
     * Not final: it may be replaced or cleared at any time, and the click handlers read its
     * current value.
     */
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doCancel(String text);

        void doConfirm();
    }

    public ConfirmDialogUtilsTwo(Context context, String title, String leftText, String rightText) {
        super(context);
        this.title = title;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is added
        // throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_two);
        ((TextView) findViewById(R.id.dialog_two_title)).setText(title);
        // Final so the anonymous listener can capture it; its text is read when the right button
        // is pressed, and an empty field passes "".
        final EditText edit = findViewById(R.id.dialog_two_edit);
        TextView left = findViewById(R.id.dialog_two_left);
        TextView right = findViewById(R.id.dialog_two_right);
        left.setText(leftText);
        right.setText(rightText);
        // The listener is read at click time: the caller sets it after show().
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel(edit.getText().toString());
                }
            }
        });
        Window window = getWindow();
        if (window != null) {
            // Replaces the default dialog background so the layout's own drawing shows at its
            // edges.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // 80% of the screen width, cast down: on a 1080-pixel wide screen 1080 × 0.8 = 864,
            // and on 1079 it is 863.2, cut to 863.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(lp);
        }
    }

    /**
     * Passing null makes both buttons inert again.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
