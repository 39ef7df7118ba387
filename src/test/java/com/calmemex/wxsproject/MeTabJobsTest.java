/*
 * Drives the me-tab screens under Robolectric: help and after-sale articles, the about pages,
 * invitation with its QR code, gold withdrawal, and the gold mall with its exchange flow. Each
 * check compares the screens with the data the server's store holds. setUp prepares the server and
 * grants permissions before each test. Tests seed through the store (addGoods, setGold) or post
 * calls, open screens with the shared open and start helpers, and wait for asynchronous answers
 * before asserting. The two helpers at the end count the answers the exchange records screen logs
 * and open a mall row by its title.
 */
package com.calmemex.wxsproject;

import static com.calmemex.wxsproject.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calmemex.wxsproject.activity.Invitor.view.DuihuanListActivity;
import com.calmemex.wxsproject.activity.Invitor.view.InvitorActivity;
import com.calmemex.wxsproject.activity.Invitor.view.JinBiActivity;
import com.calmemex.wxsproject.activity.Invitor.view.JinBiSuccessActivity;
import com.calmemex.wxsproject.activity.Invitor.view.JinbiDetailsActivity;
import com.calmemex.wxsproject.activity.Invitor.view.JinbiOrderInfoActivity;
import com.calmemex.wxsproject.activity.Invitor.view.MyCodeActivity;
import com.calmemex.wxsproject.activity.Invitor.view.MyGlodActivity;
import com.calmemex.wxsproject.activity.Invitor.view.MyGlodTixianActivity;
import com.calmemex.wxsproject.activity.addressactivity.view.AddressActivity;
import com.calmemex.wxsproject.activity.loginactivity.view.MyProjectActivity;
import com.calmemex.wxsproject.activity.loginactivity.view.MyProjectActivity2;
import com.calmemex.wxsproject.activity.myactivitys.view.AboutActivity;
import com.calmemex.wxsproject.activity.myactivitys.view.AfterSaleServiceActivity;
import com.calmemex.wxsproject.activity.myactivitys.view.HelpCenterActivity;
import com.calmemex.wxsproject.activity.myactivitys.view.HelpDetailsActivity;
import com.calmemex.wxsproject.activity.rootactivity.activity.RootActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** "Me" tab jobs: help, after-sale, about, invitation, gold and the gold mall, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobsTest {

    @Before
    public void setUp() {
        // Called first so the server exists before any screen requests data.
        server();
        // These grants let screens that check storage, location or phone state proceed without a
        // prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void helpCentreListsArticlesAndOpensOne() {
        HelpCenterActivity help = open(meTab("13770000001"), R.id.setting_layotu3);
        RecyclerView rows = help.findViewById(R.id.recycler);
        assertTrue(waitFor(() -> count(rows) == 4));
        // A list row shows the title in brackets followed by the content.
        assertTrue(visibleTexts(help).contains("【忘记密码怎么办】在登录页点击“忘记密码”，通过短信验证码重新设置密码。"));
        // Opening row 1 shows its title at once, while the content arrives later and is waited
        // for.
        row(rows, 1).findViewById(R.id.item_layout).performClick();
        HelpDetailsActivity article = start(help);
        assertEquals("忘记密码怎么办", text(article, R.id.titless));
        assertTrue(waitFor(() -> "在登录页点击“忘记密码”，通过短信验证码重新设置密码。".equals(text(article, R.id.content))));
    }

    @Test
    public void afterSaleServiceListsArticles() {
        AfterSaleServiceActivity service = open(meTab("13770000002"), R.id.setting_layotu5);
        RecyclerView rows = service.findViewById(R.id.recycler);
        assertTrue(waitFor(() -> count(rows) == 4));
        assertTrue(visibleTexts(service).contains("我所购买的货品什么时候发货"));
        assertTrue(visibleTexts(service).contains("如何申请退换货"));
    }

    @Test
    public void aboutOpensTheUserAgreementAndThePrivacyPolicy() {
        AboutActivity about = open(meTab("13770000003"), R.id.setting_layotu7);
        // The two links open different activities, and each sets its own title.
        about.findViewById(R.id.yinsi_text).performClick();
        Activity privacy = start(about);
        assertTrue(privacy instanceof MyProjectActivity);
        assertEquals("隐私政策", text(privacy, R.id.title_name));
        about.findViewById(R.id.wenben_text).performClick();
        Activity agreement = start(about);
        assertTrue(agreement instanceof MyProjectActivity2);
        assertEquals("用户协议", text(agreement, R.id.title_name));
    }

    @Test
    public void invitationShowsMyInfoAQrCodeOfTheLinkAndTheShareIsNotDone() throws Exception {
        String phone = "13770000004";
        InvitorActivity invite = open(meTab(phone), R.id.yaoqing_layotu7);
        // The invitation code is "WX" followed by the member id.
        String code = "WX" + server().store().memberId(phone);
        assertTrue(waitFor(() -> code.equals(text(invite, R.id.o_text2))));
        assertEquals("邀请码: " + code, text(invite, R.id.o_text3));
        // A fresh member starts with no invitees, no orders and 200 gold.
        assertEquals("[白银会员]", text(invite, R.id.o_text4));
        assertEquals("0人", text(invite, R.id.f_layout3_text));
        assertEquals("0笔", text(invite, R.id.f_layout2_text));
        assertEquals("200", text(invite, R.id.t_text2));

        MyCodeActivity qr = open(invite, R.id.f_layout4);
        assertEquals("邀请码: " + code, text(qr, R.id.my_code_text));
        ImageView image = qr.findViewById(R.id.my_code_view);
        assertTrue(waitFor(() -> image.getDrawable() instanceof BitmapDrawable));
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The bitmap's pixels are copied into an int array so zxing can decode them as RGB
        // luminance.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The QR code carries the invite page link with the invitation code as invitor_code.
        assertEquals("http://203.0.113.10:80/app/invite.html?invitor_code=" + code, link);

        qr.findViewById(R.id.fenxiang_btn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // After idling so the share dialog is shown, item 0 is chosen; the only result expected is
        // the failure toast.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(waitFor(() -> "分享失败啦".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void withdrawalNeedsEveryFieldIsRecordedAndTheBalanceDrops() {
        String phone = "13770000005";
        RootActivity root = meTab(phone);
        InvitorActivity invite = open(root, R.id.yaoqing_layotu7);
        assertTrue(waitFor(() -> "200".equals(text(invite, R.id.t_text2))));
        MyGlodActivity gold = open(invite, R.id.tixian_right);
        assertEquals("200", text(gold, R.id.tixian_jinbi));
        MyGlodTixianActivity withdraw = open(gold, R.id.tixian_btn);
        assertEquals("200", text(withdraw, R.id.jinbi_yue));
        // Each step is the toast expected on tapping OK, the field id (stored as a string) and the
        // value to type next. The amount step types nothing here.
        String[][] steps = {{"姓名不能为空", "" + R.id.edit_t1, "张三"}, {"所属银行不能为空", "" + R.id.edit_t2, "工商银行"},
                {"银行卡号不能为空", "" + R.id.edit_t3, "6222000011112222"}, {"提现金额不能为空", null, null}};
        for (String[] step : steps) {
            withdraw.findViewById(R.id.ok_btn).performClick();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            if (step[1] != null) type(withdraw, Integer.parseInt(step[1]), step[2]);
        }
        // This control fills in the whole balance, 200.
        withdraw.findViewById(R.id.text_t1).performClick();
        assertEquals("200", text(withdraw, R.id.edit_t4));
        // An amount of 500 is above the 200 balance, so the server refuses it and the screen stays
        // open.
        type(withdraw, R.id.edit_t4, "500");
        withdraw.findViewById(R.id.ok_btn).performClick();
        assertTrue(waitFor(() -> "金币余额不足".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(withdraw.isFinishing());
        type(withdraw, R.id.edit_t4, "50");
        withdraw.findViewById(R.id.ok_btn).performClick();
        assertTrue(waitFor(withdraw::isFinishing));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // 200 - 50 = 150 remains in the store after the withdrawal.
        assertEquals("150", server().store().gold(server().store().memberId(phone)));

        InvitorActivity again = open(root, R.id.yaoqing_layotu7);
        assertTrue(waitFor(() -> "150".equals(text(again, R.id.t_text2))));
        // t_text1 now shows the 50 withdrawn, and the record lists it as pending.
        assertEquals("50", text(again, R.id.t_text1));
        MyGlodActivity records = open(again, R.id.tixian_right);
        assertEquals("150", text(records, R.id.tixian_jinbi));
        RecyclerView rows = records.findViewById(R.id.shoprecycview);
        assertTrue(waitFor(() -> count(rows) == 1));
        assertTrue(visibleTexts(records).contains("审核中"));
        assertTrue(visibleTexts(records).contains("- ¥ 50"));
    }

    @Test
    public void goldMallListsTheGoldGoodsRefreshesAndPages() {
        RootActivity root = meTab("13770000006");
        // Twenty gold goods added to the gold goods already in the store make 23 in all: page 1
        // holds 20 and page 2 holds 3.
        for (int i = 1; i <= 20; i++) {
            JSONObject g = new JSONObject();
            g.put("code_sn", "JB6" + (1000 + i));
            g.put("title", "兑换礼品" + i);
            g.put("type", "4");
            g.put("price", "0.00");
            g.put("price_market", "10.00");
            g.put("freight", "0.00");
            g.put("quantity_in_stock", "10");
            g.put("sale_num", "0");
            g.put("face_img", "images/gift.png");
            g.put("is_gold_conversion", "1");
            g.put("gold_conversion_number", "10");
            server().store().addGoods(g);
        }
        JinBiActivity mall = open(root, R.id.jinbi_layotu7);
        RecyclerView grid = mall.findViewById(R.id.shoprecycview);
        assertTrue(waitFor(() -> count(grid) == 20));
        // The list includes gold goods already in the store and leaves out goods that are not gold
        // exchanges.
        assertTrue(visibleTexts(mall).contains("定制颈枕"));
        assertFalse(visibleTexts(mall).contains("智能电动按摩床 标准版"));
        grid.scrollBy(0, 100000);
        assertTrue(waitFor(() -> count(grid) == 23));
        // Refreshing drops back to page 1 alone, 20 items.
        refresh(mall.findViewById(R.id.swipelayout));
        assertTrue(waitFor(() -> count(grid) == 20));
    }

    @Test
    public void exchangeAGoldItemWithTheDefaultAddressAndSeeItInTheRecords() {
        String phone = "13770000007";
        RootActivity root = meTab(phone);
        String member = server().store().memberId(phone);
        // A default address lets the order screen fill in the recipient without the picker.
        address(member, "钱七", "1");
        JinBiActivity mall = open(root, R.id.jinbi_layotu7);
        RecyclerView grid = mall.findViewById(R.id.shoprecycview);
        JinbiDetailsActivity details = openRow(mall, grid, "艾灸贴（30贴）");
        assertTrue(waitFor(() -> "30 金币".equals(text(details, R.id.details_price))));
        assertEquals("艾灸贴（30贴）", text(details, R.id.details_name));
        details.findViewById(R.id.duihuan_btn).performClick();
        assertTrue(waitFor(details::isFinishing));
        JinbiOrderInfoActivity order = start(details);
        assertEquals("30 金币", text(order, R.id.sp_allprice));
        assertTrue(waitFor(() -> "钱七".equals(text(order, R.id.order_t1))));
        order.findViewById(R.id.duihuan_btn).performClick();
        assertTrue(waitFor(order::isFinishing));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        JinBiSuccessActivity done = start(order);
        assertEquals("30 金币", text(done, R.id.jinbi_t2));
        // Exchanging the 30-gold item leaves 200 - 30 = 170.
        assertEquals("170", server().store().gold(member));

        DuihuanListActivity records = open(mall, R.id.duhuan_jl_layout);
        RecyclerView rows = records.findViewById(R.id.shoprecycview);
        assertTrue(waitFor(() -> count(rows) == 1));
        assertTrue(visibleTexts(records).contains("艾灸贴（30贴）"));
        assertTrue(visibleTexts(records).contains("已完成"));
    }

    @Test
    public void exchangeRecordsPageOnceAtATimeAndStopAfterTheLastPage() {
        String phone = "13770000009";
        RootActivity root = meTab(phone);
        String member = server().store().memberId(phone);
        address(member, "周九", "1");
        // Raising the balance to 10000 covers all 25 exchanges placed directly through the order
        // endpoints.
        server().store().setGold(member, "10000");
        String address = post("memberAddress/getUserAddressList", "member_id", member).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("id");
        for (int i = 0; i < 25; i++) {
            String order = post("order/placeOrder", "member_id", member, "code_sn", "JB50002", "is_gold_conversion", "1", "amounts", "1")
                    .getJSONObject("data").getJSONObject("order").getString("order");
            post("order/productPurchase", "member_id", member, "order", order, "member_address", address, "remark", "");
        }
        DuihuanListActivity records = open(open(root, R.id.jinbi_layotu7), R.id.duhuan_jl_layout);
        RecyclerView rows = records.findViewById(R.id.shoprecycview);
        assertTrue(waitFor(() -> count(rows) == 20));
        for (int[] step : new int[][]{{2, 25, 2}, {2, 25, 3}, {1, 25, 3}}) {
            // step: bottom reached this many times at once, rows then shown, answers then received
            for (int i = 0; i < step[0]; i++) {
                // Scrolling up a little before jumping to the end makes each pass reach the bottom
                // afresh.
                rows.scrollBy(0, -30);
                rows.scrollBy(0, 100000);
            }
            // Trace: page 1 is answer 1. Two quick bottom hits bring one page-2 answer (2) with 25
            // rows. Two more hits bring one further answer (3) and no new rows. A last hit brings
            // none.
            assertTrue(waitFor(() -> count(rows) == step[1] && recordAnswers() >= step[2]));
        }
        refresh(records);
        assertTrue(waitFor(() -> count(rows) == 20));
        rows.scrollBy(0, 100000);
        assertTrue(waitFor(() -> count(rows) == 25));
        // The refresh brings page 1 as answer 4 and the scroll brings page 2 as answer 5.
        assertEquals(5, recordAnswers());
    }

    @Test
    public void goldGoodsDetailsShowImagesOfRelativePaths() {
        JSONObject g = new JSONObject();
        g.put("code_sn", "JB69001");
        g.put("title", "图文礼品");
        g.put("face_img", "images/gift.png");
        // The courseware HTML holds a relative image path, which the screen must make absolute.
        g.put("courseware", "<p><img src=\"images/goods_50001.png\"></p>");
        server().store().addGoods(g);
        JinbiDetailsActivity details = Robolectric.buildActivity(JinbiDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JinbiDetailsActivity.class).putExtra("code_sn", "JB69001")).setup().get();
        ShadowWebView web = Shadows.shadowOf((WebView) details.findViewById(R.id.Mall_WebView));
        assertTrue(waitFor(() -> web.getLastLoadDataWithBaseURL() != null));
        // The assertion message shows the HTML actually loaded if the absolute image URL is
        // missing.
        assertTrue(web.getLastLoadDataWithBaseURL().data, web.getLastLoadDataWithBaseURL().data.contains("<img src=\"http://203.0.113.10:80/images/goods_50001.png\""));
    }

    @Test
    public void exchangeNeedsAnAddressAndEnoughGold() {
        String phone = "13770000008";
        RootActivity root = meTab(phone);
        String member = server().store().memberId(phone);
        JinBiActivity mall = open(root, R.id.jinbi_layotu7);
        RecyclerView grid = mall.findViewById(R.id.shoprecycview);
        JinbiDetailsActivity details = openRow(mall, grid, "迷你按摩仪");
        assertTrue(waitFor(() -> "300 金币".equals(text(details, R.id.details_price))));
        details.findViewById(R.id.duihuan_btn).performClick();
        assertTrue(waitFor(details::isFinishing));
        JinbiOrderInfoActivity order = start(details);
        // With no address the order screen shows the add-address prompt, and exchanging is refused
        // with a toast.
        assertTrue(waitFor(() -> order.findViewById(R.id.address_layout2).getVisibility() == View.VISIBLE));
        order.findViewById(R.id.duihuan_btn).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        address(member, "孙八", "1");
        order.findViewById(R.id.addaddress_text).performClick();
        AddressActivity pickAddress = start(order);
        RecyclerView rows = pickAddress.findViewById(R.id.address_recycview);
        assertTrue(waitFor(() -> count(rows) == 1));
        row(rows, 0).findViewById(R.id.item_layout).performClick();
        // Returning the picked address fills in the recipient on the order screen.
        back(order, pickAddress);
        assertEquals("孙八", text(order, R.id.order_t1));
        order.findViewById(R.id.duihuan_btn).performClick();
        // The item costs 300 gold against a balance of 200, so the exchange is refused, the screen
        // stays open and the store's balance is unchanged.
        assertTrue(waitFor(() -> "金币余额不足".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(order.isFinishing());
        assertEquals("200", server().store().gold(member));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The answers the exchange records screen has logged. */
    private static int recordAnswers() {
        // Each answer the records screen receives is counted as one "info" log line starting with
        // dashes.
        return (int) ShadowLog.getLogsForTag("info").stream().filter(l -> l.msg.startsWith("------------")).count();
    }

    private <T extends Activity> T openRow(Activity host, RecyclerView rows, String title) {
        // Waits until a row with this title is bound, clicks its item area and returns the
        // activity that click started.
        assertTrue(title, waitFor(() -> rowWith(rows, title) != null));
        rowWith(rows, title).findViewById(R.id.item_layout).performClick();
        return start(host);
    }
}
