// Stand-in server: the thread-safe in-memory store (seeded from /stubserver/seed.json) behind StubServer.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All rows are JSONObjects with String values (ids too), as the app's beans read them. Every
 * access goes through the monitor of this object: Api runs each request inside synchronized(store),
 * and the public helpers below are synchronized.
 */
public final class Store {

    /** Base of every absolute URL this server hands out (the app's own server address). */
    static final String BASE = "http://203.0.113.10:80/";

    /** An uploaded or generated file served back under its path. */
    static final class Blob {
        final String type;
        final byte[] data;

        Blob(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private int nextId = 1000;

    final JSONObject seed;
    final JSONObject version;
    final List<JSONObject> goods = new ArrayList<>();
    final List<JSONObject> regions = new ArrayList<>();       // flat: id, name, parent
    final Map<String, JSONObject> members = new LinkedHashMap<>(); // by member_id
    final Map<String, String> smsCodes = new HashMap<>();          // type + ":" + mobile -> code
    final Map<String, Blob> files = new HashMap<>();               // path without leading "/" -> bytes
    final List<JSONObject> trolleys = new ArrayList<>();
    final List<JSONObject> orders = new ArrayList<>();
    final List<JSONObject> addresses = new ArrayList<>();
    final List<JSONObject> customers = new ArrayList<>();
    final List<JSONObject> posts = new ArrayList<>();
    final List<JSONObject> comments = new ArrayList<>();
    final Set<String> agrees = new HashSet<>();                     // member_id + "|" + dynamic_id
    final List<JSONObject> withdrawals = new ArrayList<>();

    Store() {
        seed = JSON.parseObject(readResource("/stubserver/seed.json"), Feature.OrderedField);
        version = seed.getJSONObject("version");
        for (Object g : seed.getJSONArray("goods")) goods.add((JSONObject) g);
        flattenRegions(seed.getJSONArray("regions"), "");
        for (Object o : seed.getJSONArray("members")) {
            JSONObject m = (JSONObject) o;
            JSONObject member = newMember(m.getString("mobile"), m.getString("password"));
            member.put("nickname", m.getString("nickname"));
        }
        for (Object o : seed.getJSONArray("posts")) {
            JSONObject p = (JSONObject) o;
            JSONObject post = new JSONObject(true);
            post.put("id", newId());
            post.put("member_id", memberId(p.getString("mobile")));
            for (String k : new String[]{"type", "topic", "content", "dynamic_img_or_video"}) post.put(k, p.getString(k));
            JSONArray imgs = new JSONArray();
            for (Object i : p.getJSONArray("dynamic_img")) imgs.add(BASE + i);
            post.put("dynamic_img", imgs);
            post.put("create_time", String.valueOf(now() - p.getLongValue("age_seconds")));
            posts.add(post);
        }
    }

    // ---- helpers for tests and for Api -------------------------------------------------------

    /** The last SMS code issued to this mobile (any type), or null. */
    public synchronized String smsCode(String mobile) {
        String c = smsCodes.get("1:" + mobile);
        return c != null ? c : smsCodes.get("3:" + mobile);
    }

    /** The member_id registered for this mobile, or null. */
    public synchronized String memberId(String mobile) {
        for (JSONObject m : members.values()) if (m.getString("mobile").equals(mobile)) return m.getString("member_id");
        return null;
    }

    /** Sets the version the server offers (compared with the version the app posts). */
    public synchronized void setVersion(String versionCode, String content) {
        version.put("version_code", versionCode);
        version.put("version_content", content);
    }

    /** Moves an order to a status (2 待付款, 3 待发货, 4 待收货, 5 交易完成, 6 已取消), e.g. to ship it. */
    public synchronized boolean setOrderStatus(String orderCode, int status) {
        for (JSONObject o : orders) {
            if (orderCode.equals(o.getString("order_code"))) {
                o.put("my_order_status", status);
                return true;
            }
        }
        return false;
    }

    /** A member's gold balance (decimal text), or null. */
    public synchronized String gold(String memberId) {
        JSONObject m = members.get(memberId);
        return m == null ? null : m.getString("gold");
    }

    public synchronized void setGold(String memberId, String gold) {
        JSONObject m = members.get(memberId);
        if (m != null) m.put("gold", gold);
    }

    /** Adds a goods row (String values, like seed.json's goods), e.g. more gold goods than one page holds. */
    public synchronized void addGoods(JSONObject row) {
        goods.add(row);
    }

    // ---- package helpers ----------------------------------------------------------------------

    String newId() {
        return String.valueOf(++nextId);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    JSONObject newMember(String mobile, String password) {
        String id = newId();
        JSONObject m = new JSONObject(true);
        m.put("member_id", id);
        m.put("mobile", mobile);
        m.put("password", password);
        m.put("nickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        m.put("face", "images/face_default.png");
        m.put("sex", "0");
        m.put("type_id", "1");
        m.put("autograph", "");
        m.put("level", "1");
        m.put("invitor_code", "WX" + id);
        m.put("gold", seed.getString("new_member_gold"));
        m.put("amountwithdrawn", "0");
        m.put("token", Integer.toHexString((mobile + id + now()).hashCode()));
        members.put(id, m);
        return m;
    }

    JSONObject goodsBySn(String codeSn) {
        for (JSONObject g : goods) if (g.getString("code_sn").equals(codeSn)) return g;
        return null;
    }

    static <T extends Map<String, Object>> T find(List<T> rows, String key, String value) {
        for (T r : rows) if (value != null && value.equals(String.valueOf(r.get(key)))) return r;
        return null;
    }

    /** Stores an upload and returns its path relative to BASE. */
    String saveUpload(Multipart.Part part) {
        String name = part.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty()) name = "file";
        String path = "uploads/" + newId() + "_" + name;
        files.put(path, new Blob(part.contentType, part.data));
        return path;
    }

    private void flattenRegions(JSONArray list, String parent) {
        if (list == null) return;
        for (Object o : list) {
            JSONObject r = (JSONObject) o;
            JSONObject flat = new JSONObject(true);
            flat.put("id", r.getString("id"));
            flat.put("name", r.getString("name"));
            flat.put("parent", parent);
            regions.add(flat);
            flattenRegions(r.getJSONArray("children"), r.getString("id"));
        }
    }

    private static String readResource(String name) {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("missing class-path resource " + name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
