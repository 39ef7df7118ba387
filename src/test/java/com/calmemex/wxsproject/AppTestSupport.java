package com.calmemex.wxsproject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calmemex.wxsproject.activity.loginactivity.view.LoginActivity;
import com.calmemex.wxsproject.activity.rootactivity.activity.RootActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared by the tests and the start command: the server stand-in behind the proxy setting, waiting on the main looper,
 * and what a user does on a screen (tap, type, pull down, answer a dialog) and reads from it.
 */
public final class AppTestSupport {
    private static StubServer server;

    private AppTestSupport() {
    }

    /** Starts the server stand-in once and points the app's own address at it through the JVM proxy setting. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /** Runs the main looper (and its clock) until the condition holds or about 15 s of real time pass. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Registers an account through the login screen as a user does (register tab, phone, "get code",
     * password, submit) and returns the screen the app opens then: RootActivity, logged in.
     */
    public static <T extends Activity> T register(String phone, String password) {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.topt2).performClick();
        ((EditText) login.findViewById(R.id.login_edit)).setText(phone);
        login.findViewById(R.id.yzm_text).performClick();
        EditText code = login.findViewById(R.id.yzm_edit);
        if (!waitFor(() -> code.getText().length() > 0)) {
            throw new AssertionError("no SMS code for " + phone);
        }
        ((EditText) login.findViewById(R.id.pass_edit)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        if (!waitFor(login::isFinishing)) {
            throw new AssertionError("registration of " + phone + " failed");
        }
        return follow(login);
    }

    /** Lets the main looper and the requests in flight run for the given real time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Starts the activity that the given activity asked to open, as Android would. */
    public static <T extends Activity> T follow(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the view with this id and opens the activity the tap asked for. */
    public static <T extends Activity> T open(Activity from, int id) {
        click(from, id);
        return start(from);
    }

    /** Runs what is posted, then opens the activity the given one asked for. */
    public static <T extends Activity> T start(Activity from) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        T started = follow(from);
        if (started == null) {
            throw new AssertionError("nothing started");
        }
        return started;
    }

    /** Hands a finished activity's result back to the one that started it with its intent. */
    public static void back(Activity parent, Activity child) {
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A newly registered user's main screen (password "secret1"), on the me tab. */
    public static RootActivity meTab(String phone) {
        RootActivity root = register(phone, "secret1");
        tab(root, 4);
        return root;
    }

    /** Taps the tab of RootActivity's tab bar at this index and lets its page come up. */
    public static void tab(Activity root, int index) {
        ((ViewGroup) root.findViewById(R.id.tab_layout)).getChildAt(index).performClick();
        settle(50);
    }

    /** The view with this id in a screen, a dialog or a view. */
    public static <V extends View> V view(Object in, int id) {
        return in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }

    /** Taps the view with this id in a screen, a dialog or a view (View.NO_ID: the view itself) and runs what it posts. */
    public static void click(Object in, int id) {
        (id == View.NO_ID ? (View) in : view(in, id)).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the field with this id. */
    public static void type(Object in, int id, String text) {
        ((EditText) view(in, id)).setText(text);
    }

    /** The text of the TextView with this id. */
    public static String text(Object in, int id) {
        return ((TextView) view(in, id)).getText().toString();
    }

    /** Waits until the latest toast shows this text. */
    public static boolean toast(String text) {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Presses the action (right) or the cancel (left) button of the latest ConfirmDialogUtils dialog. */
    public static void confirm(boolean yes) {
        click(ShadowDialog.getLatestDialog(), yes ? R.id.dialog_confirm_right : R.id.dialog_confirm_left);
    }

    /**
     * Pulls a list down as a user does: the refresh listener of the SwipeRefreshLayout runs, the one with id
     * swipelayout in the given screen or view, else the one around the given view.
     */
    public static void refresh(Object in) {
        View swipe = view(in, R.id.swipelayout);
        for (swipe = swipe != null ? swipe : (View) in; !(swipe instanceof SwipeRefreshLayout); ) {
            swipe = (View) swipe.getParent();
        }
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The number of rows in the list's adapter, 0 while it has none. */
    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row at this adapter position, scrolled to and laid out (waiting while it is not); null if it is not shown or the list has grown shorter. */
    public static View row(RecyclerView list, int position) {
        View[] row = new View[1];
        waitFor(() -> {
            list.scrollToPosition(position);
            View top = list.getRootView();
            top.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            top.layout(0, 0, 480, 800);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return (row[0] = holder == null ? null : holder.itemView) != null || position >= Math.max(1, count(list));
        });
        return row[0];
    }

    /** The first row of the list that shows this text, null if none does. */
    public static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < count(list); i++) {
            View row = row(list, i);
            if (row != null && shows(row, text)) {
                return row;
            }
        }
        return null;
    }

    /** Whether the view or one inside it is a TextView with exactly this text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The first view of this class in the tree, depth first; null if none. */
    public static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Posts the form (name, value, ...) to the server stand-in's ApiConsole/path as the app does; its answer. */
    public static JSONObject post(String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
            }
            URL url = new URL("http://127.0.0.1:" + server().port() + "/ApiConsole/" + path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return JSON.parseObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Saves an address (浙江省 杭州市 西湖区 文三路8号, phone 13760006666) for the member through the server. */
    public static void address(String member, String consignee, String isDefault) {
        JSONObject answer = post("memberAddress/setUserAddress", "member_id", member, "province_name", "浙江省", "city_name", "杭州市",
                "county_name", "西湖区", "detailed_address", "文三路8号", "phone", "13760006666", "consignee", consignee, "is_default", isDefault);
        if (answer.getIntValue("code") != 200) {
            throw new AssertionError(answer);
        }
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
