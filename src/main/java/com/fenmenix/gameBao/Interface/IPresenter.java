/*
 * Lets a model report a request to its presenter in one of three ways: the parsed result, the
 * Volley transport error, or the server's error fields as a string map.
 */
package com.fenmenix.gameBao.Interface;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.net.ApiResult;

import java.util.Map;

/**
 * presenter 回调：model 把请求结果交给 presenter
 * @param <T>
 */
public interface IPresenter<T extends ApiResult> {

    void requestSucess(T result);

    void requestFailer(VolleyError error);

    void serverError(Map<String, String> error);
}
