/*
 * Shows one winner's luck records as a pull-to-refresh list. newInstance stores a type and a
 * WinnerBean in the arguments, onCreate reads them back, and onCreateView builds the list and its
 * adapter. Each load shows the loading dialog and asks MyLuckRecordPresenter for a page keyed by
 * the winner's uid. Results go to a LuckRecordCallback that is built at construction and holds
 * this fragment.
 */
package com.fenmenix.gameBao.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.bean.WinnerBean;
import com.fenmenix.gameBao.presenter.MyLuckRecordPresenter;
import com.fenmenix.gameBao.util.LogUtils;
import com.fenmenix.gameBao.util.TimeUtils;
import com.fenmenix.gameBao.view.adapter.SimpleLuckRecordAdapter;
import com.fenmenix.gameBao.view.widget.XListView;

public class LuckRecordFragment extends BaseFragment implements XListView.XListViewListener{
    XListView listView;
    SimpleLuckRecordAdapter adapter;
    Context context;
    private MyLuckRecordPresenter presenter;
    public WinnerBean winner;
    public boolean firstLoad = true;
    public int pageIndex = 1;
    /**
     * Twenty rows per request; both values are sent as text, so the first request goes out as
     * pageIndex "1" and pageSize "20".
     */
    public int pageSize = 20;
    public String state;
    public boolean viewCreated = false;
    public int fragmentType = -1;
    public LuckRecordFragment(){
        LogUtils.log("lazyLoad", "构造方法");
    }

    /** The type and winner go in the arguments, so a fragment the system recreates keeps them. */
    public static LuckRecordFragment newInstance(int fragmentType, WinnerBean winner){
        LuckRecordFragment fragment = new LuckRecordFragment();
        Bundle args = new Bundle();
        args.putInt("fragmentType", fragmentType);
        args.putSerializable("winner", winner);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be built through
        // newInstance rather than the bare constructor.
        fragmentType = getArguments().getInt("fragmentType");
        winner = (WinnerBean) getArguments().getSerializable("winner");
    }
    
    /**
     * Created as a field initializer, so it exists before the constructor body runs, and one
     * callback object serves every request this fragment sends.
     */
    IView viewCallback = new LuckRecordCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_joinrecord, container,false);
        context = getActivity();
        initViews(rootView);
        initAdapter();
        initItemClick();
        LogUtils.log("lazyLoad", "onCreateView方法");
        viewCreated =true;
        return rootView;
    }

    private void initViews(View rootView) {
        listView = (XListView)rootView.findViewById(R.id.xlv_joinrecord_container);
        listView.setPullRefreshEnable(true);
        // Pull-down refresh is turned on and pull-up load-more is turned off for this list.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
    }

    private void initAdapter() {
        adapter = new SimpleLuckRecordAdapter(context);
        listView.setAdapter(adapter);
    }
    private void initItemClick() {
        listView.setOnItemClickListener(new LuckRecordItemClickListener(this));

    }
    @Override
    protected void lazyLoad() {
        LogUtils.log("lazyLoad", "lazyLoad");
        // Loads only while firstLoad is true; nothing in this class clears it, so each lazyLoad
        // call with the flag still set sends a request.
        if(firstLoad){
            loadData();
        }
    }
    public void loadData(){
        // The returned dialog is stored back into loadingDialog, so the next call is handed the
        // same field.
        loadingDialog = showLoadingDialog(context, loadingDialog);
        presenter = new MyLuckRecordPresenter<>(viewCallback);
        presenter.getLuckRecordList(buildRequestParams());
    }
    public RequestParamsBean buildRequestParams(){
        RequestParamsBean params = new RequestParamsBean();
        params.context = context;
        params.pageIndex = ""+pageIndex;
        params.pageSize = ""+pageSize;
        // winner must be non-null here; its uid, not the signed-in token, decides whose records
        // are fetched.
        params.tokenidoruid = winner.uid;
        return params;
    }
    public void showEmptyView(ListView listView,Context context){
        View emptyView = View.inflate(context, R.layout.emptyview, null);
        ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.imageview_empty);
        TextView emptyText =(TextView) emptyView.findViewById(R.id.textview_empty);
        emptyView.setVisibility(View.GONE);
        emptyImage.setVisibility(View.INVISIBLE);
        emptyText.setText("暂无数据!");
        emptyText.setTextSize(15);
        ((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
        ((ViewGroup) listView.getParent()).addView(emptyView);
        // The previous empty view is removed from the list's parent before the new one is added,
        // so repeated calls leave only one; that parent must be a ViewGroup. AdapterView shows
        // this view in place of the list whenever the adapter is empty.
        listView.setEmptyView(emptyView);
    }
    @Override
    public void onRefresh() {
        // Goes back to the first page before reloading.
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Requests whatever page pageIndex already holds; this method does not change it.
        loadData();
    }

    final void stopRefresh() {
        // Ends both pull states and stamps the refresh time with now. It is package-private, so
        // classes in this package can call it when a request finishes.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(TimeUtils.formatTime(System.currentTimeMillis()));
    }
}
