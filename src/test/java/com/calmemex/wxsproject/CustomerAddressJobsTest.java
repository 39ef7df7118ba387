package com.calmemex.wxsproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calmemex.wxsproject.activity.addcustomerfragment.view.AddCustomerActivity;
import com.calmemex.wxsproject.activity.addcustomerfragment.view.CustomerDetailsActivity;
import com.calmemex.wxsproject.activity.addcustomerfragment.view.UpDataCustomerActivity;
import com.calmemex.wxsproject.activity.addressactivity.model.GetAddressListBeans;
import com.calmemex.wxsproject.activity.addressactivity.view.AddAddressActivity;
import com.calmemex.wxsproject.activity.addressactivity.view.AddressActivity;
import com.calmemex.wxsproject.activity.addressactivity.view.SelectCityActivity;
import com.calmemex.wxsproject.activity.myactivitys.view.CustomerActivity;
import com.calmemex.wxsproject.activity.rootactivity.activity.RootActivity;
import com.calmemex.wxsproject.utils.activity.PinchImageActivity;
import com.luck.picture.lib.PickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import cn.jzvd.JZVideoPlayer;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Customer and address jobs (issue 6), from the me tab on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAddressJobsTest {
    private static final String API = "http://203.0.113.10:80/ApiConsole/";
    private final Map<Activity, Intent> requests = new HashMap<>();
    private File pickDir;

    @Before
    public void setUp() throws IOException {
        AppTestSupport.server();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        pickDir = Files.createTempDirectory("picks").toFile();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg", "d.jpg", "clip.mp4"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pickDir, name))) {
                out.write((name + " bytes").getBytes());
            }
        }
        System.setProperty("picker.dir", pickDir.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("picker.dir");
    }

    @Test
    public void customerListFromMeTabAndHomeTileRefreshesAndPages() throws IOException {
        RootActivity root = meTab("13760000001");
        String member = AppTestSupport.server().store().memberId("13760000001");
        for (int i = 1; i <= 25; i++) {
            post("customer/setData", "member_id", member, "name", "客户" + i, "sex", "1", "phone_number", "1376000" + (1000 + i));
        }
        CustomerActivity list = open(root, R.id.setting_layotu4);
        RecyclerView rows = list.findViewById(R.id.customerrecycview);
        assertTrue(AppTestSupport.waitFor(() -> count(rows) == 20));
        assertTrue(AppTestSupport.visibleTexts(list).contains("客户25 "));
        rows.scrollBy(0, 100000);
        assertTrue("second page appended", AppTestSupport.waitFor(() -> count(rows) == 25));
        assertTrue(((TextView) list.findViewById(R.id.top_all_text)).getText().toString().contains("25"));

        post("customer/setData", "member_id", member, "name", "新客户", "sex", "2", "phone_number", "13760009999");
        pullToRefresh(list.findViewById(R.id.swipelayout));
        assertTrue("refresh loads page 1 afresh", AppTestSupport.waitFor(() -> count(rows) == 20
                && AppTestSupport.visibleTexts(list).contains("新客户 ")));

        ((ViewGroup) root.findViewById(R.id.tab_layout)).getChildAt(0).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.cen_layout2).performClick();
        assertEquals(CustomerActivity.class.getName(),
                Shadows.shadowOf(root).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addCustomerWithPicturesAndVideoRefusesBadInputAndTheListShowsIt() {
        CustomerActivity list = open(meTab("13760000002"), R.id.setting_layotu4);
        AddCustomerActivity add = open(list, R.id.right_layout);
        assertEquals("添加客户", text(add, R.id.home_top_title));
        add.findViewById(R.id.addbtn).performClick();
        assertEquals("请输入客户名称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_name, "王小美");
        type(add, R.id.add_phone, "1376000");
        add.findViewById(R.id.addbtn).performClick();
        assertEquals("客户手机号有误", ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_phone, "13760000202");
        add.findViewById(R.id.sex_layout).performClick();
        pickFromList(ShadowAlertDialog.getLatestAlertDialog(), 1);
        assertEquals("女", text(add, R.id.add_sex));
        type(add, R.id.wxq_edit, "纹绣前说明");

        add.findViewById(R.id.wxq_add).performClick();
        popup(R.id.tupian_layout);
        pick(add, "a.jpg", "b.jpg");
        assertEquals(View.VISIBLE, add.findViewById(R.id.image2_layout).getVisibility());
        assertEquals(View.INVISIBLE, add.findViewById(R.id.image3_layout).getVisibility());
        add.findViewById(R.id.wxh_add).performClick();
        popup(R.id.shiping_layout);
        pick(add, "clip.mp4");
        assertEquals(View.VISIBLE, add.findViewById(R.id.wxh_vedio).getVisibility());

        add.findViewById(R.id.addbtn).performClick();
        assertTrue(AppTestSupport.waitFor(add::isFinishing));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        back(list, add);
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(list).contains("王小美 ")));

        JSONObject c = customer("13760000002", 0);
        assertEquals("2", c.getString("sex"));
        assertEquals("纹绣前说明", c.getString("scontent"));
        assertEquals(2, c.getJSONArray("front_img").size());
        assertEquals(1, c.getJSONArray("later_video").size());
        String path = c.getJSONArray("front_img").getJSONObject(0).getString("path");
        assertEquals("a.jpg bytes", get(path));
    }

    @Test
    public void editCustomerRemovesStoredMediaAddsNewOnesAndKeepsTheSex() throws IOException {
        String phone = "13760000003";
        CustomerActivity list = open(meTab(phone), R.id.setting_layotu4);
        String id = storedCustomer(phone, "李先生", "1");
        pullToRefresh(list.findViewById(R.id.swipelayout));
        RecyclerView rows = list.findViewById(R.id.customerrecycview);
        assertTrue(AppTestSupport.waitFor(() -> count(rows) == 1));
        row(rows, 0).findViewById(R.id.item_updata_btn).performClick();
        UpDataCustomerActivity edit = start(list);
        RecyclerView front = edit.findViewById(R.id.updata_recyc_qian);
        assertTrue(AppTestSupport.waitFor(() -> count(front) == 3));
        assertEquals("李先生", text(edit, R.id.add_name));
        assertEquals("男", text(edit, R.id.add_sex));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.wxq_vedio).getVisibility());

        edit.findViewById(R.id.wxq_add).performClick();
        popup(R.id.tupian_layout);
        assertEquals("最多可上传3张图片", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.wxq_add).performClick();
        popup(R.id.shiping_layout);
        assertEquals("请删除视频后在上传新的视频", ShadowToast.getTextOfLatestToast());

        row(front, 0).findViewById(R.id.item_img).performClick();
        confirm(false);
        assertEquals(3, count(front));
        row(front, 0).findViewById(R.id.item_img).performClick();
        confirm(true);
        assertTrue(AppTestSupport.waitFor(() -> count(front) == 2));
        edit.findViewById(R.id.wxq_vedio_view).performClick();
        confirm(true);
        assertTrue(AppTestSupport.waitFor(() -> edit.findViewById(R.id.wxq_vedio).getVisibility() == View.GONE));
        JSONObject stored = customer(phone, 0);
        assertEquals(2, stored.getJSONArray("front_img").size());
        assertEquals(0, stored.getJSONArray("front_video").size());

        edit.findViewById(R.id.wxq_add).performClick();
        popup(R.id.tupian_layout);
        pick(edit, "d.jpg");
        assertEquals(3, count(front));
        edit.findViewById(R.id.wxq_add).performClick();
        popup(R.id.shiping_layout);
        pick(edit, "clip.mp4");
        type(edit, R.id.add_name, "李先生二");
        edit.findViewById(R.id.addbtn).performClick();
        assertTrue(AppTestSupport.waitFor(edit::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        back(list, edit);
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(list).contains("李先生二 ")));

        stored = customer(phone, 0);
        assertEquals(id, stored.getString("id"));
        assertEquals("1", stored.getString("sex"));
        assertEquals(3, stored.getJSONArray("front_img").size());
        assertEquals(1, stored.getJSONArray("front_video").size());
        assertEquals("d.jpg bytes", get(stored.getJSONArray("front_img").getJSONObject(2).getString("path")));
    }

    @Test
    public void deleteCustomerFromTheListEmptiesIt() throws IOException {
        String phone = "13760000004";
        CustomerActivity list = open(meTab(phone), R.id.setting_layotu4);
        storedCustomer(phone, "赵女士", "2");
        pullToRefresh(list.findViewById(R.id.swipelayout));
        RecyclerView rows = list.findViewById(R.id.customerrecycview);
        assertTrue(AppTestSupport.waitFor(() -> count(rows) == 1));
        row(rows, 0).findViewById(R.id.item_delete_btn).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppTestSupport.waitFor(() -> count(rows) == 0));
        assertNull(customer(phone, 0));
    }

    @Test
    public void customerDetailsShowFieldsVideoAndPicturesThatOpenFullScreen() throws IOException {
        String phone = "13760000005";
        CustomerActivity list = open(meTab(phone), R.id.setting_layotu4);
        storedCustomer(phone, "周先生", "1");
        pullToRefresh(list.findViewById(R.id.swipelayout));
        RecyclerView rows = list.findViewById(R.id.customerrecycview);
        assertTrue(AppTestSupport.waitFor(() -> count(rows) == 1));
        row(rows, 0).findViewById(R.id.item_top).performClick();
        CustomerDetailsActivity details = start(list);
        assertTrue(AppTestSupport.waitFor(() -> "周先生".equals(text(details, R.id.add_name))));
        assertEquals("男", text(details, R.id.add_sex));
        assertEquals("13760005555", text(details, R.id.add_phone));
        assertEquals(View.VISIBLE, details.findViewById(R.id.wxq_vedio).getVisibility());
        JSONObject c = customer(phone, 0);
        String video = "http://203.0.113.10:80/" + c.getJSONArray("front_video").getJSONObject(0).getString("path");
        assertEquals(video, ((JZVideoPlayer) details.findViewById(R.id.jz_video_qian)).getCurrentUrl());
        assertEquals(View.VISIBLE, details.findViewById(R.id.image3_layout).getVisibility());
        details.findViewById(R.id.image2_layout).performClick();
        Intent full = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(PinchImageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("http://203.0.113.10:80/" + c.getJSONArray("front_img").getJSONObject(1).getString("path"),
                full.getStringExtra("imagePath"));
    }

    @Test
    public void addressListSetsTheDefaultAndDeletesAfterConfirmation() {
        String phone = "13760000006";
        RootActivity root = meTab(phone);
        String member = AppTestSupport.server().store().memberId(phone);
        post("memberAddress/setUserAddress", "member_id", member, "province_name", "北京市", "city_name", "北京市", "county_name",
                "朝阳区", "detailed_address", "建国路1号", "phone", "13760006666", "consignee", "张三", "is_default", "1");
        post("memberAddress/setUserAddress", "member_id", member, "province_name", "上海市", "city_name", "上海市", "county_name",
                "徐汇区", "detailed_address", "漕溪路2号", "phone", "13760006667", "consignee", "李四", "is_default", "0");
        AddressActivity list = open(root, R.id.setting_layotu_address);
        RecyclerView rows = list.findViewById(R.id.address_recycview);
        assertTrue(AppTestSupport.waitFor(() -> count(rows) == 2));
        assertTrue(AppTestSupport.visibleTexts(list).contains("李四 13760006667"));
        assertTrue(AppTestSupport.visibleTexts(list).contains("上海市  上海市 徐汇区 漕溪路2号"));
        assertEquals(R.drawable.address_bg4, marker(rows, 0));
        assertEquals(R.drawable.address_bg3, marker(rows, 1));

        row(rows, 1).findViewById(R.id.item_morenlayout).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppTestSupport.waitFor(() -> marker(rows, 1) == R.drawable.address_bg4));
        assertEquals(R.drawable.address_bg3, marker(rows, 0));
        assertEquals("李四", post("memberAddress/getDefaultUserAddress", "member_id", member).getJSONObject("data").getString("consignee"));

        row(rows, 0).findViewById(R.id.item_layout).performClick();
        assertFalse("a tap picks nothing outside an order", list.isFinishing());
        row(rows, 0).findViewById(R.id.remove_layout).performClick();
        assertEquals("确定刪除该地址么?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_message)).getText().toString());
        confirm(false);
        assertEquals(2, count(rows));
        row(rows, 0).findViewById(R.id.remove_layout).performClick();
        confirm(true);
        assertTrue(AppTestSupport.waitFor(() -> count(rows) == 1));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestSupport.visibleTexts(list).contains("李四 13760006667"));
    }

    @Test
    public void addAddressNeedsEveryFieldAndTheRegionThenEditAndDeleteIt() {
        String phone = "13760000007";
        AddressActivity list = open(meTab(phone), R.id.setting_layotu_address);
        String member = AppTestSupport.server().store().memberId(phone);
        AddAddressActivity add = open(list, R.id.bottom_addbtn);
        assertEquals("新增地址", text(add, R.id.address_top_title));
        assertEquals(View.GONE, add.findViewById(R.id.delete_layout).getVisibility());
        String[][] steps = {{"请输入收货人地址", "" + R.id.address_name, "王五"}, {"请输入电话号码", "" + R.id.address_phone, "13760007777"},
                {"请输入详细地址", "" + R.id.address_details, "科技园3号"}, {"请选择地址", null, null}};
        for (String[] step : steps) {
            add.findViewById(R.id.right_layout).performClick();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            if (step[1] != null) type(add, Integer.parseInt(step[1]), step[2]);
        }
        add.findViewById(R.id.address_address_layout).performClick();
        SelectCityActivity city = start(add);
        RecyclerView levels = city.findViewById(R.id.address_recycview);
        tapRow(levels, "广东省");
        tapRow(levels, "深圳市");
        tapRow(levels, "南山区");
        assertTrue(city.isFinishing());
        back(add, city);
        assertEquals("广东省 - 深圳市 - 南山区", text(add, R.id.address_address));
        add.findViewById(R.id.address_isdefaule).performClick();
        add.findViewById(R.id.right_layout).performClick();
        assertTrue(AppTestSupport.waitFor(add::isFinishing));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JSONObject stored = post("memberAddress/getDefaultUserAddress", "member_id", member).getJSONObject("data");
        assertEquals("南山区", stored.getString("county_name"));
        assertEquals("王五", stored.getString("consignee"));

        pullToRefresh(list.findViewById(R.id.swipelayout));
        RecyclerView rows = list.findViewById(R.id.address_recycview);
        assertTrue(AppTestSupport.waitFor(() -> count(rows) == 1));
        row(rows, 0).findViewById(R.id.bianji_layout).performClick();
        AddAddressActivity edit = start(list);
        assertEquals("编辑地址", text(edit, R.id.address_top_title));
        assertEquals("王五", text(edit, R.id.address_name));
        assertEquals("广东省 - 深圳市 - 南山区", text(edit, R.id.address_address));
        type(edit, R.id.address_details, "科技园5号");
        edit.findViewById(R.id.right_layout).performClick();
        assertTrue(AppTestSupport.waitFor(edit::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("科技园5号", post("memberAddress/getDefaultUserAddress", "member_id", member).getJSONObject("data").getString("detailed_address"));

        pullToRefresh(list.findViewById(R.id.swipelayout));
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(list).contains("广东省  深圳市 南山区 科技园5号")));
        row(rows, 0).findViewById(R.id.bianji_layout).performClick();
        AddAddressActivity again = start(list);
        again.findViewById(R.id.delete_layout).performClick();
        confirm(true);
        assertTrue(AppTestSupport.waitFor(again::isFinishing));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, post("memberAddress/getUserAddressList", "member_id", member).getJSONObject("data").getJSONArray("list").size());
    }

    @Test
    public void anOrderPicksAnAddressFromTheList() {
        String phone = "13760000008";
        AppTestSupport.register(phone, "secret1");
        String member = AppTestSupport.server().store().memberId(phone);
        post("memberAddress/setUserAddress", "member_id", member, "province_name", "浙江省", "city_name", "杭州市", "county_name",
                "西湖区", "detailed_address", "文三路8号", "phone", "13760008888", "consignee", "钱七", "is_default", "1");
        Intent fromOrder = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra("type", "CommodityOrderInfoActivity");
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class, fromOrder).setup().get();
        RecyclerView rows = list.findViewById(R.id.address_recycview);
        assertTrue(AppTestSupport.waitFor(() -> count(rows) == 1));
        row(rows, 0).findViewById(R.id.item_layout).performClick();
        assertTrue(list.isFinishing());
        assertEquals(18, Shadows.shadowOf(list).getResultCode());
        GetAddressListBeans.DataBean.ListBean chosen = (GetAddressListBeans.DataBean.ListBean)
                Shadows.shadowOf(list).getResultIntent().getSerializableExtra("beans");
        assertEquals("钱七", chosen.getConsignee());
        assertEquals("文三路8号", chosen.getDetailed_address());
    }

    private static int marker(RecyclerView rows, int position) {
        return Shadows.shadowOf(row(rows, position).findViewById(R.id.item_moren_view).getBackground()).getCreatedFromResId();
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static RootActivity meTab(String phone) {
        RootActivity root = AppTestSupport.register(phone, "secret1");
        ((ViewGroup) root.findViewById(R.id.tab_layout)).getChildAt(4).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    /** Clicks a view and starts the activity it asks for, keeping the request for back(). */
    private <T extends Activity> T open(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return start(from);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Activity from) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent next = Shadows.shadowOf(from).peekNextStartedActivity();
        T started = AppTestSupport.follow(from);
        assertNotNull("nothing started", started);
        requests.put(started, next);
        return started;
    }

    /** Hands a finished activity's result back to the one that started it. */
    private void back(Activity parent, Activity child) {
        ShadowActivity shadow = Shadows.shadowOf(child);
        Shadows.shadowOf(parent).receiveResult(requests.get(child), shadow.getResultCode(), shadow.getResultIntent());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks the named files in the picker the app opened and answers with them. */
    private void pick(Activity host, String... names) {
        PickerActivity picker = start(host);
        ListView files = find(picker.getWindow().getDecorView(), ListView.class);
        for (String name : names) {
            int i = 0;
            while (!files.getAdapter().getItem(i).equals(name)) i++;
            files.performItemClick(files.getAdapter().getView(i, null, files), i, i);
        }
        if (files.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
            clickText(picker.getWindow().getDecorView(), "完成", true);
        }
        assertTrue(picker.isFinishing());
        back(host, picker);
    }

    private static void pickFromList(Dialog dialog, int position) {
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void popup(int choice) {
        PopupWindow window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(choice).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm(boolean yes) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(yes ? R.id.dialog_confirm_right : R.id.dialog_confirm_left).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pull-down gesture's outcome: SwipeRefreshLayout hands it to the listener the screen set. */
    private static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a row showing this text and taps it (the row's item_layout when it has one). */
    private static void tapRow(RecyclerView rows, String text) {
        assertTrue(text, AppTestSupport.waitFor(() -> rowWith(rows, text) != null));
        rowWith(rows, text).findViewById(R.id.item_layout).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static View rowWith(RecyclerView rows, String text) {
        for (int i = 0; i < count(rows); i++) {
            View row = row(rows, i);
            if (row != null && clickText(row, text, false)) return row;
        }
        return null;
    }

    private static int count(RecyclerView view) {
        return view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }

    private static View row(RecyclerView view, int position) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether a view under root shows this text; clicks it when asked. */
    private static boolean clickText(View root, String text, boolean click) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            if (click) root.performClick();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text, click)) return true;
            }
        }
        return false;
    }

    /** A customer stored as another device would: two-ish fields, three front pictures and a front video. */
    private static String storedCustomer(String phone, String name, String sex) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("member_id", AppTestSupport.server().store().memberId(phone))
                .addFormDataPart("name", name).addFormDataPart("sex", sex).addFormDataPart("phone_number", "13760005555")
                .addFormDataPart("scontent", "前").addFormDataPart("econtent", "后")
                .addFormDataPart("svideo", "v.mp4", RequestBody.create(MediaType.parse("video/mp4"), new byte[]{1, 2}));
        for (int i = 0; i < 3; i++) {
            body.addFormDataPart("spictures[" + i + "]", "p" + i + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{(byte) i}));
        }
        JSONObject answer = send(new Request.Builder().url(API + "customer/setData").post(body.build()).build());
        assertEquals(200, answer.getIntValue("code"));
        return customer(phone, 0).getString("id");
    }

    /** The member's customer at this list position as the server holds it (findCustomer), null if none. */
    private static JSONObject customer(String phone, int position) {
        String member = AppTestSupport.server().store().memberId(phone);
        JSONObject list = post("customer/getlist", "member_id", member, "name", "", "page", "1", "pagesize", "20");
        if (list.getJSONObject("data").getJSONArray("list").isEmpty()) return null;
        String id = list.getJSONObject("data").getJSONArray("list").getJSONObject(position).getString("id");
        return post("customer/findCustomer", "id", id, "member_id", member).getJSONObject("data");
    }

    private static JSONObject post(String path, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        return send(new Request.Builder().url(API + path).post(body.build()).build());
    }

    private static JSONObject send(Request request) {
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String get(String path) {
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url("http://203.0.113.10:80/" + path).build()).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
