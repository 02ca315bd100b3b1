/*
 * Reports a failed form request: it logs the VolleyError with its stack trace under the tag
 * "JSONObject", then passes serverError a map holding only a fixed "msg"; requestError is not
 * called.
 */
package com.fenmenix.gameBao.net;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

class LoggingErrorListener implements Response.ErrorListener {

    final ApiClient client;
    private final RequestParams params;

    LoggingErrorListener(ApiClient client, RequestParams params){
        this.client = client;
        this.params = params;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("JSONObject", error.getMessage(), error);
        Map<String, String> map = new HashMap<>();
        map.put("msg", "获取数据失败");
        params.callback.serverError(map);
    }
}
