/*
 * Robolectric tests drive the app's shop, cart, checkout and order screens end to end against the
 * server reached through server(), whose in-memory store the tests also read and edit directly.
 * Each test registers its own phone number, switches the root screen to a tab, and moves between
 * screens by clicking views, following the activities they start and polling until lists fill.
 * Store edits use reflection on the store's fields, take the store's lock where lists are
 * reshaped, and are undone in finally blocks so later steps see the seeded goods. The helpers at
 * the end wrap the recurring moves.
 */
package com.calmemex.wxsproject;

import static com.calmemex.wxsproject.AppTestSupport.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Shop and order jobs: from the shop and me tabs on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    /**
     * One password for every account these tests register; each test uses a different phone
     * number, so accounts never collide.
     */
    private static final String PW = "pw5555";

    /**
     * Runs before each test; granting the phone, storage, camera and location permissions up front
     * lets screens that check them proceed without a permission prompt.
     */
    @Before
    public void setUp() {
        server();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void browseGoodsByCategorySortRefreshPagingThenCart() throws Exception {
        RootActivity root = register("13750000001", PW);
        View shop = tab(root, 3, "shop");
        RecyclerView types = view(shop, R.id.fenlei_recycler), sorts = view(shop, R.id.paxu_recycler), grid = view(shop, R.id.shoprecycview);
        // The unfiltered first page holds all 8 seeded goods.
        assertTrue(waitFor(() -> count(grid) == 8));
        click(shop, R.id.fenlei_layout);
        // The category list opens with the 全部 entry at index 0 followed by the four categories, so
        // row 4 below is 配件耗材 and row 2 is 理疗仪器.
        assertEquals(asList("全部", "按摩床", "理疗仪器", "教学课程", "配件耗材"), texts(types, R.id.item_title));
        // A category without goods shows an empty grid under its name.
        List<JSONObject> goods = storeList("goods"), seed = new ArrayList<>(goods);
        // The removal runs while holding the store's monitor, the same lock myOrders takes when it
        // reads orders.
        synchronized (server().store()) {
            goods.removeIf(g -> "4".equals(g.getString("type")));
        }
        try {
            click(row(types, 4), R.id.item_layout);
            assertTrue(waitFor(() -> count(grid) == 0));
            assertEquals("配件耗材", text(shop, R.id.quanbu_text));
        } finally {
            synchronized (server().store()) {
                goods.clear();
                goods.addAll(seed);
            }
        }
        click(shop, R.id.fenlei_layout);
        click(row(types, 2), R.id.item_layout);
        // 理疗仪器 holds 2 goods; the sort checks below order just these two prices.
        assertTrue(waitFor(() -> count(grid) == 2));
        assertEquals("理疗仪器", text(shop, R.id.quanbu_text));

        click(shop, R.id.paixu_layout);
        // Sort row 1 is ascending price (299 before 368), and row 2 is descending.
        click(row(sorts, 1), R.id.item_layout);
        assertTrue(waitFor(() -> texts(grid, R.id.item_price).equals(asList("¥ 299.00", "¥ 368.00"))));
        assertEquals("价钱升序", text(shop, R.id.moren_text));
        click(shop, R.id.paixu_layout);
        click(row(sorts, 2), R.id.item_layout);
        assertTrue(waitFor(() -> texts(grid, R.id.item_price).equals(asList("¥ 368.00", "¥ 299.00"))));
        click(shop, R.id.fenlei_layout);
        click(row(types, 0), R.id.item_layout);
        // Back on 全部, the 8 goods return with the 5980.00 item first.
        assertTrue(waitFor(() -> count(grid) == 8 && text(row(grid, 0), R.id.item_price).equals("¥ 5980.00")));

        // 37 more goods: pull to refresh shows the first page of 20; each time the list is scrolled to its end, with
        // several scroll events there, the next page is appended once.
        List<JSONObject> extra = new ArrayList<>();
        // Each copy differs only in code_sn; with the 8 seeded goods that makes 45, so pages of 20
        // give 20, then 40, then 45.
        for (int i = 0; i < 37; i++) {
            JSONObject g = (JSONObject) goods.get(0).clone();
            g.put("code_sn", "PG" + i);
            extra.add(g);
        }
        goods.addAll(extra);
        try {
            refresh(shop);
            assertTrue(waitFor(() -> count(grid) == 20));
            toTheEnd(grid);
            assertTrue(waitFor(() -> count(grid) == 40));
            // Waiting a while and finding still 40 shows that the extra scroll events at the end
            // asked for no second page.
            AppTestSupport.settle(1000);
            assertEquals(40, count(grid));
            toTheEnd(grid);
            assertTrue(waitFor(() -> count(grid) == 45));
        } finally {
            // The copies are removed in finally so later tests count 8 goods again.
            goods.removeAll(extra);
        }
        click(shop, R.id.right_layout);
        assertTrue(follow(root) instanceof TrolleyListActivity);
    }

    @Test
    public void productDetailsShowTheGoodsAndTheCleanedDescription() throws Exception {
        JSONObject g = goods("WX20002");
        String courseware = g.getString("courseware");
        // The description now carries a script, event-handler attributes, a javascript: link and
        // two embeds, so the details screen's rewriting of it can be checked.
        g.put("courseware", "<p onclick=\"steal()\">续航</p><script>alert(1)</script><img src=\"a.png\" onerror=\"x()\">"
                + "<a href=\" javascript:alert(2)\">链接</a><embed src=\"http://203.0.113.10:80/v.swf\"><embed src=\"http://203.0.113.10:80/w.swf\">");
        try {
            CommodityDetailsActivity d = details(register("13750000002", PW), "筋膜按摩枪");
            assertEquals(asList("¥ 299.00", "运费：¥8.00", "销量：517", "库存：150", "六档调速，配四种按摩头。"), texts(d, R.id.details_price,
                    R.id.details_freight, R.id.details_sale_num, R.id.details_stock, R.id.details_miaoshu));
            assertTrue(waitFor(() -> ((ImageView) view(d, R.id.banner_image)).getDrawable() != null));
            String html = Shadows.shadowOf((WebView) view(d, R.id.Mall_WebView)).getLastLoadDataWithBaseURL().data;
            // The relative image source must come out with the server's base prefixed and a full
            // width, and both embeds must reappear as iframes with full width.
            assertTrue(html, html.contains("续航") && html.contains("<img src=\"http://203.0.113.10:80/a.png\" width=\"100%\">")
                    && html.contains("<iframe") && html.contains("src=\"http://203.0.113.10:80/v.swf\" width=\"100%\"")
                    && html.contains("src=\"http://203.0.113.10:80/w.swf\" width=\"100%\""));
            // None of these fragments may survive in the loaded markup.
            for (String gone : new String[]{"<script", "onclick", "onerror", "javascript:", "<embed"}) assertFalse(html, html.contains(gone));
        } finally {
            // Restored in finally so other tests read the original description.
            g.put("courseware", courseware);
        }
    }

    @Test
    public void addToCartFromTheOverlayThenTheCartHoldsIt() {
        RootActivity root = register("13750000003", PW);
        CommodityDetailsActivity d = details(root, "推拿手法入门课程");
        View overlay = view(d, R.id.goumai_layout);
        click(d, R.id.details_gwclayout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Two adds and one subtract from the starting count of 1 give 2.
        click(d, R.id.add_layout);
        click(d, R.id.add_layout);
        click(d, R.id.jian_layout);
        assertEquals("2", text(d, R.id.number_cen_text));
        click(d, R.id.queding_layout);
        assertTrue(toast("加入购物车成功"));
        assertEquals(View.GONE, overlay.getVisibility());

        // The count stops at 1; the mask closes the overlay.
        click(d, R.id.details_gwclayout);
        click(d, R.id.jian_layout);
        assertEquals("1", text(d, R.id.number_cen_text));
        click(d, R.id.blank_layout);
        assertEquals(View.GONE, overlay.getVisibility());

        // The shop fragment's right_layout opens the cart.
        click(root.getSupportFragmentManager().findFragmentByTag("shop").requireView(), R.id.right_layout);
        RecyclerView rows = view(follow(root), R.id.trolleyrecycview);
        assertTrue(waitFor(() -> count(rows) == 1));
        // The cart row holds the 2 pieces added above.
        assertEquals(asList("推拿手法入门课程", "2"), texts(row(rows, 0), R.id.item_title, R.id.item_purchase_number));
        // Deleting the only row leaves an empty cart on screen.
        click(row(rows, 0), R.id.deleteButton);
        confirm("确定刪除该商品么?", "删除");
        assertTrue(waitFor(() -> count(rows) == 0));
    }

    @Test
    public void buyNowPlacesTheOrderAndCheckoutShowsIt() throws Exception {
        RootActivity root = register("13750000004", PW);
        CommodityDetailsActivity d = details(root, "红外理疗灯");
        // Buy now opens the same overlay; one add raises the count to 2.
        click(d, R.id.details_gm_layout);
        click(d, R.id.add_layout);
        click(d, R.id.queding_layout);
        CommodityOrderInfoActivity order = next(d, CommodityOrderInfoActivity.class);
        // Two pieces at 368 give 736; freight 12 brings the payable sum to 748.
        assertEquals(asList("¥ 736.00", "¥ 12.00", "¥ 748.00"), texts(order, R.id.sp_allprice, R.id.sp_yunfeiprice, R.id.sp_sfprice));
        assertEquals(asList("红外理疗灯", "x 2"), texts(row(view(order, R.id.order_shoplist), 0), R.id.item_title, R.id.item_num));
        JSONObject placed = myOrders("13750000004").get(0);
        // Buy now only places the order, so its status is 1, not yet submitted.
        assertEquals(1, placed.getIntValue("my_order_status"));
        assertEquals(order.getOrderId(), placed.getString("order"));

        // Out of stock: the server refuses the order, and the details screen says so and opens no checkout.
        order.finish();
        d.finish();
        CommodityDetailsActivity none = details(root, "按摩精油 100ml");
        click(none, R.id.details_gm_layout);
        click(none, R.id.queding_layout);
        assertTrue(toast("库存不足"));
        assertNull(Shadows.shadowOf(none).peekNextStartedActivity());
        // The refused order added nothing, so the member still has one order.
        assertEquals(1, myOrders("13750000004").size());
    }

    @Test
    public void cartSelectTotalQuantityDeleteAndCheckout() throws Exception {
        RootActivity root = register("13750000005", PW);
        String member = server().store().memberId("13750000005");
        // The cart is filled with direct server requests rather than through the screens.
        post("trolley/addTrolley", "member_id", member, "code_sn", "WX20001", "purchase_number", "1");
        post("trolley/addTrolley", "member_id", member, "code_sn", "WX40001", "purchase_number", "2");
        click(tab(root, 3, "shop"), R.id.right_layout);
        TrolleyListActivity cart = follow(root);
        RecyclerView rows = view(cart, R.id.trolleyrecycview);
        assertTrue(waitFor(() -> count(rows) == 2));
        assertEquals(asList("按摩床专用床罩（两件装）", "红外理疗灯"), texts(rows, R.id.item_title));
        click(row(rows, 1), R.id.item_select_view1);
        // Only 红外理疗灯 at 368 is selected.
        assertEquals(asList("¥ 368.0", "结算(1)"), texts(cart, R.id.gwc_js_text, R.id.gwc_js_btn));
        click(cart, R.id.gwc_bottom_view1);
        // Selecting all adds the 2 covers: 486 − 368 = 118, that is 59 each.
        assertEquals(asList("¥ 486.0", "结算(2)"), texts(cart, R.id.gwc_js_text, R.id.gwc_js_btn));
        click(row(rows, 0), R.id.item_add_layout);
        assertTrue(waitFor(() -> text(row(rows, 0), R.id.item_purchase_number).equals("3.0")));
        // Three covers at 59 make 177, plus 368 gives 545.
        assertEquals("¥ 545.0", text(cart, R.id.gwc_js_text));

        click(row(rows, 0), R.id.deleteButton);
        confirm("确定刪除该商品么?", "删除");
        assertTrue(waitFor(() -> count(rows) == 1));
        assertEquals("红外理疗灯", text(row(rows, 0), R.id.item_title));
        // The server keeps at least one piece: the row stays at 1.
        click(row(rows, 0), R.id.item_jian_layout);
        AppTestSupport.settle(500);
        assertEquals("1", text(row(rows, 0), R.id.item_purchase_number));

        click(row(rows, 0), R.id.item_select_view3);
        // Sold out meanwhile: the server refuses the order, and the cart says so and stays.
        withStock("WX20001", "0", () -> {
            click(cart, R.id.gwc_js_btn);
            assertTrue(toast("红外理疗灯 库存不足"));
            assertFalse(cart.isFinishing());
        });
        click(cart, R.id.gwc_js_btn);
        // With stock back, the order succeeds, and the cart finishes as it opens checkout.
        assertTrue(waitFor(cart::isFinishing));
        CommodityOrderInfoActivity order = follow(cart);
        // 368 for one piece plus 12 freight.
        assertEquals("¥ 380.00", text(order, R.id.sp_sfprice));
        assertEquals("红外理疗灯", text(row(view(order, R.id.order_shoplist), 0), R.id.item_title));
    }

    @Test
    public void cartKeepsTheSelectionOfEveryRowWhenItScrolls() {
        RootActivity root = register("13750000009", PW);
        String member = server().store().memberId("13750000009");
        // Seven goods, one piece each, so the cart list is longer than one screen.
        for (String sn : asList("WX10001", "WX10002", "WX20001", "WX20002", "WX30001", "WX30002", "WX40001")) {
            post("trolley/addTrolley", "member_id", member, "code_sn", sn, "purchase_number", "1");
        }
        click(tab(root, 3, "shop"), R.id.right_layout);
        TrolleyListActivity cart = follow(root);
        RecyclerView rows = view(cart, R.id.trolleyrecycview);
        assertTrue(waitFor(() -> count(rows) == 7));
        click(cart, R.id.gwc_bottom_view1);
        // Fetching row 6 brings the last row into view; the button must still count all 7 as
        // selected after rows are rebound.
        assertNotNull(row(rows, 6));
        assertEquals("结算(7)", text(cart, R.id.gwc_js_btn));
    }

    @Test
    public void checkoutNeedsAnAddressThenSubmitsWithRemarkAndPaymentStaysUnpaid() throws Exception {
        RootActivity root = register("13750000006", PW);
        CommodityOrderInfoActivity order = buyNow(root, "经络养生进阶课程");
        // address_layout2 is the block shown while the member has no address; address_layout1 is
        // shown once a default exists.
        assertTrue(view(order, R.id.address_layout2).isShown());
        click(order, R.id.details_gm_layout);
        // Submitting without an address is refused before any request.
        assertTrue(toast("请选择收货地址"));

        click(order, R.id.addaddress_text);
        // The captured request lets returnResult hand the picked address back to this checkout
        // later.
        IntentForResult pick = Shadows.shadowOf(order).getNextStartedActivityForResult();
        ActivityController<Activity> list = start(pick.intent);
        click(list.get(), R.id.bottom_addbtn);
        Activity add = follow(list.get());
        ((EditText) view(add, R.id.address_name)).setText("李四");
        ((EditText) view(add, R.id.address_phone)).setText("13912345678");
        ((EditText) view(add, R.id.address_details)).setText("建国路1号");
        click(add, R.id.address_address_layout);
        IntentForResult city = Shadows.shadowOf(add).getNextStartedActivityForResult();
        Activity cities = start(city.intent).get();
        RecyclerView regions = view(cities, R.id.address_recycview);
        // Three levels are picked in turn, province, city and district; 北京市 appears twice because
        // province and city share the name, and the short settle lets each next level load.
        for (String name : new String[]{"北京市", "北京市", "朝阳区"}) {
            assertTrue(waitFor(() -> texts(regions, R.id.item_text).contains(name)));
            click(row(regions, texts(regions, R.id.item_text).indexOf(name)), R.id.item_layout);
            AppTestSupport.settle(300);
        }
        returnResult(cities, add, city);
        click(add, R.id.right_layout);
        assertTrue(waitFor(add::isFinishing));
        // Pausing and resuming the address list makes it show the address just saved.
        list.pause().resume();
        RecyclerView addresses = view(list.get(), R.id.address_recycview);
        assertTrue(waitFor(() -> count(addresses) == 1));
        click(row(addresses, 0), R.id.item_layout);
        returnResult(list.get(), order, pick);
        assertEquals(asList("李四", "北京市 北京市 朝阳区 建国路1号"), texts(order, R.id.order_t1, R.id.order_address));
        assertTrue(view(order, R.id.order_t2).isShown());

        ((EditText) view(order, R.id.liuyan_edittext)).setText("请尽快发货");
        click(order, R.id.details_gm_layout);
        // Submitting stores the order as status 2, submitted and unpaid, while the payment step
        // reports failure and the checkout stays open.
        assertTrue(toast("支付失败"));
        assertFalse(order.isFinishing());
        JSONObject placed = myOrders("13750000006").get(0);
        assertEquals(2, placed.getIntValue("my_order_status"));
        assertEquals(asList("请尽快发货", "李四"), asList(placed.getString("remark"), placed.getString("freight_consignee")));

        // The next checkout shows the default address at once.
        order.finish();
        CommodityOrderInfoActivity again = buyNow(root, "推拿手法入门课程");
        // The address saved above is now the default, so the filled address block shows without a
        // pick.
        assertTrue(waitFor(() -> view(again, R.id.address_layout1).isShown()));
        assertEquals("13912345678", text(again, R.id.order_phone));
        assertTrue(view(again, R.id.order_t2).isShown());

        // An order the server no longer lists: it refuses the order string, and the payment fails.
        synchronized (server().store()) {
            // Flagging the order deleted in the store makes the server refuse this order string.
            storeList("orders").stream().filter(o -> o.getString("order").equals(again.getOrderId())).findFirst().get().put("deleted", true);
        }
        // Clearing earlier toasts makes sure the next check sees a new 支付失败 rather than the one
        // shown before.
        ShadowToast.reset();
        click(again, R.id.details_gm_layout);
        assertTrue(toast("支付失败"));
    }

    @Test
    public void myOrdersListByStatusPayCancelConfirmAndDelete() throws Exception {
        RootActivity root = register("13750000007", PW);
        String member = server().store().memberId("13750000007"), addr = address(member);
        String a = order(member, "WX30001", "1", addr);
        String b = order(member, "WX30002", "1", addr), c = order(member, "WX40001", "1", addr);
        // Status 4 shows as 待收货 and status 3 as 待发货; order a stays at 2, 待付款.
        server().store().setOrderStatus(b, 4);
        server().store().setOrderStatus(c, 3);
        OrderListActivity list = orders(root);
        RecyclerView all = view(page(list, "0"), R.id.orderlist_recycview);
        assertTrue(waitFor(() -> count(all) == 3));
        // Newest first: c, b, then a.
        assertEquals(asList("待发货", "待收货", "待付款"), texts(all, R.id.item_state));
        assertEquals(asList("共1件商品", "合计: ¥ 65.00"), texts(row(all, 0), R.id.item_shopnum, R.id.item_tatolprice));

        // top_layout2 is the unpaid tab, whose page was made with argument "1".
        click(list, R.id.top_layout2);
        RecyclerView unpaid = view(page(list, "1"), R.id.orderlist_recycview);
        assertTrue(waitFor(() -> count(unpaid) == 1));
        assertEquals(asList("立即付款", "取消订单"), texts(row(unpaid, 0), R.id.left, R.id.right));
        click(row(unpaid, 0), R.id.left);
        assertTrue(toast("支付失败"));
        // Index 0 of myOrders is order a, the member's first; a failed payment leaves it at 2.
        assertEquals(2, myOrders("13750000007").get(0).getIntValue("my_order_status"));
        // Paid elsewhere meanwhile: the server refuses the order string, and the payment fails.
        server().store().setOrderStatus(a, 3);
        ShadowToast.reset();
        click(row(unpaid, 0), R.id.left);
        assertTrue(toast("支付失败"));
        // Back to unpaid so the cancel below is accepted; a cancelled order takes status 6.
        server().store().setOrderStatus(a, 2);
        click(row(unpaid, 0), R.id.right);
        confirm("确定要取消订单么", "取消");
        assertTrue(toast("订单已取消"));
        assertTrue(waitFor(() -> count(unpaid) == 0));
        assertEquals(6, myOrders("13750000007").get(0).getIntValue("my_order_status"));

        // top_layout4 shows the page with argument "3", which lists order b.
        click(list, R.id.top_layout4);
        RecyclerView receiving = view(page(list, "3"), R.id.orderlist_recycview);
        assertTrue(waitFor(() -> count(receiving) == 1));
        click(row(receiving, 0), R.id.left);
        confirm("确定收货么", "收货");
        assertTrue(toast("确认收货成功"));
        // Confirming receipt removes b from the list; it shows as 交易完成 below.
        assertTrue(waitFor(() -> count(receiving) == 0));

        // The 全部 tab still shows the cancelled order as unpaid: the server refuses to cancel it again.
        click(list, R.id.top_layout1);
        click(row(all, 2), R.id.right);
        confirm("确定要取消订单么", "取消");
        assertTrue(toast("当前订单状态不能取消"));
        refresh(page(list, "0"));
        // After the refresh the states come from the server again: c unchanged, b received, a
        // cancelled.
        assertTrue(waitFor(() -> texts(all, R.id.item_state).equals(asList("待发货", "交易完成", "已取消"))));
        // Row 1 is the completed order b; deleting it leaves two rows.
        click(row(all, 1), R.id.right);
        confirm("确定要删除订单么", "删除");
        assertTrue(toast("订单已删除"));
        assertTrue(waitFor(() -> texts(all, R.id.item_state).equals(asList("待发货", "已取消"))));
    }

    @Test
    public void orderDetailsShowCopyPayOpenCancelDeleteAndConfirm() throws Exception {
        RootActivity root = register("13750000008", PW);
        String member = server().store().memberId("13750000008"), addr = address(member);
        String a = order(member, "WX20002", "2", addr), b = order(member, "WX10001", "1", addr);
        server().store().setOrderStatus(b, 4);
        OrderListActivity list = orders(root);
        RecyclerView all = view(page(list, "0"), R.id.orderlist_recycview);
        assertTrue(waitFor(() -> count(all) == 2));
        // Row 1 is order a, the older and unpaid one; row 0 is b at status 4.
        row(all, 1).performClick();
        OrderDetailsActivity d = next(list, OrderDetailsActivity.class);
        assertTrue(waitFor(() -> text(d, R.id.order_details_state).equals("待付款")));
        assertTrue(text(d, R.id.order_details_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Two pieces at 299 give 598; freight 8 brings the total to 606.
        assertEquals(asList("王五  13800000000 ", "广东省  广州市  天河区  天河路2号", "¥ 598.00", "¥ 8.00", "¥ 606.00", "订单编号：" + a,
                "支付方式：支付宝"), texts(d, R.id.order_details_address_name, R.id.order_details_address, R.id.order_details_shopprice,
                R.id.order_details_yunfei, R.id.order_details_totalprice, R.id.order_details_ordercode, R.id.order_details_order_fangshi));
        RecyclerView items = view(d, R.id.details_recyc);
        assertEquals(asList("筋膜按摩枪", "x 2", "¥ 299.00"), texts(row(items, 0), R.id.item_title, R.id.item_number, R.id.item_price));

        click(d, R.id.fuzhi_text1);
        assertEquals("订单编号：" + a, ((ClipboardManager) d.getSystemService(Activity.CLIPBOARD_SERVICE)).getText().toString());
        assertTrue(toast("文本已复制"));
        click(d, R.id.item_btn1);
        assertTrue(toast("支付失败"));
        assertFalse(d.isFinishing());
        // Order a is moved to 3 so the server refuses the payment; it is then set back to 2 for
        // the cancel below.
        server().store().setOrderStatus(a, 3);
        ShadowToast.reset();
        click(d, R.id.item_btn1);
        assertTrue(toast("支付失败"));
        server().store().setOrderStatus(a, 2);
        // Tapping an item of the order opens its goods' details.
        click(row(items, 0), R.id.item_layout);
        CommodityDetailsActivity product = next(d, CommodityDetailsActivity.class);
        assertTrue(waitFor(() -> text(product, R.id.details_name).equals("筋膜按摩枪")));

        click(d, R.id.item_btn2);
        confirm("确定要取消订单么", "取消");
        assertTrue(toast("订单已取消"));
        assertTrue(waitFor(() -> text(d, R.id.order_details_state).equals("已取消")));
        // A cancelled order turns the second button into a delete button.
        assertEquals("删除订单", text(d, R.id.item_btn2));
        click(d, R.id.item_btn2);
        confirm("确定要删除订单么", "删除");
        assertTrue(waitFor(d::isFinishing));
        assertTrue(toast("订单已删除"));
        assertTrue(waitFor(() -> count(all) == 1)); // the list reloads on the EventBus message

        // The remaining row is order b, awaiting receipt.
        row(all, 0).performClick();
        OrderDetailsActivity d2 = next(list, OrderDetailsActivity.class);
        assertTrue(waitFor(() -> text(d2, R.id.order_details_state).equals("待收货")));
        assertEquals("确认收货", text(d2, R.id.item_btn1));
        click(d2, R.id.item_btn1);
        confirm("确定收货么", "收货");
        assertTrue(toast("确认收货成功"));
        assertTrue(waitFor(() -> text(d2, R.id.order_details_state).equals("交易完成")));
    }

    @Test
    public void orderRequestsTheServerFailsTellTheUser() throws Exception {
        RootActivity root = register("13750000010", PW);
        String member = server().store().memberId("13750000010");
        // A default address lets the checkout opened below show its address at once.
        address(member);
        post("trolley/addTrolley", "member_id", member, "code_sn", "WX20001", "purchase_number", "1");
        CommodityOrderInfoActivity order = buyNow(root, "红外理疗灯");
        assertTrue(waitFor(() -> view(order, R.id.address_layout1).isShown()));
        // Details, checkout and cart are kept open together so each can send its request while the
        // stock is unreadable.
        CommodityDetailsActivity d = details(root, "红外理疗灯");
        click(d, R.id.details_gm_layout);
        click(root.getSupportFragmentManager().findFragmentByTag("shop").requireView(), R.id.right_layout);
        TrolleyListActivity cart = follow(root);
        RecyclerView rows = view(cart, R.id.trolleyrecycview);
        assertTrue(waitFor(() -> count(rows) == 1));
        click(row(rows, 0), R.id.item_select_view1);
        // A stock the server cannot read: it fails (HTTP 500) on buy now, on submitting the checkout and on the cart's order.
        withStock("WX20001", "?", () -> {
            click(d, R.id.queding_layout);
            assertTrue(toast("网络异常"));
            ShadowToast.reset();
            click(order, R.id.details_gm_layout);
            assertTrue(toast("网络异常"));
            ShadowToast.reset();
            click(cart, R.id.gwc_js_btn);
            assertTrue(toast("网络异常"));
        });
        assertFalse(cart.isFinishing());
    }

    @Test
    public void orderListRowOfAnUnknownStatusKeepsNoEarlierLabel() throws Exception {
        RootActivity root = register("13750000011", PW);
        String member = server().store().memberId("13750000011"), addr = address(member), last = null;
        // Seven orders are placed; only the last, the newest, gets status 7, which has no label.
        for (int i = 0; i < 7; i++) last = order(member, "WX30001", "1", addr);
        server().store().setOrderStatus(last, 7);
        OrderListActivity list = orders(root);
        RecyclerView all = view(page(list, "0"), R.id.orderlist_recycview);
        assertTrue(waitFor(() -> count(all) == 7));
        // Down the list row by row, then back up: the newest order, first, is bound again to a row that showed 待付款.
        assertEquals(asList("", "待付款", "待付款", "待付款", "待付款", "待付款", "待付款"), texts(all, R.id.item_state));
        assertEquals("", text(row(all, 0), R.id.item_state));
        // The bottom button block is hidden for the unlabelled row.
        assertEquals(View.GONE, view(row(all, 0), R.id.bottom_layout).getVisibility());
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** Scrolls the list to its end and there up and down a pixel, as a fling that hits the end sends several scroll events. */
    private static void toTheEnd(RecyclerView list) {
        // row() on the last position brings the end of the list on screen.
        row(list, count(list) - 1);
        // Three rounds give six one-pixel scroll events at the end of the list.
        for (int i = 0; i < 3; i++) {
            list.scrollBy(0, -1);
            list.scrollBy(0, 1);
        }
    }

    /** Runs the steps while the server holds this stock value for the goods, then puts its stock back. */
    private static void withStock(String codeSn, String stock, Runnable steps) throws Exception {
        // findFirst().get() throws when no goods has this code.
        JSONObject g = goods(codeSn);
        String was = g.getString("quantity_in_stock");
        g.put("quantity_in_stock", stock);
        try {
            steps.run();
        } finally {
            // Restored in finally even when an assertion inside steps throws.
            g.put("quantity_in_stock", was);
        }
    }

    /** The server's goods row with this code. */
    private static JSONObject goods(String codeSn) throws Exception {
        // Returns the live row from the store, so edits to it change what the server serves.
        return storeList("goods").stream().filter(x -> x.getString("code_sn").equals(codeSn)).findFirst().get();
    }

    /** From the shop tab, opens the goods with this title in the grid. */
    private static CommodityDetailsActivity details(RootActivity root, String title) {
        RecyclerView grid = view(tab(root, 3, "shop"), R.id.shoprecycview);
        // At least 8 rows means the first page has loaded, so indexOf finds any seeded title.
        assertTrue(waitFor(() -> count(grid) >= 8));
        click(row(grid, texts(grid, R.id.item_text).indexOf(title)), R.id.item_layout);
        CommodityDetailsActivity d = follow(root);
        // Returns only once the details screen shows the matching name.
        assertTrue(waitFor(() -> title.equals(text(d, R.id.details_name))));
        return d;
    }

    /** Buy now of one piece from the details overlay: the checkout screen it opens. */
    private static CommodityOrderInfoActivity buyNow(RootActivity root, String title) {
        // No add click, so the overlay keeps its count of 1.
        CommodityDetailsActivity d = details(root, title);
        click(d, R.id.details_gm_layout);
        click(d, R.id.queding_layout);
        // The details screen is finished right away; next still reads the activity it started.
        d.finish();
        return next(d, CommodityOrderInfoActivity.class);
    }

    /**
     * Opens the order list from the setting tab, index 4, and returns it once started.
     */
    private static OrderListActivity orders(RootActivity root) {
        click(tab(root, 4, "setting"), R.id.setting_layotu_order);
        return next(root, OrderListActivity.class);
    }

    /** The view of the order page made for this tab argument. */
    private static View page(OrderListActivity list, String title) {
        // Pages are told apart only by their mTitle argument; a missing page fails the test with
        // that argument as the message.
        for (Fragment f : list.getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && title.equals(f.getArguments().getString("mTitle"))) return f.requireView();
        throw new AssertionError(title);
    }

    /**
     * Switches the root screen to tab n and returns the view of the fragment with this tag;
     * requireView throws if that fragment has no view yet.
     */
    private static View tab(RootActivity root, int n, String tag) {
        AppTestSupport.tab(root, n);
        return root.getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    /** Waits until the activity asks to open a screen of this class, then opens it. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // peek leaves the intent in place, so follow can still open it once the class matches.
        assertTrue(waitFor(() -> {
            Intent i = Shadows.shadowOf(from).peekNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName());
        }));
        return follow(from);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        // Builds the activity named by the intent's component and runs it through create, start
        // and resume.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /** Hands the result of a finished screen back to the screen that asked for it. */
    private static void returnResult(Activity done, Activity to, IntentForResult asked) {
        // The finished screen's result code and intent are passed to receiveResult with the
        // original request intent, which Robolectric matches to the request.
        assertTrue(done.isFinishing());
        Shadows.shadowOf(to).receiveResult(asked.intent, Shadows.shadowOf(done).getResultCode(), Shadows.shadowOf(done).getResultIntent());
    }

    /**
     * One text per id, in the order given.
     */
    private static List<String> texts(Object parent, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(text(parent, id));
        return out;
    }

    private static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(rv); i++) {
            View row = row(rv, i);
            // A row that row() cannot return is recorded as null, keeping the list aligned with
            // positions.
            out.add(row == null ? null : text(row, id));
        }
        return out;
    }

    /** Checks the question of the confirmation dialog on screen and presses its action (right) button. */
    private static void confirm(String question, String action) {
        // Takes the dialog shown last and checks its message and right button text before pressing
        // that button.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(asList(question, action), texts(d.getWindow().getDecorView(), R.id.dialog_confirm_message, R.id.dialog_confirm_right));
        AppTestSupport.confirm(true);
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> storeList(String name) throws Exception {
        // Reads a private list of the store by field name; the returned list is the store's own,
        // not a copy.
        Field f = Store.class.getDeclaredField(name);
        f.setAccessible(true);
        return (List<JSONObject>) f.get(server().store());
    }

    private static List<JSONObject> myOrders(String phone) throws Exception {
        String member = server().store().memberId(phone);
        List<JSONObject> out = new ArrayList<>();
        // The store's lock is held while scanning; the JSONObjects in the result are the store's
        // own, in store order.
        synchronized (server().store()) {
            for (JSONObject o : storeList("orders")) if (member.equals(o.getString("member_id"))) out.add(o);
        }
        return out;
    }

    /** An address for the member, made on the server as the address screen would; its id. */
    private static String address(String member) throws Exception {
        // is_default 1 makes this the member's default address, which the next request reads back.
        post("memberAddress/setUserAddress", "member_id", member, "consignee", "王五", "phone", "13800000000", "province_name", "广东省",
                "city_name", "广州市", "county_name", "天河区", "detailed_address", "天河路2号", "is_default", "1");
        return post("memberAddress/getDefaultUserAddress", "member_id", member).getJSONObject("data").getString("id");
    }

    /** An order placed and submitted (awaiting payment) on the server, as checkout would; its order code. */
    private static String order(String member, String codeSn, String amount, String address) throws Exception {
        // placeOrder returns the order string; productPurchase submits it with a blank remark and
        // returns the order code.
        String id = post("order/placeOrder", "member_id", member, "code_sn", codeSn, "amounts", amount, "is_gold_conversion", "0")
                .getJSONObject("data").getJSONObject("order").getString("order");
        return post("order/productPurchase", "member_id", member, "member_address", address, "order", id, "remark", " ",
                "is_gold_conversion", "0").getJSONObject("data").getJSONObject("data").getString("order_code");
    }
}
