/*
 * Mirrors IPresenter one layer up: the presenter passes the same three outcomes to the view, typed
 * by an ApiResult subclass.
 */
package com.fenmenix.gameBao.Interface;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.net.ApiResult;

import java.util.Map;

/**
 * 界面回调：presenter 把请求结果交给界面
 * @param <T>
 */
public interface IView<T extends ApiResult> {

    void onSucess(T result);

    void onFailer(VolleyError error);

    void serverError(Map<String, String> error);
}
