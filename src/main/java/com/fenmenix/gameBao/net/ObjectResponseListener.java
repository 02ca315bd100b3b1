/*
 * Handles replies to form requests. Each reply is logged and written to the log file, and its code
 * and response_time are read. A code of 200 is parsed with Gson into params.responseClass, while
 * any other code becomes an error map.
 */
package com.fenmenix.gameBao.net;

import android.util.Log;

import com.android.volley.Response;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.util.FileUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ObjectResponseListener implements Response.Listener{

    final ApiClient client;
    private final RequestParams params;

    ObjectResponseListener(ApiClient client, RequestParams params) {
        this.client = client;
        this.params = params;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }


    public void handleResponse(JSONObject jsonObject) {
        Log.d("JSONObject", jsonObject.toString());
        FileUtils.writeLog(jsonObject.toString());
        try {
            // A missing or non-integer code, a missing response_time, or any exception thrown
            // inside the try, including one from the callback's onSuccess, lands in the catch and
            // is reported as "解析失败".
            int code = jsonObject.getInt("code");
            String response_time = jsonObject.getString("response_time");
            GTApplication.getInstance().setResponseTime(response_time);
            if (code == 200) {
                // Read before checkStatus is checked, so a 200 reply without a data field fails
                // even when the whole object would be parsed.
                String dataJosn = jsonObject.getString("data");
                if(!params.checkStatus){
                    ApiResult response = (ApiResult) new Gson().fromJson(jsonObject.toString(), params.responseClass);
                    params.callback.onSuccess(response);
                }else {
                    ApiResult response = (ApiResult) new Gson().fromJson(dataJosn, params.responseClass);
                    params.callback.onSuccess(response);
                }

            } else {
                String msg = jsonObject.getString("msg");
                Map<String, String> map = new HashMap<>();
                map.put("code", String.valueOf(code));
                map.put("msg", msg);
                map.put("time", response_time);
                // handleErrorCode runs before the callback, so code 100 may start MainActivity
                // first.
                client.handleErrorCode(code, msg);
                params.callback.serverError(map);
            }
        } catch (Exception e) {
            Map<String, String> map = new HashMap<>();
            map.put("msg", "解析失败");
            params.callback.serverError(map);
        }
    }
}
