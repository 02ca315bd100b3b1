/*
 * Stand-in for the app's own server (which can't be had): the in-memory store behind StubServer.
 * It holds the accounts, the catalogue, the periods with their shares, the orders, the prize
 * deliveries and the show-orders, seeded from stubs/data/seed.json, and does the real work:
 * selling shares (codes 10000001...), selling out, the draw at its time and the next period.
 * Every method is called with the store's lock held (see StubServer).
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

final class Store {

    static final String SEED_FILE = "stubs/data/seed.json";
    static final long CODE_BASE = 10000001L;
    static final long CODE_LIFE_MS = 10 * 60 * 1000L;

    /** Points per event, by type_id: 101 register, 102 daily sign-in, 103 show-order; 104 trade is 1 per yuan. */
    static final int POINTS_REGISTER = 20;
    static final int POINTS_SIGN = 10;
    static final int POINTS_SHOW = 20;

    /** Order status and the index of its time in order_status_time. */
    static final String[] STATUS = {"0", "100", "101", "102", "103"};

    // Settings (StubServer exposes them to tests)
    long drawDelayMs;
    long lotteryB;
    long shipDelayMs;

    String base = "";

    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, User> tokens = new HashMap<String, User>();
    final Map<String, String[]> smsCodes = new HashMap<String, String[]>();
    final Map<String, Long> resetAllowed = new HashMap<String, Long>();
    final List<Category> categories = new ArrayList<Category>();
    final Map<String, Goods> goods = new LinkedHashMap<String, Goods>();
    final Map<String, Period> periods = new LinkedHashMap<String, Period>();
    final List<Participation> participations = new ArrayList<Participation>();
    final List<Banner> banners = new ArrayList<Banner>();
    final Map<String, Order> orders = new HashMap<String, Order>();
    final Map<String, Charge> charges = new HashMap<String, Charge>();
    final Map<String, ShowOrder> showOrders = new LinkedHashMap<String, ShowOrder>();
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
    final List<String> analytics = new ArrayList<String>();

    boolean echoSms;
    private int nextUid = 50001;
    private final Map<String, Integer> lastIds = new HashMap<String, Integer>();
    private final Random random = new Random();
    private final String secret = Long.toHexString(new Random().nextLong());
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "stub-server-timer");
            t.setDaemon(true);
            return t;
        }
    });

    static final class User {
        String uid, phone, password;
        String nickname = "", signature = "", email = "", avatar = "", nameThird = "", headThird = "";
        final Map<String, String> openids = new HashMap<String, String>();
        long goldCents;
        final List<Point> points = new ArrayList<Point>();
        String signedDay;
        final List<Address> addresses = new ArrayList<Address>();
    }

    static final class Point {
        long time;
        String type;
        int point;
    }

    static final class Address {
        String id, nickname, tel, province = "", city = "", dist = "", address;
        boolean isDefault;
    }

    static final class Category {
        String id, title;
    }

    static final class Goods {
        String sid, cid, name, content, parvalue;
        int price, unit, hits, images, lastNo;
        Period current;

        boolean isVirtual() {
            return parvalue != null;
        }
    }

    static final class Period {
        String pid;
        Goods goods;
        int no, number, state;
        long createdAt, soldAt, drawAt;
        final List<Participation> parts = new ArrayList<Participation>();
        List<Participation> lastFifty;
        long sumA, b, lucky;
        User winner;
        String orderStatus;
        final List<String> statusTimes = new ArrayList<String>();
        String contacts = "", phone = "", address = "";
        long shipAt;
        Card card;

        int surplus() {
            return goods.price - number;
        }
    }

    static final class Participation {
        String id;
        Period period;
        User user;
        int count;
        long time;
        final List<Long> codes = new ArrayList<Long>();
    }

    static final class Order {
        String tradeNo, md5key, channel = "";
        User user;
        Period period;
        int count, number;
        long amountCents, paidGold, paidCash, createdAt;
        boolean paid;
        Participation part;
    }

    static final class Charge {
        String id, channel;
        Order order;
        long goldCents, cashCents, createdAt;
        boolean paid;
    }

    static final class ShowOrder {
        String id, content;
        Period period;
        User user;
        final List<String> pics = new ArrayList<String>();
        long time;
        final Set<String> likes = new HashSet<String>();
    }

    static final class Card {
        String id, no, password, parvalue;
        long time;
    }

    static final class Banner {
        String type, image, linkType, link;
        Goods goods;
    }

    // ---------------------------------------------------------------- seed

    void load(long start) throws Exception {
        JsonObject seed;
        Reader in = new InputStreamReader(new FileInputStream(new File(SEED_FILE)), "UTF-8");
        try {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } finally {
            in.close();
        }
        JsonObject settings = seed.getAsJsonObject("settings");
        drawDelayMs = settings.get("draw_delay_ms").getAsLong();
        lotteryB = settings.get("lottery_b").getAsLong();
        shipDelayMs = settings.get("ship_delay_ms").getAsLong();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.uid = s(o, "uid");
            u.phone = s(o, "phone");
            u.password = s(o, "password");
            u.nickname = s(o, "nickname");
            u.signature = s(o, "signature");
            u.avatar = "/img/avatar-" + u.uid + ".png";
            users.put(u.uid, u);
            nextUid = Math.max(nextUid, Integer.parseInt(u.uid) + 1);
            addPoints(u, "101", POINTS_REGISTER, start - o.get("ago").getAsLong() * 1000);
        }
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            Category c = new Category();
            c.id = s(e.getAsJsonObject(), "id");
            c.title = s(e.getAsJsonObject(), "title");
            categories.add(c);
        }
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject o = e.getAsJsonObject();
            Goods g = new Goods();
            g.sid = s(o, "sid");
            g.cid = s(o, "cid");
            g.name = s(o, "name");
            g.content = s(o, "content");
            g.price = o.get("price").getAsInt();
            g.unit = o.get("unit").getAsInt();
            g.hits = o.get("hits").getAsInt();
            g.images = o.get("images").getAsInt();
            g.parvalue = o.has("parvalue") ? s(o, "parvalue") : null;
            goods.put(g.sid, g);
            openPeriod(g, start - 30 * 24 * 3600 * 1000L);
        }
        List<JsonObject> sales = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray("sales")) {
            sales.add(e.getAsJsonObject());
        }
        Collections.sort(sales, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("ago").getAsLong(), a.get("ago").getAsLong());
            }
        });
        for (JsonObject o : sales) {
            long time = start - o.get("ago").getAsLong() * 1000;
            Period p = goods.get(s(o, "sid")).current;
            User u = users.get(s(o, "uid"));
            int count = o.get("count").getAsInt();
            allot(p, u, count, time);
            addPoints(u, "104", count * p.goods.unit, time);
        }
        tick(start);
        for (JsonElement e : seed.getAsJsonArray("show_orders")) {
            JsonObject o = e.getAsJsonObject();
            Period p = periods.get(s(o, "pid"));
            long time = Math.max(start - o.get("ago").getAsLong() * 1000, p.drawAt + 4000);
            ShowOrder so = new ShowOrder();
            so.id = newId("show");
            so.period = p;
            so.user = p.winner;
            so.content = s(o, "content");
            so.time = time;
            for (int i = 1; i <= o.get("pics").getAsInt(); i++) {
                so.pics.add("/img/show-" + so.id + "-" + i + ".png");
            }
            for (JsonElement like : o.getAsJsonArray("likes")) {
                so.likes.add(like.getAsString());
            }
            showOrders.put(so.id, so);
            // the delivery went through its steps between the draw and the show-order
            for (int k = 1; k < STATUS.length; k++) {
                setStatus(p, k, p.drawAt + (time - p.drawAt) * k / (STATUS.length - 1));
            }
            addPoints(so.user, "103", POINTS_SHOW, time);
        }
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject o = e.getAsJsonObject();
            Banner b = new Banner();
            b.type = s(o, "type");
            b.image = s(o, "image");
            b.linkType = s(o, "link_type");
            b.link = o.has("link") ? s(o, "link") : null;
            b.goods = o.has("sid") ? goods.get(s(o, "sid")) : null;
            banners.add(b);
        }
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    void close() {
        timer.shutdownNow();
    }

    // ---------------------------------------------------------------- accounts

    User newUser(String phone, String password, long time) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.phone = phone;
        u.password = password;
        u.nickname = phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
        u.avatar = "/img/avatar-" + u.uid + ".png";
        users.put(u.uid, u);
        addPoints(u, "101", POINTS_REGISTER, time);
        return u;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    User userByOpenid(String identity, String openid) {
        for (User u : users.values()) {
            if (openid != null && openid.equals(u.openids.get(identity))) {
                return u;
            }
        }
        return null;
    }

    /** The SMS gateway stand-in: a new code for the phone, kept for checking (and printed in a console run). */
    String sendCode(String phone, long now) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, String.valueOf(now)});
        if (echoSms) {
            System.out.println("[sms] " + phone + ": " + code);
        }
        return code;
    }

    boolean codeMatches(String phone, String code, long now) {
        String[] sent = smsCodes.get(phone);
        return sent != null && code != null && sent[0].equals(code) && now - Long.parseLong(sent[1]) <= CODE_LIFE_MS;
    }

    String newToken(User u) {
        String token = md5(u.uid + ":" + System.nanoTime() + ":" + random.nextLong());
        tokens.put(token, u);
        return token;
    }

    User userByToken(String token) throws ApiError {
        User u = token == null ? null : tokens.get(token);
        if (u == null) {
            throw new ApiError(100, "登录已失效，请重新登录");
        }
        return u;
    }

    /** The records endpoints take either a token (my records) or another user's uid. */
    User userByTokenOrUid(String value) throws ApiError {
        if (value != null && users.containsKey(value)) {
            return users.get(value);
        }
        return userByToken(value);
    }

    void addPoints(User u, String type, int point, long time) {
        Point p = new Point();
        p.type = type;
        p.point = point;
        p.time = time;
        u.points.add(p);
    }

    int totalPoints(User u) {
        int total = 0;
        for (Point p : u.points) {
            total += p.point;
        }
        return total;
    }

    // ---------------------------------------------------------------- periods, selling and the draw

    Period openPeriod(Goods g, long time) {
        Period p = new Period();
        p.goods = g;
        p.no = ++g.lastNo;
        p.pid = String.valueOf(Integer.parseInt(g.sid) * 1000 + p.no);
        p.createdAt = time;
        periods.put(p.pid, p);
        g.current = p;
        return p;
    }

    /** Gives the user count shares of an open period (codes in sale order); the last share sells it out. */
    Participation allot(Period p, User u, int count, long time) {
        if (p.state != 0 || count < 1 || count > p.surplus()) {
            throw new IllegalStateException("cannot sell " + count + " shares of period " + p.pid);
        }
        Participation part = new Participation();
        part.id = newId("participation");
        part.period = p;
        part.user = u;
        part.count = count;
        part.time = time;
        for (int i = 0; i < count; i++) {
            part.codes.add(CODE_BASE + p.number + i);
        }
        p.number += count;
        p.goods.hits += count;
        p.parts.add(part);
        participations.add(part);
        if (p.surplus() == 0) {
            sellOut(p, time);
        }
        return part;
    }

    private void sellOut(Period p, long time) {
        p.state = 1;
        p.soldAt = time;
        p.drawAt = time + drawDelayMs;
        p.lastFifty = lastFifty(time);
        p.sumA = sumA(p.lastFifty);
        openPeriod(p.goods, time);
        schedule(p.drawAt - System.currentTimeMillis());
    }

    /** The last 50 participations of the whole site up to the given time, newest first. */
    List<Participation> lastFifty(long until) {
        List<Participation> list = new ArrayList<Participation>();
        for (int i = participations.size() - 1; i >= 0 && list.size() < 50; i--) {
            if (participations.get(i).time <= until) {
                list.add(participations.get(i));
            }
        }
        return list;
    }

    static long sumA(List<Participation> list) {
        long sum = 0;
        for (Participation part : list) {
            sum += hmsInt(part.time);
        }
        return sum;
    }

    /** The time of day as the integer HHmmssSSS. */
    static long hmsInt(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.HOUR_OF_DAY) * 10000000L + c.get(Calendar.MINUTE) * 100000L
                + c.get(Calendar.SECOND) * 1000L + c.get(Calendar.MILLISECOND);
    }

    /** lucky number = (A + B) mod total shares + 10000001; its holder wins. */
    void draw(Period p) {
        p.b = lotteryB;
        p.lucky = (p.sumA + p.b) % p.goods.price + CODE_BASE;
        for (Participation part : p.parts) {
            if (part.codes.contains(p.lucky)) {
                p.winner = part.user;
            }
        }
        p.state = 2;
        setStatus(p, 0, p.drawAt);
        if (p.goods.isVirtual()) {
            Card card = new Card();
            card.id = newId("card");
            card.no = digits(16);
            card.password = digits(8);
            card.parvalue = p.goods.parvalue;
            card.time = p.drawAt;
            p.card = card;
        }
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** Sets the delivery status of stage k (0, 100, 101, 102, 103) and its time. */
    void setStatus(Period p, int k, long time) {
        p.orderStatus = STATUS[k];
        while (p.statusTimes.size() < k) {
            p.statusTimes.add("");
        }
        if (p.statusTimes.size() == k) {
            p.statusTimes.add(String.valueOf(time));
        } else {
            p.statusTimes.set(k, String.valueOf(time));
        }
    }

    /** The server's own dispatch step: a confirmed address (100) becomes shipped (101). */
    void ship(Period p, long time) {
        if ("100".equals(p.orderStatus)) {
            p.shipAt = 0;
            setStatus(p, 2, time);
        }
    }

    /** Draws the periods whose time has come and ships what is due. */
    void tick(long now) {
        for (Period p : new ArrayList<Period>(periods.values())) {
            if (p.state == 1 && p.drawAt <= now) {
                draw(p);
            }
            if (p.shipAt > 0 && p.shipAt <= now) {
                ship(p, p.shipAt);
            }
        }
    }

    void schedule(long delayMs) {
        if (timer.isShutdown()) {
            return;
        }
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (Store.this) {
                    tick(System.currentTimeMillis());
                }
            }
        }, Math.max(0, delayMs), TimeUnit.MILLISECONDS);
    }

    int countOf(Period p, User u) {
        int count = 0;
        for (Participation part : p.parts) {
            if (part.user == u) {
                count += part.count;
            }
        }
        return count;
    }

    List<String> codesOf(Period p, User u) {
        List<String> codes = new ArrayList<String>();
        for (Participation part : p.parts) {
            if (part.user == u) {
                for (Long code : part.codes) {
                    codes.add(String.valueOf(code));
                }
            }
        }
        return codes;
    }

    // ---------------------------------------------------------------- orders and payment

    Order newOrder(User u, Period p, int count, long now) {
        Order o = new Order();
        o.tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + String.format("%04d", Integer.parseInt(newId("order")) % 10000);
        o.md5key = md5(o.tradeNo + ":" + u.uid + ":" + secret);
        o.user = u;
        o.period = p;
        o.count = count;
        o.amountCents = count * p.goods.unit * 100L;
        o.createdAt = now;
        orders.put(o.tradeNo, o);
        return o;
    }

    Charge newCharge(Order o, long gold, long cash, String channel, long now) {
        Charge c = new Charge();
        c.id = "ch_" + md5(o.tradeNo + ":" + random.nextLong()).substring(0, 24);
        c.order = o;
        c.goldCents = gold;
        c.cashCents = cash;
        c.channel = channel;
        c.createdAt = now;
        charges.put(c.id, c);
        return c;
    }

    /**
     * Settles a paid order: the gold part comes from the balance (if it still holds it), the
     * money buys as many shares as are left, and what the order could not use goes to the balance.
     */
    void settle(Order o, long gold, long cash, String channel, long now) {
        User u = o.user;
        if (o.paid) {
            u.goldCents += cash;
            return;
        }
        if (gold > u.goldCents) {
            gold = 0;
        }
        u.goldCents -= gold;
        long money = gold + cash;
        long unitCents = o.period.goods.unit * 100L;
        int shares = o.period.state == 0 ? (int) Math.min(Math.min(o.count, o.period.surplus()), money / unitCents) : 0;
        o.part = shares > 0 ? allot(o.period, u, shares, now) : null;
        u.goldCents += money - shares * unitCents;
        o.paid = true;
        o.paidGold = gold;
        o.paidCash = cash;
        o.number = shares;
        o.channel = channel;
        if (shares > 0) {
            addPoints(u, "104", shares * o.period.goods.unit, now);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Keeps an uploaded image ("data:image/png;base64, ...") and returns its path under /upload/. */
    String saveImage(String dataUri) throws ApiError {
        String text = dataUri == null ? "" : dataUri;
        int comma = text.indexOf(',');
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(text.substring(comma + 1).trim());
        } catch (RuntimeException e) {
            throw new ApiError(400, "图片格式错误");
        }
        if (bytes.length == 0) {
            throw new ApiError(400, "图片格式错误");
        }
        String ext = bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 ? "jpg" : "png";
        String path = "/upload/" + newId("upload") + "." + ext;
        uploads.put(path, bytes);
        return path;
    }

    /** A JSON object from key, value pairs (kept in order). */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Page pageindex (from 1) of pagesize items. */
    static <T> List<T> page(List<T> list, Req req, int defaultSize) {
        int index = Math.max(1, req.intOr("pageindex", 1));
        int size = Math.max(1, req.intOr("pagesize", defaultSize));
        int from = (int) Math.min(list.size(), (long) (index - 1) * size);
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** The next id of a kind of thing (participation, show-order, address, upload, card, order). */
    String newId(String kind) {
        Integer last = lastIds.get(kind);
        int id = last == null ? 1 : last + 1;
        lastIds.put(kind, id);
        return String.valueOf(id);
    }

    String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : base + path;
    }

    static String displayName(User u) {
        if (u.nickname != null && !u.nickname.isEmpty()) {
            return u.nickname;
        }
        return u.nameThird;
    }

    static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /** "3.0" -> 300 cents; null for anything that is not an amount. */
    static Long cents(String amount) {
        try {
            return new BigDecimal(amount.trim()).movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).longValueExact();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static String timeMs(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(t));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
