/*
 * Stand-in for the UMeng social SDK's entry point (third-party sign-in through WeChat, QQ and Sina).
 * Sign-in services can't be had here: each platform has one local account on this device, and
 * doOauthVerify / getPlatformInfo complete at once with that account's openid, name and avatar URL.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** Action codes passed to the listener. */
    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** The local account of a platform: its openid, name and avatar URL. */
    static Map<String, String> account(SHARE_MEDIA platform) {
        String key = platform.name().toLowerCase();
        Map<String, String> data = new HashMap<String, String>();
        data.put("openid", "local-" + key + "-openid");
        data.put("uid", "local-" + key + "-openid");
        data.put("screen_name", "local " + key + " user");
        data.put("nickname", "local " + key + " user");
        // the avatar picture is served by the server stand-in at the app's one address setting
        String avatar = System.getProperty("gamebao.server", "http://localhost:8080") + "/img/avatar-" + key + ".png";
        data.put("profile_image_url", avatar);
        data.put("headimgurl", avatar);
        data.put("gender", "0");
        return data;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("openid", account(platform).get("openid"));
        data.put("uid", account(platform).get("uid"));
        // Answers at once on the calling thread; UMeng answers only after the platform's sign-in
        // screen returns.
        listener.onComplete(platform, ACTION_AUTHORIZE, data);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onComplete(platform, ACTION_GET_PROFILE, account(platform));
    }

    /** Sign-in here needs no other activity, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
