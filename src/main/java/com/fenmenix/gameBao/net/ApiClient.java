/*
 * Process-wide singleton that turns RequestParams into Volley requests and adds them to the
 * application's request queue. getRequest and postRequest send a JSON body through
 * AppVersionJsonRequest, reporting to ParsedResponseListener and ErrorResponseListener.
 * enqueueRequest sends form parameters through AppVersionPostRequest, reporting to
 * ObjectResponseListener and LoggingErrorListener. Each send stores the caller's context in one
 * shared field that handleErrorCode later uses, so it holds the context of the most recently sent
 * request.
 */
package com.fenmenix.gameBao.net;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.view.activity.MainActivity;

import org.json.JSONObject;

/**
 * 网络客户端实现类，负责实现基本的网络调用
 */
public class ApiClient {

    private static ApiClient instance;

    /**
     * Appended to the app's version name before signing the APPVERSION header in both request
     * types.
     */
    String apiKey = "YOUR_API_KEY";

    public static ApiClient getInstance() {
        // Created lazily on the first call, without synchronization.
        if (instance == null) instance = new ApiClient();
        return instance;
    }

    private Context context;

    public <T extends ApiResult> void getRequest(RequestParams<T> param) {
        this.context = param.context;
        JsonRequest jsonRequest = buildJsonRequest(Request.Method.GET, param);
        GTApplication.getRequestQueue(param.context).add(jsonRequest);
    }

    public <T extends ApiResult> void postRequest(RequestParams<T> param) {
        this.context = param.context;
        JsonRequest jsonRequest = buildJsonRequest(Request.Method.POST, param);
        GTApplication.getRequestQueue(param.context).add(jsonRequest);
    }

    public <T extends ApiResult> void enqueueRequest(RequestParams<T> param) {
        this.context = param.context;
        Request request = buildRequest(param);
        GTApplication.getRequestQueue(param.context).add(request);
    }

    public <T extends ApiResult> JsonRequest<JSONObject> buildJsonRequest(int method, final RequestParams<T> param) {
        JsonRequest<JSONObject> mRequest=null;
        try {
            mRequest = new AppVersionJsonRequest(
                    this, method, param.url, param.body, buildResponseListener(param), buildErrorListener(param), param);
            // A 30000 ms timeout with zero retries: each request gets one attempt and fails after
            // at most 30 seconds.
            mRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }catch (Exception e){
            // Any failure while building is only printed, and null is returned.
            e.printStackTrace();
            mRequest = null;
        }
        return mRequest;
    }

    private Response.ErrorListener buildErrorListener(final RequestParams param) {
        return new ErrorResponseListener(this, param);
    }

    private <T extends ApiResult> Response.Listener<JSONObject> buildResponseListener(final RequestParams<T> param) {
        return new ParsedResponseListener(this, param);
    }

    public <T extends ApiResult> Request<JSONObject> buildRequest(RequestParams<T> params) {
        // params.headers is passed as the form parameters of JsonPostRequest, not as HTTP headers;
        // getHeaders sends only APPVERSION.
        Request<JSONObject> mRequest = new AppVersionPostRequest(
                this, params.url, new ObjectResponseListener(this, params), new LoggingErrorListener(this, params), params.headers, params);
        mRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return mRequest;
    }

    void handleErrorCode(int code, String msg) {
        // Only code 100 acts: unless MainActivity is already on top, it is started and msg is
        // shown as a toast.
        if (code == 100) {
            String topActivityName = GeneralUtils.getTopActivityName(context);
            if (!topActivityName.contains("MainActivity")) {
                GeneralUtils.startActivity(context, MainActivity.class);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
