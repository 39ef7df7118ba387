package com.calmemex.wxsproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calmemex.wxsproject.activity.loginactivity.view.LoginActivity;
import com.calmemex.wxsproject.activity.mainActivity.view.MainActivity;
import com.calmemex.wxsproject.activity.rootactivity.activity.RootActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

/** Start and account jobs, from the launcher on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Before
    public void setUp() {
        AppTestSupport.server();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void splashCountsDownThenOpensLogin() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Activity next = AppTestSupport.follow(splash);
        assertTrue(String.valueOf(next), next instanceof LoginActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void registerWithTheIssuedSmsCodeThenLogInShowsFiveTabs() {
        String phone = "13712340001";
        Activity registered = AppTestSupport.register(phone, "secret1");
        assertTrue(String.valueOf(registered), registered instanceof RootActivity);

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.login_edit)).setText(phone);
        ((EditText) again.findViewById(R.id.pass_edit)).setText("secret1");
        again.findViewById(R.id.login_btn).performClick();
        assertTrue(AppTestSupport.waitFor(again::isFinishing));
        RootActivity root = AppTestSupport.follow(again);
        ViewGroup tabs = root.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getChildCount());
        assertTrue(AppTestSupport.visibleTexts(root).containsAll(
                java.util.Arrays.asList("首页", "社区", "智能家居", "教学商城", "我的")));
        String[] tags = {"home", "community", "zhineng", "shop", "setting"};
        for (int i = 0; i < tags.length; i++) {
            tabs.getChildAt(i).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tags[i], root.getSupportFragmentManager().findFragmentByTag(tags[i]).isVisible());
        }
    }
}
