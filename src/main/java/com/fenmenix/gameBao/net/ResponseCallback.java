/*
 * Receives a parsed result or an error map; both error listeners here report Volley failures
 * through serverError rather than requestError.
 */
package com.fenmenix.gameBao.net;

import com.android.volley.VolleyError;

import java.util.Map;

/**
 * 返回监听
 * @param <T>
 */
public interface ResponseCallback<T extends ApiResult> {

    public void onSuccess(T response);

    public void requestError(VolleyError error);

    public void serverError(Map<String, String> error);

}
