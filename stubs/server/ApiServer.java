/*
 * Stand-in for the app's own back end (not the real server): a small in-memory HTTP/JSON API on
 * 127.0.0.1. /open/get and /open/post need no login, /get and /post the "token" cookie; the
 * "module" param picks the call; replies are {"state","msg","data"}. Stations and vehicles come
 * from /server/data.json. The API never marks a payment paid (the payment provider would):
 * tests do it with payDeposit, addBalance and payOrder.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Handles every request in handle, which merges the query and body form fields, matches the token
 * cookie to a user and runs the chosen module in call under the server lock. Users, rides,
 * balances and account logs live only in this object, and every reply, errors included, is sent
 * with HTTP status 200, with the outcome carried in the state field.
 */
public class ApiServer implements HttpHandler {
    // Tariff: UNIT_PRICE per started UNIT_MIN minutes; beyond OVER_MIN minutes OVER_PRICE per started hour (extPrice).
    static final long UNIT_MIN = 30, OVER_MIN = 240;
    static final BigDecimal UNIT_PRICE = new BigDecimal("2.00"), OVER_PRICE = new BigDecimal("5.00"),
            DEPOSIT = new BigDecimal("99.00");

    /** Feedback received, each {tel, title, des}. */
    public final List<Map<String, Object>> feedback = new ArrayList<>();

    private final HttpServer http;
    private final List<JSONObject> sites = new ArrayList<>(), bikes = new ArrayList<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> cTokens = new HashSet<>();
    private final Random rnd = new Random();
    private int seq = 1000;

    static class User {
        String tel, token;
        boolean deposit, auth;
        BigDecimal balance = BigDecimal.ZERO;
        List<Object> log = new ArrayList<>();
        List<Ride> rides = new ArrayList<>();
    }

    static class Ride {
        String id, sid, rsid = "";
        JSONObject bike;
        long start, end; // end 0 while the ride is open
        boolean paid;
    }

    static class Reply extends RuntimeException {
        final String state;

        Reply(String state, String msg) {
            super(msg);
            this.state = state;
        }
    }

    private ApiServer(int port) throws IOException {
        JSONObject d = JSON.parseObject(new String(ApiServer.class.getResourceAsStream("/server/data.json").readAllBytes(), UTF_8));
        JSONArray a = d.getJSONArray("sites"), b = d.getJSONArray("bikes");
        for (int i = 0; i < a.size(); i++) sites.add(a.getJSONObject(i));
        for (int i = 0; i < b.size(); i++) bikes.add(b.getJSONObject(i));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Base URI, e.g. "http://127.0.0.1:8080". */
    public String uri() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).uri());
    }

    /** Last SMS code sent to tel and not yet used to log in, else null. */
    public synchronized String lastCode(String tel) {
        return codes.get(tel);
    }

    /** Marks the deposit of tel (a user who has logged in) paid. */
    public synchronized void payDeposit(String tel) {
        User u = users.get(tel);
        u.deposit = true;
        log(u, DEPOSIT, "押金充值");
    }

    /** Adds a paid recharge of amount (e.g. "50.00") to the balance of tel. */
    public synchronized void addBalance(String tel, String amount) {
        User u = users.get(tel);
        u.balance = u.balance.add(new BigDecimal(amount));
        log(u, new BigDecimal(amount), "余额充值");
    }

    /** Marks the ended, unpaid ride of tel paid; false when there is none. */
    public synchronized boolean payOrder(String tel) {
        User u = users.get(tel);
        Ride r = unpaid(u);
        if (r == null) return false;
        r.paid = true;
        log(u, total(r).negate(), "骑行消费");
        return true;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, Object> rep;
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.matches("(/open)?/(get|post)")) throw new Reply("500", "无效请求");
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
            String token = null;
            for (String c : String.valueOf(ex.getRequestHeaders().getFirst("Cookie")).split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("token")) token = kv[1];
            }
            synchronized (this) {
                User u = null;
                for (User x : users.values()) if (x.token.equals(token)) u = x;
                if (u == null && !path.startsWith("/open/")) throw new Reply("503", "请重新登录");
                rep = m("state", "000", "msg", "", "data", call(String.valueOf(p.get("module")), p, u));
            }
        } catch (Reply r) {
            rep = m("state", r.state, "msg", r.getMessage(), "data", "");
        } catch (RuntimeException e) {
            rep = m("state", "500", "msg", "请求无法解析", "data", "");
        }
        byte[] b = JSON.toJSONString(rep).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private Object call(String mod, Map<String, String> p, User u) {
        String tel = p.get("tel");
        switch (mod) {
            case "CodeService.getToken": {
                String t = hex();
                cTokens.add(t);
                return t;
            }
            case "CodeService.sendCodeByToken": {
                if (empty(tel)) throw no("请输入手机号码");
                if (!cTokens.remove(p.get("c_token"))) throw no("请求已失效，请重试");
                String c = String.format("%04d", rnd.nextInt(10000));
                codes.put(tel, c);
                System.out.println("SMS to " + tel + ": " + c);
                return "";
            }
            case "UserService.loginBytel": {
                if (empty(tel) || !String.valueOf(p.get("code")).equals(codes.get(tel))) throw no("验证码错误");
                codes.remove(tel);
                u = users.get(tel);
                if (u == null) {
                    u = new User();
                    u.tel = tel;
                    users.put(tel, u);
                }
                u.token = hex();
                return m("token", u.token, "tel", tel);
            }
            case "UserService.feedback":
                if (empty(p.get("des"))) throw no("请填写反馈内容");
                feedback.add(m("tel", tel, "title", p.get("title"), "des", p.get("des")));
                return "";
            case "SiteService.arroundSite": {
                boolean at = !empty(p.get("lng")) && !empty(p.get("lat"));
                List<Map<String, Object>> l = new ArrayList<>();
                for (JSONObject s : sites) {
                    l.add(m("id", s.get("id"), "name", s.get("name"), "longitude", s.get("lng"), "latitude", s.get("lat"),
                            "distance", at ? dist(p.get("lat"), p.get("lng"), s) : 0.0));
                }
                l.sort((x, y) -> Double.compare((Double) x.get("distance"), (Double) y.get("distance")));
                return l;
            }
            case "BikeService.getYBikeBysid": {
                Map<String, Object> best = null;
                for (JSONObject b : free(p.get("sid"))) {
                    Map<String, Object> x = bike(b, dist(p.get("lat"), p.get("lon"), b));
                    if (best == null || (Double) x.get("distance") < (Double) best.get("distance")) best = x;
                }
                if (best == null) throw no("该站点暂无可用车辆");
                return best;
            }
            case "BikeService.getBikeBysid": {
                JSONObject s = site(p.get("sid"));
                List<Object> l = new ArrayList<>();
                for (JSONObject b : free(s.getString("id"))) l.add(bike(b, dist(s.get("lat"), s.get("lng"), b)));
                return l;
            }
        }
        if (u == null) throw mod.matches("(User|Pay|Bike)Service\\..*") ? new Reply("503", "请重新登录") : new Reply("500", "未知请求");
        Ride open = null;
        for (Ride r : u.rides) if (r.end == 0) open = r;
        switch (mod) {
            case "UserService.userstate":
                return m("tel", u.tel, "needDeposit", u.deposit ? "0" : money(DEPOSIT), "isauth", u.auth ? "1" : "0",
                        "balance", money(u.balance), "hasorder", open != null ? "0" : "1");
            case "UserService.userauth":
                if (empty(p.get("idcard")) || empty(p.get("name"))) throw no("请填写姓名和证件号码");
                u.auth = true;
                return "";
            case "UserService.refund":
                if (!u.deposit) throw no("未缴纳押金");
                if (open != null) throw no("行程未结束，不能退押金");
                u.deposit = false;
                log(u, DEPOSIT.negate(), "押金退款");
                return "";
            case "UserService.acclog":
                return u.log;
            case "PayService.createPayDeposit":
                if (u.deposit) throw no("押金已缴纳");
                return pay(p.get("ptype"), DEPOSIT, "押金");
            case "PayService.createPayBalance": {
                BigDecimal a = new BigDecimal(p.get("price"));
                if (a.signum() <= 0) throw no("充值金额无效");
                return pay(p.get("ptype"), a, "余额充值");
            }
            case "PayService.createPayOrder": {
                Ride r = unpaid(u);
                if (r == null) throw no("没有待支付的订单");
                return pay(p.get("ptype"), total(r), "骑行费用");
            }
            case "BikeService.createOrder": {
                if (!u.deposit) throw no("请先缴纳押金");
                if (!u.auth) throw no("请先实名认证");
                if (open != null) throw no("您有未结束的行程");
                String dev = p.get("deviceid");
                Ride r = new Ride();
                for (JSONObject b : free(p.get("sid"))) {
                    if (b.get("id").equals(p.get("bid")) && (empty(dev) || b.get("deviceid").equals(dev))) r.bike = b;
                }
                if (r.bike == null) throw no("该车辆不可用");
                r.id = String.valueOf(++seq);
                r.sid = r.bike.getString("sid");
                r.start = now();
                r.bike.put("sid", ""); // in use: at no station
                r.bike.put("lock", "0");
                u.rides.add(r);
                return m("id", r.id);
            }
            case "BikeService.orderInfo": {
                Ride r = open != null ? open : unpaid(u);
                if (r == null) throw no("暂无订单");
                JSONObject b = r.bike;
                Map<String, Object> x = m("id", r.id, "deviceid", b.get("deviceid"), "bleid", b.get("bleid"),
                        "last_mileage", b.get("last_mileage"), "lat", b.get("lat"), "lon", b.get("lng"), "ctime", time(r.start));
                x.putAll(price(r));
                return x;
            }
            case "BikeService.opratebike":
                if (open == null) throw no("没有进行中的行程");
                if ("10".equals(p.get("op"))) open.bike.put("lock", "1");
                return "";
            case "BikeService.findbike":
                if (open == null) throw no("没有进行中的行程");
                System.out.println("Sound vehicle " + open.bike.get("deviceid"));
                return "";
            case "BikeService.orderPrice":
            case "BikeService.returnBike": {
                if (open == null) throw no("没有进行中的行程");
                JSONObject s = site(p.get("rsid"));
                if (mod.endsWith("returnBike")) {
                    open.end = now();
                    open.rsid = s.getString("id");
                    open.bike.put("sid", open.rsid);
                    open.bike.put("lat", s.get("lat"));
                    open.bike.put("lng", s.get("lng"));
                }
                return price(open);
            }
            case "BikeService.orderList": {
                List<Object> l = new ArrayList<>();
                for (Ride r : u.rides) {
                    Map<String, Object> x = m("id", r.id, "ctime", time(r.start), "deviceid", r.bike.get("deviceid"),
                            "sid", r.sid, "rsid", r.rsid, "paid", r.paid ? "1" : "0");
                    x.putAll(price(r));
                    l.add(0, x);
                }
                return l;
            }
        }
        throw new Reply("500", "未知请求");
    }

    /** {keep (whole minutes), price, extPrice ("" when none)} of a ride, so far when still open. */
    private Map<String, Object> price(Ride r) {
        long ms = (r.end > 0 ? r.end : now()) - r.start, unit = UNIT_MIN * 60000, over = ms - OVER_MIN * 60000;
        BigDecimal price = UNIT_PRICE.multiply(BigDecimal.valueOf(Math.max(1, (ms + unit - 1) / unit)));
        String ext = over > 0 ? money(OVER_PRICE.multiply(BigDecimal.valueOf((over + 3599999) / 3600000))) : "";
        return m("keep", String.valueOf(ms / 60000), "price", money(price), "extPrice", ext);
    }

    private BigDecimal total(Ride r) {
        Map<String, Object> x = price(r);
        String ext = (String) x.get("extPrice");
        return new BigDecimal((String) x.get("price")).add(empty(ext) ? BigDecimal.ZERO : new BigDecimal(ext));
    }

    private Ride unpaid(User u) {
        Ride last = null;
        for (Ride r : u.rides) if (r.end > 0 && !r.paid) last = r;
        return last;
    }

    /** Payment data for the app: "0" Alipay order string, "1" WeChat PayReq fields. */
    private Object pay(String ptype, BigDecimal amount, String subject) {
        String no = "ZC" + now() + (++seq);
        if ("0".equals(ptype)) {
            String s = "app_id=2016000000000001&method=alipay.trade.app.pay&out_trade_no=" + no
                    + "&total_amount=" + money(amount) + "&subject=" + URLEncoder.encode(subject, UTF_8);
            // The sign here is only the hex hash code of the order string, not the key-based
            // signature Alipay checks on an app pay order, so Alipay would reject this string.
            return s + "&sign=" + Integer.toHexString(s.hashCode());
        }
        if ("1".equals(ptype)) {
            Map<String, Object> x = m("appid", "wx0000000000000001", "partnerid", "1900000001", "prepayid", "wx" + no,
                    "noncestr", hex(), "timestamp", String.valueOf(now() / 1000), "package", "Sign=WXPay");
            // As with the Alipay branch, this sign is a hex hash of the map's text rather than
            // WeChat Pay's keyed signature. The prepayid is made up from the local order number
            // instead of coming from WeChat Pay's order API, so WeChat Pay would not accept this
            // request.
            x.put("sign", Integer.toHexString(x.toString().hashCode()).toUpperCase());
            return x;
        }
        throw no("不支持的支付方式");
    }

    private List<JSONObject> free(String sid) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject b : bikes) if (!empty(sid) && sid.equals(b.get("sid"))) l.add(b);
        return l;
    }

    private JSONObject site(String id) {
        for (JSONObject s : sites) if (s.get("id").equals(id)) return s;
        throw no("站点不存在");
    }

    private static Map<String, Object> bike(JSONObject b, double distance) {
        return m("id", b.get("id"), "deviceid", b.get("deviceid"), "bleid", b.get("bleid"),
                "last_mileage", b.get("last_mileage"), "distance", distance);
    }

    /** Great-circle metres (0.1 m) from lat/lng to a site or bike. */
    private static double dist(Object lat, Object lng, JSONObject to) {
        double f1 = Math.toRadians(d(lat)), f2 = Math.toRadians(d(to.get("lat"))), dl = Math.toRadians(d(to.get("lng")) - d(lng));
        double h = Math.pow(Math.sin((f2 - f1) / 2), 2) + Math.cos(f1) * Math.cos(f2) * Math.pow(Math.sin(dl / 2), 2);
        return Math.round(12742000 * Math.asin(Math.sqrt(h)) * 10) / 10.0;
    }

    private static double d(Object o) {
        return Double.parseDouble(String.valueOf(o));
    }

    private void log(User u, BigDecimal amount, String des) {
        u.log.add(0, m("ctime", time(now()), "price", money(amount), "des", des));
    }

    private long now() {
        return System.currentTimeMillis();
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    private static String money(BigDecimal a) {
        return a.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private String hex() {
        return Long.toHexString(rnd.nextLong() & Long.MAX_VALUE);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Reply no(String msg) {
        return new Reply("001", msg);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> x = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) x.put((String) kv[i], kv[i + 1]);
        return x;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }
}
