/*
 * Screens extend this to get a fixed start-up sequence, plus helpers for login state, string
 * preferences, toasts, a loading dialog and starting other screens. Every preference call goes
 * through share(), which uses the application context, so activity and fragment code see the same
 * values. The loading dialog is one lazily built instance, touched only on the UI thread and
 * dismissed in onDestroy.
 */
package com.calmemex.wxsproject.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of every screen: sets the layout, then runs initView, initListener and initData in that
 * order. Holds the login state and the shared-preference keys ("userid", "isLogin", ...) that
 * BaseFragment reads from the same store, and forwards permission results to EasyPermissions.
 */
public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Name of the preference file shared with BaseFragment.
     */
    static final String SHARE_NAME = "wxsproject_share";

    /**
     * Created on the first showLoading and reused after that; onDestroy dismisses it and drops the
     * reference.
     */
    private ProgressDialog loadingDialog;

    public abstract int getContentView();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    /**
     * Runs before super.onCreate and setContentView, so window flags set here take effect.
     */
    public void beforeCreat() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        beforeCreat();
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        // The layout is set before initView so its views can be found; listeners are attached next
        // and data is loaded last, so initData may rely on both.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here stops a dialog that is still showing from outliving its window when the
        // screen closes.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        super.onDestroy();
    }

    /**
     * Using the application context means the same file comes back whichever activity or fragment
     * asks.
     */
    static SharedPreferences share(Context context) {
        return context.getApplicationContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getIsLogin() {
        return share(this).getBoolean("isLogin", false);
    }

    public void setIsLogin(boolean isLogin) {
        // apply updates the in-memory values at once and writes to disk in the background.
        share(this).edit().putBoolean("isLogin", isLogin).apply();
    }

    /**
     * The logged-in member_id, "" when nobody is logged in.
     */
    public String getUserid() {
        return getShareKeyT("userid", "");
    }

    public void setUserid(String userid) {
        setShareKey("userid", userid);
    }

    public void setShareKey(String key, String value) {
        share(this).edit().putString(key, value).apply();
    }

    public String getShareKeyT(String key, String def) {
        // Returns def when the key has never been written, so getUserid gives "" before any login.
        String value = share(this).getString(key, def);
        return value == null ? def : value;
    }

    public String getResString(int resId) {
        return getResources().getString(resId);
    }

    public void showToast(final String msg) {
        // Called off the main thread, it re-posts itself through runOnUiThread and returns; on the
        // main thread it shows the toast, with a null message shown as empty.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(msg);
                }
            });
            return;
        }
        Toast.makeText(this, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        // Always goes through runOnUiThread, which runs at once when already on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing or destroyed activity can no longer show a dialog, so the call is
                // dropped.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog(BaseActivity.this);
                    loadingDialog.setMessage("加载中...");
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                // Repeated calls while the dialog is showing do nothing, so one hideLoading closes
                // it.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    /**
     * Safe to call repeatedly, without a showLoading before it, and from any thread.
     */
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void startActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Empty by default; screens that ask for permissions override these two callbacks.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
