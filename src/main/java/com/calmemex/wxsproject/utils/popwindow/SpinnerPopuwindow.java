/*
 * Shows a full-width category picker at the bottom of an activity, built from popuwindow_spinner.
 * It passes the picked code to SpinnerPopuCallBack.selectType and then closes itself. Opening
 * through showPopupWindow dims the host activity to alpha 0.6. dismissPopupWindow and the dismiss
 * listener both set it back to 1, so closing by a row tap, the back key or a direct dismiss call
 * all undo the dim. All listeners are attached in the constructor. The host must be an Activity
 * because dimming edits its Window attributes.
 */
package com.calmemex.wxsproject.utils.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.calmemex.wxsproject.R;
import com.calmemex.wxsproject.activity.shequfragment.callback.SpinnerPopuCallBack;

public class SpinnerPopuwindow extends PopupWindow {
    public boolean isShow = false;
    private View conentView;
    private View tempView;
    private Activity context;
    private SpinnerPopuCallBack spinnerCallBack;

    @SuppressLint("InflateParams")
    public SpinnerPopuwindow(final Activity context, final SpinnerPopuCallBack spinnerCallBack) {
        this.spinnerCallBack = spinnerCallBack;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        conentView = inflater.inflate(R.layout.popuwindow_spinner, null);
        this.setContentView(conentView);
        this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup receive key events, so the back key closes it. Touches
        // outside are not set to close it.
        this.setFocusable(true);
        this.update();
        this.setOutsideTouchable(false);
        // A transparent background leaves only the inflated layout visible.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Sets full opacity again whenever the window closes, whichever path closed it.
                darkenBackground(1f);
            }
        });
        this.setSoftInputMode(android.widget.PopupWindow.INPUT_METHOD_NEEDED);
        // This call overwrites the input-method mode set on the line above, leaving adjust-resize
        // in effect.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Consume clicks on the content area so they do nothing
        LinearLayout layout = conentView.findViewById(R.id.layout);
        layout.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {

                                      }
                                  }
        );

        RelativeLayout fenlei1Layout = conentView.findViewById(R.id.fenlei1_layout);
        RelativeLayout fenlei2Layout = conentView.findViewById(R.id.fenlei2_layout);
        RelativeLayout fenlei3Layout = conentView.findViewById(R.id.fenlei3_layout);
        RelativeLayout fenlei4Layout = conentView.findViewById(R.id.fenlei4_layout);

        // Rows fenlei1 to fenlei3 send the strings "1", "2" and "3" in that order. The callback
        // runs first, so the caller sees the choice before the dim is lifted.
        fenlei1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerCallBack.selectType("1");
                dismissPopupWindow();
            }
        });
        fenlei2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerCallBack.selectType("2");

                dismissPopupWindow();
            }
        });

        fenlei3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerCallBack.selectType("3");
                dismissPopupWindow();
            }
        });

        // fenlei4_layout sends no code to the callback and only closes the window.
        fenlei4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void showPopupWindow(View view) {
        this.tempView = view;
        // When the popup is already visible, both the show and the dim are skipped, so repeated
        // taps do not stack. The anchor view only provides the window token.
        if (!this.isShowing()) {
            this.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            darkenBackground(0.6f);
        }
    }

    /**
     * dismiss() fires the dismiss listener, which already resets alpha, so the reset here repeats
     * it.
     */
    public void dismissPopupWindow() {
        dismiss();
        darkenBackground(1f);
    }


    /**
     * Writes the given alpha into the activity window's attributes: 0.6 leaves the activity at 60%
     * opacity behind the popup and 1 restores it. The change only shows once setAttributes is
     * called.
     */
    private void darkenBackground(Float bgcolor) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgcolor;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
