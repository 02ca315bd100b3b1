/*
 * Stand-in for the UMeng social SDK's platform enum (third-party sign-in and share).
 * Only the platforms the app uses.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, QQ, SINA
}
