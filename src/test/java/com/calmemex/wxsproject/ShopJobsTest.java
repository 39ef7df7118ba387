package com.calmemex.wxsproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calmemex.wxsproject.activity.addressactivity.view.AddressActivity;
import com.calmemex.wxsproject.activity.myorderlist.view.OrderDetailsActivity;
import com.calmemex.wxsproject.activity.myorderlist.view.OrderListActivity;
import com.calmemex.wxsproject.activity.rootactivity.activity.RootActivity;
import com.calmemex.wxsproject.activity.shopfragment.view.CommodityDetailsActivity;
import com.calmemex.wxsproject.activity.shopfragment.view.CommodityOrderInfoActivity;
import com.calmemex.wxsproject.activity.shopfragment.view.TrolleyListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** Shop and order jobs (issue 5), from the shop and me tabs on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    private static final String PW = "pw5555";

    @Before
    public void setUp() {
        AppTestSupport.server();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void browseGoodsByCategorySortRefreshPagingThenCart() throws Exception {
        RootActivity root = AppTestSupport.register("13750000001", PW);
        View shop = tab(root, 3, "shop");
        RecyclerView types = shop.findViewById(R.id.fenlei_recycler), grid = shop.findViewById(R.id.shoprecycview);
        assertTrue(AppTestSupport.waitFor(() -> count(grid) == 8));
        shop.findViewById(R.id.fenlei_layout).performClick();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.select_layout).getVisibility());
        assertEquals(Arrays.asList("全部", "按摩床", "理疗仪器", "教学课程", "配件耗材"), titles(types, R.id.item_title));
        row(types, 2).findViewById(R.id.item_layout).performClick();
        assertTrue(AppTestSupport.waitFor(() -> count(grid) == 2));
        assertEquals("理疗仪器", text(shop, R.id.quanbu_text));
        assertEquals(View.GONE, shop.findViewById(R.id.select_layout).getVisibility());

        RecyclerView sorts = shop.findViewById(R.id.paxu_recycler);
        shop.findViewById(R.id.paixu_layout).performClick();
        row(sorts, 1).findViewById(R.id.item_layout).performClick();
        assertTrue(AppTestSupport.waitFor(() -> titles(grid, R.id.item_price).equals(Arrays.asList("¥ 299.00", "¥ 368.00"))));
        assertEquals("价钱升序", text(shop, R.id.moren_text));
        shop.findViewById(R.id.paixu_layout).performClick();
        row(sorts, 2).findViewById(R.id.item_layout).performClick();
        assertTrue(AppTestSupport.waitFor(() -> titles(grid, R.id.item_price).equals(Arrays.asList("¥ 368.00", "¥ 299.00"))));
        shop.findViewById(R.id.fenlei_layout).performClick();
        row(types, 0).findViewById(R.id.item_layout).performClick();
        assertTrue(AppTestSupport.waitFor(() -> count(grid) == 8 && text(row(grid, 0), R.id.item_price).equals("¥ 5980.00")));

        // 15 more goods on the server: pull to refresh shows the first page of 20, scrolling to the end loads the rest.
        List<JSONObject> goods = storeList("goods"), extra = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            JSONObject g = (JSONObject) goods.get(0).clone();
            g.put("code_sn", "PG" + i);
            g.put("price", String.valueOf(10 + i));
            extra.add(g);
        }
        synchronized (AppTestSupport.server().store()) {
            goods.addAll(extra);
        }
        try {
            refresh(shop);
            assertTrue(AppTestSupport.waitFor(() -> count(grid) == 20));
            grid.scrollToPosition(19);
            assertTrue(AppTestSupport.waitFor(() -> count(grid) == 23));
        } finally {
            synchronized (AppTestSupport.server().store()) {
                goods.removeAll(extra);
            }
        }

        shop.findViewById(R.id.right_layout).performClick();
        assertTrue(AppTestSupport.follow(root) instanceof TrolleyListActivity);
    }


    @Test
    public void productDetailsShowTheGoodsAndTheCleanedDescription() throws Exception {
        JSONObject g = null;
        for (JSONObject x : storeList("goods")) if (x.getString("code_sn").equals("WX20002")) g = x;
        String courseware = g.getString("courseware");
        g.put("courseware", "<p onclick=\"steal()\">续航：约6小时</p><script>alert(1)</script><img src=\"a.png\" onerror=\"x()\">"
                + "<a href=\" javascript:alert(2)\">链接</a><embed src=\"http://203.0.113.10:80/v.swf\">");
        try {
            CommodityDetailsActivity details = details(AppTestSupport.register("13750000002", PW), "筋膜按摩枪");
            assertEquals("¥ 299.00", text(details, R.id.details_price));
            assertEquals("运费：¥8.00", text(details, R.id.details_freight));
            assertEquals("销量：517", text(details, R.id.details_sale_num));
            assertEquals("库存：150", text(details, R.id.details_stock));
            assertEquals("六档调速，配四种按摩头。", text(details, R.id.details_miaoshu));
            assertTrue(AppTestSupport.waitFor(() -> ((android.widget.ImageView) details.findViewById(R.id.banner_image)).getDrawable() != null));
            String html = Shadows.shadowOf((WebView) details.findViewById(R.id.Mall_WebView)).getLastLoadDataWithBaseURL().data;
            assertTrue(html, html.contains("续航：约6小时") && html.contains("<img src=\"a.png\" width=\"100%\">"));
            assertTrue(html, html.contains("<iframe") && html.contains("src=\"http://203.0.113.10:80/v.swf\" width=\"100%\""));
            for (String gone : new String[]{"<script", "onclick", "onerror", "javascript:", "<embed"}) assertFalse(html, html.contains(gone));
        } finally {
            g.put("courseware", courseware);
        }
    }

    @Test
    public void addToCartFromTheOverlayThenTheCartHoldsIt() {
        RootActivity root = AppTestSupport.register("13750000003", PW);
        CommodityDetailsActivity details = details(root, "推拿手法入门课程");
        View overlay = details.findViewById(R.id.goumai_layout);
        details.findViewById(R.id.details_gwclayout).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        details.findViewById(R.id.add_layout).performClick();
        details.findViewById(R.id.add_layout).performClick();
        details.findViewById(R.id.jian_layout).performClick();
        assertEquals("2", text(details, R.id.number_cen_text));
        details.findViewById(R.id.queding_layout).performClick();
        assertTrue(toast("加入购物车成功"));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("1", text(details, R.id.number_cen_text));

        // No lower bound on the screen: 0 goes to the server, which refuses it; the mask closes the overlay.
        details.findViewById(R.id.details_gwclayout).performClick();
        details.findViewById(R.id.jian_layout).performClick();
        details.findViewById(R.id.queding_layout).performClick();
        assertTrue(toast("购买数量有误"));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        details.findViewById(R.id.blank_layout).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("1", text(details, R.id.number_cen_text));

        root.getSupportFragmentManager().findFragmentByTag("shop").requireView().findViewById(R.id.right_layout).performClick();
        TrolleyListActivity cart = AppTestSupport.follow(root);
        RecyclerView rows = cart.findViewById(R.id.trolleyrecycview);
        assertTrue(AppTestSupport.waitFor(() -> count(rows) == 1));
        assertEquals("推拿手法入门课程", text(row(rows, 0), R.id.item_title));
        assertEquals("2", text(row(rows, 0), R.id.item_purchase_number));
        // Deleting the only row leaves an empty cart on screen.
        row(rows, 0).findViewById(R.id.deleteButton).performClick();
        confirm("确定刪除该商品么?", "删除");
        assertTrue(AppTestSupport.waitFor(() -> count(rows) == 0));
    }

    @Test
    public void buyNowPlacesTheOrderAndCheckoutShowsIt() throws Exception {
        RootActivity root = AppTestSupport.register("13750000004", PW);
        CommodityDetailsActivity details = details(root, "红外理疗灯");
        details.findViewById(R.id.details_gm_layout).performClick();
        details.findViewById(R.id.add_layout).performClick();
        details.findViewById(R.id.queding_layout).performClick();
        CommodityOrderInfoActivity order = next(details, CommodityOrderInfoActivity.class);
        assertEquals("¥ 736.00", text(order, R.id.sp_allprice));
        assertEquals("¥ 12.00", text(order, R.id.sp_yunfeiprice));
        assertEquals("¥ 748.00", text(order, R.id.sp_sfprice));
        View item = row(order.findViewById(R.id.order_shoplist), 0);
        assertEquals("红外理疗灯", text(item, R.id.item_title));
        JSONObject placed = myOrders("13750000004").get(0);
        assertEquals(1, placed.getIntValue("my_order_status"));
        assertEquals(order.getOrderId(), placed.getString("order"));

        // Out of stock: the server refuses the order, the screen still opens and refuses to submit it.
        order.finish();
        details.finish();
        CommodityDetailsActivity none = details(root, "按摩精油 100ml");
        none.findViewById(R.id.details_gm_layout).performClick();
        none.findViewById(R.id.queding_layout).performClick();
        CommodityOrderInfoActivity refused = next(none, CommodityOrderInfoActivity.class);
        refused.findViewById(R.id.details_gm_layout).performClick();
        assertTrue(toast("数据异常,请重新下单"));
        assertEquals(1, myOrders("13750000004").size());
    }

    @Test
    public void cartSelectTotalQuantityDeleteAndCheckout() throws Exception {
        RootActivity root = AppTestSupport.register("13750000005", PW);
        String member = AppTestSupport.server().store().memberId("13750000005");
        post("trolley/addTrolley", "member_id", member, "code_sn", "WX20001", "purchase_number", "1");
        post("trolley/addTrolley", "member_id", member, "code_sn", "WX40001", "purchase_number", "2");
        tab(root, 3, "shop").findViewById(R.id.right_layout).performClick();
        TrolleyListActivity cart = AppTestSupport.follow(root);
        RecyclerView rows = cart.findViewById(R.id.trolleyrecycview);
        assertTrue(AppTestSupport.waitFor(() -> count(rows) == 2));
        assertEquals(Arrays.asList("按摩床专用床罩（两件装）", "红外理疗灯"), titles(rows, R.id.item_title));
        assertEquals("¥ 0.0", text(cart, R.id.gwc_js_text));

        row(rows, 1).findViewById(R.id.item_select_view1).performClick();
        assertEquals("¥ 368.0", text(cart, R.id.gwc_js_text));
        assertEquals("结算(1)", text(cart, R.id.gwc_js_btn));
        cart.findViewById(R.id.gwc_bottom_view1).performClick();
        assertEquals("¥ 486.0", text(cart, R.id.gwc_js_text));
        assertEquals("结算(2)", text(cart, R.id.gwc_js_btn));

        row(rows, 0).findViewById(R.id.item_add_layout).performClick();
        assertTrue(AppTestSupport.waitFor(() -> text(row(rows, 0), R.id.item_purchase_number).equals("3.0")));
        assertEquals("¥ 545.0", text(cart, R.id.gwc_js_text));

        row(rows, 0).findViewById(R.id.deleteButton).performClick();
        confirm("确定刪除该商品么?", "删除");
        assertTrue(AppTestSupport.waitFor(() -> count(rows) == 1));
        assertEquals("红外理疗灯", text(row(rows, 0), R.id.item_title));
        // The server keeps at least one: the row stays at 1.
        row(rows, 0).findViewById(R.id.item_jian_layout).performClick();
        AppTestSupport.settle(500);
        assertEquals("1", text(row(rows, 0), R.id.item_purchase_number));

        row(rows, 0).findViewById(R.id.item_select_view3).performClick();
        assertEquals("结算(1)", text(cart, R.id.gwc_js_btn));
        cart.findViewById(R.id.gwc_js_btn).performClick();
        assertTrue(AppTestSupport.waitFor(cart::isFinishing));
        CommodityOrderInfoActivity order = AppTestSupport.follow(cart);
        assertEquals("¥ 380.00", text(order, R.id.sp_sfprice));
        assertEquals("红外理疗灯", text(row(order.findViewById(R.id.order_shoplist), 0), R.id.item_title));
    }

    @Test
    public void checkoutNeedsAnAddressThenSubmitsWithRemarkAndPaymentStaysUnpaid() throws Exception {
        RootActivity root = AppTestSupport.register("13750000006", PW);
        CommodityOrderInfoActivity order = buyNow(root, "经络养生进阶课程");
        assertTrue(order.findViewById(R.id.address_layout2).isShown());
        order.findViewById(R.id.details_gm_layout).performClick();
        assertTrue(toast("请选择收货地址"));

        order.findViewById(R.id.addaddress_text).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(order).getNextStartedActivityForResult();
        assertEquals("CommodityOrderInfoActivity", pick.intent.getStringExtra("type"));
        ActivityController<AddressActivity> list = start(pick.intent);
        list.get().findViewById(R.id.bottom_addbtn).performClick();
        Activity add = AppTestSupport.follow(list.get());
        ((EditText) add.findViewById(R.id.address_name)).setText("李四");
        ((EditText) add.findViewById(R.id.address_phone)).setText("13912345678");
        ((EditText) add.findViewById(R.id.address_details)).setText("建国路1号");
        add.findViewById(R.id.address_address_layout).performClick();
        ShadowActivity.IntentForResult city = Shadows.shadowOf(add).getNextStartedActivityForResult();
        Activity cities = start(city.intent).get();
        RecyclerView regions = cities.findViewById(R.id.address_recycview);
        for (String name : new String[]{"北京市", "北京市", "朝阳区"}) {
            assertTrue(AppTestSupport.waitFor(() -> count(regions) > 0 && titles(regions, R.id.item_text).contains(name)));
            row(regions, titles(regions, R.id.item_text).indexOf(name)).findViewById(R.id.item_layout).performClick();
            AppTestSupport.settle(300);
        }
        assertTrue(cities.isFinishing());
        Shadows.shadowOf(add).receiveResult(city.intent, Shadows.shadowOf(cities).getResultCode(), Shadows.shadowOf(cities).getResultIntent());
        add.findViewById(R.id.right_layout).performClick();
        assertTrue(AppTestSupport.waitFor(add::isFinishing));
        list.pause().resume();
        RecyclerView addresses = list.get().findViewById(R.id.address_recycview);
        assertTrue(AppTestSupport.waitFor(() -> count(addresses) == 1));
        row(addresses, 0).findViewById(R.id.item_layout).performClick();
        assertTrue(list.get().isFinishing());
        Shadows.shadowOf(order).receiveResult(pick.intent, Shadows.shadowOf(list.get()).getResultCode(), Shadows.shadowOf(list.get()).getResultIntent());
        assertEquals("李四", text(order, R.id.order_t1));
        assertEquals("北京市 北京市 朝阳区 建国路1号", text(order, R.id.order_address));
        assertTrue(order.findViewById(R.id.order_t2).isShown());

        ((EditText) order.findViewById(R.id.liuyan_edittext)).setText("请尽快发货");
        order.findViewById(R.id.details_gm_layout).performClick();
        assertTrue(toast("支付失败"));
        assertFalse(order.isFinishing());
        JSONObject placed = myOrders("13750000006").get(0);
        assertEquals(2, placed.getIntValue("my_order_status"));
        assertEquals("请尽快发货", placed.getString("remark"));
        assertEquals("李四", placed.getString("freight_consignee"));

        // The next checkout shows the default address at once.
        order.finish();
        CommodityOrderInfoActivity next = buyNow(root, "推拿手法入门课程");
        assertTrue(AppTestSupport.waitFor(() -> next.findViewById(R.id.address_layout1).isShown()));
        assertEquals("13912345678", text(next, R.id.order_phone));
        assertTrue(next.findViewById(R.id.order_t2).isShown());
    }

    @Test
    public void myOrdersListByStatusPayCancelConfirmAndDelete() throws Exception {
        RootActivity root = AppTestSupport.register("13750000007", PW);
        String member = AppTestSupport.server().store().memberId("13750000007"), addr = address(member);
        String a = order(member, "WX30001", "1", addr), b = order(member, "WX30002", "1", addr), c = order(member, "WX40001", "1", addr);
        AppTestSupport.server().store().setOrderStatus(b, 4);
        AppTestSupport.server().store().setOrderStatus(c, 3);
        OrderListActivity list = orders(root);
        RecyclerView all = page(list, "0").findViewById(R.id.orderlist_recycview);
        assertTrue(AppTestSupport.waitFor(() -> count(all) == 3));
        assertEquals(Arrays.asList("待发货", "待收货", "待付款"), titles(all, R.id.item_state));
        assertEquals(Arrays.asList("共1件商品", "合计: ¥ 65.00"), Arrays.asList(text(row(all, 0), R.id.item_shopnum), text(row(all, 0), R.id.item_tatolprice)));

        list.findViewById(R.id.top_layout2).performClick();
        RecyclerView unpaid = page(list, "1").findViewById(R.id.orderlist_recycview);
        assertTrue(AppTestSupport.waitFor(() -> count(unpaid) == 1));
        assertEquals("立即付款", text(row(unpaid, 0), R.id.left));
        row(unpaid, 0).findViewById(R.id.left).performClick();
        assertTrue(toast("支付失败"));
        assertEquals(2, myOrders("13750000007").get(0).getIntValue("my_order_status"));
        assertEquals("取消订单", text(row(unpaid, 0), R.id.right));
        row(unpaid, 0).findViewById(R.id.right).performClick();
        confirm("确定要取消订单么", "取消");
        assertTrue(toast("订单已取消"));
        assertTrue(AppTestSupport.waitFor(() -> count(unpaid) == 0));
        assertEquals(6, myOrders("13750000007").stream().filter(o -> a.equals(o.getString("order_code"))).findFirst().get().getIntValue("my_order_status"));

        list.findViewById(R.id.top_layout4).performClick();
        RecyclerView receiving = page(list, "3").findViewById(R.id.orderlist_recycview);
        assertTrue(AppTestSupport.waitFor(() -> count(receiving) == 1));
        assertEquals("确认收货", text(row(receiving, 0), R.id.left));
        row(receiving, 0).findViewById(R.id.left).performClick();
        confirm("确定收货么", "收货");
        assertTrue(toast("确认收货成功"));
        assertTrue(AppTestSupport.waitFor(() -> count(receiving) == 0));

        // The 全部 tab still shows the cancelled order as unpaid: the server refuses to cancel it again.
        list.findViewById(R.id.top_layout1).performClick();
        row(all, 2).findViewById(R.id.right).performClick();
        confirm("确定要取消订单么", "取消");
        assertTrue(toast("当前订单状态不能取消"));
        refresh(page(list, "0"));
        assertTrue(AppTestSupport.waitFor(() -> titles(all, R.id.item_state).equals(Arrays.asList("待发货", "交易完成", "已取消"))));
        assertEquals("删除订单", text(row(all, 1), R.id.right));
        row(all, 1).findViewById(R.id.right).performClick();
        confirm("确定要删除订单么", "删除");
        assertTrue(toast("订单已删除"));
        assertTrue(AppTestSupport.waitFor(() -> titles(all, R.id.item_state).equals(Arrays.asList("待发货", "已取消"))));
    }

    @Test
    public void orderDetailsShowCopyPayOpenCancelDeleteAndConfirm() throws Exception {
        RootActivity root = AppTestSupport.register("13750000008", PW);
        String member = AppTestSupport.server().store().memberId("13750000008"), addr = address(member);
        String a = order(member, "WX20002", "2", addr), b = order(member, "WX10001", "1", addr);
        AppTestSupport.server().store().setOrderStatus(b, 4);
        OrderListActivity list = orders(root);
        RecyclerView all = page(list, "0").findViewById(R.id.orderlist_recycview);
        assertTrue(AppTestSupport.waitFor(() -> count(all) == 2));
        row(all, 1).performClick();
        OrderDetailsActivity d = next(list, OrderDetailsActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> text(d, R.id.order_details_state).equals("待付款")));
        assertTrue(text(d, R.id.order_details_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("王五  13800000000 ", text(d, R.id.order_details_address_name));
        assertEquals("广东省  广州市  天河区  天河路2号", text(d, R.id.order_details_address));
        assertEquals(Arrays.asList("¥ 598.00", "¥ 8.00", "¥ 606.00", "订单编号：" + a, "支付方式：支付宝"), Arrays.asList(
                text(d, R.id.order_details_shopprice), text(d, R.id.order_details_yunfei), text(d, R.id.order_details_totalprice),
                text(d, R.id.order_details_ordercode), text(d, R.id.order_details_order_fangshi)));
        RecyclerView items = d.findViewById(R.id.details_recyc);
        assertEquals(Arrays.asList("筋膜按摩枪", "x 2", "¥ 299.00"), Arrays.asList(
                text(row(items, 0), R.id.item_title), text(row(items, 0), R.id.item_number), text(row(items, 0), R.id.item_price)));

        d.findViewById(R.id.fuzhi_text1).performClick();
        assertEquals("订单编号：" + a, ((ClipboardManager) d.getSystemService(Activity.CLIPBOARD_SERVICE)).getText().toString());
        assertTrue(toast("文本已复制"));
        assertEquals("立即付款", text(d, R.id.item_btn1));
        d.findViewById(R.id.item_btn1).performClick();
        assertTrue(toast("支付失败"));
        assertFalse(d.isFinishing());
        row(items, 0).findViewById(R.id.item_layout).performClick();
        CommodityDetailsActivity product = next(d, CommodityDetailsActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> text(product, R.id.details_name).equals("筋膜按摩枪")));

        d.findViewById(R.id.item_btn2).performClick();
        confirm("确定要取消订单么", "取消");
        assertTrue(toast("订单已取消"));
        assertTrue(AppTestSupport.waitFor(() -> text(d, R.id.order_details_state).equals("已取消")));
        assertFalse(d.findViewById(R.id.item_btn1).isShown());
        assertEquals("删除订单", text(d, R.id.item_btn2));
        d.findViewById(R.id.item_btn2).performClick();
        confirm("确定要删除订单么", "删除");
        assertTrue(AppTestSupport.waitFor(d::isFinishing));
        assertTrue(toast("订单已删除"));
        assertTrue(AppTestSupport.waitFor(() -> count(all) == 1));

        row(all, 0).performClick();
        OrderDetailsActivity d2 = next(list, OrderDetailsActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> text(d2, R.id.order_details_state).equals("待收货")));
        assertEquals("确认收货", text(d2, R.id.item_btn1));
        d2.findViewById(R.id.item_btn1).performClick();
        confirm("确定收货么", "收货");
        assertTrue(toast("确认收货成功"));
        assertTrue(AppTestSupport.waitFor(() -> text(d2, R.id.order_details_state).equals("交易完成")));
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** From the shop tab, opens the goods with this title in the grid. */
    private static CommodityDetailsActivity details(RootActivity root, String title) {
        View shop = tab(root, 3, "shop");
        RecyclerView grid = shop.findViewById(R.id.shoprecycview);
        assertTrue(AppTestSupport.waitFor(() -> count(grid) >= 8));
        row(grid, titles(grid, R.id.item_text).indexOf(title)).findViewById(R.id.item_layout).performClick();
        CommodityDetailsActivity details = AppTestSupport.follow(root);
        assertTrue(AppTestSupport.waitFor(() -> title.equals(text(details, R.id.details_name))));
        return details;
    }

    /** Buy now of one piece from the details overlay: the checkout screen it opens. */
    private static CommodityOrderInfoActivity buyNow(RootActivity root, String title) {
        CommodityDetailsActivity details = details(root, title);
        details.findViewById(R.id.details_gm_layout).performClick();
        details.findViewById(R.id.queding_layout).performClick();
        details.finish();
        return next(details, CommodityOrderInfoActivity.class);
    }

    /** From the me tab, opens my orders. */
    private static OrderListActivity orders(RootActivity root) {
        tab(root, 4, "setting").findViewById(R.id.setting_layotu_order).performClick();
        return next(root, OrderListActivity.class);
    }

    /** The view of the order page whose tab argument is this, once it exists. */
    private static View page(OrderListActivity list, String title) {
        Fragment[] found = new Fragment[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            for (Fragment f : list.getSupportFragmentManager().getFragments())
                if (f.getArguments() != null && title.equals(f.getArguments().getString("mTitle")) && f.getView() != null) found[0] = f;
            return found[0] != null;
        }));
        return found[0].requireView();
    }

    /** An address for the member, made on the server as the address screen would. */
    private static String address(String member) throws Exception {
        post("memberAddress/setUserAddress", "member_id", member, "consignee", "王五", "phone", "13800000000", "province_name", "广东省",
                "city_name", "广州市", "county_name", "天河区", "detailed_address", "天河路2号", "is_default", "1");
        return post("memberAddress/getDefaultUserAddress", "member_id", member).getJSONObject("data").getString("id");
    }

    /** An order placed and submitted (awaiting payment) on the server, as checkout would; its order code. */
    private static String order(String member, String codeSn, String amount, String address) throws Exception {
        String id = post("order/placeOrder", "member_id", member, "code_sn", codeSn, "amounts", amount, "is_gold_conversion", "0")
                .getJSONObject("data").getJSONObject("order").getString("order");
        return post("order/productPurchase", "member_id", member, "member_address", address, "order", id, "remark", " ",
                "is_gold_conversion", "0").getJSONObject("data").getJSONObject("data").getString("order_code");
    }

    /** Waits until the activity asks to open a screen of this class, then opens it. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        assertTrue(AppTestSupport.waitFor(() -> {
            Intent i = Shadows.shadowOf(from).peekNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName());
        }));
        return AppTestSupport.follow(from);
    }

    /** Starts the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    private static List<JSONObject> myOrders(String phone) throws Exception {
        String member = AppTestSupport.server().store().memberId(phone);
        List<JSONObject> out = new ArrayList<>();
        synchronized (AppTestSupport.server().store()) {
            for (JSONObject o : storeList("orders")) if (member.equals(o.getString("member_id"))) out.add(o);
        }
        return out;
    }

    /** Shows tab n of the main screen and returns its fragment's view once it is shown. */
    private static View tab(RootActivity root, int n, String tag) {
        ((ViewGroup) root.findViewById(R.id.tab_layout)).getChildAt(n).performClick();
        assertTrue(AppTestSupport.waitFor(() -> {
            Fragment f = root.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.isVisible();
        }));
        return root.getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** The row view at a position, scrolled into view and laid out. */
    private static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        layout(rv);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("row " + pos, h);
        return h.itemView;
    }

    private static void layout(View v) {
        View top = v.getRootView();
        top.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 480, 800);
    }

    /** The text of the view with this id in every row, in order. */
    private static List<String> titles(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(rv); i++) out.add(text(row(rv, i), id));
        return out;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Pulls the list down: the refresh listener the screen set on its SwipeRefreshLayout. */
    private static void refresh(View parent) throws Exception {
        SwipeRefreshLayout swipe = parent.findViewById(R.id.swipelayout);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    /** Presses the action (right) button of the confirmation dialog on screen, after checking its question. */
    private static void confirm(String question, String action) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(question, ((TextView) d.findViewById(R.id.dialog_confirm_message)).getText().toString());
        TextView right = d.findViewById(R.id.dialog_confirm_right);
        assertEquals(action, right.getText().toString());
        right.performClick();
    }

    private static boolean toast(String text) {
        return AppTestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> storeList(String name) throws Exception {
        Field f = Store.class.getDeclaredField(name);
        f.setAccessible(true);
        return (List<JSONObject>) f.get(AppTestSupport.server().store());
    }

    /** Sets up server data a job only reads, as the app's own requests would. */
    private static JSONObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        URL url = new URL("http://127.0.0.1:" + AppTestSupport.server().port() + "/ApiConsole/" + path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
