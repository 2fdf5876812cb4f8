/*
 * MallServer: a stand-in for the shop's server, for development and tests. It is not the real
 * server. JDK only (com.sun.net.httpserver), one file, all state in memory from the seed data below.
 *
 *   java stubs/server/MallServer.java [port]        (default 39001, bound to 127.0.0.1)
 *   tests: MallServer s = MallServer.start(0); ... s.port() ... s.stop();
 *
 * Protocol: answers are {"code":int,"msg":String,"data":...}, code 200 is success. Every form POST
 * carries appKey, token (when logged in) and sign; sign = MD5 upper-case hex of the sorted non-empty
 * fields (except sign) as k=v joined by '&', then "&key=" + SECRET. A bad sign answers 100031.
 * Endpoints that need a user: missing token 100050, unknown token 100070. Errors the user must see
 * end in 1. SMS codes are printed as "SMS <phone> <code>" and readable through lastCode(phone).
 * Payments never complete here: new orders stay unpaid.
 */

package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;

public class MallServer {

    static final String SECRET = "melvotia-mall-2019";
    static final int PAGE_SIZE = 10;
    /** Last SMS code per phone, shared so tests can read it in-process. */
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    static final String HTML = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>美沃商城</title></head>"
            + "<body><h3>美沃商城</h3><p id=\"p\"></p><script>document.getElementById('p').textContent="
            + "decodeURIComponent(location.hash);</script></body></html>";

    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    public static void main(String[] args) throws IOException {
        MallServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 39001);
        System.out.println("MallServer on http://127.0.0.1:" + s.port() + "/  (demo 13800000000 / 123456)");
    }

    public static MallServer start(int port) throws IOException {
        MallServer s = new MallServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ------------------------------------------------------------------ model

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class User {
        int id, sex, byear, bmonth, bday, score, referee;
        String phone, password, name, avatar;
        boolean formerVerified;
        final List<String> openids = new ArrayList<>();
    }

    static class Shop {
        int id;
        String name, phone;
        long fee;
    }

    static class SpecType {
        String name;
        final Map<Integer, String> sons = new LinkedHashMap<>();
    }

    static class Goods {
        int id, cate, shop, stock;
        String name;
        long price, origin;
        final List<SpecType> types = new ArrayList<>();
        final Map<String, Integer> comboStock = new HashMap<>();
    }

    static class Region {
        int id, parent;
        String name;
        final List<Region> kids = new ArrayList<>();
    }

    static class Address {
        int id, userId, province, city, district, isDefault;
        String consignee, mobile, address;
    }

    static class CartItem {
        int id, userId, goodsId, number;
        String attrKey;
    }

    static class Item {
        int id, goodsId, number;
        String name, attrKey;
        long price, origin;
    }

    static class Order {
        int id, userId, shop, payType, orderType, deliveryType, refundId;
        String status;
        long fee;
        Address address;
        final List<Item> items = new ArrayList<>();

        long goodsTotal() {
            return items.stream().mapToLong(i -> i.price * i.number).sum();
        }
    }

    static class Reason {
        int id, type;
        String name;
        boolean sellerFault;
    }

    static class Refund {
        int id, orderId, type, status, reasonId;
        String reasonName, remark;
        long amount;
    }

    static class PointGoods {
        int id, point, stock;
        String name;
        long price;
    }

    static class Rec {
        int id, owner, from, score;
        String higher;
    }

    /** One request: form fields (or query / multipart text parts), files, base url. */
    class Req {
        final Map<String, String> f = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String base;
        User user;

        String s(String k) {
            String v = f.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                throw new ApiError(100131, "参数错误");
            }
        }

        int page() {
            return s("page").isEmpty() ? 1 : Math.max(1, i("page"));
        }

        User user() {
            if (user != null) return user;
            String t = s("token");
            if (t.isEmpty()) throw new ApiError(100050, "请先登录");
            Integer id = tokens.get(t);
            if (id == null || !users.containsKey(id)) throw new ApiError(100070, "登录过期，请重新登录");
            return user = users.get(id);
        }
    }

    HttpServer http;
    ExecutorService pool;
    final SecureRandom random = new SecureRandom();
    final Map<String, Function<Req, Object>> routes = new HashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<Integer, Shop> shops = new LinkedHashMap<>();
    final Map<Integer, Goods> goods = new LinkedHashMap<>();
    final Map<Integer, Region> regions = new LinkedHashMap<>();
    final List<Region> provinces = new ArrayList<>();
    final Map<Integer, Address> addresses = new LinkedHashMap<>();
    final Map<Integer, CartItem> carts = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Refund> refunds = new LinkedHashMap<>();
    final Map<Integer, Reason> reasons = new LinkedHashMap<>();
    final Map<Integer, PointGoods> pointGoods = new LinkedHashMap<>();
    final List<Rec> recs = new ArrayList<>();
    final List<Object[]> cates = new ArrayList<>();
    final List<Object[]> bests = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    int nextUser = 10, nextAddress = 10, nextCart = 10, nextOrder = 1011, nextItem = 100, nextRefund = 504,
            nextRec = 10, nextUpload = 1, nextWithdraw = 1;

    MallServer() {
        seed();
        routes();
    }

    // ------------------------------------------------------------------ seed data

    void seed() {
        User demo = user(1, "13800000000", "123456", "演示用户", 0);
        demo.sex = 1;
        demo.byear = 1990;
        demo.bmonth = 5;
        demo.bday = 12;
        demo.score = 1500;
        user(2, "13800000001", "123456", "小王", 1);
        user(3, "13800000002", "123456", "小李", 1);
        user(4, "13800000003", "123456", "小张", 2);
        user(5, "13800000004", "123456", "小赵", 1);
        user(6, "13800000005", "123456", "小陈", 3);
        rec(1, 2, 50, "");
        rec(1, 3, 50, "");
        rec(1, 4, 20, "小王");
        rec(1, 5, 50, "");
        rec(1, 6, 20, "小李");

        shop(1, "美沃优选旗舰店", "400-800-1234", 0);
        shop(2, "茗香茶叶专营店", "0571-88886666", 800);

        cates.add(new Object[]{1, "服饰"});
        cates.add(new Object[]{2, "数码"});
        cates.add(new Object[]{3, "茶饮"});
        cates.add(new Object[]{4, "家居"});

        Goods t = goods(1, 1, 1, "纯棉短袖T恤", 5900, 9900, 0);
        spec(t, "颜色", 101, "白色", 102, "黑色");
        spec(t, "尺码", 103, "M", 104, "L", 105, "XL");
        combo(t, 10, 101, 103);
        combo(t, 8, 101, 104);
        combo(t, 0, 101, 105);
        combo(t, 5, 102, 103);
        combo(t, 3, 102, 104);
        combo(t, 2, 102, 105);
        Goods e = goods(2, 2, 1, "无线蓝牙耳机", 19900, 29900, 0);
        spec(e, "颜色", 201, "白色", 202, "黑色");
        combo(e, 20, 201);
        combo(e, 15, 202);
        goods(3, 4, 1, "不锈钢保温杯 500ml", 7900, 12800, 50);
        String[] teas = {"西湖龙井茶 明前特级 250g", "安溪铁观音茶 浓香型 500g", "云南普洱熟茶 357g 茶饼",
                "福鼎白茶 白牡丹 200g", "武夷山大红袍茶 礼盒装", "正山小种红茶 罐装 250g", "黄山毛峰绿茶 250g",
                "碧螺春新茶 100g", "茉莉花茶 飘雪 250g", "祁门红茶 香螺 150g", "六安瓜片茶 200g", "信阳毛尖茶 250g"};
        for (int i = 0; i < teas.length; i++) goods(4 + i, 3, 2, teas[i], 6800 + i * 1000, 9800 + i * 1000, 30 + i);
        goods(16, 2, 1, "智能运动手环", 14900, 19900, 40);
        bests.add(new Object[]{1, "热销推荐", new int[]{1, 2, 3, 16}});
        bests.add(new Object[]{2, "茶香优选", new int[]{4, 5, 6, 7, 8, 9}});

        region(440000, 0, "广东省");
        region(440300, 440000, "深圳市");
        region(440305, 440300, "南山区");
        region(440304, 440300, "福田区");
        region(440306, 440300, "宝安区");
        region(440100, 440000, "广州市");
        region(440106, 440100, "天河区");
        region(440104, 440100, "越秀区");
        region(330000, 0, "浙江省");
        region(330100, 330000, "杭州市");
        region(330106, 330100, "西湖区");
        region(330102, 330100, "上城区");
        region(330200, 330000, "宁波市");
        region(330203, 330200, "海曙区");
        region(110000, 0, "北京市");
        region(110100, 110000, "北京市");
        region(110101, 110100, "东城区");
        region(110108, 110100, "海淀区");

        Address a1 = address(1, 1, "张三", "13800000000", 440000, 440300, 440305, "科技园科苑路8号", 1);
        address(2, 1, "张三", "13800000000", 330000, 330100, 330106, "文三路100号", 0);

        cart(1, 1, 3, 2, "");
        cart(2, 1, 1, 1, "101,104");
        cart(3, 1, 4, 1, "");

        String[][] rs = {{"11", "1", "商品破损", "1"}, {"12", "1", "少件/漏发", "1"}, {"13", "1", "不想要了", "0"},
                {"21", "2", "质量问题", "1"}, {"22", "2", "商品与描述不符", "1"}, {"23", "2", "七天无理由退货", "0"},
                {"31", "3", "尺码不合适", "0"}, {"32", "3", "颜色不喜欢", "0"},
                {"41", "4", "拍错了", "0"}, {"42", "4", "不想要了", "0"}, {"43", "4", "地址填错了", "0"}};
        for (String[] r : rs) {
            Reason x = new Reason();
            x.id = Integer.parseInt(r[0]);
            x.type = Integer.parseInt(r[1]);
            x.name = r[2];
            x.sellerFault = r[3].equals("1");
            reasons.put(x.id, x);
        }

        order(1001, 0, "待付款", 1, 0, a1, 3, 1, "");
        order(1002, 0, "待付款", 2, 0, a1, 1, 2, "102,103");
        order(1003, 1, "待发货", 2, 0, a1, 5, 1, "");
        order(1004, 2, "待收货", 1, 0, a1, 1, 1, "101,103");
        order(1005, 2, "待收货", 2, 1, a1, 6, 2, "");
        order(1006, 3, "待评价", 1, 0, a1, 16, 1, "");
        order(1007, 4, "已完成", 2, 0, a1, 7, 1, "");
        refund(501, order(1008, 4, "售后中", 1, 0, a1, 3, 1, ""), 1, 0, 13);
        refund(502, order(1009, 4, "售后中", 2, 0, a1, 1, 1, "102,104"), 2, 3, 21);
        refund(503, order(1010, 4, "已退款", 1, 0, a1, 8, 1, ""), 4, 4, 41);

        String[] pg = {"定制帆布袋", "陶瓷马克杯", "便携折叠伞", "桌面手机支架", "数据线三合一套装", "不锈钢保温饭盒",
                "笔记本礼盒", "卡通抱枕", "纯棉毛巾两条装", "香薰蜡烛", "桌面收纳盒", "金属钥匙扣"};
        for (int i = 0; i < pg.length; i++) {
            PointGoods p = new PointGoods();
            p.id = i + 1;
            p.name = pg[i];
            p.point = 100 * (i + 1);
            p.price = 1000L * (i + 1) + 900;
            p.stock = i == 10 ? 0 : 99;
            pointGoods.put(p.id, p);
        }
        pointGoods.get(12).point = 5000;
    }

    User user(int id, String phone, String pwd, String name, int referee) {
        User u = new User();
        u.id = id;
        u.phone = phone;
        u.password = pwd;
        u.name = name;
        u.referee = referee;
        u.avatar = "img/avatar/" + id + ".png";
        users.put(id, u);
        return u;
    }

    void rec(int owner, int from, int score, String higher) {
        Rec r = new Rec();
        r.id = nextRec++;
        r.owner = owner;
        r.from = from;
        r.score = score;
        r.higher = higher;
        recs.add(r);
    }

    void shop(int id, String name, String phone, long fee) {
        Shop s = new Shop();
        s.id = id;
        s.name = name;
        s.phone = phone;
        s.fee = fee;
        shops.put(id, s);
    }

    Goods goods(int id, int cate, int shop, String name, long price, long origin, int stock) {
        Goods g = new Goods();
        g.id = id;
        g.cate = cate;
        g.shop = shop;
        g.name = name;
        g.price = price;
        g.origin = origin;
        g.stock = stock;
        goods.put(id, g);
        return g;
    }

    void spec(Goods g, String name, Object... idNames) {
        SpecType t = new SpecType();
        t.name = name;
        for (int i = 0; i < idNames.length; i += 2) t.sons.put((Integer) idNames[i], (String) idNames[i + 1]);
        g.types.add(t);
    }

    void combo(Goods g, int stock, Integer... ids) {
        g.comboStock.put(key(Arrays.asList(ids)), stock);
    }

    void region(int id, int parent, String name) {
        Region r = new Region();
        r.id = id;
        r.parent = parent;
        r.name = name;
        if (parent == 0) provinces.add(r);
        else regions.get(parent).kids.add(r);
        regions.put(id, r);
    }

    Address address(int id, int userId, String consignee, String mobile, int province, int city, int district, String addr, int def) {
        Address a = new Address();
        a.id = id;
        a.userId = userId;
        a.consignee = consignee;
        a.mobile = mobile;
        a.province = province;
        a.city = city;
        a.district = district;
        a.address = addr;
        a.isDefault = def;
        addresses.put(id, a);
        return a;
    }

    void cart(int id, int userId, int goodsId, int number, String attrKey) {
        CartItem c = new CartItem();
        c.id = id;
        c.userId = userId;
        c.goodsId = goodsId;
        c.number = number;
        c.attrKey = attrKey;
        carts.put(id, c);
    }

    Order order(int id, int type, String status, int payType, int delivery, Address a, int goodsId, int number, String attrKey) {
        Goods g = goods.get(goodsId);
        Order o = newOrder(id, 1, g.shop, payType, a);
        o.orderType = type;
        o.status = status;
        o.deliveryType = delivery;
        o.items.add(item(g, number, attrKey));
        orders.put(id, o);
        return o;
    }

    void refund(int id, Order o, int type, int status, int reasonId) {
        Refund r = new Refund();
        r.id = id;
        r.orderId = o.id;
        r.type = type;
        r.status = status;
        r.reasonId = reasonId;
        r.reasonName = reasons.get(reasonId).name;
        r.remark = "";
        r.amount = type == 3 ? 0 : refundAmount(o, reasons.get(reasonId), type == 4 ? 1 : 0);
        o.refundId = id;
        refunds.put(id, r);
    }

    // ------------------------------------------------------------------ http

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            Req r = new Req();
            r.base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
            if (ex.getRequestMethod().equals("GET")) {
                if (path.equals("/init")) {
                    parseForm(ex.getRequestURI().getRawQuery(), r.f);
                    send(ex, 200, "application/json;charset=utf-8", envelope(r, q -> version(q)));
                } else if (path.startsWith("/img/")) {
                    send(ex, 200, "image/png", PNG);
                } else if (path.startsWith("/sc-web") || path.startsWith("/jlm")) {
                    send(ex, 200, "text/html;charset=utf-8", HTML.getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/download/")) {
                    send(ex, 200, "application/vnd.android.package-archive", "stand-in apk".getBytes(StandardCharsets.UTF_8));
                } else {
                    byte[] b;
                    synchronized (this) {
                        b = uploads.get(path.substring(1));
                    }
                    if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b);
                }
                return;
            }
            Function<Req, Object> route = routes.get(path);
            if (!ex.getRequestMethod().equals("POST") || route == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/form-data")) parseMultipart(body, ct, r);
            else parseForm(new String(body, StandardCharsets.UTF_8), r.f);
            send(ex, 200, "application/json;charset=utf-8", envelope(r, route));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    byte[] envelope(Req r, Function<Req, Object> route) {
        Map<String, Object> res = new LinkedHashMap<>();
        synchronized (this) {
            try {
                if (!sign(r.f).equals(r.s("sign"))) throw new ApiError(100031, "签名错误");
                Object data = route.apply(r);
                res.put("code", 200);
                res.put("msg", "success");
                res.put("data", data);
            } catch (ApiError e) {
                res.put("code", e.code);
                res.put("msg", e.getMessage());
                res.put("data", null);
            }
        }
        return json(res).getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq);
            String v = eq < 0 ? "" : kv.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Multipart parts: text parts go to r.f, file parts to r.files (bytes kept as sent). */
    static void parseMultipart(byte[] body, String ct, Req r) {
        String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        for (String part : all.split(java.util.regex.Pattern.quote(delim))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(headers, "name");
            if (name == null) continue;
            String fileName = attr(headers, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                r.files.put(name, bytes);
                r.fileNames.put(name, fileName);
            } else {
                r.f.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** The app's SignUtil: sorted non-empty fields except sign, k=v joined by '&', "&key=SECRET", MD5. */
    static String sign(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (e.getKey().equals("sign") || e.getValue() == null || e.getValue().isEmpty()) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append("&key=").append(SECRET);
        return md5(sb.toString());
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ json

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        json(o, sb);
        return sb.toString();
    }

    static void json(Object o, StringBuilder sb) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                json(String.valueOf(e.getKey()), sb);
                sb.append(':');
                json(e.getValue(), sb);
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            for (int i = 0; i < ((List<?>) o).size(); i++) {
                if (i > 0) sb.append(',');
                json(((List<?>) o).get(i), sb);
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c == '\n') sb.append("\\n");
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }

    static String money(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    static long cents(String s) {
        try {
            return new java.math.BigDecimal(s.trim()).movePointRight(2).longValueExact();
        } catch (Exception e) {
            return -1;
        }
    }

    static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    // ------------------------------------------------------------------ helpers

    static String key(List<Integer> ids) {
        return ids.stream().sorted().map(String::valueOf).collect(Collectors.joining(","));
    }

    static List<Integer> ids(String s) {
        List<Integer> list = new ArrayList<>();
        for (String x : s.split(",")) {
            if (x.trim().isEmpty()) continue;
            try {
                list.add(Integer.parseInt(x.trim()));
            } catch (NumberFormatException e) {
                throw new ApiError(100131, "参数错误");
            }
        }
        return list;
    }

    static void phoneOk(String phone) {
        if (!phone.matches("1\\d{10}")) throw new ApiError(100141, "请输入正确的手机号");
    }

    static void passwordOk(String pwd) {
        if (pwd.length() < 6 || pwd.length() > 20) throw new ApiError(100131, "密码长度为6-20字符");
    }

    User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(CODES.get(phone))) throw new ApiError(100021, "验证码错误");
        CODES.remove(phone);
    }

    String login(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = md5(u.id + ":" + Base64.getEncoder().encodeToString(b)).toLowerCase();
        tokens.put(token, u.id);
        return token;
    }

    Object userAnswer(User u) {
        return m("token", login(u));
    }

    Goods goodsOf(String id) {
        Goods g;
        try {
            g = goods.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            g = null;
        }
        if (g == null) throw new ApiError(200011, "商品不存在");
        return g;
    }

    /** Normalises the chosen spec ids of a goods; every spec type needs exactly one choice. */
    String attrKey(Goods g, String attrIds) {
        if (g.types.isEmpty()) return "";
        List<Integer> chosen = ids(attrIds);
        for (SpecType t : g.types) {
            if (chosen.stream().filter(t.sons::containsKey).count() != 1) throw new ApiError(200031, "请选择完整的商品规格");
        }
        if (chosen.size() != g.types.size()) throw new ApiError(200031, "请选择完整的商品规格");
        return key(chosen);
    }

    int stock(Goods g, String attrKey) {
        return g.types.isEmpty() ? g.stock : g.comboStock.getOrDefault(attrKey, 0);
    }

    void takeStock(Goods g, String attrKey, int n) {
        if (g.types.isEmpty()) g.stock -= n;
        else g.comboStock.put(attrKey, g.comboStock.getOrDefault(attrKey, 0) - n);
    }

    List<Object> attrs(Goods g, String attrKey) {
        List<Object> list = new ArrayList<>();
        List<Integer> chosen = ids(attrKey);
        for (SpecType t : g.types) {
            for (Integer id : chosen) if (t.sons.containsKey(id)) list.add(m("name", t.name, "value", t.sons.get(id)));
        }
        return list;
    }

    static String img(Goods g) {
        return "img/goods/" + g.id + ".png";
    }

    Item item(Goods g, int number, String attrKey) {
        Item i = new Item();
        i.id = nextItem++;
        i.goodsId = g.id;
        i.name = g.name;
        i.price = g.price;
        i.origin = g.origin;
        i.number = number;
        i.attrKey = attrKey;
        return i;
    }

    Order newOrder(int id, int userId, int shop, int payType, Address a) {
        Order o = new Order();
        o.id = id;
        o.userId = userId;
        o.shop = shop;
        o.payType = payType;
        o.fee = shops.get(shop).fee;
        o.address = a;
        return o;
    }

    Address addressOf(User u, String id) {
        Address a = null;
        try {
            a = addresses.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException ignored) {
        }
        if (a == null || a.userId != u.id) throw new ApiError(400041, "请选择收货地址");
        return a;
    }

    Address defaultAddress(User u) {
        for (Address a : addresses.values()) if (a.userId == u.id && a.isDefault == 1) return a;
        return null;
    }

    Order orderOf(User u, String id) {
        Order o = null;
        try {
            o = orders.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException ignored) {
        }
        if (o == null || o.userId != u.id) throw new ApiError(400011, "订单不存在");
        return o;
    }

    static void state(Order o, int type) {
        if (o.orderType != type) throw new ApiError(400021, "订单状态已变化，请刷新");
    }

    /** Not shipped yet (wait_status 1) or the seller's fault: goods and freight; else goods only. */
    static long refundAmount(Order o, Reason reason, int waitStatus) {
        return waitStatus == 1 || reason.sellerFault ? o.goodsTotal() + o.fee : o.goodsTotal();
    }

    static void checkPayType(int payType) {
        if (payType != 1 && payType != 2) throw new ApiError(400061, "请选择支付方式");
    }

    /** pay_result: an Alipay order string for pay type 1, WeChat prepay fields for pay type 2. */
    Object payAnswer(List<Order> list, int payType) {
        long total = list.stream().mapToLong(o -> o.goodsTotal() + o.fee).sum();
        String no = "M" + list.stream().map(o -> String.valueOf(o.id)).collect(Collectors.joining("_"));
        Object result;
        if (payType == 1) {
            String biz = "{\"out_trade_no\":\"" + no + "\",\"total_amount\":\"" + money(total) + "\",\"subject\":\"美沃商城订单\"}";
            String s = "app_id=2019000000000001&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0";
            // The string declares sign_type=RSA2 but carries this file's MD5 hex as its sign and a
            // made-up app_id, while Alipay expects an RSA-SHA256 signature from the merchant's
            // private key, so the Alipay client cannot pay it.
            result = s + "&sign=" + md5(s);
        } else {
            // The prepayid is built from the order ids rather than taken from WeChat Pay's unified
            // order, and the fields are signed with SECRET rather than a merchant API key, so the
            // WeChat client will not complete the payment.
            Map<String, Object> w = m("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109",
                    "prepayid", "wx" + no.substring(1), "noncestr", md5(no + System.nanoTime()).substring(0, 16),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay");
            Map<String, String> f = new HashMap<>();
            w.forEach((k, v) -> f.put(k, (String) v));
            w.put("sign", sign(f));
            result = w;
        }
        return m("pay_result", result, "order_ids", list.stream().map(o -> o.id).collect(Collectors.toList()));
    }

    // ------------------------------------------------------------------ json shapes

    Object addressJson(Address a) {
        return a == null ? null : m("id", a.id, "consignee", a.consignee, "mobile", a.mobile, "region_lv2", a.province,
                "region_lv3", a.city, "region_lv4", a.district, "address", a.address, "is_default", a.isDefault,
                "region_lv2_format", regions.get(a.province).name, "region_lv3_format", regions.get(a.city).name,
                "region_lv4_format", regions.get(a.district).name);
    }

    /** PayAddressBean: region levels as names. */
    Object payAddressJson(Address a) {
        return a == null ? null : m("id", a.id, "consignee", a.consignee, "mobile", a.mobile,
                "region_lv2", regions.get(a.province).name, "region_lv3", regions.get(a.city).name,
                "region_lv4", regions.get(a.district).name, "address", a.address);
    }

    Object goodsItemJson(Goods g, int cartId, int number, String attrKey) {
        Map<String, Object> j = m("id", String.valueOf(g.id), "name", g.name, "current_price", money(g.price),
                "origin_price", money(g.origin), "number", number, "img", img(g),
                "goods_type_attrs", attrs(g, attrKey), "deal_goods_type", g.types.isEmpty() ? 0 : 1);
        if (cartId > 0) j.put("cart_id", cartId);
        return j;
    }

    Object itemJson(Item i) {
        Goods g = goods.get(i.goodsId);
        return m("id", i.id, "name", i.name, "originPrice", money(i.origin), "unit_price", money(i.price),
                "deal_icon", img(g), "number", i.number, "is_attr_goods", g.types.isEmpty() ? 0 : 1,
                "attr_str", attrs(g, i.attrKey));
    }

    Object orderJson(Order o) {
        return m("id", o.id, "pay_type", o.payType, "total_price", money(o.goodsTotal() + o.fee),
                "status_format", o.status, "shop_name", shops.get(o.shop).name, "order_type", o.orderType,
                "delivery_type", o.deliveryType, "item", o.items.stream().map(this::itemJson).collect(Collectors.toList()));
    }

    static String refundFormat(Refund r) {
        String what = r.type == 3 ? "换货" : "退款";
        switch (r.status) {
            case 0: return what + "审核中";
            case 1: return what + "处理中";
            case 2: return what + "被拒绝";
            case 3: return "待填写退货单号";
            default: return what + "成功";
        }
    }

    /** A refund row in the refund tab; order_type 5 is outside the order states 0 to 4. */
    Object refundJson(Refund r) {
        Order o = orders.get(r.orderId);
        return m("id", r.id, "payment_type", o.payType, "refund_price", money(r.amount), "refund_format", refundFormat(r),
                "refund_status", r.status, "shop_name", shops.get(o.shop).name, "order_type", 5,
                "delivery_type", o.deliveryType, "item", o.items.stream().map(this::itemJson).collect(Collectors.toList()));
    }

    Object pointGoodsJson(PointGoods p) {
        return m("id", p.id, "name", p.name, "img", "img/point/" + p.id + ".png", "current_price", money(p.price),
                "exchange_point", p.point);
    }

    Object version(Req r) {
        return m("id", 2, "title", "发现新版本 1.1", "version", 2, "content", "1. 新增积分兑换\n2. 修复已知问题",
                "is_force", 0, "url", r.base + "download/mall-1.1.apk");
    }

    // ------------------------------------------------------------------ routes

    void routes() {
        // accounts
        routes.put("/getCode", r -> {
            String phone = r.s("phone");
            phoneOk(phone);
            String type = r.s("type");
            boolean known = byPhone(phone) != null;
            if ((type.equals("reg") || type.equals("reset")) && known) throw new ApiError(100041, "该手机号已注册");
            if ((type.equals("login") || type.equals("pwd")) && !known) throw new ApiError(100101, "该手机号未注册");
            String code = String.format("%06d", random.nextInt(1000000));
            CODES.put(phone, code);
            System.out.println("SMS " + phone + " " + code);
            return null;
        });
        routes.put("/register", r -> {
            String phone = r.s("phone");
            phoneOk(phone);
            if (byPhone(phone) != null) throw new ApiError(100041, "该手机号已注册");
            passwordOk(r.s("password"));
            User referee = r.s("referee").isEmpty() ? null : byPhone(r.s("referee"));
            if (!r.s("referee").isEmpty() && referee == null) throw new ApiError(100151, "推荐人不存在");
            checkCode(phone, r.s("code"));
            newUser(phone, r.s("password"), "用户" + phone.substring(7), null, referee);
            return null;
        });
        routes.put("/login", r -> {
            User u = byPhone(r.s("phone"));
            if (u == null || !u.password.equals(r.s("password"))) throw new ApiError(100011, "账号或密码错误");
            return userAnswer(u);
        });
        routes.put("/smsLogin", r -> {
            User u = byPhone(r.s("phone"));
            if (u == null) throw new ApiError(100101, "该手机号未注册");
            checkCode(u.phone, r.s("code"));
            return userAnswer(u);
        });
        routes.put("/otherLogin", r -> {
            String key = r.s("type") + ":" + r.s("openid");
            if (r.s("openid").isEmpty()) throw new ApiError(100131, "参数错误");
            for (User u : users.values()) if (u.openids.contains(key)) return userAnswer(u);
            throw new ApiError(100090, "请先绑定手机号");
        });
        routes.put("/doOtherLogin", r -> {
            String phone = r.s("phone");
            phoneOk(phone);
            if (r.s("openid").isEmpty()) throw new ApiError(100131, "参数错误");
            User u = byPhone(phone);
            User referee = null;
            if (u == null) {
                passwordOk(r.s("password"));
                referee = r.s("referee").isEmpty() ? null : byPhone(r.s("referee"));
                if (!r.s("referee").isEmpty() && referee == null) throw new ApiError(100151, "推荐人不存在");
            }
            checkCode(phone, r.s("code"));
            if (u == null) {
                String name = r.s("nickname").isEmpty() ? "用户" + phone.substring(7) : r.s("nickname");
                u = newUser(phone, r.s("password"), name, r.s("head").isEmpty() ? null : r.s("head"), referee);
            }
            String key = r.s("type") + ":" + r.s("openid");
            for (User other : users.values()) other.openids.remove(key);
            u.openids.add(key);
            return userAnswer(u);
        });
        routes.put("/forgetPwd", r -> {
            User u = byPhone(r.s("phone"));
            if (u == null) throw new ApiError(100101, "该手机号未注册");
            passwordOk(r.s("password"));
            checkCode(u.phone, r.s("code"));
            u.password = r.s("password");
            return null;
        });
        routes.put("/checkPhone2", r -> {
            phoneOk(r.s("phone"));
            return m("is_reg", byPhone(r.s("phone")) == null ? "0" : "1");
        });

        // user
        routes.put("/user/getInfo", r -> {
            User u = r.user();
            return m("user_name", u.name, "sex", u.sex, "byear", u.byear, "bmonth", u.bmonth, "bday", u.bday,
                    "avatar", u.avatar, "mobile", u.phone, "score", u.score);
        });
        routes.put("/user/rename", r -> {
            User u = r.user();
            String name = r.s("nickName");
            if (name.isEmpty() || name.length() > 20) throw new ApiError(100171, "昵称长度为1-20字符");
            u.name = name;
            return null;
        });
        routes.put("/user/alterSex", r -> {
            User u = r.user();
            int sex = r.i("sex");
            if (sex < 0 || sex > 2) throw new ApiError(100131, "参数错误");
            u.sex = sex;
            return null;
        });
        routes.put("/user/alterBirthDate", r -> {
            User u = r.user();
            int y = r.i("byear"), mo = r.i("bmonth"), d = r.i("bday");
            try {
                if (LocalDate.of(y, mo, d).isAfter(LocalDate.now())) throw new ApiError(100131, "生日不能晚于今天");
            } catch (java.time.DateTimeException e) {
                throw new ApiError(100131, "日期无效");
            }
            u.byear = y;
            u.bmonth = mo;
            u.bday = d;
            return null;
        });
        routes.put("/user/alterPwd", r -> {
            User u = r.user();
            if (!u.password.equals(r.s("oldPwd"))) throw new ApiError(100111, "原密码错误");
            passwordOk(r.s("newPwd"));
            u.password = r.s("newPwd");
            return null;
        });
        routes.put("/user/resetFormerTel", r -> {
            User u = r.user();
            if (!u.phone.equals(r.s("phone"))) throw new ApiError(100161, "原手机号不正确");
            checkCode(u.phone, r.s("code"));
            u.formerVerified = true;
            return null;
        });
        routes.put("/user/resetTel", r -> {
            User u = r.user();
            if (!u.formerVerified) throw new ApiError(100121, "请先验证原手机号");
            String phone = r.s("phone");
            phoneOk(phone);
            if (byPhone(phone) != null) throw new ApiError(100041, "该手机号已注册");
            checkCode(phone, r.s("code"));
            u.phone = phone;
            u.formerVerified = false;
            return null;
        });
        routes.put("/user/saveAvatar", r -> {
            User u = r.user();
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) throw new ApiError(100181, "请选择头像图片");
            String name = r.fileNames.get("file").toLowerCase();
            String path = "upload/avatar/u" + u.id + "_" + nextUpload++ + (name.endsWith(".png") ? ".png" : ".jpg");
            uploads.put(path, file);
            u.avatar = r.base + path;
            return m("url", u.avatar);
        });
        routes.put("/user/recommendScore", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            for (Rec x : page(recs.stream().filter(x -> x.owner == u.id).collect(Collectors.toList()), r.page())) {
                User from = users.get(x.from);
                list.add(m("id", x.id, "score", x.score, "higher_name", x.higher, "user_name", from.name, "avatar", from.avatar));
            }
            return list;
        });
        routes.put("/user/point/withdraw", r -> {
            User u = r.user();
            if (r.s("alipay_account").isEmpty()) throw new ApiError(500031, "请输入支付宝账号");
            if (u.score < 100) throw new ApiError(500021, "积分满100才可提现");
            int score = u.score;
            u.score = 0;
            return m("id", nextWithdraw++, "score", score);
        });

        // regions and addresses
        routes.put("/user/delivery/getRegions", r -> {
            List<Object> list = new ArrayList<>();
            for (Region p : provinces) {
                List<Object> cities = new ArrayList<>();
                for (Region c : p.kids) {
                    cities.add(m("id", c.id, "name", c.name, "zone",
                            c.kids.stream().map(d -> m("id", d.id, "name", d.name)).collect(Collectors.toList())));
                }
                list.add(m("id", p.id, "name", p.name, "city", cities));
            }
            return list;
        });
        routes.put("/user/delivery/index", r -> {
            User u = r.user();
            return addresses.values().stream().filter(a -> a.userId == u.id).map(this::addressJson).collect(Collectors.toList());
        });
        routes.put("/user/delivery/add", r -> {
            User u = r.user();
            Address a = new Address();
            a.id = nextAddress++;
            a.userId = u.id;
            fillAddress(a, r);
            if (defaultAddress(u) == null) a.isDefault = 1;
            addresses.put(a.id, a);
            return null;
        });
        routes.put("/user/delivery/update", r -> {
            Address a = ownAddress(r);
            fillAddress(a, r);
            return null;
        });
        routes.put("/user/delivery/setDefault", r -> {
            Address a = ownAddress(r);
            int def = r.i("is_default");
            if (def == 1) addresses.values().stream().filter(x -> x.userId == a.userId).forEach(x -> x.isDefault = 0);
            a.isDefault = def == 1 ? 1 : 0;
            return null;
        });
        routes.put("/user/delivery/del", r -> {
            Address a = ownAddress(r);
            addresses.remove(a.id);
            if (a.isDefault == 1) {
                addresses.values().stream().filter(x -> x.userId == a.userId).findFirst().ifPresent(x -> x.isDefault = 1);
            }
            return null;
        });

        // home and goods
        routes.put("/home/index", r -> {
            List<Object> ads = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                ads.add(m("id", i, "img", "img/ad/" + i + ".png", "url", r.base + "sc-web/#/activity?id=" + i));
            }
            List<Object> cate = new ArrayList<>();
            for (Object[] c : cates) cate.add(m("id", c[0], "name", c[1], "pid", 0, "icon_url", "img/cate/" + c[0] + ".png"));
            List<Object> best = new ArrayList<>();
            for (Object[] b : bests) {
                List<Object> list = new ArrayList<>();
                for (int id : (int[]) b[2]) {
                    Goods g = goods.get(id);
                    list.add(m("id", String.valueOf(g.id), "name", g.name, "img", img(g),
                            "current_price", money(g.price), "origin_price", money(g.origin)));
                }
                best.add(m("id", b[0], "title", b[1], "goods", list));
            }
            return m("ads", ads, "goods_cate", cate, "best_goods", best);
        });
        routes.put("/home/search", r -> {
            // is_best > 0: the goods of that best-goods section; else cate_id (when given) filters by category.
            List<Goods> found = new ArrayList<>(goods.values());
            int best = r.s("is_best").isEmpty() ? 0 : r.i("is_best");
            if (best > 0) {
                List<Integer> in = new ArrayList<>();
                for (Object[] b : bests) if ((int) b[0] == best) for (int id : (int[]) b[2]) in.add(id);
                found.removeIf(g -> !in.contains(g.id));
            } else if (!r.s("cate_id").isEmpty()) {
                int cate = r.i("cate_id");
                found.removeIf(g -> g.cate != cate);
            }
            String name = r.s("name");
            found.removeIf(g -> !g.name.contains(name));
            List<Object> data = new ArrayList<>();
            for (Goods g : page(found, r.page())) {
                data.add(m("id", g.id, "name", g.name, "img", img(g), "shop_name", shops.get(g.shop).name,
                        "current_price", money(g.price), "origin_price", money(g.origin)));
            }
            return m("total", found.size(), "data", data);
        });
        routes.put("/goods/detail", r -> {
            Goods g = goodsOf(r.s("id"));
            Shop s = shops.get(g.shop);
            List<Goods> same = goods.values().stream().filter(x -> x.shop == g.shop).collect(Collectors.toList());
            Function<List<Goods>, Object> three = l -> l.stream().limit(3).map(x -> m("id", x.id, "img", img(x))).collect(Collectors.toList());
            List<Goods> newest = new ArrayList<>(same);
            Collections.reverse(newest);
            List<Goods> cheap = new ArrayList<>(same);
            cheap.sort(Comparator.comparingLong(x -> x.price));
            List<Object> types = new ArrayList<>();
            for (SpecType t : g.types) {
                List<Object> sons = new ArrayList<>();
                t.sons.forEach((id, n) -> sons.add(m("id", id, "name", n)));
                types.add(m("name", t.name, "son", sons));
            }
            int total = g.types.isEmpty() ? g.stock : g.comboStock.values().stream().mapToInt(Integer::intValue).sum();
            return m("id", String.valueOf(g.id), "name", g.name, "img", img(g), "current_price", money(g.price),
                    "origin_price", money(g.origin), "description", g.name + "，正品保障，七天无理由退换。",
                    "evaluates", new ArrayList<>(), "max_bought", total,
                    "focus_imgs", List.of(img(g), "img/goods/" + g.id + "_2.png"), "account_id", s.id,
                    "shop_name", s.name, "contact_phone", s.phone, "express_fee_type", s.fee == 0 ? 0 : 1,
                    "express_fee", money(s.fee), "goods_types", types,
                    "ranking", m("hot", three.apply(same), "new", three.apply(newest), "price", three.apply(cheap)),
                    "deal_goods_type", g.types.isEmpty() ? 0 : 1);
        });
        routes.put("/api/goods/getAttrStock", r -> {
            Goods g = goodsOf(r.s("deal_id"));
            return m("stock", stock(g, attrKey(g, r.s("attr_ids"))));
        });

        // points goods
        routes.put("/goods/getPointGoods", r -> {
            List<PointGoods> all = new ArrayList<>(pointGoods.values());
            return m("total", all.size(), "data", page(all, r.page()).stream().map(this::pointGoodsJson).collect(Collectors.toList()));
        });
        routes.put("/goods/exchange", r -> {
            User u = r.user();
            return m("goods", pointGoodsJson(pointGoodsOf(r)), "address", addressJson(defaultAddress(u)));
        });
        routes.put("/goods/doExchange", r -> {
            User u = r.user();
            PointGoods p = pointGoodsOf(r);
            addressOf(u, r.s("addr_id"));
            if (p.stock <= 0) throw new ApiError(500041, "该商品已兑完");
            if (u.score < p.point) throw new ApiError(500011, "积分不足");
            u.score -= p.point;
            p.stock--;
            return null;
        });

        // cart
        routes.put("/cart/index", r -> {
            User u = r.user();
            return shopGroups(carts.values().stream().filter(c -> c.userId == u.id).collect(Collectors.toList()), false);
        });
        routes.put("/cart/add", r -> {
            User u = r.user();
            Goods g = goodsOf(r.s("deal_id"));
            String attrKey = attrKey(g, r.s("attr_ids"));
            int num = r.i("num");
            if (num < 1) throw new ApiError(100131, "参数错误");
            CartItem c = carts.values().stream().filter(x -> x.userId == u.id && x.goodsId == g.id && x.attrKey.equals(attrKey))
                    .findFirst().orElse(null);
            int want = num + (c == null ? 0 : c.number);
            if (want > stock(g, attrKey)) throw new ApiError(200021, "库存不足");
            if (c == null) cart(nextCart++, u.id, g.id, num, attrKey);
            else c.number = want;
            return null;
        });
        routes.put("/cart/update", r -> {
            CartItem c = ownCart(r.user(), r.s("cart_id"));
            int num = r.i("num");
            if (num < 1) throw new ApiError(100131, "参数错误");
            if (num > stock(goods.get(c.goodsId), c.attrKey)) throw new ApiError(200021, "库存不足");
            c.number = num;
            return null;
        });
        routes.put("/cart/del", r -> {
            User u = r.user();
            List<CartItem> list = new ArrayList<>();
            for (Integer id : ids(r.s("cart_ids"))) list.add(ownCart(u, String.valueOf(id)));
            if (list.isEmpty()) throw new ApiError(300011, "购物车记录不存在");
            list.forEach(c -> carts.remove(c.id));
            return null;
        });

        // buying
        routes.put("/order/willBuy", r -> {
            User u = r.user();
            List<CartItem> list = cartsOf(u, r.s("cart_ids"));
            return m("address", payAddressJson(defaultAddress(u)), "cart", shopGroups(list, true),
                    "total_price", money(cartTotal(list)));
        });
        routes.put("/order/buy", r -> {
            User u = r.user();
            List<CartItem> list = cartsOf(u, r.s("cart_ids"));
            Address a = addressOf(u, r.s("addr_id"));
            int payType = r.i("pay_type");
            checkPayType(payType);
            if (cents(r.s("money")) != cartTotal(list)) throw new ApiError(400031, "订单金额有变化，请重新下单");
            for (CartItem c : list) {
                if (c.number > stock(goods.get(c.goodsId), c.attrKey)) throw new ApiError(200021, goods.get(c.goodsId).name + " 库存不足");
            }
            Map<Integer, Order> byShop = new LinkedHashMap<>();
            for (CartItem c : list) {
                Goods g = goods.get(c.goodsId);
                Order o = byShop.computeIfAbsent(g.shop, s -> newOrder(nextOrder++, u.id, s, payType, a));
                o.items.add(item(g, c.number, c.attrKey));
                takeStock(g, c.attrKey, c.number);
                carts.remove(c.id);
            }
            for (Order o : byShop.values()) placed(o);
            return payAnswer(new ArrayList<>(byShop.values()), payType);
        });
        routes.put("/order/immediatelyBuy", r -> {
            User u = r.user();
            Goods g = goodsOf(r.s("goods_id"));
            String attrKey = attrKey(g, r.s("attr_ids"));
            int number = r.i("number");
            if (number < 1) throw new ApiError(100131, "参数错误");
            if (number > stock(g, attrKey)) throw new ApiError(200021, "库存不足");
            Shop s = shops.get(g.shop);
            return m("shop_id", s.id, "shop_name", s.name, "items", goodsItemJson(g, 0, number, attrKey),
                    "express_fee", money(s.fee), "express_fee_type", s.fee == 0 ? 0 : 1,
                    "total_price", money(g.price * number + s.fee), "address", payAddressJson(defaultAddress(u)));
        });
        routes.put("/order/submitOrder", r -> {
            User u = r.user();
            Goods g = goodsOf(r.s("goods_id"));
            String attrKey = attrKey(g, r.s("attr_ids"));
            int number = r.i("number");
            Address a = addressOf(u, r.s("addr_id"));
            int payType = r.i("pay_type");
            checkPayType(payType);
            if (number < 1) throw new ApiError(100131, "参数错误");
            if (number > stock(g, attrKey)) throw new ApiError(200021, "库存不足");
            Order o = newOrder(nextOrder++, u.id, g.shop, payType, a);
            o.items.add(item(g, number, attrKey));
            takeStock(g, attrKey, number);
            placed(o);
            return payAnswer(List.of(o), payType);
        });
        routes.put("/order/continuePay", r -> {
            Order o = orderOf(r.user(), r.s("id"));
            state(o, 0);
            return payAnswer(List.of(o), o.payType);
        });

        // orders
        routes.put("/user/getOrderListByStatus", r -> {
            User u = r.user();
            int status = r.i("status");
            List<Object> rows = new ArrayList<>();
            if (status == 5) {
                List<Refund> list = refunds.values().stream().filter(x -> orders.get(x.orderId).userId == u.id).collect(Collectors.toList());
                Collections.reverse(list);
                list.forEach(x -> rows.add(refundJson(x)));
            } else {
                List<Order> list = orders.values().stream()
                        .filter(o -> o.userId == u.id && (status == 0 || o.orderType == status - 1)).collect(Collectors.toList());
                Collections.reverse(list);
                list.forEach(o -> rows.add(orderJson(o)));
            }
            int page = r.page();
            return m("last_page", Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE), "total", rows.size(),
                    "per_page", PAGE_SIZE, "current_page", page, "data", page(rows, page));
        });
        routes.put("/order/cancelOrder", r -> {
            Order o = orderOf(r.user(), r.s("id"));
            state(o, 0);
            o.orderType = 4;
            o.status = "已取消";
            for (Item i : o.items) takeStock(goods.get(i.goodsId), i.attrKey, -i.number);
            return null;
        });
        routes.put("/order/confirmDelivery", r -> {
            Order o = orderOf(r.user(), r.s("order_supplier_id"));
            state(o, 2);
            o.orderType = 3;
            o.status = "待评价";
            return null;
        });
        routes.put("/order/apply", r -> {
            Order o = orderOf(r.user(), r.s("id"));
            return m("order_supplier_id", o.id, "delivery_fee", o.fee / 100.0,
                    "order_supplier_item", o.items.stream().map(this::itemJson).collect(Collectors.toList()));
        });
        routes.put("/refund/getDrawbackReason", r -> {
            r.user();
            int type = r.i("type");
            return reasons.values().stream().filter(x -> x.type == type)
                    .map(x -> m("id", x.id, "type", x.type, "type_name", x.name)).collect(Collectors.toList());
        });
        routes.put("/refund/getAmountByReasonId", r -> {
            Order o = orderOf(r.user(), r.s("order_id"));
            Reason reason = reasons.get(r.i("reason_id"));
            if (reason == null) throw new ApiError(400051, "请选择原因");
            return m("refund_money", money(refundAmount(o, reason, r.i("wait_status"))));
        });
        routes.put("/order/drawback", r -> applyRefund(r, 1, "id", "type_id", "reason"));
        routes.put("/order/refundGoods", r -> applyRefund(r, 2, "id", "type_id", "reason"));
        routes.put("/order/changeGoods", r -> applyRefund(r, 3, "id", "type_id", "reason"));
        routes.put("/refund/cancelOrder", r -> applyRefund(r, 4, "id", "reason_id", "reason"));
    }

    User newUser(String phone, String password, String name, String avatar, User referee) {
        User u = user(nextUser++, phone, password, name, referee == null ? 0 : referee.id);
        if (avatar != null) u.avatar = avatar;
        if (referee != null) {
            referee.score += 50;
            rec(referee.id, u.id, 50, "");
            User up = users.get(referee.referee);
            if (up != null) {
                up.score += 20;
                rec(up.id, u.id, 20, referee.name);
            }
        }
        return u;
    }

    void fillAddress(Address a, Req r) {
        if (r.s("consignee").isEmpty()) throw new ApiError(600011, "请填写收货人");
        phoneOk(r.s("mobile"));
        Region p = regions.get(r.i("region_lv2")), c = regions.get(r.i("region_lv3")), d = regions.get(r.i("region_lv4"));
        if (p == null || c == null || d == null || p.parent != 0 || c.parent != p.id || d.parent != c.id) {
            throw new ApiError(600021, "请选择所在地区");
        }
        if (r.s("address").isEmpty()) throw new ApiError(600031, "请填写详细地址");
        a.consignee = r.s("consignee");
        a.mobile = r.s("mobile");
        a.province = p.id;
        a.city = c.id;
        a.district = d.id;
        a.address = r.s("address");
        if (r.s("is_default").equals("1")) {
            addresses.values().stream().filter(x -> x.userId == a.userId).forEach(x -> x.isDefault = 0);
            a.isDefault = 1;
        } else if (a.isDefault == 1 && addresses.containsKey(a.id)) {
            a.isDefault = 0;
        }
    }

    Address ownAddress(Req r) {
        Address a = addresses.get(r.i("id"));
        if (a == null || a.userId != r.user().id) throw new ApiError(600041, "地址不存在");
        return a;
    }

    PointGoods pointGoodsOf(Req r) {
        PointGoods p = pointGoods.get(r.i("deal_id"));
        if (p == null) throw new ApiError(200011, "商品不存在");
        return p;
    }

    CartItem ownCart(User u, String id) {
        CartItem c = null;
        try {
            c = carts.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException ignored) {
        }
        if (c == null || c.userId != u.id) throw new ApiError(300011, "购物车记录不存在");
        return c;
    }

    List<CartItem> cartsOf(User u, String cartIds) {
        List<CartItem> list = new ArrayList<>();
        for (Integer id : ids(cartIds)) list.add(ownCart(u, String.valueOf(id)));
        if (list.isEmpty()) throw new ApiError(300021, "请选择要购买的商品");
        return list;
    }

    /** Cart entries grouped by shop (CartBean). With fees, each group carries its express fee and total. */
    List<Object> shopGroups(List<CartItem> list, boolean fees) {
        Map<Integer, List<CartItem>> byShop = new LinkedHashMap<>();
        for (CartItem c : list) byShop.computeIfAbsent(goods.get(c.goodsId).shop, s -> new ArrayList<>()).add(c);
        List<Object> groups = new ArrayList<>();
        byShop.forEach((id, items) -> {
            Shop s = shops.get(id);
            Map<String, Object> g = m("shop_id", s.id, "shop_name", s.name, "cart",
                    items.stream().map(c -> goodsItemJson(goods.get(c.goodsId), c.id, c.number, c.attrKey)).collect(Collectors.toList()));
            if (fees) {
                g.put("express_fee", money(s.fee));
                g.put("express_fee_type", s.fee == 0 ? 0 : 1);
                g.put("total_price", money(cartTotal(items)));
            }
            groups.add(g);
        });
        return groups;
    }

    /** Goods of the entries plus one express fee per shop. */
    long cartTotal(List<CartItem> list) {
        long total = 0;
        Map<Integer, Boolean> shopsSeen = new HashMap<>();
        for (CartItem c : list) {
            Goods g = goods.get(c.goodsId);
            total += g.price * c.number;
            if (shopsSeen.put(g.shop, true) == null) total += shops.get(g.shop).fee;
        }
        return total;
    }

    void placed(Order o) {
        o.orderType = 0;
        o.status = "待付款";
        orders.put(o.id, o);
    }

    /** Types 1 refund, 2 return and refund, 3 exchange (pending receipt orders), 4 cancel (pending ship). */
    Object applyRefund(Req r, int type, String idField, String reasonField, String remarkField) {
        Order o = orderOf(r.user(), r.s(idField));
        state(o, type == 4 ? 1 : 2);
        Reason reason = reasons.get(r.i(reasonField));
        if (reason == null || reason.type != type) throw new ApiError(400051, "请选择原因");
        Refund x = new Refund();
        x.id = nextRefund++;
        x.orderId = o.id;
        x.type = type;
        x.status = 0;
        x.reasonId = reason.id;
        x.reasonName = reason.name;
        x.remark = r.s(remarkField);
        x.amount = type == 3 ? 0 : refundAmount(o, reason, type == 4 ? 1 : 0);
        refunds.put(x.id, x);
        o.refundId = x.id;
        o.orderType = 4;
        o.status = type == 4 ? "退款中" : "售后中";
        return null;
    }
}
