/*
 * Lists winning records in one row layout: image, title, lottery number and winner name.
 * addRecords replaces or appends the records and refreshes. getView inflates or recycles a row and
 * binds it through a holder. The holder is also the click listener for the take-part button, which
 * opens goods detail for the record's next goods id if there is one, otherwise its own.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.MyLuckRecordBean;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SimpleLuckRecordAdapter
 * @Description: 中奖记录列表适配器
 *
 */
public class SimpleLuckRecordAdapter extends BaseAdapter
{
    private Context                context;

    /**
     * Starts empty and is only changed by addRecords.
     */
    private List<MyLuckRecordBean> records;


    @Override
    public Object getItem(int position)
    {
        // Returns the record at the position; an out-of-range position throws.
        return this.getRecord(position);
    }


    public SimpleLuckRecordAdapter(Context context)
    {
        super();
        this.context = context;
        this.records = new ArrayList<MyLuckRecordBean>();
    }

    /**
     * @Title: addRecords
     * @Description: 添加records数据，用在数据加载完毕的时候
     * @param newRecords
     * @param isLoaderMore
     */
    public void addRecords(List<MyLuckRecordBean> newRecords,
            boolean isLoaderMore)
    {
        // When this is false, the current records are dropped first, so a reload shows only the
        // new page.
        if (!isLoaderMore)
        {
            this.records.clear();
        }
        this.records.addAll(records.size(), newRecords);

        notifyDataSetChanged();
    }

    /**
     * @Title: getCount
     * @Description: 返回RecordList的size
     */
    @Override
    public int getCount()
    {
        // Equal to records.size(); the extra checks only turn an empty list into 0.
        return (this.records != null && this.records.size() > 0) ? this.records
                .size() : 0;
    }

    /**
     * @Title: getRecord
     * @Description: 返回列表中position位置的record
     * @param position
     */
    public MyLuckRecordBean getRecord(int position)
    {
        return this.records.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup arg2)
    {
        SimpleLuckRecordHolder holder = null;

        if (convertView == null)
        {
            convertView = View.inflate(context,R.layout.item_duobaofragment_luckrecord, null);
            holder = new SimpleLuckRecordHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (SimpleLuckRecordHolder) convertView.getTag();
        }

        // Every row is rebound, and listeners are set again, so a recycled view reflects the
        // record now at its position.
        holder.bindRecord(records.get(position));
        holder.setListeners();

        return convertView;
    }

    /**
     * @ClassName: SimpleLuckRecordHolder
     * @Description: 内部类
     */
    class SimpleLuckRecordHolder implements View.OnClickListener
    {
        /**
         * Saved on each bind so a tap acts on the record this row shows now.
         */
        private MyLuckRecordBean record;

        private ImageView   headImage;
        private TextView    titleText;
        private TextView    totalText;
        private TextView    numText;
        private TextView    winnerText;
        private TextView    takePartButton;


        /**
         * @Title: bindViews
         * @Description: 绑定控件，得到引用
         * @param convertView
         */
        public void bindViews(View convertView)
        {
            headImage = (ImageView) convertView.findViewById(R.id.imageview_headimg);
            titleText = (TextView) convertView.findViewById(R.id.textview_duobaojilu_title);
            totalText = (TextView) convertView.findViewById(R.id.textview_duobaojilu_total);
            numText =  (TextView) convertView.findViewById(R.id.textview_duobaojilu_num);
            winnerText = (TextView) convertView.findViewById(R.id.textview_otherluckrecord_winner);
            takePartButton = (TextView) convertView.findViewById(R.id.textview_duobaojilu_takepartin);
        }

        /**
         * @Title: bindRecord
         * @Description: 用bean数据填充模板
         * @param record
         */
        public void bindRecord(MyLuckRecordBean record)
        {
            this.record = record;

            // Each bind overwrites every field, so no text from a recycled row remains.
            ImageLoader.loadImage(context, this.record.path, headImage, 0);

            titleText.setText(this.record.name);

            GeneralUtils.setFormattedText(totalText,     context,R.string.str_userrecorder_lotterynum, new String[]{this.record.no});
            // record.user is read directly, so every record passed in must carry a non-null user.
            GeneralUtils.setFormattedText(winnerText,     context, R.string.str_userrecorder_prizewinner, new String[]{this.record.user.name});
        }


        /**
         * @Title: setListeners
         * @Description: 设定控件的监听
         */
        public void setListeners()
        {
            // The holder handles the tap and reads the record from the latest bind.
            takePartButton.setOnClickListener(this);
        }


        /**
         * @Title: onClick
         * @Description: 检测控件的点击事件
         * @param v
         *
         */
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.textview_duobaojilu_takepartin:
                    // A non-empty next_pid is preferred over pid. For example, with next_pid ""
                    // the record's own pid and state are used.
                    if (!TextUtils.isEmpty(record.next_pid))
                    {
                        GeneralUtils.startGoodsDetail(context, record.next_pid,record.state);
                    }
                    else {
                        GeneralUtils.startGoodsDetail(context, record.pid, record.state);
                    }
                    break;
            }
        }
    }
}
