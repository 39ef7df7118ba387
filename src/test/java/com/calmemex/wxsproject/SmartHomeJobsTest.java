/*
 * Drives the smart-home tab, the Bluetooth device list, two device screens and the speech screens
 * under Robolectric, with each test building its own activities and setting, through JVM system
 * properties, what the scan finds and what the speech engine hears. setUp grants the permissions
 * the screens check. tearDown clears those properties after every test. Results that the screens
 * or the speech engine post to the main looper only run when a test idles that looper, so every
 * assertion on such a result comes after an idle call.
 */
package com.calmemex.wxsproject;

import static com.calmemex.wxsproject.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import com.calmemex.wxsproject.activity.controlactivity.view.ControlActivity;
import com.calmemex.wxsproject.activity.myactivitys.view.DeviceConnActivity;
import com.calmemex.wxsproject.activity.rootactivity.activity.RootActivity;
import com.calmemex.wxsproject.baiduyuyin.BaiduDemoActivity;
import com.calmemex.wxsproject.baiduyuyin.BaiduHxActivity;
import com.calmemex.wxsproject.base.MyApplication;
import com.calmemex.wxsproject.bluetooth.activity.MainActivity;
import com.vise.baseble.model.BluetoothLeDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Smart-home tab, the Bluetooth device screens and the speech screens on their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeJobsTest {
    @Before
    public void setUp() {
        server();
        // RECORD_AUDIO, INTERNET and ACCESS_NETWORK_STATE are the three AutoCheck checks before
        // recognition starts. Tests that need the microphone prompt to appear deny RECORD_AUDIO
        // again themselves.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET);
    }

    @After
    public void tearDown() {
        // System properties outlive a test in the same JVM. If one were left set, a device list or
        // wake word would leak into the next test's screens.
        System.clearProperty("ble.devices");
        System.clearProperty("baidu.wakeword");
        System.clearProperty("baidu.asrresult");
    }

    @Test
    public void smartHomeTabShowsItsPage() {
        RootActivity root = register("13780000001", "pw1");
        tab(root, 2);
        assertTrue(root.getSupportFragmentManager().findFragmentByTag("zhineng").isVisible());
        assertEquals("智能家居", text(root, R.id.zhineng_title));
    }

    @Test
    public void deviceScreenScansConnectsAndListsTheDeviceAfterARestart() {
        // Comma-separated name@address pairs for the scan to find. List position 1 below is the
        // second pair, Bed-2.
        System.setProperty("ble.devices", "Bed-1@AA:BB:CC:DD:EE:01,Bed-2@AA:BB:CC:DD:EE:02");
        RootActivity root = register("13780000002", "pw2");
        tab(root, 4);
        root.findViewById(R.id.setting_layotu1).performClick();
        // The click only records an intent. Building MainActivity from that intent lets the test
        // check the extra that the settings tab passes.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class,
                Shadows.shadowOf(root).getNextStartedActivity()).setup();
        MainActivity screen = first.get();
        assertEquals("HomeFragment", screen.getIntent().getStringExtra("activity"));
        ListView list = screen.findViewById(R.id.ble_list);
        // The list starts empty, so the two entries below can only come from the scan.
        assertEquals(0, list.getCount());
        screen.findViewById(R.id.ble_scan).performClick();
        assertEquals("正在扫描...", text(screen, R.id.ble_state));
        // idleFor advances the paused main looper's clock by two seconds, so the scan's timed work
        // runs. Before that, the state still reads as scanning.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("扫描完成，发现 2 个设备", text(screen, R.id.ble_state));
        assertEquals(2, list.getCount());
        list.performItemClick(null, 1, 1);
        // idle runs only the tasks that are already due, which is enough for the posted connection
        // result.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已连接 Bed-2  AA:BB:CC:DD:EE:02", text(screen, R.id.ble_state));
        first.pause().stop().destroy();

        // A restart: the process's memory is gone, the saved list stays, and a device saved before
        // any load joins it.
        MyApplication.Companion.setBluetoothLeDeviceList(null);
        ((MyApplication) RuntimeEnvironment.getApplication()).setBluetoothLeDeviceList(
                java.util.Collections.singletonList(new BluetoothLeDevice("Bed-3", "AA:BB:CC:DD:EE:03")));
        // Clearing the in-memory list again makes the next screen read only what was saved. That
        // is Bed-2 from the connection above and Bed-3 from the setter, in that order, which is
        // why the list holds two entries.
        MyApplication.Companion.setBluetoothLeDeviceList(null);
        // With no devices left for a scan to find, connecting to a saved entry is expected to fail
        // below.
        System.clearProperty("ble.devices");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView saved = again.findViewById(R.id.ble_list);
        assertEquals(2, saved.getCount());
        // Each entry reads as the name, two spaces, then the address.
        assertEquals("Bed-2  AA:BB:CC:DD:EE:02", saved.getItemAtPosition(0));
        assertEquals("Bed-3  AA:BB:CC:DD:EE:03", saved.getItemAtPosition(1));
        saved.performItemClick(null, 0, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("连接失败", text(again, R.id.ble_state));
    }

    @Test
    public void deviceConnectionAndControlScreensOpenAndGoBack() {
        // One loop covers both screens, because each needs only a back_layout click to finish.
        for (Class<? extends Activity> type : java.util.Arrays.asList(DeviceConnActivity.class, ControlActivity.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            screen.findViewById(R.id.back_layout).performClick();
            // Using the simple name as the message shows which of the two screens did not finish.
            assertTrue(type.getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void wakeWordStartsRecognitionAgainAndAgain() {
        System.setProperty("baidu.wakeword", "百度一下");
        System.setProperty("baidu.asrresult", "打开灯光");
        Robolectric.buildActivity(BaiduDemoActivity.class).setup();
        // The engine posts its wake-up and result events to the main looper, so nothing is logged
        // until the looper is idled.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Both result lines must appear under the "info" tag. The second one is expected as the
        // literal text 2.
        assertTrue(ShadowLog.getLogsForTag("info").stream().anyMatch(l -> l.msg.equals("final-result-word=打开灯光")));
        assertTrue(ShadowLog.getLogsForTag("info").stream().anyMatch(l -> l.msg.equals("final-result-word=2")));
    }

    @Test
    public void voiceStartsOnceTheMicrophoneIsGrantedAndStopsWithTheScreen() {
        System.setProperty("baidu.wakeword", "百度一下");
        System.setProperty("baidu.asrresult", "打开灯光");
        for (boolean stay : new boolean[]{true, false}) {
            // The user grants the microphone, then stays or leaves the screen at once.
            ShadowLog.clear();
            // setUp granted the microphone and the first round grants it again, so each round
            // denies it first to make the screen ask.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
            ActivityController<BaiduDemoActivity> screen = Robolectric.buildActivity(BaiduDemoActivity.class).setup();
            ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(screen.get()).getLastRequestedPermission();
            assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            // Robolectric does not answer permission requests itself. The test calls the callback
            // as the system would after the user grants.
            screen.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            if (!stay) {
                // In this round the screen is destroyed before the looper runs, and the assertion
                // below expects no final result to be logged.
                screen.pause().stop().destroy();
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(stay, ShadowLog.getLogsForTag("info").stream().anyMatch(l -> l.msg.equals("final-result-word=打开灯光")));
            if (stay) {
                // In this round the screen is destroyed only after its result has been checked, so
                // the next round starts from a fresh screen.
                screen.pause().stop().destroy();
            }
        }
    }

    @Test
    public void miniWakeUpScreenOpensAndAsksForTheMicrophone() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        BaiduHxActivity screen = Robolectric.buildActivity(BaiduHxActivity.class).setup().get();
        // The start button must be on screen even while the microphone is still denied.
        assertTrue(screen.findViewById(R.id.btn).isShown());
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(screen).getLastRequestedPermission();
        // The request is expected to carry code 123 and to ask for the microphone alone.
        assertEquals(123, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
    }
}
