/*
 * Part of the app's server stand-in (stubs.server): accounts, profile, points and feedback
 * (VALID_CODE ... INTEGRAL). SMS codes go through the store's SMS gateway stand-in.
 */
package stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.Store.Point;
import stubs.server.Store.User;

import static stubs.server.Store.obj;

final class AccountApi {

    private static final String PHONE = "^1\\d{10}$";
    private static final String EMAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";

    private final Store store;

    AccountApi(Store store) {
        this.store = store;
    }

    Object validCode(Req req, long now) throws ApiError {
        String phone = req.need("mobile");
        if (!phone.matches(PHONE)) {
            throw new ApiError(400, "手机号格式不正确");
        }
        store.sendCode(phone, now);
        return obj();
    }

    /** identity 101: the phone itself; 201/202/203: a third-party openid bound to the phone. */
    Object register(Req req, long now) throws ApiError {
        String identity = req.need("identity");
        String identifier = req.need("identifier");
        String phone = "101".equals(identity) ? identifier : req.need("phone");
        String password = req.need("password");
        if (!store.codeMatches(phone, req.get("code"), now)) {
            throw new ApiError(401, "验证码错误");
        }
        User u = store.userByPhone(phone);
        if ("101".equals(identity)) {
            if (u != null) {
                throw new ApiError(402, "该手机号已注册");
            }
            u = store.newUser(phone, password, now);
        } else if ("201".equals(identity) || "202".equals(identity) || "203".equals(identity)) {
            if (store.userByOpenid(identity, identifier) != null) {
                throw new ApiError(402, "该账号已注册");
            }
            if (u == null) {
                u = store.newUser(phone, password, now);
            }
            u.openids.put(identity, identifier);
        } else {
            throw new ApiError(400, "不支持的登录方式");
        }
        return obj("tokenid", store.newToken(u));
    }

    Object login(Req req, long now) throws ApiError {
        String identity = req.need("identity");
        String identifier = req.need("identifier");
        User u;
        if ("101".equals(identity)) {
            u = store.userByPhone(identifier);
            if (u == null) {
                throw new ApiError(404, "该手机号未注册");
            }
            String code = req.get("code");
            if (code != null && !code.isEmpty()) {
                if (!store.codeMatches(identifier, code, now)) {
                    throw new ApiError(401, "验证码错误");
                }
            } else if (!u.password.equals(req.get("credential"))) {
                throw new ApiError(401, "密码错误");
            }
        } else {
            u = store.userByOpenid(identity, identifier);
            if (u == null) {
                throw new ApiError(404, "账号未绑定手机");
            }
        }
        return obj("tokenid", store.newToken(u));
    }

    Object exitLogin(Req req) throws ApiError {
        store.userByToken(req.get("tokenid"));
        store.tokens.remove(req.get("tokenid"));
        return obj();
    }

    /** Forgot password, step 1: the phone must be registered; it gets a code. */
    Object checkUserPhone(Req req, long now) throws ApiError {
        String phone = req.need("phone");
        if (store.userByPhone(phone) == null) {
            throw new ApiError(404, "该手机号未注册");
        }
        store.sendCode(phone, now);
        return obj();
    }

    /** Step 2: a right code allows one password reset for the phone within the code's life. */
    Object checkPhoneCode(Req req, long now) throws ApiError {
        String phone = req.need("phone");
        if (!store.codeMatches(phone, req.get("code"), now)) {
            throw new ApiError(401, "验证码错误");
        }
        store.resetAllowed.put(phone, now + Store.CODE_LIFE_MS);
        return obj();
    }

    Object resetPwd(Req req, long now) throws ApiError {
        String phone = req.need("account");
        String pwd = req.need("pwd");
        Long until = store.resetAllowed.remove(phone);
        User u = store.userByPhone(phone);
        if (until == null || until < now || u == null) {
            throw new ApiError(403, "请先验证手机号");
        }
        u.password = pwd;
        return obj();
    }

    Object updatePwd(Req req) throws ApiError {
        User u = store.userByToken(req.get("tokenid"));
        if (!req.need("oldpwd").equals(u.password)) {
            throw new ApiError(401, "当前密码错误");
        }
        u.password = req.need("pwd");
        return obj();
    }

    /** Without a token the visitor is a guest (data null); a token that is not known gets code 100. */
    Object userInfo(Req req) throws ApiError {
        String token = req.get("tokenid");
        if (token == null || token.isEmpty()) {
            return null;
        }
        User u = store.userByToken(token);
        return obj("uid", u.uid, "nickname", u.nickname, "name_third", u.nameThird,
                "avatar", store.url(u.avatar), "headimg_third", u.headThird, "signature", u.signature,
                "gold", Store.money(u.goldCents), "totalpoint", String.valueOf(store.totalPoints(u)),
                "phone", u.phone, "email", u.email);
    }

    Object updateNickname(Req req) throws ApiError {
        User u = store.userByToken(req.get("tokenid"));
        u.nickname = req.need("nickname");
        return obj();
    }

    Object updateSignature(Req req) throws ApiError {
        User u = store.userByToken(req.get("tokenid"));
        String signature = req.get("signature");
        u.signature = signature == null ? "" : signature;
        return obj();
    }

    /** No mail can be sent here: the address is bound at once. */
    Object bindEmail(Req req) throws ApiError {
        User u = store.userByToken(req.get("tokenid"));
        String email = req.need("email");
        if (!email.matches(EMAIL)) {
            throw new ApiError(400, "邮箱格式不正确");
        }
        u.email = email;
        return obj();
    }

    Object uploadPicture(Req req) throws ApiError {
        User u = store.userByToken(req.get("tokenid"));
        u.avatar = store.saveImage(req.need("picture"));
        return obj("avatar", store.url(u.avatar));
    }

    Object feedback(Req req, long now) throws ApiError {
        Map<String, String> entry = new HashMap<String, String>();
        entry.put("content", req.need("content"));
        String contacts = req.get("contacts");
        entry.put("contacts", contacts == null ? "" : contacts);
        entry.put("time", String.valueOf(now));
        store.feedback.add(entry);
        return obj();
    }

    /** Daily sign-in: +10 points once a calendar day. */
    Object sign(Req req, long now) throws ApiError {
        User u = store.userByToken(req.get("tokenid"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now));
        if (today.equals(u.signedDay)) {
            throw new ApiError(403, "今天已经签到过了");
        }
        u.signedDay = today;
        store.addPoints(u, "102", Store.POINTS_SIGN, now);
        return obj();
    }

    Object integral(Req req) throws ApiError {
        User u = store.userByToken(req.get("tokenid"));
        List<Point> sorted = new ArrayList<Point>(u.points);
        Collections.sort(sorted, new Comparator<Point>() {
            @Override
            public int compare(Point a, Point b) {
                return Long.compare(b.time, a.time);
            }
        });
        List<Object> points = new ArrayList<Object>();
        for (Point p : sorted) {
            points.add(obj("create_time", String.valueOf(p.time), "type_id", p.type, "point", String.valueOf(p.point)));
        }
        return obj("totalPoint", String.valueOf(store.totalPoints(u)), "points", points);
    }
}
