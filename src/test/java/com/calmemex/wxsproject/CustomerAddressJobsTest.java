/*
 * Drives the customer and address screens under Robolectric against the server reached through
 * server() and HOST, and checks both what the screens show and what the server then stores. Each
 * test seeds data through the shared support helpers or raw HTTP calls, opens screens from the me
 * tab or by building an activity directly, acts through clicks, typing, popup choices and the file
 * picker, and waits for asynchronous answers before asserting. setUp must run first: it prepares
 * the server, grants permissions and publishes a folder of picker files, and tearDown withdraws
 * that folder's property. The private helpers at the end seed a customer with media, drive the
 * picker and popups, and query the server.
 */
package com.calmemex.wxsproject;

import static com.calmemex.wxsproject.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calmemex.wxsproject.activity.addressactivity.model.GetAddressListBeans;
import com.calmemex.wxsproject.activity.addressactivity.view.AddressActivity;
import com.calmemex.wxsproject.activity.myactivitys.view.CustomerActivity;
import com.calmemex.wxsproject.fragment.homefragment.view.AddCustomerFragment;
import com.calmemex.wxsproject.utils.activity.PinchImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import cn.jzvd.JZVideoPlayer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Customer and address jobs, from the me tab on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAddressJobsTest {
    /**
     * Prefix for every server-relative path: get() builds request URLs from it, and the video and
     * picture assertions compare what the app shows with HOST plus the stored path, so it has to
     * match the base the app itself uses.
     */
    private static final String HOST = "http://203.0.113.10:80/";

    @Before
    public void setUp() throws IOException {
        // Called before anything else so the server is ready before any screen sends its first
        // request.
        server();
        // Granting these up front lets screens that check camera, location, storage or phone-state
        // permissions carry on without a prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Each file's content is its own name, so fetching an uploaded copy back from the server
        // returns that name; this is what the final assertion of the add-customer test relies on.
        File dir = Files.createTempDirectory("picks").toFile();
        for (String name : new String[]{"a.jpg", "b.jpg", "d.jpg", "clip.mp4"}) Files.writeString(new File(dir, name).toPath(), name);
        // pick() finds entries by exactly these names, so a renamed file here breaks every pick
        // call.
        System.setProperty("picker.dir", dir.getPath());
    }

    @After
    public void tearDown() {
        // Clearing the property keeps it from leaking into other test classes run in the same JVM.
        System.clearProperty("picker.dir");
    }

    @Test
    public void customerListFromMeTabAndHomeTileRefreshesAndPages() {
        Activity root = meTab("13760000001");
        // Twenty-five customers need two pages of 20: page 1 holds 20 and page 2 the remaining 5.
        for (int i = 1; i <= 25; i++) post("customer/setData", "member_id", member("13760000001"), "name", "客户" + i, "phone_number", "13760001000");
        click(root, R.id.setting_layotu4);
        // Building from the intent the root activity started runs create, start and resume under
        // test control rather than leaving the start request pending.
        ActivityController<CustomerActivity> screen = Robolectric.buildActivity(CustomerActivity.class, Shadows.shadowOf(root).getNextStartedActivity()).setup();
        CustomerActivity list = screen.get();
        RecyclerView rows = list.findViewById(R.id.customerrecycview);
        assertTrue("page 1 once, though loaded on create and on resume", waitFor(() -> count(rows) == 20));
        assertTrue(visibleTexts(list).contains("客户25 "));
        settle(1000); // the second page-1 answer lands before scrolling asks for page 2
        // Scrolling far past the end reaches the bottom and requests page 2, so the count goes
        // from 20 to 20 + 5 = 25.
        rows.scrollBy(0, 100000);
        assertTrue("second page appended", waitFor(() -> count(rows) == 25));
        // The total comes from the server's count, not from the 25 rows loaded.
        assertEquals("共25位客户", text(list, R.id.top_all_text));
        screen.pause().resume(); // back from a customer's details
        // Waiting for the count to move off 25 first lets the reload triggered on resume land
        // before the exact value of 20 is checked.
        assertTrue(waitFor(() -> count(rows) != 25));
        assertEquals("page 1 again on return", 20, count(rows));
        post("customer/setData", "member_id", member("13760000001"), "name", "新客户", "phone_number", "13760009999");
        // A refresh after posting must bring the new customer into the 20 rows of page 1 without
        // appending to the old list.
        refresh(list);
        assertTrue("page 1 afresh", waitFor(() -> count(rows) == 20 && visibleTexts(list).contains("新客户 ")));

        ((ViewGroup) root.findViewById(R.id.tab_layout)).getChildAt(0).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.cen_layout2).performClick();
        assertEquals(CustomerActivity.class.getName(), Shadows.shadowOf(root).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addCustomerWithPicturesAndVideoRefusesBadInputAndTheListShowsIt() {
        CustomerActivity list = open(meTab("13760000002"), R.id.setting_layotu4);
        Activity add = open(list, R.id.right_layout);
        assertEquals("添加客户", text(add, R.id.home_top_title));
        // Validation runs in a fixed order, one toast per tap: name first, then a phone that is
        // too short (7 digits here), then sex, and the screen stays open throughout.
        click(add, R.id.addbtn);
        assertEquals("请输入客户名称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_name, "王小美");
        type(add, R.id.add_phone, "1376000");
        click(add, R.id.addbtn);
        assertEquals("客户手机号有误", ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_phone, "13760000202");
        click(add, R.id.addbtn);
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        type(add, R.id.add_address, "文一路9号");
        click(add, R.id.sex_layout);
        Dialog sexes = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = find(sexes.getWindow().getDecorView(), ListView.class);
        // Position 1 of the sex dialog is the second choice; the server later stores it as "2".
        items.performItemClick(null, 1, 1);
        assertEquals("女", text(add, R.id.add_sex));
        type(add, R.id.wxq_edit, "纹绣前说明");
        click(add, R.id.wxq_add);
        popup(R.id.tupian_layout);
        // Trace of the front pictures: three are ticked; on the second pick the earlier three come
        // back ticked and tapping d unticks it, leaving a and b. That is why image2 shows and
        // image3 stays hidden.
        pick(add, "a.jpg", "b.jpg", "d.jpg");
        click(add, R.id.wxq_add);
        popup(R.id.tupian_layout);
        pick(add, "d.jpg"); // the earlier three come ticked: d is unticked
        assertEquals(View.VISIBLE, add.findViewById(R.id.image2_layout).getVisibility());
        assertEquals(View.INVISIBLE, add.findViewById(R.id.image3_layout).getVisibility());
        click(add, R.id.wxh_add);
        popup(R.id.tupian_layout);
        // Same toggling for the after pictures: a, b and d first, then a and b are unticked,
        // leaving only d. One picture means image5 stays hidden and later_img has one entry.
        pick(add, "a.jpg", "b.jpg", "d.jpg");
        click(add, R.id.wxh_add);
        popup(R.id.tupian_layout);
        pick(add, "a.jpg", "b.jpg");
        assertEquals(View.INVISIBLE, add.findViewById(R.id.image5_layout).getVisibility());
        click(add, R.id.wxh_add);
        popup(R.id.shiping_layout);
        pick(add, "clip.mp4");
        assertEquals(View.VISIBLE, add.findViewById(R.id.wxh_vedio).getVisibility());

        // A valid submit finishes the screen with the success toast only after the server answers,
        // hence the wait.
        click(add, R.id.addbtn);
        assertTrue(waitFor(add::isFinishing));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        back(list, add);
        assertTrue("result 17 refreshes the list", waitFor(() -> visibleTexts(list).contains("王小美 ")));
        // The server copy must reflect every choice: two front pictures, one after picture and one
        // after video.
        JSONObject c = customer("13760000002");
        assertEquals("2", c.getString("sex"));
        assertEquals("纹绣前说明", c.getString("scontent"));
        assertEquals("文一路9号", c.getString("address"));
        assertEquals(2, c.getJSONArray("front_img").size());
        assertEquals(1, c.getJSONArray("later_img").size());
        assertEquals(1, c.getJSONArray("later_video").size());
        // The stored path fetched back returns "a.jpg" because setUp wrote each file's name as its
        // content.
        assertEquals("a.jpg", get(c.getJSONArray("front_img").getJSONObject(0).getString("path")));
    }

    @Test
    public void editCustomerRemovesStoredMediaAddsNewOnesAndKeepsTheSex() {
        String phone = "13760000003";
        // The seeded customer starts with three front pictures and a front video, which is exactly
        // the edit screen's limit.
        CustomerActivity list = listWithOneCustomer(phone, "李先生");
        click(row(list.findViewById(R.id.customerrecycview), 0), R.id.item_updata_btn);
        Activity edit = start(list);
        RecyclerView front = edit.findViewById(R.id.updata_recyc_qian);
        assertTrue(waitFor(() -> count(front) == 3));
        assertEquals("李先生", text(edit, R.id.add_name));
        assertEquals("男", text(edit, R.id.add_sex));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.wxq_vedio).getVisibility());
        // With three pictures and a video already present, both add choices are refused with their
        // limit toasts instead of opening the picker.
        click(edit, R.id.wxq_add);
        popup(R.id.tupian_layout);
        assertEquals("最多可上传3张图片", ShadowToast.getTextOfLatestToast());
        click(edit, R.id.wxq_add);
        popup(R.id.shiping_layout);
        assertEquals("请删除视频后在上传新的视频", ShadowToast.getTextOfLatestToast());

        // Tapping a stored picture asks for confirmation; declining leaves all three in place.
        click(row(front, 0), R.id.item_img);
        confirm(false);
        assertEquals(3, count(front));
        click(row(front, 0), R.id.item_img);
        confirm(true);
        assertTrue(waitFor(() -> count(front) == 2));
        click(edit, R.id.wxq_vedio_view);
        confirm(true);
        assertTrue(waitFor(() -> edit.findViewById(R.id.wxq_vedio).getVisibility() == View.GONE));
        // Confirmed removals reach the server at once, before any save, so the stored record
        // already shows two pictures and no video.
        JSONObject stored = customer(phone);
        assertEquals(2, stored.getJSONArray("front_img").size());
        assertEquals(0, stored.getJSONArray("front_video").size());
        click(row(front, 0), R.id.item_img);
        confirm(true);
        assertTrue(waitFor(() -> count(front) == 1));

        click(edit, R.id.wxq_add);
        popup(R.id.tupian_layout);
        // After three removals and one kept picture, picking a and then b gives 1 + 1 + 1 = 3. On
        // the second pick a comes back ticked and is not added twice.
        pick(edit, "a.jpg");
        click(edit, R.id.wxq_add);
        popup(R.id.tupian_layout);
        pick(edit, "b.jpg"); // a comes ticked and is kept once
        assertEquals(3, count(front));
        click(edit, R.id.wxq_add);
        popup(R.id.shiping_layout);
        pick(edit, "clip.mp4");
        type(edit, R.id.add_name, "李先生二");
        click(edit, R.id.addbtn);
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        back(list, edit);
        assertTrue(waitFor(() -> visibleTexts(list).contains("李先生二 ")));
        stored = customer(phone);
        // The sex is never touched in this edit, yet the loaded value "1" must still be sent with
        // the save.
        assertEquals("the sex loaded is sent back", "1", stored.getString("sex"));
        assertEquals(3, stored.getJSONArray("front_img").size());
        assertEquals(1, stored.getJSONArray("front_video").size());
        // The remaining stored picture stays first, followed by a and b in the order they were
        // picked.
        assertEquals("a.jpg", get(stored.getJSONArray("front_img").getJSONObject(1).getString("path")));
        assertEquals("b.jpg", get(stored.getJSONArray("front_img").getJSONObject(2).getString("path")));
    }

    @Test
    public void deleteTheOnlyCustomerFromTheListEmptiesIt() {
        CustomerActivity list = listWithOneCustomer("13760000004", "赵女士");
        RecyclerView rows = list.findViewById(R.id.customerrecycview);
        // Deleting from a list row shows no confirmation here, so the success toast and the empty
        // list are awaited together.
        click(row(rows, 0), R.id.item_delete_btn);
        assertTrue(waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && count(rows) == 0));
        // customer() returns null once the member's list is empty.
        assertNull(customer("13760000004"));
    }

    @Test
    public void addCustomerFormAsksForTheSexOfEachNewCustomer() {
        String phone = "13760000009";
        register(phone, "secret1");
        // A bare FragmentActivity hosts the form; commitNow attaches it synchronously so
        // requireView() has a view immediately.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AddCustomerFragment form = AddCustomerFragment.Companion.getInstance("添加客户");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        View page = form.requireView();
        // Each pass submits without a sex first, to prove the field was cleared after the previous
        // success, then picks one. Position 0 is 男 and position 1 is 女.
        for (String[] entry : new String[][]{{"孙一", "女"}, {"孙二", "男"}}) {
            type(page, R.id.add_name, entry[0]);
            type(page, R.id.add_phone, "13760009090");
            click(page, R.id.addbtn);
            assertTrue(entry[0] + " has no sex yet", toast("请选择性别"));
            click(page, R.id.sex_layout);
            find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, "男".equals(entry[1]) ? 0 : 1, 0);
            click(page, R.id.addbtn);
            assertTrue(toast("添加成功"));
            assertEquals("", text(page, R.id.add_sex));
        }
        // The list comes back newest first: 孙二 with sex "1", then 孙一 with sex "2".
        JSONObject list = post("customer/getlist", "member_id", member(phone), "name", "", "page", "1", "pagesize", "20").getJSONObject("data");
        assertEquals(2, list.getIntValue("count"));
        assertEquals("孙二 1", list.getJSONArray("list").getJSONObject(0).getString("name") + " " + list.getJSONArray("list").getJSONObject(0).getString("sex"));
        assertEquals("孙一 2", list.getJSONArray("list").getJSONObject(1).getString("name") + " " + list.getJSONArray("list").getJSONObject(1).getString("sex"));
    }

    @Test
    public void customerDetailsShowFieldsVideoAndPicturesThatOpenFullScreen() {
        CustomerActivity list = listWithOneCustomer("13760000005", "周先生");
        // Tapping the row's top area opens the details screen rather than the edit screen.
        click(row(list.findViewById(R.id.customerrecycview), 0), R.id.item_top);
        Activity details = start(list);
        assertTrue(waitFor(() -> "周先生".equals(text(details, R.id.add_name))));
        assertEquals("男", text(details, R.id.add_sex));
        assertEquals("13760005555", text(details, R.id.add_phone));
        assertEquals("前", text(details, R.id.wxq_edit));
        JSONObject c = customer("13760000005");
        // The player is given HOST plus the stored video path, so relative server paths are made
        // absolute before use.
        assertEquals(HOST + c.getJSONArray("front_video").getJSONObject(0).getString("path"),
                ((JZVideoPlayer) details.findViewById(R.id.jz_video_qian)).getCurrentUrl());
        assertEquals(View.VISIBLE, details.findViewById(R.id.image3_layout).getVisibility());
        // image2_layout corresponds to the picture at index 1, and tapping it opens the
        // full-screen viewer with that picture's absolute URL.
        click(details, R.id.image2_layout);
        Intent full = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(PinchImageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(HOST + c.getJSONArray("front_img").getJSONObject(1).getString("path"), full.getStringExtra("imagePath"));
    }

    @Test
    public void addressListSetsTheDefaultAndDeletesAfterConfirmation() {
        Activity root = meTab("13760000006");
        // The last argument marks the address as default ("1") or not ("0").
        address(member("13760000006"), "张三", "1");
        address(member("13760000006"), "李四", "0");
        AddressActivity list = open(root, R.id.setting_layotu_address);
        RecyclerView rows = list.findViewById(R.id.address_recycview);
        assertTrue(waitFor(() -> count(rows) == 2));
        // Region parts are joined with a double space after the province and single spaces after
        // that, which is why the expected text looks uneven.
        assertTrue(visibleTexts(list).containsAll(java.util.List.of("李四 13760006666", "浙江省  杭州市 西湖区 文三路8号")));
        // The marker background tells the rows apart: address_bg4 on the default row and
        // address_bg3 on the other. After row 1 is set as default, the two swap.
        assertEquals(R.drawable.address_bg4, marker(rows, 0));
        assertEquals(R.drawable.address_bg3, marker(rows, 1));
        click(row(rows, 1), R.id.item_morenlayout);
        assertTrue(waitFor(() -> marker(rows, 1) == R.drawable.address_bg4 && marker(rows, 0) == R.drawable.address_bg3));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The server agrees with the screen: the new default is the second address.
        assertEquals("李四", post("memberAddress/getDefaultUserAddress", "member_id", member("13760000006")).getJSONObject("data").getString("consignee"));

        // Without an order caller, tapping a row only views it and does not finish the list.
        click(row(rows, 0), R.id.item_layout);
        assertFalse("a tap picks nothing outside an order", list.isFinishing());
        click(row(rows, 0), R.id.remove_layout);
        assertEquals("确定刪除该地址么?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_message)).getText().toString());
        confirm(false);
        assertEquals(2, count(rows));
        // Declining the dialog keeps both rows; confirming removes row 0, so only 李四 remains.
        click(row(rows, 0), R.id.remove_layout);
        confirm(true);
        assertTrue(waitFor(() -> count(rows) == 1 && visibleTexts(list).contains("李四 13760006666")));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addAddressNeedsEveryFieldAndTheRegionThenEditAndDeleteIt() {
        AddressActivity list = open(meTab("13760000007"), R.id.setting_layotu_address);
        Activity add = open(list, R.id.bottom_addbtn);
        assertEquals("新增地址", text(add, R.id.address_top_title));
        assertEquals(View.GONE, add.findViewById(R.id.delete_layout).getVisibility());
        // Each step is the toast expected on tapping save, the field to fill next and the value to
        // type. The last step has no field because the region comes from a separate picker.
        Object[][] steps = {{"请输入收货人地址", R.id.address_name, "王五"}, {"请输入电话号码", R.id.address_phone, "13760007777"},
                {"请输入详细地址", R.id.address_details, "科技园3号"}, {"请选择地址", 0, null}};
        for (Object[] step : steps) {
            click(add, R.id.right_layout);
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            if (step[2] != null) type(add, (Integer) step[1], (String) step[2]);
        }
        Activity city = open(add, R.id.address_address_layout);
        // All three levels are picked inside the same activity, which reloads its list per level
        // and finishes after the third pick.
        for (String name : new String[]{"广东省", "深圳市", "南山区"}) {
            RecyclerView levels = city.findViewById(R.id.address_recycview);
            assertTrue(name, waitFor(() -> rowWith(levels, name) != null));
            click(rowWith(levels, name), R.id.item_layout);
        }
        assertTrue(city.isFinishing());
        back(add, city);
        // The chosen levels come back joined with " - ".
        assertEquals("广东省 - 深圳市 - 南山区", text(add, R.id.address_address));
        // Ticking default is what makes getDefaultUserAddress return this address below.
        click(add, R.id.address_isdefaule);
        click(add, R.id.right_layout);
        assertTrue(waitFor(add::isFinishing));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JSONObject stored = post("memberAddress/getDefaultUserAddress", "member_id", member("13760000007")).getJSONObject("data");
        assertEquals("王五 南山区", stored.getString("consignee") + " " + stored.getString("county_name"));

        // The list is not reloaded on its own after the add screen closes, so it is refreshed
        // before rows are counted.
        refresh(list);
        RecyclerView rows = list.findViewById(R.id.address_recycview);
        assertTrue(waitFor(() -> count(rows) == 1));
        click(row(rows, 0), R.id.bianji_layout);
        Activity edit = start(list);
        assertEquals("编辑地址", text(edit, R.id.address_top_title));
        assertEquals("王五", text(edit, R.id.address_name));
        assertEquals("广东省 - 深圳市 - 南山区", text(edit, R.id.address_address));
        type(edit, R.id.address_details, "科技园5号");
        click(edit, R.id.right_layout);
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        refresh(list);
        assertTrue(waitFor(() -> visibleTexts(list).contains("广东省  深圳市 南山区 科技园5号")));
        click(row(rows, 0), R.id.bianji_layout);
        Activity again = start(list);
        // The delete control, hidden on the add screen, works on the edit screen after
        // confirmation and finishes it once the server answers.
        click(again, R.id.delete_layout);
        confirm(true);
        assertTrue(waitFor(again::isFinishing));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(post("memberAddress/getUserAddressList", "member_id", member("13760000007")).getJSONObject("data").getJSONArray("list").isEmpty());
    }

    @Test
    public void anOrderPicksAnAddressFromTheList() {
        register("13760000008", "secret1");
        address(member("13760000008"), "钱七", "1");
        // The "type" extra naming the order screen switches the list into picking mode.
        Intent fromOrder = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra("type", "CommodityOrderInfoActivity");
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class, fromOrder).setup().get();
        RecyclerView rows = list.findViewById(R.id.address_recycview);
        assertTrue(waitFor(() -> count(rows) == 1));
        click(row(rows, 0), R.id.item_layout);
        // In picking mode a tap finishes at once with result code 18 and the chosen bean under
        // "beans".
        assertTrue(list.isFinishing());
        assertEquals(18, Shadows.shadowOf(list).getResultCode());
        Object chosen = Shadows.shadowOf(list).getResultIntent().getSerializableExtra("beans");
        assertEquals("钱七", ((GetAddressListBeans.DataBean.ListBean) chosen).getConsignee());
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The customer list showing one customer that holds three front pictures and a front video. */
    private CustomerActivity listWithOneCustomer(String phone, String name) {
        // The customer is posted as a raw multipart form, bypassing the app's add screen, so the
        // test starts with server-side media it did not pick itself.
        Activity root = meTab(phone);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("member_id", member(phone))
                .addFormDataPart("name", name).addFormDataPart("sex", "1").addFormDataPart("phone_number", "13760005555")
                .addFormDataPart("scontent", "前").addFormDataPart("econtent", "后")
                .addFormDataPart("svideo", "v.mp4", RequestBody.create(MediaType.parse("video/mp4"), new byte[]{1}));
        // Pictures go in as indexed parts spictures[0] to spictures[2], one byte each, since only
        // their presence matters here.
        for (int i = 0; i < 3; i++) body.addFormDataPart("spictures[" + i + "]", i + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{2}));
        // A code of 200 in the JSON answer confirms the seed before any screen depends on it.
        assertEquals(200, send(new Request.Builder().url(HOST + "ApiConsole/customer/setData").post(body.build()).build()).getIntValue("code"));
        CustomerActivity list = open(root, R.id.setting_layotu4);
        assertTrue(waitFor(() -> count(list.findViewById(R.id.customerrecycview)) == 1));
        return list;
    }

    /** Ticks the named files in the picker the app opened and answers with them. */
    private void pick(Activity host, String... names) {
        // start() picks up the picker that host launched.
        Activity picker = start(host);
        ListView files = find(picker.getWindow().getDecorView(), ListView.class);
        for (String name : names) {
            // Linear search over the adapter items; each requested name must be listed, since the
            // loop stops only at a match.
            int i = 0;
            while (!files.getAdapter().getItem(i).equals(name)) i++;
            // Clicking an item toggles it, which is how an entry that comes back ticked gets
            // unticked.
            files.performItemClick(null, i, i);
        }
        // In multiple-choice mode the picker's button confirms the choice; otherwise the item
        // click itself answers and finishes.
        if (files.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) click(find(picker.getWindow().getDecorView(), android.widget.Button.class), View.NO_ID);
        assertTrue(picker.isFinishing());
        // back() hands the picker's result to host so the chosen files arrive as they would in
        // use.
        back(host, picker);
    }

    private static void popup(int choice) {
        // Clicks the view with the given id inside the most recently shown popup window, such as
        // the picture or video choice.
        click(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), choice);
    }

    private static int marker(RecyclerView rows, int position) {
        // Returns the resource id the row's default marker background was made from, so tests can
        // compare it with address_bg3 or address_bg4.
        return Shadows.shadowOf(row(rows, position).findViewById(R.id.item_moren_view).getBackground()).getCreatedFromResId();
    }

    private static String member(String phone) {
        // Maps a phone number to the member id the store holds for it.
        return server().store().memberId(phone);
    }

    private static JSONObject send(Request request) {
        return JSON.parseObject(get(request));
    }

    /** The member's newest customer as the server holds it (findCustomer), null if none. */
    private static JSONObject customer(String phone) {
        // The first entry of page 1 is taken as the newest customer, and findCustomer then
        // supplies the full record with its media arrays.
        JSONObject list = post("customer/getlist", "member_id", member(phone), "name", "", "page", "1", "pagesize", "20");
        if (list.getJSONObject("data").getJSONArray("list").isEmpty()) return null;
        String id = list.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("id");
        return post("customer/findCustomer", "id", id, "member_id", member(phone)).getJSONObject("data");
    }

    private static String get(Object pathOrRequest) {
        // Accepts either a ready Request or a path relative to HOST.
        Request request = pathOrRequest instanceof Request ? (Request) pathOrRequest : new Request.Builder().url(HOST + pathOrRequest).build();
        // try-with-resources closes the response once its body has been read.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            // Network failures become assertion failures, so callers need not declare IOException.
            throw new AssertionError(e);
        }
    }
}
