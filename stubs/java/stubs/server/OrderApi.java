/*
 * Part of the app's server stand-in (stubs.server): buying shares (GENERATE_ORDER, PAY_ORDER,
 * ORDER_DETAIL) and the billing stand-in's "paid" notice. Channel "gold" pays from the balance at
 * once; any other channel gets a charge that only a paid notice settles. Nothing is paid otherwise.
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Store.Charge;
import stubs.server.Store.Order;
import stubs.server.Store.Period;
import stubs.server.Store.User;

import static stubs.server.Store.obj;

final class OrderApi {

    private final Store store;
    private final CatalogueApi catalogue;

    OrderApi(Store store, CatalogueApi catalogue) {
        this.store = store;
        this.catalogue = catalogue;
    }

    /** price = the number of shares wanted. */
    Object generateOrder(Req req, long now) throws ApiError {
        User u = store.userByToken(req.get("tokenid"));
        Period p = catalogue.period(req.need("pid"));
        int count = req.intOr("price", 0);
        if (count < 1) {
            throw new ApiError(400, "购买人次有误");
        }
        if (p.state != 0 || count > p.surplus()) {
            throw new ApiError(403, "剩余人次不足");
        }
        Order o = store.newOrder(u, p, count, now);
        return obj("pid", p.pid, "shopname", p.goods.name, "price", String.valueOf(count),
                "md5key", o.md5key, "mch_tradeno", o.tradeNo);
    }

    Object payOrder(Req req, long now) throws ApiError {
        User u = store.userByToken(req.get("tokenid"));
        Order o = store.orders.get(req.need("mch_tradeno"));
        if (o == null || o.user != u) {
            throw new ApiError(404, "订单不存在");
        }
        if (!o.md5key.equals(req.get("md5key"))) {
            throw new ApiError(403, "订单校验失败");
        }
        if (o.paid) {
            throw new ApiError(403, "订单已支付");
        }
        if (!o.period.pid.equals(req.get("pid")) || req.intOr("price", -1) != o.count) {
            throw new ApiError(400, "订单信息不符");
        }
        Long gold = Store.cents(String.valueOf(req.get("gold")));
        Long cash = Store.cents(String.valueOf(req.get("cash")));
        if (gold == null || cash == null || gold < 0 || cash < 0 || gold + cash != o.amountCents) {
            throw new ApiError(400, "支付金额不符");
        }
        if (gold > u.goldCents) {
            throw new ApiError(403, "余额不足");
        }
        if (o.period.state != 0 || o.count > o.period.surplus()) {
            throw new ApiError(403, "剩余人次不足");
        }
        String channel = req.need("channel");
        if ("gold".equals(channel)) {
            if (cash != 0) {
                throw new ApiError(400, "支付金额不符");
            }
            store.settle(o, gold, 0, channel, now);
            return "";
        }
        if (cash == 0) {
            throw new ApiError(400, "支付金额不符");
        }
        Charge c = store.newCharge(o, gold, cash, channel, now);
        return obj("id", c.id, "object", "charge", "created", c.createdAt / 1000, "livemode", false, "paid", false,
                "channel", channel, "order_no", o.tradeNo, "amount", cash, "currency", "cny",
                "subject", o.period.goods.name, "body", o.period.goods.name + " " + o.count + "人次",
                "notify_url", store.url("/pay/notify"));
    }

    /** The billing stand-in's notice {"id": charge id, "paid": true}; false for a notice it can't take. */
    boolean paidNotice(String body, long now) {
        JsonObject notice;
        try {
            notice = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            return false;
        }
        Charge c = notice.has("id") ? store.charges.get(notice.get("id").getAsString()) : null;
        if (c == null) {
            return false;
        }
        if (!c.paid && notice.has("paid") && notice.get("paid").getAsBoolean()) {
            c.paid = true;
            store.settle(c.order, c.goldCents, c.cashCents, c.channel, now);
        }
        return true;
    }

    /** code "OK" once paid, with the shares allotted (number) and the money taken (cash, gold). */
    Object orderDetail(Req req) throws ApiError {
        Order o = store.orders.get(req.need("orderid"));
        if (o == null) {
            throw new ApiError(404, "订单不存在");
        }
        List<String> codes = new ArrayList<String>();
        if (o.part != null) {
            for (Long code : o.part.codes) {
                codes.add(String.valueOf(code));
            }
        }
        return obj("order", obj("order_id", o.tradeNo, "pid", o.period.pid, "uid", o.user.uid,
                        "create_time", String.valueOf(o.createdAt), "type", o.channel,
                        "code", o.paid ? "OK" : "NOTPAY", "msg", o.paid ? "支付成功" : "订单未支付",
                        "number", String.valueOf(o.paid ? o.number : o.count),
                        "cash", Store.money(o.paidCash), "gold", Store.money(o.paidGold)),
                "record", codes, "shop", catalogue.goodsDetail(o.period));
    }
}
