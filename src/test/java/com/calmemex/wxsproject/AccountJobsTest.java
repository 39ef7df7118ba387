/*
 * Drives the app's account flows through its real screens under Robolectric: splash, login,
 * registration, password reset, agreements, language, app update, profile, logout and account
 * deletion. Each test taps and types with the AppTestSupport helpers, then follows the intents a
 * screen starts to build the next screen. All tests share one stub server and its Store, so each
 * test registers its own phone number. Login state is read back from the app's shared preferences.
 * Tests that change the advertised version restore it in a finally block, so the shared Store is
 * back at the version the other tests start from.
 */
package com.calmemex.wxsproject;

import static com.calmemex.wxsproject.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmemex.wxsproject.activity.loginactivity.view.ForgetPassActivity;
import com.calmemex.wxsproject.activity.loginactivity.view.LoginActivity;
import com.calmemex.wxsproject.activity.loginactivity.view.MyProjectActivity;
import com.calmemex.wxsproject.activity.loginactivity.view.MyProjectActivity2;
import com.calmemex.wxsproject.activity.mainActivity.view.MainActivity;
import com.calmemex.wxsproject.activity.myactivitys.view.LanguageActivity;
import com.calmemex.wxsproject.activity.rootactivity.activity.RootActivity;
import com.calmemex.wxsproject.activity.settingfragment.view.UpdataNameActivity;
import com.calmemex.wxsproject.utils.upload.TransparencyNewActivity;
import com.luck.picture.lib.PickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import stubserver.Store;

/** Start and account jobs, from the launcher on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Before
    public void setUp() {
        // server() starts the stub server and sets the JVM proxy only on the first call. The
        // permission grant is repeated before every test because Robolectric gives each test a
        // fresh application.
        server();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void splashCountsDownThenOpensLogin() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advancing the main looper's clock by 8 s lets the splash countdown run out, so its
        // delayed start of the next screen is queued.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // No user is stored yet, so the splash must land on the login screen.
        Activity next = follow(splash);
        assertTrue(String.valueOf(next), next instanceof LoginActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeftWithBackOpensNothingLater() {
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
        // Two seconds into the countdown the user presses back and the splash is destroyed. The
        // further 8 s would fire any timer still pending, and it must start nothing.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(Shadows.shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void registerWithTheIssuedSmsCodeThenLogInShowsFiveTabs() {
        String phone = "13712340001";
        // register fills the register tab, asks for a code and waits until the code field is
        // filled. It then submits and returns the screen that opens.
        Activity registered = register(phone, "secret1");
        assertTrue(String.valueOf(registered), registered instanceof RootActivity);

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.login_edit)).setText(phone);
        ((EditText) again.findViewById(R.id.pass_edit)).setText("secret1");
        again.findViewById(R.id.login_btn).performClick();
        // The login answer arrives asynchronously, and the screen finishes only after it, so the
        // test waits rather than checking at once.
        assertTrue(waitFor(again::isFinishing));
        RootActivity root = follow(again);
        ViewGroup tabs = root.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getChildCount());
        assertTrue(visibleTexts(root).containsAll(
                Arrays.asList("首页", "社区", "智能家居", "教学商城", "我的")));
        // The tags follow the order of the tab bar's children. Each tap must make the fragment
        // with the matching tag visible, and idle() runs the fragment transaction first.
        String[] tags = {"home", "community", "zhineng", "shop", "setting"};
        for (int i = 0; i < tags.length; i++) {
            tabs.getChildAt(i).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tags[i], root.getSupportFragmentManager().findFragmentByTag(tags[i]).isVisible());
        }
    }

    // ---- account jobs ----------------------------------------------------------------

    private static final String[] ALL_PERMS = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private static SharedPreferences prefs() {
        // The app keeps its login state in this file. Clearing it logs the user out on the device
        // only, while the account stays in the server's Store.
        return RuntimeEnvironment.getApplication().getSharedPreferences("wxsproject_share", Context.MODE_PRIVATE);
    }

    private static LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_edit, phone);
        type(login, R.id.pass_edit, password);
        // click only runs what the tap posts. A server answer may come later, so callers wait on a
        // toast or on isFinishing.
        click(login, R.id.login_btn);
        return login;
    }

    /** A newly registered user's main screen, under a controller, on the me tab. */
    private static ActivityController<RootActivity> meTab(String phone, String password) {
        // register already opens a RootActivity, but a new one is built here under a controller so
        // tests can pause and resume it. Index 4 is the fifth tab, the one tagged "setting".
        register(phone, password);
        ActivityController<RootActivity> root = Robolectric.buildActivity(RootActivity.class).setup();
        tab(root.get(), 4);
        return root;
    }

    /** Waits for the next intent the activity starts that matches, dropping the permission requests on the way. */
    private static Intent started(Activity from, Predicate<Intent> match) {
        // A one-element array lets the lambda hand the matched intent back out.
        Intent[] hit = new Intent[1];
        waitFor(() -> {
            // This drains the queue of started intents. Intents that don't match are dropped for
            // good, and the result stays null if nothing matches before waitFor gives up.
            for (Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
                if (match.test(i)) {
                    hit[0] = i;
                    return true;
                }
            }
            return false;
        });
        return hit[0];
    }

    @Test
    public void splashTapOpensTheMainScreenWhenLoggedIn() {
        // Registering leaves a stored login, so the splash takes its logged-in path.
        register("13730000001", "pw1");
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((TextView) splash.findViewById(R.id.main_text)).getText().toString().startsWith("跳过 "));
        click(splash, R.id.main_text);
        // After the skip tap, 8 s more pass so any countdown start would fire too. The list must
        // then hold the main screen exactly once.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        List<String> opened = new ArrayList<>();
        for (Intent i; (i = Shadows.shadowOf(splash).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) opened.add(i.getComponent().getClassName());
        }
        assertEquals("the main screen opens once", Arrays.asList(RootActivity.class.getName()), opened);
    }

    @Test
    public void loginRefusesBadInputShowsServerInfoAndStoresTheUser() {
        String phone = "13730000002";
        register(phone, "pw2");
        // Removing the login that register stored means the later preference checks see only what
        // this login writes.
        prefs().edit().clear().commit();
        // A seven-digit number is refused by the screen itself. The toast is read right after the
        // tap, without waiting.
        login("1373000", "pw2");
        assertEquals("手机号有误", ShadowToast.getTextOfLatestToast());
        login(phone, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The wrong-password answer comes from the server, so toast() waits for it, and the screen
        // must stay open.
        LoginActivity wrong = login(phone, "bad");
        assertTrue(toast("密码错误"));
        assertFalse(wrong.isFinishing());
        LoginActivity good = login(phone, "pw2");
        assertTrue(waitFor(good::isFinishing));
        assertTrue(follow(good) instanceof RootActivity);
        // The stored userid must equal the server's member id, and the invite code is "WX" plus
        // that id; an id of 42 would give "WX42".
        String id = server().store().memberId(phone);
        assertTrue(prefs().getBoolean("isLogin", false));
        assertEquals(id, prefs().getString("userid", ""));
        assertEquals(phone, prefs().getString("mobile", ""));
        assertEquals("WX" + id, prefs().getString("Invitor_code", ""));
    }

    @Test
    public void registerRefusesAMissingOrWrongCodeAndATakenPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // topt2 switches the login screen to its register mode.
        click(login, R.id.topt2);
        type(login, R.id.login_edit, "13730000003");
        type(login, R.id.pass_edit, "pw3");
        click(login, R.id.login_btn);
        // With no code typed, the refusal toast appears at once.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // "x" is not a code the server issued, so the server refuses it.
        type(login, R.id.yzm_edit, "x");
        click(login, R.id.login_btn);
        assertTrue(toast("验证码错误"));
        click(login, R.id.yzm_text);
        assertTrue(toast("验证码已发送"));
        TextView countdown = login.findViewById(R.id.yzm_text);
        // Right after the request the button shows the countdown at 59. Once 60 s of clock pass,
        // it shows its label again.
        assertEquals("59", countdown.getText().toString());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", countdown.getText().toString());
        // The test expects the screen to fill the code field with the code the server issued, so
        // the submit that follows succeeds without typing it.
        assertEquals(server().store().smsCode("13730000003"),
                ((EditText) login.findViewById(R.id.yzm_edit)).getText().toString());
        click(login, R.id.login_btn);
        assertTrue(waitFor(login::isFinishing));

        // A second registration of the same phone is refused when the code is requested, before
        // any submit.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again, R.id.topt2);
        type(again, R.id.login_edit, "13730000003");
        click(again, R.id.yzm_text);
        assertTrue(toast("该手机号已注册，请直接登录"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        String phone = "13730000004";
        register(phone, "old4");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // wjmm_text opens the password reset screen.
        click(login, R.id.wjmm_text);
        ForgetPassActivity forget = follow(login);
        type(forget, R.id.edit_phone, phone);
        type(forget, R.id.edit_pass, "new4");
        type(forget, R.id.edit_yzm, "x");
        click(forget, R.id.login_btn);
        assertTrue(toast("验证码错误"));
        // The submit that follows succeeds without retyping. So requesting a code must replace the
        // "x" in edit_yzm with the issued code.
        click(forget, R.id.yam_btn);
        assertTrue(toast("验证码已发送"));
        click(forget, R.id.login_btn);
        assertTrue(toast("密码修改成功"));
        assertTrue(forget.isFinishing());
        // After the reset the old password is refused, and the new one completes a login.
        login(phone, "old4");
        assertTrue(toast("密码错误"));
        assertTrue(waitFor(login(phone, "new4")::isFinishing));
    }

    @Test
    public void agreementsOpenFromLoginAndFromAbout() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The two text links on the login screen open the agreement screens, and each is
        // recognised by its visible title.
        click(login, R.id.yinsi_text);
        assertTrue(visibleTexts(follow(login)).contains("隐私政策"));
        click(login, R.id.wenben_text);
        assertTrue(visibleTexts(follow(login)).contains("用户协议"));

        RootActivity root = meTab("13730000005", "pw5").get();
        // setting_layotu7 on the me tab opens the about screen. Its links open MyProjectActivity
        // and MyProjectActivity2.
        click(root, R.id.setting_layotu7);
        Activity about = follow(root);
        click(about, R.id.yinsi_text);
        assertTrue(follow(about) instanceof MyProjectActivity);
        click(about, R.id.wenben_text);
        assertTrue(follow(about) instanceof MyProjectActivity2);
    }

    @Test
    public void backOnceWarnsAndTwiceExits() {
        RootActivity root = register("13730000006", "pw6");
        // No clock time passes between the two presses. The first shows the warning toast and
        // keeps the screen, and the second finishes it.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(root.isFinishing());
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(root.isFinishing());
    }

    @Test
    public void languageSwitchReopensTheMainScreenInEnglish() {
        RootActivity root = meTab("13730000007", "pw7").get();
        click(root, R.id.setting_layotu2);
        // This exact intent builds the language screen, so its result can be returned with the
        // same intent at 285.
        Intent open = Shadows.shadowOf(root).getNextStartedActivity();
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, open).setup().get();
        // layout2 picks English. The confirm dialog must be accepted before the choice is stored
        // under "langcher".
        click(language, R.id.layout2);
        confirm(true);
        assertTrue(language.isFinishing());
        assertEquals("en", prefs().getString("langcher", ""));
        // Handing the result back makes the main screen start a new copy of itself, which follow
        // builds in English.
        Shadows.shadowOf(root).receiveResult(open, Shadows.shadowOf(language).getResultCode(), null);
        RootActivity again = follow(root);
        assertTrue(visibleTexts(again).containsAll(
                Arrays.asList("Home", "Community", "Smart Home", "Course Shop", "Me")));
        tab(again, 1);
        assertTrue(visibleTexts(again).containsAll(Arrays.asList("All", "Tutorials", "Master Works", "User Videos")));
        // A newly built login screen is English too, because the choice persists in the
        // preferences.
        assertTrue(visibleTexts(Robolectric.buildActivity(LoginActivity.class).setup().get()).contains("Log in"));
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        Store store = server().store();
        // A version above the app's own makes the update check offer it.
        store.setVersion("1.1", "新功能");
        try {
            RootActivity root = register("13730000008", "pw8");
            // The user answers the main screen's permission request.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL_PERMS);
            // An all-zero grant array means every permission was granted, since PERMISSION_GRANTED
            // is 0. The update offer is expected after this answer to request code 2.
            root.onRequestPermissionsResult(2, ALL_PERMS, new int[ALL_PERMS.length]);
            AlertDialog[] shown = new AlertDialog[1];
            // The dialog that matches is kept in shown[0] so the test can read its message and
            // press its buttons.
            assertTrue(waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                    && "更新到 1.1".equals(String.valueOf(Shadows.shadowOf(shown[0] = (AlertDialog) d).getTitle())))));
            AlertDialog dialog = shown[0];
            assertEquals("新功能", Shadows.shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Accepting downloads the file. started() skips other intents, such as permission
            // requests, until the install view intent appears.
            Intent install = started(root, i -> Intent.ACTION_VIEW.equals(i.getAction()));
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.calmemex.wxsproject.fileProvider", install.getData().getAuthority());

            NotificationManager nm = (NotificationManager) root.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification 313 reports the download. Its content intent carries the saved file
            // path under the "intent" extra.
            Notification note = Shadows.shadowOf(nm).getNotification(313);
            assertTrue(note.extras.getString(Notification.EXTRA_TITLE).startsWith("下载进度"));
            Intent open = Shadows.shadowOf(note.contentIntent).getSavedIntent();
            File apk = new File(open.getStringExtra("intent"));
            assertTrue(apk.getName().endsWith(".apk") && apk.length() > 0);
            // Opening that intent must start a view of the same content URI as the install intent,
            // and then finish.
            TransparencyNewActivity opener = Robolectric.buildActivity(TransparencyNewActivity.class, open).setup().get();
            assertEquals(install.getData(), Shadows.shadowOf(opener).getNextStartedActivity().getData());
            assertTrue(opener.isFinishing());
        } finally {
            store.setVersion("1.0.0", "1. 优化商城购物流程\n2. 修复已知问题");
        }
    }

    @Test
    public void newerVersionIsOfferedWhenThePermissionsWereAlreadyGranted() {
        server().store().setVersion("1.2", "已授权");
        try {
            // The permissions are granted before the main screen exists, so no request is
            // answered. The offer must still appear.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL_PERMS);
            register("13730000014", "pw14");
            assertTrue(waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                    && "更新到 1.2".equals(String.valueOf(Shadows.shadowOf((AlertDialog) d).getTitle())))));
        } finally {
            server().store().setVersion("1.0.0", "1. 优化商城购物流程\n2. 修复已知问题");
        }
    }

    @Test
    public void meTabShowsTheMemberLevelBadge() {
        RootActivity root = meTab("13730000009", "pw9").get();
        View badge = root.findViewById(R.id.o_view1);
        // The member data loads asynchronously. A new member's badge background must come from
        // wx_tw_baiyin.
        assertTrue(waitFor(() -> badge.getBackground() != null
                && Shadows.shadowOf(badge.getBackground()).getCreatedFromResId() == R.drawable.wx_tw_baiyin));
    }

    @Test
    public void nicknameIsRefusedWhenEmptyElseStoredAndShown() {
        ActivityController<RootActivity> root = meTab("13730000010", "pw10");
        click(root.get(), R.id.headusername);
        UpdataNameActivity name = follow(root.get());
        // With the name field empty, the save is refused at once.
        click(name, R.id.login_btn);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(name, R.id.edit_username, "新名字");
        click(name, R.id.login_btn);
        assertTrue(waitFor(name::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming makes the me tab show the saved name.
        root.pause().resume();
        assertEquals("新名字", ((TextView) root.get().findViewById(R.id.headusername)).getText().toString());
        // Logging in again with cleared preferences shows that the server keeps the nickname and
        // hands it back on login.
        prefs().edit().clear().commit();
        assertTrue(waitFor(login("13730000010", "pw10")::isFinishing));
        assertEquals("新名字", prefs().getString("nickname", ""));
    }

    @Test
    public void avatarPickedIsUploadedAndShown() throws Exception {
        // A temporary directory holds a single 8x8 JPEG. picker.dir names it for this test only
        // and is cleared in finally.
        File dir = Files.createTempDirectory("picker").toFile();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                new FileOutputStream(new File(dir, "me.jpg")));
        System.setProperty("picker.dir", dir.getPath());
        try {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL_PERMS);
            RootActivity root = meTab("13730000011", "pw11").get();
            click(root, R.id.headimage);
            Intent pick = Shadows.shadowOf(root).getNextStartedActivity();
            PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pick).setup().get();
            // Row 0 is the only file, and tapping it gives the picker the result that is handed
            // back to the main screen.
            ListView files = find(picker.getWindow().getDecorView(), ListView.class);
            files.performItemClick(null, 0, 0);
            Shadows.shadowOf(root).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
            // The upload is done once the stored face URL points under /uploads/.
            assertTrue(waitFor(() -> prefs().getString("face", "").contains("/uploads/")));
            String face = prefs().getString("face", "");
            // The URL is fetched through the stub server as a proxy, as the app does, and must
            // answer 200.
            HttpURLConnection get = (HttpURLConnection) new URL(face).openConnection(
                    new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server().port())));
            assertEquals(200, get.getResponseCode());
        } finally {
            System.clearProperty("picker.dir");
        }
    }

    @Test
    public void logoutClearsTheUserAndShowsLogin() {
        RootActivity root = meTab("13730000012", "pw12").get();
        // setting_layotu8 asks for confirmation before logging out.
        click(root, R.id.setting_layotu8);
        confirm(true);
        assertTrue(follow(root) instanceof LoginActivity);
        // The defaults are the opposite of the expected values. So the keys must be written as
        // false and empty, not merely removed.
        assertFalse(prefs().getBoolean("isLogin", true));
        assertEquals("", prefs().getString("userid", "x"));
        assertEquals("", prefs().getString("nickname", "x"));
    }

    private static void askDeletion(RootActivity root, String password) {
        // After the confirm dialog, a second dialog asks for the password. Its right button
        // submits it.
        click(root, R.id.setting_layotu9);
        confirm(true);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.dialog_two_edit)).setText(password);
        ask.findViewById(R.id.dialog_two_right).performClick();
    }

    @Test
    public void accountDeletionNeedsTheRightPassword() {
        String phone = "13730000013";
        RootActivity root = meTab(phone, "pw13").get();
        askDeletion(root, "bad");
        assertTrue(toast("密码错误"));
        // A wrong password leaves the member in the server's Store.
        assertNotNull(server().store().memberId(phone));
        askDeletion(root, "pw13");
        // started() skips the permission requests. The first intent that names a component must be
        // the login screen.
        assertEquals(LoginActivity.class.getName(), started(root, i -> i.getComponent() != null).getComponent().getClassName());
        assertNull(server().store().memberId(phone));
        assertFalse(prefs().getBoolean("isLogin", true));
        assertEquals("", prefs().getString("userid", "x"));
        // The deleted phone now counts as unregistered on login.
        login(phone, "pw13");
        assertTrue(toast("该手机号未注册"));
    }
}
