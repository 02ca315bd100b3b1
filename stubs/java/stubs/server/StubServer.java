/*
 * Stand-in for the app's own server (AppConfig.HOST), which can't be had: a small HTTP server on
 * this machine (the JDK's com.sun.net.httpserver) that answers every AppConfig.ApiUrls endpoint at
 * /api/<name> with the envelope {code, msg, response_time, data}, and serves the web pages (/web/),
 * placeholder images (/img/), uploaded pictures (/upload/), the billing stand-in's paid notices
 * (/pay/notify) and the analytics SDK's uploads (/dc/upload). The work is done by Store, seeded
 * from stubs/data/seed.json. Run it with the README's command
 * (mvn -q -B compile exec:java -Dexec.mainClass=stubs.server.StubServer) or, in a test,
 * StubServer.start(0); the methods after "test API" read and set what the app can't show.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;

import stubs.server.Store.Period;
import stubs.server.Store.User;

public final class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int[] COLOURS = {0xE53935, 0x1E88E5, 0x43A047, 0xFB8C00, 0x8E24AA, 0x00897B, 0x6D4C41, 0x546E7A};
    private static final String[][] PAGES = {
            {"faq", "常见问题", "每件商品分成若干等份出售，每份一元（十元专区每份十元）。一期的份数全部售出后，按计算规则得出幸运号码，持有该号码的用户获得商品。"},
            {"integral", "积分说明", "注册送20积分，每日签到送10积分，晒单送20积分，每消费1元送1积分。"},
            {"callcenter", "客服中心", "如有问题请在“设置-意见反馈”中留言，我们会尽快回复。"},
            {"agreement", "服务协议", "使用本应用即表示您同意本服务协议。参与记录和幸运号码以服务器记录为准。"},
            {"instructions", "使用说明", "话费卡：复制卡号和密码，在运营商的充值页面输入即可充值。"}};

    private final Store store = new Store();
    private final AccountApi accounts = new AccountApi(store);
    private final CatalogueApi catalogue = new CatalogueApi(store);
    private final OrderApi orders = new OrderApi(store, catalogue);
    private final RecordApi records = new RecordApi(store, catalogue);
    private final ShowOrderApi showOrders = new ShowOrderApi(store, catalogue);
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private HttpServer http;
    private ExecutorService threads;

    private StubServer() {
    }

    /** Starts the server on this machine's loopback address; port 0 takes a free port. */
    public static StubServer start(int port) throws Exception {
        StubServer server = new StubServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.store.base = "http://localhost:" + server.http.getAddress().getPort();
        synchronized (server.store) {
            server.store.load(System.currentTimeMillis());
        }
        server.threads = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.http.setExecutor(server.threads);
        server.http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    server.serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.http.start();
        return server;
    }

    /** Starts on the port of the "gamebao.server" setting (default http://localhost:8080) and prints the SMS codes it sends. */
    public static void main(String[] args) throws Exception {
        URL url = new URL(System.getProperty("gamebao.server", "http://localhost:8080"));
        StubServer server = start(url.getPort() < 0 ? url.getDefaultPort() : url.getPort());
        server.store.echoSms = true;
        System.out.println("gameBao server stand-in at " + server.baseUrl() + " (seed " + Store.SEED_FILE + ")");
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange);
        long now = System.currentTimeMillis();
        if (path.startsWith("/api/")) {
            JsonObject reply = api(path.substring(5), exchange, body, now);
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes("UTF-8"));
        } else if (path.equals("/pay/notify")) {
            boolean taken;
            synchronized (store) {
                taken = orders.paidNotice(body, now);
            }
            send(exchange, taken ? 200 : 400, "application/json; charset=utf-8",
                    GSON.toJson(envelope(taken ? 200 : 404, taken ? "ok" : "未知的支付", "")).getBytes("UTF-8"));
        } else if (path.equals("/dc/upload")) {
            synchronized (store) {
                store.analytics.add(body);
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(envelope(200, "ok", "")).getBytes("UTF-8"));
        } else if (path.startsWith("/img/")) {
            send(exchange, 200, "image/png", image(path));
        } else if (path.startsWith("/upload/")) {
            byte[] bytes;
            synchronized (store) {
                bytes = store.uploads.get(path);
            }
            if (bytes == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
            } else {
                send(exchange, 200, path.endsWith(".jpg") ? "image/jpeg" : "image/png", bytes);
            }
        } else if (path.startsWith("/web/") && page(path) != null) {
            send(exchange, 200, "text/html; charset=utf-8", page(path).getBytes("UTF-8"));
        } else {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
        }
    }

    private JsonObject api(String name, HttpExchange exchange, String body, long now) {
        try {
            Req req = new Req(body, exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestURI().getRawQuery());
            synchronized (store) {
                store.tick(now);
                return envelope(200, "成功", call(name, req, now));
            }
        } catch (ApiError e) {
            return envelope(e.code, e.getMessage(), "");
        } catch (RuntimeException e) {
            e.printStackTrace();
            return envelope(500, "服务器错误", "");
        }
    }

    private Object call(String name, Req r, long now) throws ApiError {
        switch (name) {
            case "valid_code": return accounts.validCode(r, now);
            case "register": return accounts.register(r, now);
            case "login": return accounts.login(r, now);
            case "exit_login": return accounts.exitLogin(r);
            case "check_user_phone": return accounts.checkUserPhone(r, now);
            case "check_phone_code": return accounts.checkPhoneCode(r, now);
            case "reset_pwd": return accounts.resetPwd(r, now);
            case "update_pwd": return accounts.updatePwd(r);
            case "user_info": return accounts.userInfo(r);
            case "update_nickname": return accounts.updateNickname(r);
            case "update_signature": return accounts.updateSignature(r);
            case "bind_email": return accounts.bindEmail(r);
            case "upload_picture": return accounts.uploadPicture(r);
            case "feedback": return accounts.feedback(r, now);
            case "sign": return accounts.sign(r, now);
            case "integral": return accounts.integral(r);
            case "get_address": return records.getAddress(r);
            case "add_address": return records.addAddress(r, r.get("tokenid"), r.get("id"));
            case "edit_address": return records.addAddress(r, r.get("tokenId"), r.need("aid"));
            case "delete_address": return records.deleteAddress(r);
            case "set_default_address": return records.setDefaultAddress(r);
            case "slider": return catalogue.slider(r);
            case "product_list": return catalogue.productList(r);
            case "category_list": return catalogue.categoryList();
            case "goods_detail": return catalogue.goodsDetail(r);
            case "lottery_goods_detail": return catalogue.goodsDetail(r);
            case "goods_record": return catalogue.goodsRecord(r);
            case "goods_last_fifty": return catalogue.goodsLastFifty(r, now);
            case "announce_list": return catalogue.announceList(r);
            case "lottery_list": return catalogue.lotteryList(r, now);
            case "generate_order": return orders.generateOrder(r, now);
            case "pay_order": return orders.payOrder(r, now);
            case "order_detail": return orders.orderDetail(r);
            case "my_join_record": return records.myJoinRecord(r, now);
            case "my_luck_record": return records.myLuckRecord(r, now);
            case "order_address": return records.orderAddress(r, now);
            case "update_order_state": return records.updateOrderState(r, now);
            case "show_order_list": return showOrders.showOrderList(r);
            case "my_show_order_list": return showOrders.myShowOrderList(r);
            case "show_order_detail": return showOrders.showOrderDetail(r);
            case "upload_show_order_pic": return showOrders.upload(r, now);
            case "my_love": return showOrders.myLove(r);
            default: throw new ApiError(404, "接口不存在");
        }
    }

    private static JsonObject envelope(int code, String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.addProperty("response_time", System.currentTimeMillis());
        reply.add("data", GSON.toJsonTree(data));
        return reply;
    }

    private static String read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String page(String path) {
        for (String[] page : PAGES) {
            if (path.equals("/web/" + page[0] + ".html")) {
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[1] + "</title></head><body><h3>"
                        + page[1] + "</h3><p>" + page[2] + "</p></body></html>";
            }
        }
        return null;
    }

    /** A plain placeholder: a 160x160 PNG of one solid colour, chosen by the image's name. */
    private byte[] image(String path) throws IOException {
        synchronized (images) {
            byte[] png = images.get(path);
            if (png == null) {
                png = solidPng(160, COLOURS[(path.hashCode() & 0x7fffffff) % COLOURS.length]);
                images.put(path, png);
            }
            return png;
        }
    }

    private static byte[] solidPng(int size, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
        for (int y = 0; y < size; y++) {
            deflater.write(0);
            for (int x = 0; x < size; x++) {
                deflater.write(rgb >> 16);
                deflater.write(rgb >> 8);
                deflater.write(rgb);
            }
        }
        deflater.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, (byte) (size >> 8), (byte) size, 0, 0, (byte) (size >> 8), (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes("US-ASCII");
        writeInt(out, data.length);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    // ---------------------------------------------------------------- test API

    /** The root address the app must use (set it as the "gamebao.server" system property). */
    public String baseUrl() {
        return store.base;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
        synchronized (store) {
            store.close();
        }
    }

    /** The SMS gateway stand-in: the code last sent to the phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            String[] sent = store.smsCodes.get(phone);
            return sent == null ? null : sent[0];
        }
    }

    /** The analytics SDK's upload bodies received, in order. */
    public List<String> analyticsUploads() {
        synchronized (store) {
            return new ArrayList<String>(store.analytics);
        }
    }

    /** The feedback kept, each with "content", "contacts" and "time". */
    public List<Map<String, String>> feedback() {
        synchronized (store) {
            return new ArrayList<Map<String, String>>(store.feedback);
        }
    }

    /** Delay between selling out and the draw, for periods that sell out from now on. */
    public void setDrawDelayMs(long ms) {
        synchronized (store) {
            store.drawDelayMs = ms;
        }
    }

    /** The state-lottery result B used by the draws from now on. */
    public void setLotteryInput(long b) {
        synchronized (store) {
            store.lotteryB = b;
        }
    }

    /** Delay between a confirmed address (100) and the server's dispatch (101), from now on. */
    public void setShipDelayMs(long ms) {
        synchronized (store) {
            store.shipDelayMs = ms;
        }
    }

    /** The uid of the user registered with the phone, or null. */
    public String uidOfPhone(String phone) {
        synchronized (store) {
            User u = store.userByPhone(phone);
            return u == null ? null : u.uid;
        }
    }

    /** The user's coin balance in yuan. */
    public double balance(String uid) {
        synchronized (store) {
            return store.users.get(uid).goldCents / 100.0;
        }
    }

    public int points(String uid) {
        synchronized (store) {
            return store.totalPoints(store.users.get(uid));
        }
    }

    /** The period now on sale of the goods (sid). */
    public String currentPeriod(String sid) {
        synchronized (store) {
            return store.goods.get(sid).current.pid;
        }
    }

    /** "0" on sale, "1" sold out and waiting for the draw, "2" drawn. */
    public String periodState(String pid) {
        synchronized (store) {
            store.tick(System.currentTimeMillis());
            return String.valueOf(store.periods.get(pid).state);
        }
    }

    /** The lucky number of a drawn period, or null. */
    public String luckyNumber(String pid) {
        synchronized (store) {
            Period p = store.periods.get(pid);
            return p.state == 2 ? String.valueOf(p.lucky) : null;
        }
    }

    /** The winner's uid of a drawn period, or null. */
    public String winnerUid(String pid) {
        synchronized (store) {
            Period p = store.periods.get(pid);
            return p.state == 2 ? p.winner.uid : null;
        }
    }

    /** The codes the user holds in the period. */
    public List<String> codes(String pid, String uid) {
        synchronized (store) {
            return store.codesOf(store.periods.get(pid), store.users.get(uid));
        }
    }

    /** Brings a sold-out period's draw time to now and draws it. */
    public void drawNow(String pid) {
        synchronized (store) {
            Period p = store.periods.get(pid);
            if (p.state != 1) {
                throw new IllegalStateException("period " + pid + " is not waiting for its draw");
            }
            p.drawAt = System.currentTimeMillis();
            store.draw(p);
        }
    }

    /** The server's dispatch step now: delivery status 100 becomes 101. */
    public void ship(String pid) {
        synchronized (store) {
            store.ship(store.periods.get(pid), System.currentTimeMillis());
        }
    }

    /** The delivery status of a drawn period's prize (0, 100, 101, 102, 103), or null. */
    public String orderStatus(String pid) {
        synchronized (store) {
            store.tick(System.currentTimeMillis());
            return store.periods.get(pid).orderStatus;
        }
    }

    /** Whether the order (mch_tradeno) is paid. */
    public boolean orderPaid(String tradeNo) {
        synchronized (store) {
            return store.orders.get(tradeNo).paid;
        }
    }
}
