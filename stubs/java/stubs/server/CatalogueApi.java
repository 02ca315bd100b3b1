/*
 * Part of the app's server stand-in (stubs.server): the catalogue and the draws (SLIDER,
 * CATEGORY_LIST, PRODUCT_LIST, GOODS_DETAIL, GOODS_RECORD, GOODS_LAST_FIFTY, LOTTERY_LIST,
 * ANNOUNCE_LIST), and the period views other areas reuse.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubs.server.Store.Banner;
import stubs.server.Store.Category;
import stubs.server.Store.Goods;
import stubs.server.Store.Participation;
import stubs.server.Store.Period;
import stubs.server.Store.User;

import static stubs.server.Store.obj;
import static stubs.server.Store.page;

final class CatalogueApi {

    private final Store store;

    CatalogueApi(Store store) {
        this.store = store;
    }

    /** type 101: the top carousel; 102: the zone banners. */
    Object slider(Req req) throws ApiError {
        String type = req.need("type");
        List<Object> list = new ArrayList<Object>();
        for (Banner b : store.banners) {
            if (b.type.equals(type)) {
                String link = b.goods != null ? b.goods.current.pid : b.link.startsWith("/") ? store.url(b.link) : b.link;
                list.add(obj("path", store.url("/img/" + b.image + ".png"), "link_type", b.linkType, "link", link));
            }
        }
        return list;
    }

    Object categoryList() {
        List<Object> list = new ArrayList<Object>();
        for (Category c : store.categories) {
            list.add(obj("id", c.id, "title", c.title, "icon", store.url("/img/category-" + c.id + ".png")));
        }
        return list;
    }

    /** The open periods: cid ("0" or empty = all), ten "1" = the ten-yuan zone, order hits/latest/progress. */
    Object productList(Req req) {
        String cid = req.get("cid");
        boolean ten = "1".equals(req.get("ten"));
        String order = req.get("order");
        List<Period> list = new ArrayList<Period>();
        for (Goods g : store.goods.values()) {
            if ((cid == null || cid.isEmpty() || "0".equals(cid) || cid.equals(g.cid)) && (!ten || g.unit == 10)) {
                list.add(g.current);
            }
        }
        Comparator<Period> by;
        if ("hits".equals(order)) {
            by = new Comparator<Period>() {
                @Override
                public int compare(Period a, Period b) {
                    return b.goods.hits - a.goods.hits;
                }
            };
        } else if ("latest".equals(order)) {
            by = new Comparator<Period>() {
                @Override
                public int compare(Period a, Period b) {
                    return a.createdAt != b.createdAt ? Long.compare(b.createdAt, a.createdAt) : b.pid.compareTo(a.pid);
                }
            };
        } else if ("progress".equals(order)) {
            by = new Comparator<Period>() {
                @Override
                public int compare(Period a, Period b) {
                    return Double.compare((double) b.number / b.goods.price, (double) a.number / a.goods.price);
                }
            };
        } else {
            by = new Comparator<Period>() {
                @Override
                public int compare(Period a, Period b) {
                    return Integer.parseInt(a.goods.sid) - Integer.parseInt(b.goods.sid);
                }
            };
        }
        Collections.sort(list, by);
        List<Object> data = new ArrayList<Object>();
        for (Period p : page(list, req, 10)) {
            data.add(product(p));
        }
        return data;
    }

    Object goodsDetail(Req req) throws ApiError {
        return goodsDetail(period(req.need("id")));
    }

    /** The participations of a period, newest first; with uid, that user's count and codes in one element. */
    Object goodsRecord(Req req) throws ApiError {
        Period p = period(req.need("pid"));
        String uid = req.get("uid");
        List<Object> data = new ArrayList<Object>();
        if (uid != null && !uid.isEmpty()) {
            User u = store.users.get(uid);
            int count = u == null ? 0 : store.countOf(p, u);
            if (count > 0) {
                long last = 0;
                for (Participation part : p.parts) {
                    if (part.user == u) {
                        last = part.time;
                    }
                }
                data.add(obj("id", u.uid, "uid", u.uid, "name", Store.displayName(u), "img", store.url(u.avatar),
                        "time", Store.timeMs(last), "count", String.valueOf(count), "number", store.codesOf(p, u), "address", ""));
            }
            return data;
        }
        List<Participation> parts = new ArrayList<Participation>(p.parts);
        Collections.reverse(parts);
        for (Participation part : page(parts, req, 10)) {
            List<String> codes = new ArrayList<String>();
            for (Long code : part.codes) {
                codes.add(String.valueOf(code));
            }
            data.add(obj("id", part.id, "uid", part.user.uid, "name", Store.displayName(part.user), "img", store.url(part.user.avatar),
                    "time", Store.timeMs(part.time), "count", String.valueOf(part.count), "number", codes, "address", ""));
        }
        return data;
    }

    /** The calculation: the 50 participations summed into A (fixed at sell-out; live while on sale). */
    Object goodsLastFifty(Req req, long now) throws ApiError {
        Period p = period(req.need("pid"));
        List<Participation> list = p.state == 0 ? store.lastFifty(now) : p.lastFifty;
        long sumA = p.state == 0 ? Store.sumA(list) : p.sumA;
        List<Object> records = new ArrayList<Object>();
        for (Participation part : list) {
            records.add(obj("uid", part.user.uid, "pid", part.period.pid, "no", String.valueOf(part.period.no),
                    "name", part.period.goods.name, "uname", Store.displayName(part.user),
                    "create_time", String.valueOf(part.time), "create_int", String.valueOf(Store.hmsInt(part.time)),
                    "create_hour", new SimpleDateFormat("HH:mm:ss.SSS").format(new Date(part.time)),
                    "create_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(part.time))));
        }
        boolean drawn = p.state == 2;
        return obj("last_recoder", records,
                "shop", obj("state", String.valueOf(p.state), "kaijiang_count", String.valueOf(sumA),
                        "kaijiang_ssc", drawn ? String.valueOf(p.b) : "", "kaijang_num", drawn ? String.valueOf(p.lucky) : "",
                        "no", String.valueOf(p.no), "number", String.valueOf(p.goods.price)));
    }

    /**
     * type 1: sold out, waiting for the draw (soonest first); type 2 or "": drawn, newest first,
     * before end_time when given; pids: those of the listed periods that are drawn.
     */
    Object lotteryList(Req req, long now) {
        List<Period> list = new ArrayList<Period>();
        JsonArray pids = req.array("pids");
        String type = req.get("type");
        if (pids != null && pids.size() > 0) {
            for (JsonElement e : pids) {
                Period p = e.isJsonNull() ? null : store.periods.get(e.getAsString());
                if (p != null && p.state == 2) {
                    list.add(p);
                }
            }
        } else if ("1".equals(type)) {
            for (Period p : store.periods.values()) {
                if (p.state == 1) {
                    list.add(p);
                }
            }
        } else if (type == null || type.isEmpty() || "2".equals(type)) {
            String endTime = req.get("end_time");
            long before = endTime == null || endTime.isEmpty() ? Long.MAX_VALUE : Long.parseLong(endTime.trim());
            for (Period p : store.periods.values()) {
                if (p.state == 2 && p.drawAt < before) {
                    list.add(p);
                }
            }
        }
        final boolean soonestFirst = "1".equals(type) && (pids == null || pids.size() == 0);
        Collections.sort(list, new Comparator<Period>() {
            @Override
            public int compare(Period a, Period b) {
                int c = Long.compare(a.drawAt, b.drawAt);
                return soonestFirst ? c : -c;
            }
        });
        List<Object> data = new ArrayList<Object>();
        for (Period p : page(list, req, 10)) {
            data.add(lotteryItem(p, now));
        }
        return data;
    }

    /** The drawn periods of one goods (sid), newest first. */
    Object announceList(Req req) throws ApiError {
        String sid = req.need("sid");
        List<Period> list = new ArrayList<Period>();
        for (Period p : store.periods.values()) {
            if (p.state == 2 && p.goods.sid.equals(sid)) {
                list.add(0, p);
            }
        }
        List<Object> data = new ArrayList<Object>();
        for (Period p : page(list, req, 10)) {
            data.add(obj("pid", p.pid, "no", String.valueOf(p.no), "time", Store.time(p.drawAt),
                    "name", Store.displayName(p.winner), "id", p.winner.uid, "count", String.valueOf(store.countOf(p, p.winner)),
                    "kaijang_num", String.valueOf(p.lucky), "img", store.url(p.winner.avatar)));
        }
        return data;
    }

    // ---------------------------------------------------------------- views

    Period period(String pid) throws ApiError {
        Period p = store.periods.get(pid);
        if (p == null) {
            throw new ApiError(404, "商品不存在");
        }
        return p;
    }

    String image(Goods g) {
        return store.url("/img/goods-" + g.sid + "-1.png");
    }

    /** The ten-yuan goods carry restrictions.unit "10"; the others none. */
    static Object restrictions(Goods g) {
        return g.unit == 1 ? null : obj("unit", String.valueOf(g.unit));
    }

    private static String categoryTitle(Store store, Goods g) {
        for (Category c : store.categories) {
            if (c.id.equals(g.cid)) {
                return c.title;
            }
        }
        return "";
    }

    Map<String, Object> product(Period p) {
        return obj("pid", p.pid, "sid", p.goods.sid, "cid", p.goods.cid, "name", p.goods.name, "no", String.valueOf(p.no),
                "price", String.valueOf(p.goods.price), "number", String.valueOf(p.number), "surplus", String.valueOf(p.surplus()),
                "progress", String.valueOf(p.number * 100 / p.goods.price), "path", image(p.goods), "state", String.valueOf(p.state),
                "hits", String.valueOf(p.goods.hits), "ten", p.goods.unit == 10 ? "1" : "0", "restrictions", restrictions(p.goods));
    }

    Map<String, Object> goodsDetail(Period p) {
        Goods g = p.goods;
        List<String> paths = new ArrayList<String>();
        StringBuilder content = new StringBuilder("<html><body><p>")
                .append(g.content.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</p>");
        for (int i = 1; i <= g.images; i++) {
            paths.add(store.url("/img/goods-" + g.sid + "-" + i + ".png"));
            content.append("<p><img src=\"").append(paths.get(i - 1)).append("\" width=\"100%\"/></p>");
        }
        content.append("</body></html>");
        Object winner = null;
        if (p.state == 2) {
            winner = obj("no", String.valueOf(p.no), "pid", p.pid, "uid", p.winner.uid, "uname", Store.displayName(p.winner),
                    "avatar", store.url(p.winner.avatar), "record_count", String.valueOf(store.countOf(p, p.winner)),
                    "kaijang_num", String.valueOf(p.lucky), "kaijang_time", Store.time(p.drawAt),
                    "kaijiang_ssc", String.valueOf(p.b), "kaijiang_count", String.valueOf(p.sumA),
                    "end_time", String.valueOf(p.drawAt), "record", store.codesOf(p, p.winner));
        }
        return obj("id", p.pid, "pid", p.pid, "sid", g.sid, "cid", g.cid, "ctitle", categoryTitle(store, g),
                "category", categoryTitle(store, g), "name", g.name, "no", String.valueOf(p.no),
                "price", String.valueOf(g.price), "number", String.valueOf(p.number), "surplus", String.valueOf(p.surplus()),
                "progress", String.valueOf(p.number * 100 / g.price), "path", paths, "state", String.valueOf(p.state),
                "status", String.valueOf(p.state), "next_pid", g.current.pid, "restrictions", restrictions(g),
                "count", obj("minno", String.valueOf(Store.CODE_BASE), "maxno", String.valueOf(Store.CODE_BASE + g.price - 1)),
                "user_no", new ArrayList<String>(), "content", content.toString(), "winner", winner);
    }

    Map<String, Object> lotteryItem(Period p, long now) {
        boolean drawn = p.state == 2;
        User w = p.winner;
        return obj("id", p.goods.sid, "sid", p.goods.sid, "pid", p.pid, "cid", p.goods.cid, "ctitle", categoryTitle(store, p.goods),
                "name", p.goods.name, "no", String.valueOf(p.no), "path", image(p.goods), "pic", image(p.goods),
                "price", String.valueOf(p.goods.price), "number", String.valueOf(p.number), "surplus", String.valueOf(p.surplus()),
                "state", String.valueOf(p.state), "hits", String.valueOf(p.goods.hits), "create_time", String.valueOf(p.createdAt),
                "count", drawn ? String.valueOf(store.countOf(p, w)) : "", "user", drawn ? Store.displayName(w) : "",
                "uid", drawn ? w.uid : "", "avatar", drawn ? store.url(w.avatar) : "", "user_pic", drawn ? store.url(w.avatar) : "",
                "kaijang_num", drawn ? String.valueOf(p.lucky) : "", "kaijiang_ssc", drawn ? String.valueOf(p.b) : "",
                "kaijiang_count", String.valueOf(p.sumA), "kaijang_time", Store.time(p.drawAt),
                "kaijang_timing", String.valueOf(p.drawAt / 1000), "kaijang_diffe", String.valueOf(p.drawAt - now),
                "end_time", String.valueOf(p.drawAt), "restrictions", restrictions(p.goods));
    }
}
