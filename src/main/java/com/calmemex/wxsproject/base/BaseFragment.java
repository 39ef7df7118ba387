/*
 * Subclasses supply a layout, an initView that runs once per created view, and a lazyLoad that
 * runs once per view when the page first becomes visible. onViewCreated, setUserVisibleHint and
 * onHiddenChanged all call loadIfVisible, which viewReady and dataLoaded gate. onDestroyView
 * resets both flags. The helpers fall back to the application context and reach the main thread
 * through runOnMain.
 */
package com.calmemex.wxsproject.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of every tab and page: inflates getLayoutId(), runs initView once the view exists, and
 * lazyLoad the first time the page is visible (not hidden by the tab bar, and the current page
 * of a ViewPager). Reads and writes the same preference store as BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Saved at attach so preferences and toasts still have a context when getContext() is null
     * after detach.
     */
    private Context appContext;
    private boolean viewReady = false;
    /**
     * Set before lazyLoad runs, so a second visibility callback cannot start a second load for the
     * same view.
     */
    private boolean dataLoaded = false;
    private ProgressDialog loadingDialog;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void lazyLoad();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        initView();
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the view exists; viewReady then blocks the load, and
        // onViewCreated tries again.
        loadIfVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        loadIfVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        // Resetting dataLoaded means a page whose view was destroyed and rebuilt, for example by a
        // ViewPager, calls lazyLoad again.
        dataLoaded = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    private void loadIfVisible() {
        // Example: a tab added hidden gets onViewCreated, but isHidden() is true, so nothing
        // loads; a later onHiddenChanged(false) passes all four checks and loads once.
        if (viewReady && !dataLoaded && getUserVisibleHint() && !isHidden()) {
            dataLoaded = true;
            lazyLoad();
        }
    }

    private SharedPreferences share() {
        Context context = getContext() != null ? getContext() : appContext;
        return BaseActivity.share(context);
    }

    public void setIsLogin(boolean isLogin) {
        share().edit().putBoolean("isLogin", isLogin).apply();
    }

    /**
     * The logged-in member_id, "" when nobody is logged in.
     */
    public String getUserid() {
        return getShareKey("userid");
    }

    public void setUserid(String userid) {
        setShareKey("userid", userid);
    }

    public String getShareKey(String key) {
        // Gives "" for a key never written, which is the empty user id seen before login.
        String value = share().getString(key, "");
        return value == null ? "" : value;
    }

    public void setShareKey(String key, String value) {
        share().edit().putString(key, value).apply();
    }

    public void showToast(final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Falls back to the application context when detached, and skips the toast if
                // neither context exists.
                Context context = getContext() != null ? getContext() : appContext;
                if (context != null) {
                    Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showLoading() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The dialog needs an activity window, so nothing is shown once the fragment is
                // detached or its activity is finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog(getActivity());
                    loadingDialog.setMessage("加载中...");
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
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
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the task runs at once; from any other thread it is posted to the main
        // looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
