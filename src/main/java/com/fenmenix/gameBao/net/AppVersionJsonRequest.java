/*
 * Volley JSON-body request that passes method, URL, body and listeners unchanged to
 * JsonObjectRequest and adds an APPVERSION header.
 */
package com.fenmenix.gameBao.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.SignUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AppVersionJsonRequest extends JsonObjectRequest {

    final ApiClient client;
    private final RequestParams params;

    AppVersionJsonRequest(ApiClient client, int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener, RequestParams params) {
        super(method, url, body, listener, errorListener);
        this.client = client;
        this.params = params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // A fresh map, so APPVERSION is the only header sent; its value is SignUtils.sign applied
        // to the version name followed by apiKey.
        Map<String, String> headers = new HashMap<>();

        String version = GeneralUtils.getVersionName(params.context);

        headers.put("APPVERSION", SignUtils.sign(version + client.apiKey));

        return headers;
    }
}
