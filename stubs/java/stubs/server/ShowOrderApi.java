/*
 * Part of the app's server stand-in (stubs.server): show-orders, the photos winners post of their
 * prize (SHOW_ORDER_LIST, MY_SHOW_ORDER_LIST, SHOW_ORDER_DETAIL, UPLOAD_SHOW_ORDER_PIC) and likes (MY_LOVE).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.Store.Period;
import stubs.server.Store.ShowOrder;
import stubs.server.Store.User;

import static stubs.server.Store.obj;
import static stubs.server.Store.page;

final class ShowOrderApi {

    private final Store store;
    private final CatalogueApi catalogue;

    ShowOrderApi(Store store, CatalogueApi catalogue) {
        this.store = store;
        this.catalogue = catalogue;
    }

    /** All show-orders, newest first; sid (form) keeps one goods'. A token, when sent, marks the viewer's likes. */
    Object showOrderList(Req req) {
        String sid = req.get("sid");
        User viewer = viewer(req.get("tokenid"));
        List<ShowOrder> list = new ArrayList<ShowOrder>();
        for (ShowOrder so : store.showOrders.values()) {
            if (sid == null || sid.isEmpty() || so.period.goods.sid.equals(sid)) {
                list.add(0, so);
            }
        }
        return views(page(list, req, 10), viewer);
    }

    /** The show-orders of the user given by token or uid. */
    Object myShowOrderList(Req req) throws ApiError {
        User u = store.userByTokenOrUid(req.get("tokenid"));
        List<ShowOrder> list = new ArrayList<ShowOrder>();
        for (ShowOrder so : store.showOrders.values()) {
            if (so.user == u) {
                list.add(0, so);
            }
        }
        return views(page(list, req, 10), viewer(req.get("tokenid")));
    }

    Object showOrderDetail(Req req) throws ApiError {
        ShowOrder so = showOrder(req.need("id"));
        Period p = so.period;
        return obj("id", so.id, "pid", p.pid, "sid", p.goods.sid, "uid", so.user.uid, "shop_name", p.goods.name,
                "time", Store.time(p.drawAt), "count", String.valueOf(store.countOf(p, so.user)), "content", so.content,
                "name", Store.displayName(so.user), "shareCount", String.valueOf(so.likes.size()),
                "kaijang_num", String.valueOf(p.lucky), "shared_time", Store.time(so.time), "img", store.url(so.user.avatar),
                "number", String.valueOf(p.goods.price), "no", String.valueOf(p.no), "address", "", "pic", pics(so));
    }

    /** The winner of a drawn period posts photos (data URIs) and a URL-encoded comment, once per period. */
    Object upload(Req req, long now) throws ApiError {
        User u = store.userByToken(req.get("tokenid"));
        Period p = catalogue.period(req.need("pid"));
        if (p.state != 2 || p.winner != u) {
            throw new ApiError(403, "您不是本期的中奖者");
        }
        for (ShowOrder so : store.showOrders.values()) {
            if (so.period == p && so.user == u) {
                throw new ApiError(403, "本期已经晒过单了");
            }
        }
        String comment;
        try {
            comment = URLDecoder.decode(req.need("comment"), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        JsonArray pics = req.array("pic");
        if (pics == null || pics.size() == 0) {
            throw new ApiError(400, "请选择图片");
        }
        ShowOrder so = new ShowOrder();
        for (JsonElement e : pics) {
            so.pics.add(store.saveImage(e.isJsonObject() && e.getAsJsonObject().has("picture")
                    ? e.getAsJsonObject().get("picture").getAsString() : null));
        }
        so.id = store.newId("show");
        so.period = p;
        so.user = u;
        so.content = comment;
        so.time = now;
        store.showOrders.put(so.id, so);
        store.addPoints(u, "103", Store.POINTS_SHOW, now);
        return obj("id", so.id);
    }

    /** Toggles the user's like of a show-order (itemtype "shared"). */
    Object myLove(Req req) throws ApiError {
        User u = store.userByToken(req.get("tokenid"));
        if (!"shared".equals(req.get("itemtype"))) {
            throw new ApiError(400, "不支持的类型");
        }
        ShowOrder so = showOrder(req.need("itemid"));
        boolean liked = !so.likes.remove(u.uid);
        if (liked) {
            so.likes.add(u.uid);
        }
        return obj("isShare", String.valueOf(liked), "sharecount", String.valueOf(so.likes.size()));
    }

    private ShowOrder showOrder(String id) throws ApiError {
        ShowOrder so = store.showOrders.get(id);
        if (so == null) {
            throw new ApiError(404, "晒单不存在");
        }
        return so;
    }

    private User viewer(String token) {
        return token == null ? null : store.tokens.get(token);
    }

    private List<String> pics(ShowOrder so) {
        List<String> urls = new ArrayList<String>();
        for (String path : so.pics) {
            urls.add(store.url(path));
        }
        return urls;
    }

    private List<Object> views(List<ShowOrder> list, User viewer) {
        List<Object> data = new ArrayList<Object>();
        for (ShowOrder so : list) {
            Period p = so.period;
            Map<String, Object> view = obj("id", so.id, "shared_id", so.id, "pid", p.pid, "sid", p.goods.sid, "uid", so.user.uid,
                    "name", Store.displayName(so.user), "img", store.url(so.user.avatar), "shop_name", p.goods.name,
                    "content", so.content, "shared_time", Store.time(so.time), "sharecount", String.valueOf(so.likes.size()),
                    "isShare", String.valueOf(viewer != null && so.likes.contains(viewer.uid)), "pic", pics(so), "thumbpic", pics(so),
                    "count", String.valueOf(store.countOf(p, so.user)), "kaijang_num", String.valueOf(p.lucky),
                    "kaijang_time", Store.time(p.drawAt), "time", Store.time(p.drawAt), "no", String.valueOf(p.no),
                    "number", String.valueOf(p.goods.price), "address", "");
            data.add(view);
        }
        return data;
    }
}
