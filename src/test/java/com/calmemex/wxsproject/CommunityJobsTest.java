/*
 * Drives the logged-in app under Robolectric through its home and community screens, and checks
 * every visible result against the server's own answers. Those answers are fetched with the same
 * request paths the app uses, through list, own, agrees and comments. Each test logs in with its
 * own phone number and builds RootActivity, then clicks views and waits for adapters to fill. It
 * then compares row text, like counts, toasts and drawable resource ids with what the server
 * reports. Publishing goes through openPublish and pick, which choose files that image and video
 * wrote into the per-test pick directory; setUp hands that directory's path out through the
 * picker.dir system property.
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
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calmemex.wxsproject.activity.homefragment.view.ZxingActivity;
import com.calmemex.wxsproject.activity.map.LocationModeSourceActivity;
import com.calmemex.wxsproject.activity.myactivitys.view.CustomerActivity;
import com.calmemex.wxsproject.activity.rootactivity.activity.RootActivity;
import com.calmemex.wxsproject.activity.shequfragment.view.CommunityAddJavaActivity;
import com.calmemex.wxsproject.activity.shequfragment.view.CommunityDetailsActivity;
import com.calmemex.wxsproject.activity.shequfragment.view.MyCommunityListActivity;
import com.calmemex.wxsproject.activity.shequfragment.view.ShipinActivity;
import com.calmemex.wxsproject.base.MyApplication;
import com.calmemex.wxsproject.utils.activity.PinchImageActivity;
import com.luck.picture.lib.PickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

/** Home and community jobs, from the logged-in main screen on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {
    /**
     * Set in setUp before each test; image and video write into it by bare file name, and pick
     * later matches those same names against the picker's list entries.
     */
    private File pickDir;

    @Before
    public void setUp() throws Exception {
        server();
        // Grants camera, location, storage and phone-state permissions up front, so the screens'
        // permission checks pass without any runtime prompt appearing in the test.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        pickDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick");
        pickDir.mkdirs();
        // Passes the directory on as the picker.dir system property, so whatever reads that
        // property sees the files the tests write here.
        System.setProperty("picker.dir", pickDir.getPath());
    }

    @Test
    public void homeTabShowsBannerFeedAndPrefetchesCategories() {
        RootActivity root = loggedIn("13740000001").get();
        // The banner view holds its ViewPager as child 0; the test expects exactly three pages in
        // it.
        ViewPager banner = (ViewPager) ((android.view.ViewGroup) home(root).findViewById(R.id.banner)).getChildAt(0);
        assertTrue(waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3));
        RecyclerView feed = home(root).findViewById(R.id.recycler);
        // Page 1 of type "0" with an empty search is the same request the feed makes, so the
        // feed's item count must equal this list's size exactly.
        JSONArray expected = list("", "0", root.getUserid());
        assertTrue(waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == expected.size()));
        assertEquals(expected.getJSONObject(0).getString("topic"), text(row(feed, 0), R.id.item_title));
        // The categories are already cached in the application object without any screen asking
        // for them. The raw JSON must carry code 200 and the first type name that index/goods_type
        // returns.
        String types = MyApplication.Companion.getTypeResult();
        assertEquals(200, JSON.parseObject(types).getIntValue("code"));
        assertTrue(types.contains(post("index/goods_type").getJSONObject("data")
                .getJSONArray("type").getJSONObject(0).getString("name")));
    }

    @Test
    public void likeInHomeFeedAndStateFromDetailsShowsOnReturn() {
        // The controller is kept so the root can be paused while details is on top and resumed
        // afterwards, as Android does on return.
        ActivityController<RootActivity> c = loggedIn("13740000002");
        RootActivity root = c.get();
        RecyclerView feed = home(root).findViewById(R.id.recycler);
        assertTrue(waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0));
        String id = list("", "0", root.getUserid()).getJSONObject(0).getString("id");
        // n is the server's count before any click, so the arithmetic holds whatever likes the
        // post already has: like gives n+1, unlike gives n again.
        int n = agrees(id, root.getUserid());
        row(feed, 0).findViewById(R.id.dianzan_layout).performClick();
        assertTrue(waitFor(() -> text(row(feed, 0), R.id.like_count).equals(String.valueOf(n + 1))));
        // Each click toggles: the first adds a like, shows this toast and switches the heart to
        // wx_sq9, and the second click brings both the label and the server back to n.
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(n + 1, agrees(id, root.getUserid()));
        assertEquals(R.drawable.wx_sq9, background(row(feed, 0).findViewById(R.id.item_xin)));
        row(feed, 0).findViewById(R.id.dianzan_layout).performClick();
        assertTrue(waitFor(() -> text(row(feed, 0), R.id.like_count).equals(String.valueOf(n))));
        assertEquals(n, agrees(id, root.getUserid()));

        row(feed, 0).findViewById(R.id.root_layout).performClick();
        // Pausing before opening details matches the real lifecycle, so the later resume is what
        // makes the feed show changes made on the other screen.
        c.pause();
        CommunityDetailsActivity details = follow(root);
        likeInDetails(details, n);
        assertEquals(n + 1, agrees(id, root.getUserid()));
        c.resume();
        settle(100);
        // The like was made in details, not in the feed, so this row can only read n+1 if the feed
        // picks the change up on resume.
        assertEquals(String.valueOf(n + 1), text(row(feed, 0), R.id.like_count));
        assertEquals(R.drawable.wx_sq9, background(row(feed, 0).findViewById(R.id.item_xin)));
        row(feed, 0).findViewById(R.id.dianzan_layout).performClick();
        assertTrue(waitFor(() -> text(row(feed, 0), R.id.like_count).equals(String.valueOf(n))));
        // A pause and resume with nothing changed must keep n, which rules out a refresh that
        // re-applies a stale like.
        c.pause().resume();
        settle(100);
        assertEquals(String.valueOf(n), text(row(feed, 0), R.id.like_count));
    }

    @Test
    public void likeInCommunityTabAndMyPosts() {
        ActivityController<RootActivity> c = loggedIn("13740000003");
        RootActivity root = c.get();
        String uid = root.getUserid();
        // Gives this user exactly one post of their own; the my-posts screen at the end must list
        // only it.
        String own = publishText(uid, "我的第一条动态", "1");
        tab(root, 1);
        root.findViewById(R.id.top_layout3).performClick();
        RecyclerView masters = page(root, 2);
        assertTrue(waitFor(() -> count(masters) > 0));
        root.findViewById(R.id.top_layout1).performClick();
        RecyclerView all = page(root, 0);
        assertTrue(waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() > 0));
        String id = list("", "0", uid).getJSONObject(0).getString("id");
        row(all, 0).findViewById(R.id.dianzan_layout).performClick();
        assertTrue(waitFor(() -> text(row(all, 0), R.id.dianzan_num).equals("1")));
        assertEquals(1, agrees(id, uid));
        assertEquals(R.drawable.wx_sq9, background(row(all, 0).findViewById(R.id.dianzan_image1)));

        row(all, 0).findViewById(R.id.root_layout).performClick();
        c.pause();
        CommunityDetailsActivity details = follow(root);
        assertTrue(waitFor(() -> text(details, R.id.item_zannum).equals("1")));
        // In details the like toggles the same way: 1 to 0 with the cancel toast, then back to 1
        // with the filled heart.
        details.findViewById(R.id.item_isagreelayout).performClick();
        assertTrue(waitFor(() -> text(details, R.id.item_zannum).equals("0")));
        assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.item_isagreelayout).performClick();
        assertTrue(waitFor(() -> text(details, R.id.item_zannum).equals("1")));
        assertEquals(R.drawable.wx_sq9, background(details.findViewById(R.id.item_isagreeview)));
        assertEquals(1, agrees(id, uid));
        details.finish();
        c.resume();
        settle(100);
        assertEquals("1", text(row(all, 0), R.id.dianzan_num));
        assertEquals(R.drawable.wx_sq_12, background(row(masters, 0).findViewById(R.id.dianzan_image1)));

        MyCommunityListActivity mine = myPosts(root);
        RecyclerView rv = mine.findViewById(R.id.community_recycview);
        assertTrue(waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1));
        // rl_agree on the my-posts row toggles the same like off, so both the label and the server
        // fall from 1 to 0.
        row(rv, 0).findViewById(R.id.rl_agree).performClick();
        assertTrue(waitFor(() -> text(row(rv, 0), R.id.tv_agree).equals("0")));
        assertEquals(0, agrees(own, uid));
    }

    @Test
    public void detailsShowPostImagesAndCommentsAndTakeAComment() {
        ActivityController<RootActivity> c = loggedIn("13740000004");
        RootActivity root = c.get();
        tab(root, 1);
        RecyclerView all = page(root, 0);
        assertTrue(waitFor(() -> all.getAdapter() != null));
        // Searching the community page narrows page 0 to the single post with this topic.
        search(root, "按摩床使用教学");
        assertTrue(waitFor(() -> all.getAdapter().getItemCount() == 1));
        row(all, 0).findViewById(R.id.root_layout).performClick();
        CommunityDetailsActivity details = follow(root);
        assertTrue(waitFor(() -> text(details, R.id.item_content).startsWith("#按摩床使用教学#")));
        assertEquals("教学视频", text(details, R.id.item_type));
        RecyclerView grid = details.findViewById(R.id.item_recycler);
        // That post is expected to carry three images, one grid cell each.
        assertEquals(3, grid.getAdapter().getItemCount());
        String dynamicId = list("按摩床使用教学", "0", "").getJSONObject(0).getString("id");
        // A baseline count, so the check holds however many comments the post already has.
        int before = comments(dynamicId).size();

        // An empty comment is refused with a toast before anything is sent.
        details.findViewById(R.id.pl_btn).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) details.findViewById(R.id.pl_edit)).setText("很实用，谢谢分享");
        details.findViewById(R.id.pl_btn).performClick();
        RecyclerView list = details.findViewById(R.id.shoprecycview);
        // The list must grow by exactly one, the edit box must clear, and the new comment must
        // land at row 0.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == before + 1));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(details, R.id.pl_edit));
        assertEquals("很实用，谢谢分享", text(row(list, 0), R.id.item_content));
        assertEquals(before + 1, comments(dynamicId).size());

        // Tapping a grid image opens PinchImageActivity, and its imagePath extra must be the
        // post's first dynamic_img entry.
        row(grid, 0).findViewById(R.id.vedio_iamge).performClick();
        PinchImageActivity image = follow(details);
        assertNotNull(image);
        assertEquals(list("按摩床使用教学", "0", "").getJSONObject(0).getJSONArray("dynamic_img").getString(0),
                image.getIntent().getStringExtra("imagePath"));
    }

    @Test
    public void communityPagesRefreshPageAndSearch() {
        RootActivity root = loggedIn("13740000005").get();
        String uid = root.getUserid();
        // Adds 21 type-"3" posts so page 3 needs more than one 20-row page. Titles run 'A'+1 to
        // 'A'+21, that is B to V; i = 10 gives the K searched for below.
        for (int i = 1; i <= 21; i++) {
            publishText(uid, "分页动态" + (char) ('A' + i), "3");
        }
        tab(root, 1);
        for (int p = 0; p < 4; p++) {
            // Header i selects community page i and shows underline i; the page index doubles as
            // the type string sent to list.
            root.findViewById(new int[]{R.id.top_layout1, R.id.top_layout2, R.id.top_layout3, R.id.top_layout4}[p]).performClick();
            RecyclerView rv = page(root, p);
            JSONArray expected = list("", String.valueOf(p), uid);
            assertTrue(waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == expected.size()));
            assertTrue(text(row(rv, 0), R.id.item_content).startsWith("#" + expected.getJSONObject(0).getString("topic") + "#"));
            assertEquals(View.VISIBLE, root.findViewById(new int[]{R.id.top_line1, R.id.top_line2, R.id.top_line3, R.id.top_line4}[p]).getVisibility());
        }
        RecyclerView users = page(root, 3);
        // Scrolling far past the end requests page 2, which puts up the loading dialog.
        users.scrollBy(0, 100000);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        loading.cancel();
        users.scrollBy(0, -1);
        users.scrollBy(0, 1);
        assertFalse(loading.isShowing()); // the bottom again while page 2 is on its way asks for nothing more
        // More than 20 rows means page 2 has been appended to the first 20.
        assertTrue(waitFor(() -> users.getAdapter().getItemCount() > 20));

        publishText(uid, "刷新后的新动态", "3");
        // A refresh reloads from page 1, so the post just published must come first.
        refresh(page(root, 3));
        assertTrue(waitFor(() -> text(row(page(root, 3), 0), R.id.item_content).startsWith("#刷新后的新动态#")));

        root.findViewById(R.id.top_layout1).performClick();
        RecyclerView all = page(root, 0);
        // Titles B to V are all distinct, so this search matches exactly one post.
        search(root, "分页动态K");
        assertTrue(waitFor(() -> all.getAdapter().getItemCount() == 1));
        assertTrue(text(row(all, 0), R.id.item_content).startsWith("#分页动态K#"));
        ((EditText) root.findViewById(R.id.top_sousuo_edit)).setText("");
        assertEquals(View.VISIBLE, root.findViewById(R.id.add_layout).getVisibility());
        assertTrue(waitFor(() -> all.getAdapter().getItemCount() == 20));
    }

    @Test
    public void publishPicturesWithCategoryThenFeedShowsIt() throws Exception {
        RootActivity root = loggedIn("13740000006").get();
        CommunityAddJavaActivity add = openPublish(root, R.id.tupian_layout);
        // Validation runs in a fixed order: title, then content, then category, with one toast for
        // each missing field.
        add.findViewById(R.id.fb_button).performClick();
        assertEquals("请填写话题标题", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.title_name)).setText("两张图片的动态");
        add.findViewById(R.id.fb_button).performClick();
        assertEquals("请填写分享的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.content_text)).setText("第一次发图片");
        add.findViewById(R.id.fb_button).performClick();
        assertEquals("请选择内容分类", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.fenlei).performClick();
        // fenlei2 in the category popup sets the "大师作品" label, and the post is later found under
        // type "2".
        latestPopup().getContentView().findViewById(R.id.fenlei2_layout).performClick();
        assertEquals("大师作品", text(add, R.id.fenlei_text));

        // Four 16x16 images are written; only the two picked the second time end up in the stored
        // post.
        image("0.png");
        image("a.jpg");
        image("b.jpg");
        image("c.jpg");
        pick(add, "0.png", "c.jpg");
        GridView grid = add.findViewById(R.id.gridview);
        grid.getChildAt(0).findViewById(R.id.item_image).performClick();
        pick(add, "a.jpg", "b.jpg");
        // Three cells for two stored images, because pick taps the grid's last cell as the add
        // cell, so that cell is counted too.
        assertEquals(3, grid.getAdapter().getCount());
        add.findViewById(R.id.fb_button).performClick();
        assertTrue(waitFor(add::isFinishing));
        settle(100);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject post = list("两张图片的动态", "2", root.getUserid()).getJSONObject(0);
        assertEquals("0", post.getString("dynamic_img_or_video"));
        assertEquals(2, post.getJSONArray("dynamic_img").size());

        tab(root, 0);
        // Refreshes the home feed so the new post shows at its top.
        refresh(home(root).findViewById(R.id.recycler));
        RecyclerView feed = home(root).findViewById(R.id.recycler);
        assertTrue(waitFor(() -> text(row(feed, 0), R.id.item_title).equals("两张图片的动态")));
    }

    @Test
    public void publishVideoUpTo15SecondsThenWatchIt() throws Exception {
        RootActivity root = loggedIn("13740000007").get();
        // With storage mounted the cover is expected to be uploaded as an http URL; the last block
        // unmounts storage and expects an empty cover instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "Android").mkdirs();
        // Durations are 20000 ms and 9000 ms. Only the second fits the 15-second limit, so
        // long.mp4 is refused with a toast and nothing is stored.
        video("long.mp4", 20000);
        video("short.mp4", 9000);
        CommunityAddJavaActivity add = publishVideo(root, "短视频", "九秒的视频", "long.mp4");
        assertEquals("用户只能上传15s内的视频", ShadowToast.getTextOfLatestToast());
        assertTrue(list("短视频", "3", "").isEmpty());
        // After the refusal the same screen takes the short clip and publishes it.
        pick(add, "short.mp4");
        add.findViewById(R.id.fb_button).performClick();
        assertTrue(waitFor(add::isFinishing));
        JSONObject post = list("短视频", "3", "").getJSONObject(0);
        assertEquals("1", post.getString("dynamic_img_or_video"));
        assertTrue(post.getString("video_surface_plot").startsWith("http"));

        tab(root, 1);
        RecyclerView all = page(root, 0);
        refresh(all);
        assertTrue(waitFor(() -> all.getAdapter() != null && text(row(all, 0), R.id.item_content).startsWith("#短视频#")));
        row(all, 0).findViewById(R.id.vedio_iamge).performClick();
        ActivityController<ShipinActivity> player = Robolectric.buildActivity(ShipinActivity.class,
                Shadows.shadowOf(root).getNextStartedActivity()).setup();
        JZVideoPlayer jz = player.get().findViewById(R.id.jz_video);
        // For a video post the clip address sits in dynamic_img[0], and the player is expected to
        // be preparing it as soon as the screen opens.
        assertTrue(String.valueOf(jz.dataSourceObjects[0]).contains(post.getJSONArray("dynamic_img").getString(0)));
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, jz.currentState);
        // Tapping the root view closes the player. Destroying it must return the player to NORMAL,
        // so playback does not outlive the screen.
        player.get().findViewById(R.id.root).performClick();
        assertTrue(player.get().isFinishing());
        player.pause().stop().destroy();
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, jz.currentState);

        row(all, 0).findViewById(R.id.root_layout).performClick();
        ActivityController<CommunityDetailsActivity> details = Robolectric.buildActivity(CommunityDetailsActivity.class,
                Shadows.shadowOf(root).getNextStartedActivity()).setup();
        JZVideoPlayerStandard video = details.get().findViewById(R.id.jz_video);
        assertTrue(waitFor(() -> video.dataSourceObjects != null));
        // The start button first raises a dialog; its positive button must be pressed before the
        // player reaches PREPARING.
        video.startButton.performClick();
        click(ShadowDialog.getLatestDialog(), android.R.id.button1);
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, video.currentState);
        details.get().findViewById(R.id.back_layout).performClick();
        details.pause().stop().destroy();
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, video.currentState);

        // With storage unmounted the publish still completes, but the stored cover is an empty
        // string.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        add = publishVideo(root, "无封面视频", "存储卡不在时", "short.mp4");
        assertTrue(waitFor(add::isFinishing));
        assertEquals("", list("无封面视频", "3", "").getJSONObject(0).getString("video_surface_plot"));
    }

    @Test
    public void myPostsDeleteAfterConfirmationDownToNone() {
        RootActivity root = loggedIn("13740000008").get();
        String uid = root.getUserid();
        // Types "1" then "2"; row 0 shows the type-"2" label, so the list puts the newest post
        // first and row 1 is the post to delete.
        publishText(uid, "要删除的动态", "1");
        publishText(uid, "要保留的动态", "2");
        MyCommunityListActivity mine = myPosts(root);
        RecyclerView rv = mine.findViewById(R.id.community_recycview);
        assertTrue(waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2));
        assertEquals("大师作品", text(row(rv, 0), R.id.tv_type));
        row(rv, 1).findViewById(R.id.item_deletelayout).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该动态么", text(dialog, R.id.dialog_confirm_message));
        // The left button dismisses the dialog without deleting, so the server still holds both
        // posts.
        dialog.findViewById(R.id.dialog_confirm_left).performClick();
        settle(200);
        assertEquals(2, own(uid).size());
        row(rv, 1).findViewById(R.id.item_deletelayout).performClick();
        // The right button confirms, and only the older post is removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_right).performClick();
        assertTrue(waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("要保留的动态", own(uid).getJSONObject(0).getString("topic"));
        assertEquals(1, own(uid).size());
        row(rv, 0).findViewById(R.id.item_deletelayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_right).performClick();
        assertTrue(waitFor(() -> own(uid).isEmpty()));
        settle(300);
        // Once the last post is gone the list may have no adapter at all, or an empty one.
        assertTrue(rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0);
    }

    @Test
    public void homeTilesOpenTheirScreensOrSayNotOpen() {
        RootActivity root = loggedIn("13740000009").get();
        // cen_layout2 opens CustomerActivity, while cen_layout3 and search only show the not-open
        // toast.
        root.findViewById(R.id.cen_layout2).performClick();
        assertTrue(follow(root) instanceof CustomerActivity);
        root.findViewById(R.id.cen_layout3).performClick();
        assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
        // Clearing toasts here keeps the next check from passing on the toast that cen_layout3
        // already showed.
        ShadowToast.reset();
        root.findViewById(R.id.search_layout).performClick();
        assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.message_layout).performClick();
        Activity scan = follow(root);
        assertTrue(scan instanceof ZxingActivity);
        assertTrue(visibleTexts(scan).contains("扫一扫"));
        root.findViewById(R.id.right_address_layout).performClick();
        assertTrue(follow(root) instanceof LocationModeSourceActivity);
        root.findViewById(R.id.home_top_title_layout).performClick();
        assertTrue(follow(root) instanceof LocationModeSourceActivity);
        // xm_text switches the root to the fragment tagged "community".
        root.findViewById(R.id.xm_text).performClick();
        settle(50);
        assertTrue(root.getSupportFragmentManager().findFragmentByTag("community").isVisible());
    }

    @Test
    public void scanScreenReadsAQrCodeInThePreview() throws Exception {
        RootActivity root = loggedIn("13740000010").get();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a back-facing camera with id 0, so the scan screen finds a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        root.findViewById(R.id.message_layout).performClick();
        ZxingActivity scan = follow(root);
        ShadowSurfaceView.FakeSurfaceHolder surface = Shadows.shadowOf((SurfaceView) scan.findViewById(R.id.preview)).getFakeSurfaceHolder();
        // The fake holder does not fire callbacks by itself; calling surfaceCreated by hand runs
        // the path the camera and preview size below depend on.
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) callback.surfaceCreated(surface);
        Camera.Size size = scan.getCamera().getParameters().getPreviewSize();
        String url = "http://203.0.113.10:80/app/invite.html?invitor_code=WX1007";
        // The code is square with sides of size.height, so it fits inside the frame's luminance
        // plane.
        BitMatrix qr = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size.height, size.height);
        // A YUV 4:2:0 frame holds width*height luma bytes plus half as many chroma bytes; a
        // 640x480 preview would need 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            // Only the luma plane is written: dark modules become 0, and everything else,
            // including columns beyond the square, becomes 255.
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (x < size.height && qr.get(x, y) ? 0 : 255);
        }
        Shadows.shadowOf(scan.getCamera()).invokePreviewCallback(frame);
        // The decoded text comes back as a toast.
        assertEquals(url, ShadowToast.getTextOfLatestToast());
        scan.findViewById(R.id.back_layout).performClick();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void countyPickedOnTheMapScreenShowsOnTheHomeTitle() {
        RootActivity root = loggedIn("13740000011").get();
        root.findViewById(R.id.home_top_title_layout).performClick();
        Activity map = follow(root);
        map.findViewById(R.id.select_city_layout).performClick();
        Activity cities = follow(map);
        RecyclerView regions = cities.findViewById(R.id.address_recycview);
        // Province, city and district are picked in that order, and each list reloads, so the test
        // waits for each name to appear before clicking it.
        for (String name : new String[]{"广东省", "深圳市", "南山区"}) {
            assertTrue(waitFor(() -> rowWith(regions, name) != null));
            rowWith(regions, name).findViewById(R.id.item_layout).performClick();
        }
        // Returning each screen's result in turn carries the district back to the home title.
        back(map, cities);
        back(root, map);
        assertEquals("南山区", text(root, R.id.home_top_title));
    }

    @Test
    public void videoPostWithNoMediaShowsInListAndDetails() throws Exception {
        RootActivity root = loggedIn("13740000012").get();
        // Turns a plain text post into a video post with an empty media list.
        noMedia(publishText(root.getUserid(), "无素材视频", "1"));
        tab(root, 1);
        RecyclerView all = page(root, 0);
        assertTrue(waitFor(() -> count(all) > 0 && text(row(all, 0), R.id.item_content).startsWith("#无素材视频#")));
        row(all, 0).findViewById(R.id.vedio_iamge).performClick();
        // With no clip to play, tapping the thumbnail must start no activity.
        assertNull(Shadows.shadowOf(root).getNextStartedActivity());
        row(all, 0).findViewById(R.id.root_layout).performClick();
        CommunityDetailsActivity details = follow(root);
        // Details shows "#topic#" followed by the content, which publishText builds as the topic
        // plus "的内容".
        assertTrue(waitFor(() -> text(details, R.id.item_content).equals("#无素材视频#无素材视频的内容")));
        assertEquals(list("无素材视频", "0", "").getJSONObject(0).getString("member_name"), text(details, R.id.item_name));
    }

    @Test
    public void myPostsStopPagingAfterAnEmptyPage() {
        RootActivity root = loggedIn("13740000013").get();
        // 21 posts give a page of 20, a page of 1, and an empty third page.
        for (int i = 0; i < 21; i++) {
            publishText(root.getUserid(), "我的分页" + i, "1");
        }
        RecyclerView rv = myPosts(root).findViewById(R.id.community_recycview);
        assertTrue(waitFor(() -> count(rv) == 20));
        rv.scrollBy(0, 100000);
        assertTrue(waitFor(() -> count(rv) == 21));
        rv.scrollBy(0, 100000);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(waitFor(() -> !loading.isShowing()));
        rv.scrollBy(0, -1);
        rv.scrollBy(0, 1);
        assertFalse(loading.isShowing()); // page 3 came back empty: no more requests
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static ActivityController<RootActivity> loggedIn(String phone) {
        // Registers the number and closes the registration screen, then builds RootActivity and
        // waits briefly for its first loads.
        register(phone, "secret1").finish();
        ActivityController<RootActivity> c = Robolectric.buildActivity(RootActivity.class).setup();
        settle(50);
        return c;
    }

    private static void likeInDetails(CommunityDetailsActivity details, int n) {
        // Expects details to open at n, go to n+1 with the filled heart after one click, and close
        // through back_layout.
        assertTrue(waitFor(() -> text(details, R.id.item_zannum).equals(String.valueOf(n))));
        details.findViewById(R.id.item_isagreelayout).performClick();
        assertTrue(waitFor(() -> text(details, R.id.item_zannum).equals(String.valueOf(n + 1))));
        assertEquals(R.drawable.wx_sq9, background(details.findViewById(R.id.item_isagreeview)));
        details.findViewById(R.id.back_layout).performClick();
        assertTrue(details.isFinishing());
    }

    private static View home(RootActivity root) {
        // requireView throws if the fragment tagged "home" has no view yet.
        return root.getSupportFragmentManager().findFragmentByTag("home").requireView();
    }

    private static RecyclerView page(RootActivity root, int index) {
        Fragment community = root.getSupportFragmentManager().findFragmentByTag("community");
        for (Fragment f : community.getChildFragmentManager().getFragments()) {
            // Community child pages are told apart by the mTitle argument, which holds the page
            // index as a string; a missing page fails the test.
            if (String.valueOf(index).equals(f.getArguments().getString("mTitle"))) {
                return f.requireView().findViewById(R.id.community_recycview);
            }
        }
        throw new AssertionError("no page " + index);
    }

    private static void search(RootActivity root, String text) {
        ((EditText) root.findViewById(R.id.top_sousuo_edit)).setText(text);
        root.findViewById(R.id.sousuo_layout).performClick();
    }

    private static MyCommunityListActivity myPosts(RootActivity root) {
        // Tab 4 holds the fragment tagged "setting", whose setting_layotu_fabu view opens the
        // user's own post list.
        tab(root, 4);
        Fragment me = root.getSupportFragmentManager().findFragmentByTag("setting");
        me.requireView().findViewById(R.id.setting_layotu_fabu).performClick();
        return follow(root);
    }

    /** Opens the video publish screen, fills title and text under 用户视频, picks the clip and taps 发布. */
    private static CommunityAddJavaActivity publishVideo(RootActivity root, String title, String content, String clip) {
        CommunityAddJavaActivity add = openPublish(root, R.id.shiping_layout);
        ((TextView) add.findViewById(R.id.title_name)).setText(title);
        ((EditText) add.findViewById(R.id.content_text)).setText(content);
        add.findViewById(R.id.fenlei).performClick();
        latestPopup().getContentView().findViewById(R.id.fenlei3_layout).performClick();
        pick(add, clip);
        add.findViewById(R.id.fb_button).performClick();
        return add;
    }

    private static CommunityAddJavaActivity openPublish(RootActivity root, int choice) {
        tab(root, 1);
        root.findViewById(R.id.add_layout).performClick();
        // The add button's popup offers the publish kinds; choice is tupian_layout for pictures or
        // shiping_layout for video.
        latestPopup().getContentView().findViewById(choice).performClick();
        return follow(root);
    }

    private static PopupWindow latestPopup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the grid's add cell, ticks the named files in the picker and answers the screen with them. */
    private static void pick(CommunityAddJavaActivity add, String... names) {
        GridView grid = add.findViewById(R.id.gridview);
        // Settles first so the grid is laid out; its last child is taken as the add cell.
        settle(50);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.item_image).performClick();
        Intent request = Shadows.shadowOf(add).getNextStartedActivityForResult().intent;
        // Builds the picker from the very intent the screen started for a result.
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, request).setup().get();
        ListView files = find(picker.getWindow().getDecorView(), ListView.class);
        for (String name : names) {
            for (int i = 0; i < files.getCount(); i++) {
                // Every list entry equal to a name is clicked, so a name missing from the
                // directory is silently skipped.
                if (files.getItemAtPosition(i).equals(name)) {
                    files.performItemClick(null, i, i);
                }
            }
        }
        // Done is pressed only if the picker has not already finished on its own.
        if (!picker.isFinishing()) {
            findDone(picker.getWindow().getDecorView()).performClick();
        }
        // Delivers the picker's result code and intent back to the publish screen, as a returning
        // activity would.
        Shadows.shadowOf(add).receiveResult(request, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        settle(50);
    }

    private static Button findDone(View v) {
        // A depth-first search for the first Button reading "完成"; returns null if none is found.
        if (v instanceof Button && "完成".contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                Button b = findDone(((android.view.ViewGroup) v).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    private void image(String name) throws Exception {
        try (OutputStream out = new FileOutputStream(new File(pickDir, name))) {
            // Always writes JPEG data, even under a .png name.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private void video(String name, int millis) throws Exception {
        File f = new File(pickDir, name);
        try (OutputStream out = new FileOutputStream(f)) {
            // 64 zero bytes are enough, because duration and frame come from the shadows
            // registered below for this path.
            out.write(new byte[64]);
        }
        // Registers the given duration with zero preparation delay, and a 16x16 frame at time 1
        // for the cover.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        Bitmap frame = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(f.getPath(), 1, frame);
    }

    /** Makes the stand-in's post a video post whose media list is empty. */
    @SuppressWarnings("unchecked")
    private static void noMedia(String id) throws Exception {
        Object store = server().store();
        // Reaches the server's stored post list by reflection.
        Field posts = store.getClass().getDeclaredField("posts");
        posts.setAccessible(true);
        // Locks the store object while editing, so this change does not interleave with other code
        // that locks the same object.
        synchronized (store) {
            for (JSONObject post : (List<JSONObject>) posts.get(store)) {
                if (id.equals(post.getString("id"))) {
                    post.put("dynamic_img_or_video", "1");
                    post.put("dynamic_img", new JSONArray());
                }
            }
        }
    }

    private static int background(View v) {
        // Returns the resource id the background drawable was created from, so tests can compare
        // it with R.drawable constants.
        return Shadows.shadowOf(v.getBackground()).getCreatedFromResId();
    }

    // ---- the server's side, read and written as the app's own requests are --------------------

    private static JSONArray list(String find, String type, String uid) {
        // Page 1 with a pagesize of 20 returns at most 20 posts; an empty uid or search term is
        // sent as an empty string.
        return post("dynamic/GetList", "find_content", find, "type", type, "page", "1", "pagesize", "20", "member_id", uid).getJSONObject("data").getJSONArray("list");
    }

    private static JSONArray own(String uid) {
        return post("dynamic/GetSelfDynamicList", "member_id", uid, "page", "1", "pagesize", "20").getJSONObject("data").getJSONArray("list");
    }

    private static int agrees(String id, String uid) {
        // agree_number from the post's details, as seen by this member.
        return post("dynamic/findDynamicInfo", "dynamic_id", id, "member_id", uid).getJSONObject("data").getIntValue("agree_number");
    }

    private static JSONArray comments(String id) {
        return post("dynamic/CommonList", "dynamic_id", id).getJSONArray("data");
    }

    /** A text-only post of the member, stored by the server as its publish endpoint does; returns its id. */
    private static String publishText(String uid, String topic, String type) {
        // img_or_video "2" stores the post as text only; the id is read from own(uid) row 0, on
        // the assumption that the newest post comes first.
        post("dynamic/addDynamic", "member_id", uid, "topic", topic, "type", type, "content", topic + "的内容", "img_or_video", "2");
        return own(uid).getJSONObject(0).getString("id");
    }
}
