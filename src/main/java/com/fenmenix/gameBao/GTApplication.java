/*
 * Keeps app-wide state on the single Application instance: the login token (restored from
 * preferences at start), the current user, a lazily built Volley request queue, and the refresh
 * callbacks of the home and mine pages. Static access goes through getInstance, which returns null
 * until onCreate has run.
 */
package com.fenmenix.gameBao;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.fenmenix.gameBao.Interface.IRefurbishHomeCallBack;
import com.fenmenix.gameBao.Interface.IRefurbishMineCallBack;
import com.fenmenix.gameBao.bean.UserInfoBean;
import com.fenmenix.gameBao.net.VolleyFactory;
import com.fenmenix.gameBao.util.PreferenceUtils;

/**
 * 应用：保存登录令牌、用户信息、网络请求队列和首页/我的页面的刷新回调
 */
public class GTApplication extends Application {

    private static GTApplication instance;

    private RequestQueue requestQueue;

    private String tokenId;

    private UserInfoBean userInfo;

    private String responseTime;

    private IRefurbishMineCallBack refurbishMineCallBack;

    private IRefurbishHomeCallBack refurbishHomeCallBack;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 登录时保存的令牌，重新启动后继续使用；退出登录时被清为空
        String savedToken = PreferenceUtils.getString(this, "tokenId");
        // An empty saved token becomes null, so callers see either a real token or null, never an
        // empty string.
        tokenId = TextUtils.isEmpty(savedToken) ? null : savedToken;
    }

    public static GTApplication getInstance() {
        return instance;
    }

    /**
     * 请求队列随应用存在，所以用应用的 Context 创建（请求带的 Context 可能为空）。
     * 所有请求都是发往固定地址的 POST，不用磁盘缓存，以免拿到别的请求的回复。
     */
    public static RequestQueue getRequestQueue(Context context) {
        // The context argument is not used. The queue is built from the application itself on the
        // first call, and the same queue is returned afterwards.
        GTApplication app = getInstance();
        if (app.requestQueue == null) {
            app.requestQueue = VolleyFactory.newRequestQueue(app, VolleyFactory.CacheMode.NO_CACHE);
        }
        return app.requestQueue;
    }

    public String getTokenId() {
        return tokenId;
    }

    /**
     * Only the in-memory token changes. The saved preference read in onCreate is not written here,
     * so the next start restores whatever was saved.
     */
    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * 第三方登录的头像、昵称和登录方式记到当前用户上（openid 保存在偏好设置里，这里不用）
     */
    public void setThirdPartyUser(String avatarUrl, String name, String openid, int loginType) {
        // Without a current user, the third-party details are dropped rather than kept for later;
        // openid is never stored here.
        if (userInfo != null) {
            userInfo.setHeadimg_third(avatarUrl);
            userInfo.setName_third(name);
            userInfo.setLoginType(loginType);
        }
    }

    public IRefurbishMineCallBack getRefurbishMineCallBack() {
        return refurbishMineCallBack;
    }

    public void setRefurbishMineCallBack(IRefurbishMineCallBack refurbishMineCallBack) {
        this.refurbishMineCallBack = refurbishMineCallBack;
    }

    public IRefurbishHomeCallBack getRefurbishHomeCallBack() {
        return refurbishHomeCallBack;
    }

    public void setRefurbishHomeCallBack(IRefurbishHomeCallBack refurbishHomeCallBack) {
        this.refurbishHomeCallBack = refurbishHomeCallBack;
    }
}
