/*
 * Serves the show-order screens with four requests that share one lazily created CommonModle. A
 * paged list filtered by sid and a detail by id are both sent as string maps via
 * normalPostRequest. The user's own paged list and an unfiltered paged list are both sent as JSON
 * bodies via jsonRequestForPost. Three requests expect a ShowOrderListBean and one a
 * ShowOrderDitailBean, and every response and error goes through the same three callbacks to one
 * view.
 */
package com.fenmenix.gameBao.presenter;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.AppConfig;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.bean.ShowOrderDitailBean;
import com.fenmenix.gameBao.bean.ShowOrderListBean;
import com.fenmenix.gameBao.model.CommonModle;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShowOrderPresenter<T extends ApiResult> implements IPresenter<T> {
    /**
     * One model serves all four methods; it is built on the first call to any of them.
     */
    private CommonModle<T> mCodemodle;
    private IView<T> iview;

    public MyShowOrderPresenter(IView iview) {
        this.iview = iview;
    }

    /**
     * 获取晒单数据
     * @param requestParamsBean
     */
    public void getDataForShopShared(RequestParamsBean requestParamsBean) {
        if (mCodemodle == null) {
            mCodemodle = new CommonModle<>(MyShowOrderPresenter.this);
        }
        Map<String, String> headerMap = new HashMap<String, String>();
        // This map carries sid, so this list is filtered, whereas getDataForShowOrderList hits the
        // same URL with only paging values in a JSON body.
        headerMap.put("sid", requestParamsBean.sid);
        headerMap.put("pagesize", requestParamsBean.pageSize);
        headerMap.put("pageindex", requestParamsBean.pageIndex);
        RequestParams requestParams = new RequestParams<ShowOrderListBean>();
        requestParams.context = requestParamsBean.context;
        requestParams.responseClass = ShowOrderListBean.class;
        requestParams.url = AppConfig.ApiUrls.SHOW_ORDER_LIST;
        requestParams.headers = headerMap;
        requestParams.callback = mCodemodle;
        requestParams.checkStatus = false;
        mCodemodle.normalPostRequest(requestParams);
    }

    /**
     * 根据id获取晒单详情
     * @param requestParamsBean
     */
    public void getDataForShopDitail(RequestParamsBean requestParamsBean) {
        if (mCodemodle == null) {
            mCodemodle = new CommonModle<>(MyShowOrderPresenter.this);
        }
        Map<String, String> headerMap = new HashMap<String, String>();
        // Only the detail id is sent; checkStatus is left at its default, unlike the three list
        // requests, which set it false.
        headerMap.put("id", requestParamsBean.id_ditail);
        RequestParams requestParams = new RequestParams<ShowOrderDitailBean>();
        requestParams.context = requestParamsBean.context;
        requestParams.responseClass = ShowOrderDitailBean.class;
        requestParams.url = AppConfig.ApiUrls.SHOW_ORDER_DETAIL;
        requestParams.headers = headerMap;
        requestParams.callback = mCodemodle;
        mCodemodle.normalPostRequest(requestParams);
    }

    /**
     * 获取我的晒单列表
     * @param requestParamsBean
     */
    public void getDataForMyShowOrderList(RequestParamsBean requestParamsBean) {
        if (mCodemodle == null) {
            mCodemodle = new CommonModle<>(MyShowOrderPresenter.this);
        }
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("pageindex",requestParamsBean.pageIndex);
            jsonParams.put("pagesize",requestParamsBean.pageSize);
            // The token is taken from the bean's tokenidoruid and sent as "tokenid"; the other two
            // list requests send no token.
            jsonParams.put("tokenid",requestParamsBean.tokenidoruid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams<ShowOrderListBean>();
        requestParams.context = requestParamsBean.context;
        requestParams.responseClass = ShowOrderListBean.class;
        requestParams.url = AppConfig.ApiUrls.MY_SHOW_ORDER_LIST;
        requestParams.body = jsonParams;
        requestParams.callback = mCodemodle;
        requestParams.checkStatus = false;
        mCodemodle.jsonRequestForPost(requestParams);
    }

    /**
     * 获取晒单列表上面的数据
     * @param requestParamsBean
     */
    public void getDataForShowOrderList(RequestParamsBean requestParamsBean) {
        if (mCodemodle == null) {
            mCodemodle = new CommonModle<>(MyShowOrderPresenter.this);
        }
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("pageindex",requestParamsBean.pageIndex);
            jsonParams.put("pagesize",requestParamsBean.pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams<ShowOrderListBean>();
        requestParams.context = requestParamsBean.context;
        requestParams.responseClass = ShowOrderListBean.class;
        // This uses the same SHOW_ORDER_LIST URL as getDataForShopShared, but sends a JSON body
        // through jsonRequestForPost instead of a map through normalPostRequest.
        requestParams.url = AppConfig.ApiUrls.SHOW_ORDER_LIST;
        requestParams.body = jsonParams;
        requestParams.callback = mCodemodle;
        requestParams.checkStatus = false;
        mCodemodle.jsonRequestForPost(requestParams);
    }


    @Override
    public void requestSucess(T response) {
        // List and detail results both arrive here; the detail request is the only one whose
        // response class is ShowOrderDitailBean, and the three list requests all use
        // ShowOrderListBean.
        iview.onSucess(response);
    }

    @Override
    public void requestFailer(VolleyError error) {
        iview.onFailer(error);
    }

    @Override
    public void serverError(Map<String, String> error) {
        iview.serverError(error);
    }
}
