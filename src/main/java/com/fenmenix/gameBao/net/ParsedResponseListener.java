/*
 * Handles replies to JSON-body requests with the same envelope as ObjectResponseListener. It logs
 * the reply and reads code and response_time. On 200 it chooses how to build the result from
 * checkStatus and useCache; otherwise it reports code, msg and time through serverError.
 */
package com.fenmenix.gameBao.net;

import android.util.Log;

import com.android.volley.Response;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.bean.PayOrderBean;
import com.fenmenix.gameBao.util.FileUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ParsedResponseListener implements Response.Listener{

    final ApiClient client;
    private final RequestParams params;

    ParsedResponseListener(ApiClient client, RequestParams params) {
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
            int code = jsonObject.getInt("code");
            String response_time = jsonObject.getString("response_time");
            GTApplication.getInstance().setResponseTime(response_time);
            if (code == 200) {
                // Branches in order: checkStatus parses only the data field; otherwise useCache
                // parses the whole object; with both false the raw data string goes into a
                // PayOrderBean. Since both flags default to true, the last branch needs both
                // cleared.
                if(params.checkStatus){
                    String dataJosn = jsonObject.getString("data");
                    ApiResult response = (ApiResult) new Gson().fromJson(dataJosn, params.responseClass);
                    params.callback.onSuccess(response);
                } else if(params.useCache){
                    ApiResult response = (ApiResult) new Gson().fromJson(jsonObject.toString(), params.responseClass);
                    params.callback.onSuccess(response);
                }else {
                    String dataJosn = jsonObject.getString("data");
                    // responseClass must have a no-argument constructor and be PayOrderBean or a
                    // subtype, or the exception is reported as "解析失败".
                    PayOrderBean response = (PayOrderBean) params.responseClass.newInstance();
                    response.data = dataJosn;
                    params.callback.onSuccess(response);
                }
            } else {
                String msg = jsonObject.getString("msg");
                Map<String, String> map = new HashMap<>();
                map.put("code", String.valueOf(code));
                map.put("msg", msg);
                map.put("time", response_time);
                client.handleErrorCode(code, msg);
                params.callback.serverError(map);
            }
        } catch (Exception e) {
            // Exceptions from the callback itself also land here and are reported as parse
            // failures.
            Log.d("JSONObjectException", e.toString());
            Map<String, String> map = new HashMap<>();
            map.put("msg", "解析失败");
            params.callback.serverError(map);
        }
    }
}
