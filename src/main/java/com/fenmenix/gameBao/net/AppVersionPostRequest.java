/*
 * Form POST built on JsonPostRequest: its map argument becomes the request's form parameters,
 * while getHeaders supplies only APPVERSION.
 */
package com.fenmenix.gameBao.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.SignUtils;

import java.util.HashMap;
import java.util.Map;

class AppVersionPostRequest extends JsonPostRequest {

    final ApiClient client;
    private final RequestParams params;

    AppVersionPostRequest(ApiClient client, String url, Response.Listener listener, Response.ErrorListener errorListener, Map headers, RequestParams params) {
        super(url, listener, errorListener, headers);
        this.client = client;
        this.params = params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // Built the same way as in AppVersionJsonRequest: the signed version name plus apiKey, as
        // the only header.
        Map<String, String> headers = new HashMap<>();

        String version = GeneralUtils.getVersionName(params.context);

        headers.put("APPVERSION", SignUtils.sign(version + client.apiKey));

        return headers;
    }
}
