/*
 * Loads three kinds of goods-detail data from the server: the base detail (normal or lottery
 * variant), the paged participation records and the last-fifty list. Each request method lazily
 * creates one shared CommonModle bound to this presenter. It then fills a RequestParams with
 * context, response class, URL and a string map of parameters, and starts a normalPostRequest with
 * the model as callback. The three IPresenter callbacks forward results unchanged to the view, so
 * every response type reaches the same IView.
 */
package com.fenmenix.gameBao.presenter;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.AppConfig;
import com.fenmenix.gameBao.Interface.IPresenter;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.GoodsDitailBean;
import com.fenmenix.gameBao.bean.GoodsDitailRecordListBean;
import com.fenmenix.gameBao.bean.GoodsForLastFiftyBean;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.model.CommonModle;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.net.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class GoodsDitailPresenter<T extends ApiResult> implements IPresenter<T> {
    /**
     * A single model is shared by all three request methods; it is created on the first call and
     * is also set as each request's callback.
     */
    private CommonModle<T> mCodemodle;
    private IView<T> iview;

    public GoodsDitailPresenter(IView iview) {
        this.iview = iview;
    }

    /**
     * 网络请求商品详情基础信息
     *
     * @param requestParamsBean 参数封装
     * @param <T>               网络请求返回数据泛型
     */
    public <T extends ApiResult> void getDataForGoodsDitail(RequestParamsBean requestParamsBean) {
        // Lazy creation means no model exists until a request is made; later calls reuse the same
        // instance.
        if (mCodemodle == null) {
            mCodemodle = new CommonModle<>(GoodsDitailPresenter.this);
        }
        Map<String, String> headerMap = new HashMap<String, String>();
        // The period id goes under the key "id" here, while the record and last-fifty requests
        // send the same field as "pid".
        headerMap.put("id", requestParamsBean.id_period);
        RequestParams requestParams = new RequestParams<GoodsDitailBean>();
        requestParams.context = requestParamsBean.context;
        requestParams.responseClass = GoodsDitailBean.class;
        if (requestParamsBean.islottery) {//区分是中奖商品详情而进行的不同url请求
            requestParams.url = AppConfig.ApiUrls.LOTTERY_GOODS_DETAIL;
        } else {
            requestParams.url = AppConfig.ApiUrls.GOODS_DETAIL;
        }
        requestParams.headers = headerMap;
        requestParams.callback = mCodemodle;
        mCodemodle.normalPostRequest(requestParams);
    }

    /**
     * 获取参与记录
     *
     * @param requestParamsBean
     * @param <T>
     */
    public <T extends ApiResult> void getDataForGoodsRecord(RequestParamsBean requestParamsBean) {
        if (mCodemodle == null) {
            mCodemodle = new CommonModle<>(GoodsDitailPresenter.this);
        }
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("pid", requestParamsBean.id_period);
        headerMap.put("pageindex", requestParamsBean.pageindex);
        headerMap.put("pagesize", requestParamsBean.pagesize);
        // uid is optional: a null or empty value leaves the key out of the map entirely rather
        // than sending an empty entry.
        if (!TextUtils.isEmpty(requestParamsBean.uid)) {
            headerMap.put("uid", requestParamsBean.uid);
        }
        RequestParams requestParams = new RequestParams<GoodsDitailRecordListBean>();
        requestParams.context = requestParamsBean.context;
        requestParams.responseClass = GoodsDitailRecordListBean.class;
        requestParams.url = AppConfig.ApiUrls.GOODS_RECORD;
        requestParams.headers = headerMap;
        requestParams.callback = mCodemodle;
        // checkStatus is set false only for this request in this class; the detail and last-fifty
        // requests keep the RequestParams default.
        requestParams.checkStatus = false;
        mCodemodle.normalPostRequest(requestParams);
    }

    /**
     * 获取最后50个中奖名单
     *
     * @param requestParamsBean
     * @param <T>
     */
    public <T extends ApiResult> void getDataForLastFifty(RequestParamsBean requestParamsBean) {
        if (mCodemodle == null) {
            mCodemodle = new CommonModle<>(GoodsDitailPresenter.this);
        }
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("pid", requestParamsBean.id_period);
        RequestParams requestParams = new RequestParams<GoodsForLastFiftyBean>();
        requestParams.context = requestParamsBean.context;
        requestParams.responseClass = GoodsForLastFiftyBean.class;
        requestParams.url = AppConfig.ApiUrls.GOODS_LAST_FIFTY;
        requestParams.headers = headerMap;
        requestParams.callback = mCodemodle;
        mCodemodle.normalPostRequest(requestParams);
    }

    @Override
    public void requestSucess(T response) {
        // GoodsDitailBean, GoodsDitailRecordListBean and GoodsForLastFiftyBean requests all end in
        // this one method, so the view has to tell the results apart itself, for example by type.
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
