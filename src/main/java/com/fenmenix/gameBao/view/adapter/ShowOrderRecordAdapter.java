/*
 * Shows a list of shared orders. Each row has a picture grid, text, a like count and a share time.
 * Tapping the shop or description text opens the order detail screen with the bean. Tapping the
 * like icon, when logged in, plays a scale animation and sends a like request through
 * MyLovePresenter. A ShareResponseListener holds the order that was tapped. On success it flips
 * that order's isShare flag, moves its count up or down by one and refreshes the whole list.
 * addShowOrders replaces or appends the data.
 */
package com.fenmenix.gameBao.view.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.bean.ResponseBean;
import com.fenmenix.gameBao.bean.ShowOrderBean;
import com.fenmenix.gameBao.presenter.MyLovePresenter;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.TimeUtils;
import com.fenmenix.gameBao.view.activity.ShowOrderDitailActivity;
import com.fenmenix.gameBao.view.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ShowOrderRecordAdapter
 * @Description: 晒单列表适配器
 *
 */
public class ShowOrderRecordAdapter extends BaseAdapter
{
	private Context               context;
	private Dialog dialog;
	private List<ShowOrderBean>   showOrders;

	
	public ShowOrderRecordAdapter(Context context)
	{
		this.context = context;
		this.showOrders = new ArrayList<ShowOrderBean>();
	}

	/**
	 * @Title: addShowOrders
	 * @Description: 添加晒单数据，用在数据加载完毕的时候
	 * @param showOrders
	 * @param isLoaderMore
	 */
	public void addShowOrders(List<ShowOrderBean> showOrders, boolean isLoaderMore)
	{
        // When this is false, earlier orders are cleared first; otherwise the new page goes after
        // the existing ones. A null list throws.
        if (!isLoaderMore)
        {
		    this.showOrders.clear();
        }
		this.showOrders.addAll(this.showOrders.size(), showOrders);
		
		notifyDataSetChanged();
	}

	/**
	 * @Title: getCount
	 * @Description: 返回showOrderList的size
	 */
	@Override
	public int getCount()
	{
		return (this.showOrders != null && this.showOrders.size() > 0) 
				?this.showOrders.size()
				:0;
	}

	@Override
	public Object getItem(int position)
	{
		// No item or id is exposed; rows are reached only through getView by position.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2)
	{
		ShowOrderHolder holder = null;
		
		if (convertView == null)
		{
			convertView = View.inflate(this.context, 
							R.layout.item_showorderforone, null);
			
			holder = new ShowOrderHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ShowOrderHolder)convertView.getTag();
		}
	
		// Binding and listener setup run on every call, because recycled rows must reflect the
		// order now at this position.
		holder.bindShowOrder(position, this.showOrders.get(position));
		holder.setListeners();
		
		return convertView;
	}

	/**
	 * @ClassName: ShowOrderHolder
	 * @Description: 内部类 每一个item
	 */
	class ShowOrderHolder implements View.OnClickListener
	{
		/**
		 * Replaced with a new adapter on each bind, so pictures from a recycled row are never
		 * reused.
		 */
		private MultiPicAdapter picAdapter;
		
		private MyGridView    picGrid;
		private ImageView    loveImage;
		private TextView	nameText;
		private TextView	descText;
		private TextView    loveCountText;
		private TextView	timeText;
		private TextView	shopText;
		ShowOrderBean  showOrder;
        private ImageView spareImage;
        private MyLovePresenter lovePresenter;
        
        /**
         * @Title: bindViews
         * @Description: 绑定控件，得到引用
         * @param convertView
         */
        public void bindViews(View convertView)
        {
            picGrid = (MyGridView) convertView.findViewById(R.id.gv_showpic);
            loveImage = (ImageView) convertView.findViewById(R.id.imageview_love);
            shopText = (TextView) convertView.findViewById(R.id.textview_getshop);
            nameText = (TextView) convertView.findViewById(R.id.textview_name);
            descText = (TextView) convertView.findViewById(R.id.textview_shopdesc);
            loveCountText = (TextView) convertView.findViewById(R.id.textview_lovenum);
            timeText = (TextView) convertView.findViewById(R.id.textview_showtime);

        }

        /**
         * @Title: bindShowOrder
         * @Description: 绑定晒单数据
         * @param position
         * @param showOrder
         */
        public void bindShowOrder(int position, ShowOrderBean showOrder)
        {
            this.showOrder = showOrder;
  
            if (showOrder.pic != null && showOrder.pic.size() > 0)
            {
                picGrid.setVisibility(View.VISIBLE);
                // Four pictures get a 2-column grid two cells wide plus one gap. Any other count
                // gets 3 columns, three cells wide plus two gaps. The LinearLayout params assume
                // the grid sits in a LinearLayout.
                if(showOrder.pic.size() == 4){
                	 picGrid.setNumColumns(2);
                	int w=context.getResources().getDimensionPixelSize(R.dimen.ddiy80)*2+context.getResources().getDimensionPixelSize(R.dimen.ddiy10);
                	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,LinearLayout.LayoutParams.WRAP_CONTENT);
                	picGrid.setLayoutParams(lp);
                } else {
                	picGrid.setNumColumns(3);
                	int w = context.getResources().getDimensionPixelSize(R.dimen.ddiy80)*3+context.getResources().getDimensionPixelSize(R.dimen.ddiy10)*2;
                	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,LinearLayout.LayoutParams.WRAP_CONTENT);
                	picGrid.setLayoutParams(lp);
                }
            }
            else {
                picGrid.setVisibility(View.GONE);
            }
            // The picture adapter is set even when the grid is hidden, so the grid never keeps the
            // previous row's pictures.
            picAdapter = new MultiPicAdapter(context);
            picGrid.setAdapter(picAdapter);
            picAdapter.addPics(showOrder.pic);
            
            nameText.setText(showOrder.name);
            
            //描述自己  我获得了什么商品
            
            GeneralUtils.setFormattedText(shopText, context, R.string.str_showorder_getshop, new String[]{showOrder.shop_name});
            
            descText.setText(showOrder.content);
            // sharecount is shown as stored; handleShareResponse keeps it as a decimal string.
            loveCountText.setText(showOrder.sharecount);
            timeText.setText(TimeUtils.formatTimestamp(showOrder.shared_time));
        }

       
        /**
         * @Title: startLoveAnimation
         * @Description: 点赞图标的缩放动画
         */
        public void startLoveAnimation()
        {
            // Grows the icon from nothing to twice its size around the middle over 250 ms. No
            // fill-after is set, so the icon returns to its normal size afterwards.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 2f,0, 2f,
                    TypedValue.COMPLEX_UNIT_FRACTION_PARENT,0.5f,
                    TypedValue.COMPLEX_UNIT_FRACTION_PARENT,0.5f);
            scaleAnimation.setDuration(250);
            loveImage.startAnimation(scaleAnimation);
        }
        
        /**
         * @Title: setListeners
         * @Description:设置点击事件
         */
        public void setListeners()
        {
            shopText.setOnClickListener(this);
            descText.setOnClickListener(this);
            loveImage.setOnClickListener(this);
           
        }
        /**
         * A new listener per like tap, holding the order tapped, so the response updates that order
         * even when the holder shows another one by the time the reply arrives.
         */
        IView shareListener = new ShareResponseListener(this);
        /**
         * @Title: onClick
         * @Description: 检测控件的功能，监听点击事件
         * @param v
         *
         */
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.textview_getshop:
                case R.id.textview_shopdesc:
                    Intent intent = new Intent(context, ShowOrderDitailActivity.class);
                    intent.putExtra("showOrderBean", showOrder);
                    context.startActivity(intent);
                    break;
                case R.id.imageview_love:
                    
                    // Not logged in shows only a toast; no animation or request happens.
                    if(GeneralUtils.isLoggedIn()){
                        startLoveAnimation();
                        // Built at tap time so it holds the order bound now, even if the row is
                        // rebound before the reply arrives.
                        shareListener = new ShareResponseListener(this);
                        lovePresenter = new MyLovePresenter(shareListener);
                        RequestParamsBean bean = new RequestParamsBean();
                        bean.itemidforlove = showOrder.shared_id;
                        lovePresenter.getDataForMyLove(bean);
                    }else {
                        Toast.makeText(context, "请先登录!", Toast.LENGTH_SHORT).show();
                    }
                   
                    break;
            }
        }

        
    }
    /**
     * Takes a copy of the holder's current order reference when created; later rebinds of the
     * holder do not change which order the reply updates.
     */
    class ShareResponseListener implements IView<ResponseBean>{

        ShowOrderHolder holder;
        ShowOrderBean showOrder;

        ShareResponseListener(ShowOrderHolder holder){
            this.holder = holder;
            this.showOrder = holder.showOrder;
        }
        @Override
        public void onSucess(ResponseBean info) {
            handleShareResponse(info);
        }

        /**
         * A failure changes nothing; the animation has already played.
         */
        @Override
        public void onFailer(VolleyError error) {

        }

        /**
         * On success, an isShare of "false" becomes "true" and the count goes up by one; any other
         * value becomes "false" and the count goes down by one. For example, "false" with count
         * "7" becomes "true" with "8". A non-numeric count throws. The list is refreshed even when
         * the reply is not a success.
         */
        public void handleShareResponse(ResponseBean info){
            if(info.isSuccess()){
                if (showOrder.isShare.equals("false"))
                {
                    showOrder.isShare="true";
                    showOrder.sharecount = (Integer.parseInt(showOrder.sharecount)+1)+"";
                }
                else
                {
                    showOrder.isShare="false";
                    showOrder.sharecount = (Integer.parseInt(showOrder.sharecount)-1)+"";
                }
            }

           
            ShowOrderRecordAdapter.this.notifyDataSetChanged();
        }

        /**
         * A server error leaves the order and the list untouched.
         */
        @Override
        public void serverError(Map<String, String> headers) {
           
        }

    }


}
