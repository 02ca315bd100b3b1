/*
 * Feeds an endlessly scrolling banner carousel from a list of banners: getCount reports a huge
 * count, and getView folds each position back onto the list with a modulo. Each row loads the
 * banner image with Glide. Each row also gets a click listener that holds that row's banner.
 * Tapping a banner opens either a web page or a goods detail screen, depending on its link type.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.BannerBean;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.view.activity.WebactivityForNoCommunication;

import java.util.ArrayList;

/**
 * @ClassName: BannerAdapter
 * @Description: 首页顶部轮播图的适配器
 *
 */
public class BannerAdapter extends BaseAdapter 
{
    private Context 			  context;
    /**
     * The caller's list is stored as is, not copied, so later changes to it show up here.
     */
    private ArrayList<BannerBean> banners;
    
    
    public BannerAdapter(Context context, ArrayList<BannerBean> banners)
    {
        this.banners = banners;
        this.context = context;
    }

    
    @Override
    public int getCount()
    {
        // The positions wrap over the banners the list holds now; for example, with 3 banners,
        // position 7 shows banner 1. With no banners there is nothing to show.
        return this.banners.size() > 0 ? Integer.MAX_VALUE : 0;
    }

    
    @Override
    public Object getItem(int position)
    {
        // Returns the boxed position, not the banner, because positions run far past the list
        // size.
        return position;
    }

    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    
    /**
     * Reassigned on every getView call and used only within that call.
     */
    private BannerHolder holder;
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        // The modulo maps the large position into the list; for example, with 2 banners, position
        // 5 gives index 1.
        BannerBean bannerBean =  this.banners.get(position % this.banners.size());
        if (convertView == null) 
        {
            holder = new BannerHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_banner, null);
            holder.bannerImage = (ImageView)convertView.findViewById(R.id.img_banner);
            convertView.setTag(holder);
        } 
        else 
        {
            holder = (BannerHolder)convertView.getTag();
        }
        
        // A new listener is attached on every bind because recycled views must act on the banner
        // they show now, not the one they first showed.
        holder.bannerImage.setOnClickListener(
                        new BannerAdapter.BannerClickListener(bannerBean));
        // Shows the placeholder until the image at the banner's path loads, and keeps both the
        // source and the resized image in Glide's disk cache.
        Glide.with(this.context)
            .load(bannerBean.getPath())
            .placeholder(R.drawable.icon_bannerbg)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.bannerImage);
        
        return convertView;
    }

    /**
     * @ClassName: BannerHolder
     * @Description: banner条目的ViewHolder，持有图片控件
     */
    private class BannerHolder 
    {
        ImageView bannerImage;
    }
    
    /**
     * @ClassName: BannerClickListener
     * @Description: banner点击的跳转
     */
    private class BannerClickListener implements View.OnClickListener
    {
        private BannerBean banner;
        
        
        public BannerClickListener(BannerBean banner)
        {
            this.banner = banner;
        }
        
        @Override
        public void onClick(View arg0)
        {
            // "link" opens the web screen with the link passed under "weburl". "item" opens goods
            // detail with the link as the goods id and "0" as the third argument. Any other type
            // ignores the tap.
            if ("link".equals(this.banner.getLink_type()))
            {
                Intent intent = new Intent(context, WebactivityForNoCommunication.class);
                intent.putExtra("weburl", this.banner.getLink());
                context.startActivity(intent);
            }
            else if ("item".equals(this.banner.getLink_type()))
            {
                GeneralUtils.startGoodsDetail(context, this.banner.getLink(),"0");
            }
        }
    }
}
