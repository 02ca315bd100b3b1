/*
 * Part of the app's server stand-in (stubs.server): participation and win records, the delivery
 * of a won prize (address 100, the server's own dispatch 101, receipt 102, show-order 103; a
 * virtual prize is its card) and the user's addresses.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.Store.Address;
import stubs.server.Store.Participation;
import stubs.server.Store.Period;
import stubs.server.Store.ShowOrder;
import stubs.server.Store.User;

import static stubs.server.Store.obj;
import static stubs.server.Store.page;

final class RecordApi {

    private final Store store;
    private final CatalogueApi catalogue;

    RecordApi(Store store, CatalogueApi catalogue) {
        this.store = store;
        this.catalogue = catalogue;
    }

    /** The periods the user (token or uid) joined, latest first; state -1 all, 0 on sale or drawing, 2 drawn. */
    Object myJoinRecord(Req req, long now) throws ApiError {
        User u = store.userByTokenOrUid(req.get("tokenid"));
        String state = req.get("state");
        Map<Period, Long> joined = new LinkedHashMap<Period, Long>();
        for (int i = store.participations.size() - 1; i >= 0; i--) {
            Participation part = store.participations.get(i);
            if (part.user == u && !joined.containsKey(part.period)) {
                joined.put(part.period, part.time);
            }
        }
        List<Period> list = new ArrayList<Period>();
        for (Period p : joined.keySet()) {
            if (state == null || state.isEmpty() || "-1".equals(state)
                    || ("0".equals(state) && p.state != 2) || ("2".equals(state) && p.state == 2)) {
                list.add(p);
            }
        }
        List<Object> data = new ArrayList<Object>();
        for (Period p : page(list, req, 10)) {
            data.add(record(p, u, now));
        }
        return data;
    }

    /** The periods the user (token or uid) won, newest first. */
    Object myLuckRecord(Req req, long now) throws ApiError {
        User u = store.userByTokenOrUid(req.get("tokenid"));
        List<Period> list = new ArrayList<Period>();
        for (Period p : store.periods.values()) {
            if (p.state == 2 && p.winner == u) {
                list.add(p);
            }
        }
        Collections.sort(list, new Comparator<Period>() {
            @Override
            public int compare(Period a, Period b) {
                return Long.compare(b.drawAt, a.drawAt);
            }
        });
        List<Object> data = new ArrayList<Object>();
        for (Period p : page(list, req, 10)) {
            data.add(record(p, u, now));
        }
        return data;
    }

    /** The winner confirms the shipping address of a physical prize: 0 -> 100; the dispatch follows. */
    Object orderAddress(Req req, long now) throws ApiError {
        User u = store.userByToken(req.get("tokenid"));
        Period p = won(u, req.need("pid"));
        if (p.goods.isVirtual() || !"0".equals(p.orderStatus)) {
            throw new ApiError(403, "订单状态不允许此操作");
        }
        p.contacts = req.need("contacts");
        p.phone = req.need("phone");
        p.address = req.need("address");
        store.setStatus(p, 1, now);
        p.shipAt = now + store.shipDelayMs;
        store.schedule(store.shipDelayMs);
        return obj();
    }

    /** 102: receipt confirmed (after the dispatch, or the card of a virtual prize); 103: show-order posted. */
    Object updateOrderState(Req req, long now) throws ApiError {
        User u = store.userByToken(req.get("tokenid"));
        Period p = won(u, req.need("pid"));
        String status = req.need("order_status");
        if ("102".equals(status) && ("101".equals(p.orderStatus) || (p.goods.isVirtual() && "0".equals(p.orderStatus)))) {
            store.setStatus(p, 3, now);
        } else if ("103".equals(status) && "102".equals(p.orderStatus) && hasShowOrder(p, u)) {
            store.setStatus(p, 4, now);
        } else {
            throw new ApiError(403, "订单状态不允许此操作");
        }
        return obj();
    }

    private boolean hasShowOrder(Period p, User u) {
        for (ShowOrder so : store.showOrders.values()) {
            if (so.period == p && so.user == u) {
                return true;
            }
        }
        return false;
    }

    private Period won(User u, String pid) throws ApiError {
        Period p = catalogue.period(pid);
        if (p.state != 2 || p.winner != u) {
            throw new ApiError(403, "您不是本期的中奖者");
        }
        return p;
    }

    /** A MyLuckRecordBean: the period as seen by user u (count = u's shares; delivery and card only for the winner). */
    Map<String, Object> record(Period p, User u, long now) {
        boolean drawn = p.state == 2;
        User w = p.winner;
        boolean mine = drawn && w == u;
        Map<String, Object> r = obj("id", p.pid, "pid", p.pid, "sid", p.goods.sid, "cid", p.goods.cid, "name", p.goods.name,
                "no", String.valueOf(p.no), "path", catalogue.image(p.goods), "pic", catalogue.image(p.goods),
                "price", String.valueOf(p.goods.price), "number", String.valueOf(p.number), "surplus", String.valueOf(p.surplus()),
                "state", String.valueOf(p.state), "next_pid", p.goods.current.pid, "ten", p.goods.unit == 10 ? "1" : "0",
                "count", String.valueOf(store.countOf(p, u)), "user_name", Store.displayName(u),
                "create_time", String.valueOf(p.createdAt), "fictitious", p.goods.isVirtual() ? "2" : "1");
        if (p.state != 0) {
            r.put("end_time", String.valueOf(p.drawAt));
            r.put("kaijang_time", Store.time(p.drawAt));
            r.put("kaijang_timing", String.valueOf(p.drawAt / 1000));
            r.put("kaijang_diffe", String.valueOf(p.drawAt - now));
            r.put("kaijiang_count", String.valueOf(p.sumA));
        }
        if (drawn) {
            r.put("uid", w.uid);
            r.put("user", obj("id", w.uid, "name", Store.displayName(w), "img", store.url(w.avatar), "address", p.address));
            r.put("otheruser_name", mine ? "" : Store.displayName(w));
            r.put("othercount", mine ? "" : String.valueOf(store.countOf(p, w)));
            r.put("kaijang_num", String.valueOf(p.lucky));
            r.put("kaijiang_ssc", String.valueOf(p.b));
        } else {
            r.put("otheruser_name", "");
        }
        if (mine) {
            r.put("order_status", p.orderStatus);
            r.put("order_status_time", new ArrayList<String>(p.statusTimes));
            if (p.card != null) {
                r.put("card", obj("id", p.card.id, "code", "200", "msg", "", "no", p.card.no, "password", p.card.password,
                        "parvalue", p.card.parvalue, "create_time", String.valueOf(p.card.time), "status", "0", "type", "1"));
            }
        }
        return r;
    }

    // ---------------------------------------------------------------- addresses

    /** The default address first (the app ships to element 0). */
    Object getAddress(Req req) throws ApiError {
        User u = store.userByToken(req.get("tokenid"));
        List<Object> data = new ArrayList<Object>();
        for (Address a : u.addresses) {
            Map<String, Object> view = obj("id", a.id, "nickname", a.nickname, "tel", a.tel, "province", a.province,
                    "city", a.city, "dist", a.dist, "address", a.address, "isdefault", a.isDefault ? "1" : "0");
            if (a.isDefault) {
                data.add(0, view);
            } else {
                data.add(view);
            }
        }
        return data;
    }

    /** Adds (id empty) or updates (id given) an address; default "1" makes it the only default. */
    Object addAddress(Req req, String token, String id) throws ApiError {
        User u = store.userByToken(token);
        Address a = id == null || id.isEmpty() ? null : address(u, id);
        String nickname = req.need("nickname");
        String tel = req.need("tel");
        String street = req.need("address");
        if (a == null) {
            a = new Address();
            a.id = store.newId("address");
            u.addresses.add(a);
        }
        a.nickname = nickname;
        a.tel = tel;
        a.address = street;
        if (req.get("province") != null) {
            a.province = req.get("province");
            a.city = req.get("city") == null ? "" : req.get("city");
            a.dist = req.get("dist") == null ? "" : req.get("dist");
        }
        if ("1".equals(req.get("default")) || u.addresses.size() == 1) {
            makeDefault(u, a);
        } else if ("0".equals(req.get("default")) && a.isDefault) {
            a.isDefault = false;
        }
        return obj();
    }

    Object deleteAddress(Req req) throws ApiError {
        User u = store.userByToken(req.get("tokenid"));
        Address a = address(u, req.need("id"));
        u.addresses.remove(a);
        if (a.isDefault && !u.addresses.isEmpty()) {
            u.addresses.get(0).isDefault = true;
        }
        return obj();
    }

    Object setDefaultAddress(Req req) throws ApiError {
        User u = store.userByToken(req.get("tokenid"));
        makeDefault(u, address(u, req.need("id")));
        return obj();
    }

    private static void makeDefault(User u, Address a) {
        for (Address other : u.addresses) {
            other.isDefault = other == a;
        }
    }

    private static Address address(User u, String id) throws ApiError {
        for (Address a : u.addresses) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        throw new ApiError(404, "地址不存在");
    }
}
