/*
 * A Dialog that shows a message with two text buttons, and both buttons forward to the single
 * ClickListenerInterface set through setClicklistener. The views are filled in onCreate, which
 * Dialog runs on the first show(), so the texts given to the constructor are the ones displayed.
 * Neither click closes the dialog here; the listener has to do that.
 */
package com.calmemex.wxsproject.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calmemex.wxsproject.R;

/**
 * Two-button confirmation dialog. The left button (leftText, e.g. "取消") calls doConfirm, the
 * right button (rightText, the action such as "删除") calls doCancel; every caller relies on this.
 */
public class ConfirmDialogUtils extends Dialog {

    private final String message;
    private final String leftText;
    private final String rightText;
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    public ConfirmDialogUtils(Context context, String message, String leftText, String rightText) {
        super(context);
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call comes before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.dialog_confirm_message)).setText(message);
        TextView left = findViewById(R.id.dialog_confirm_left);
        TextView right = findViewById(R.id.dialog_confirm_right);
        left.setText(leftText);
        right.setText(rightText);
        // The listener is read at click time: callers set it after show().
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
                    clickListenerInterface.doCancel();
                }
            }
        });
        Window window = getWindow();
        if (window != null) {
            // The default dialog frame is replaced by a transparent one, so only the layout's own
            // background shows. The width is set to 80% of the screen, for example 864 px on a
            // display 1080 px wide.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(lp);
        }
    }

    /**
     * Can be set before or after show(); until it is set, both buttons do nothing.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
