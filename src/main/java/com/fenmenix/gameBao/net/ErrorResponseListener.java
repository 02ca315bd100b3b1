/*
 * Reports any Volley failure of a JSON-body request to serverError as a map holding only a fixed
 * "msg"; the VolleyError is discarded and requestError is not called.
 */
package com.fenmenix.gameBao.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

class ErrorResponseListener implements Response.ErrorListener {

    final ApiClient client;
    private final RequestParams params;

    ErrorResponseListener(ApiClient client, RequestParams params){
        this.client = client;
        this.params = params;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Map<String, String> map = new HashMap<>();
        map.put("msg", "获取数据失败");
        params.callback.serverError(map);
    }
}
