/*
 * Mutable settings a caller fills before ApiClient sends; the request classes and response
 * listeners read context, callback, responseClass, checkStatus and useCache from it.
 */
package com.fenmenix.gameBao.net;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * 请求参数
 * @param <T>
 */
public class RequestParams<T extends ApiResult> {
    public String url;
    public Context context;
    public ProgressHandler progress;
    public ResponseCallback<T> callback;
    public JSONObject body;
    public Map<String, String> headers;
    public boolean useCache = true;
    public boolean checkStatus=true; //为true时只解析返回内容中的data字段
    public Class<T> responseClass;
}
