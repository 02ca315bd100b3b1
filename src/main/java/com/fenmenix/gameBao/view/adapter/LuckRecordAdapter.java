/*
 * Lists the user's luck records using three row layouts. The layout is chosen per record: state
 * "0" gets the first one; otherwise, an empty other-user name gets the second, and a present one
 * gets the third. getView inflates the layout for the row's type or reuses a recycled one. It then
 * fills it through one holder class that keeps a separate group of fields for each layout. The
 * holder is also the click listener: it opens goods detail for the record's current or next goods
 * id. From the third layout it can also open another user's record screen, which finishes this
 * activity. addRecords either replaces the list or appends to it.
 */
package com.fenmenix.gameBao.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.MyLuckRecordBean;
import com.fenmenix.gameBao.bean.WinnerBean;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.ImageLoader;
import com.fenmenix.gameBao.view.activity.UserRecorderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: LuckRecordAdapter
 * @Description: 夺宝 我的夺宝记录
 *
 */
public class LuckRecordAdapter extends BaseAdapter
{
    private Activity          activity;

    /**
     * Starts empty and is never reassigned, so only addRecords changes what is shown.
     */
    private List<MyLuckRecordBean>   records;

    /** record的types */
    public static final int   VIEW_TYPE_FIRST      = 0;
    /**
     * Type values must stay in the range 0 to viewTypeCount - 1, because the list view uses them
     * to pick recycled rows.
     */
    public static final int   VIEW_TYPE_SECOND     = 1;
    public static final int   VIEW_TYPE_THIRD      = 2;
    /**
     * Must equal the number of distinct values getItemViewType can return, which is 3.
     */
    private int               viewTypeCount        = 3;

    /**
     * Public and compared by uid on winner taps: a record whose uid equals this winner's uid does
     * not open a new screen.
     */
    public WinnerBean winner;

    @Override
    public Object getItem(int position)
    {
        // Hands back the record itself, so an out-of-range position throws.
        return getRecord(position);
    }

    public LuckRecordAdapter(Activity activity, WinnerBean winner)
    {
        this.activity = activity;
        this.records = new ArrayList<MyLuckRecordBean>();
        this.winner = winner;
    }

    /**
     * record 对应 每一个item 把父商品的购买的名字数量啊
     * @param newRecords
     * @param isLoaderMore
     */
    public void addRecords(List<MyLuckRecordBean> newRecords, boolean isLoaderMore)
    {
        // When this is false, old records are dropped first, so a refresh does not repeat earlier
        // pages.
        if (!isLoaderMore)
        {
            this.records.clear();
        }
        // Inserting at records.size() is the same as a plain append. A null newRecords throws.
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
        return records.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * @Title: getView
     * @Description: 有三种View，类型由getItemViewType()决定
     */
    @Override
    public View getView(int position, View convertView, ViewGroup arg2)
    {
        LuckRecordHolder holder_first = null;
        LuckRecordHolder holder_second = null;
        LuckRecordHolder holder_third = null;

        // The type is read before inflating, so a new row gets the right layout and a recycled
        // row's tag is cast as the matching holder.
        int viewType=getItemViewType(position);

        if (convertView == null)
        {
            // Only the holder for this type is created; the other two stay null, which the binding
            // steps below rely on.
            switch (viewType)
            {
                case VIEW_TYPE_FIRST:
                    convertView = View.inflate(activity,
                            R.layout.item_duobaofragment_first, null);
                    holder_first = new LuckRecordHolder();
                    holder_first.bindFirstViews(convertView);
                    convertView.setTag(holder_first);
                    break;
                case VIEW_TYPE_SECOND:
                    convertView = View.inflate(activity,
                            R.layout.item_duobaofragment_second, null);
                    holder_second = new LuckRecordHolder();
                    holder_second.bindSecondViews(convertView);
                    convertView.setTag(holder_second);
                    break;
                case VIEW_TYPE_THIRD:
                    convertView = View.inflate(activity,
                            R.layout.item_duobaofragment_third, null);
                    holder_third = new LuckRecordHolder();
                    holder_third.bindThirdViews(convertView);
                    convertView.setTag(holder_third);
                    break;
            }
        }
        else
        {
            // A recycled view comes from the same type's pool, so its tag already holds a holder
            // bound to that layout's fields.
            switch (viewType)
            {
                case VIEW_TYPE_FIRST:
                    holder_first = (LuckRecordHolder) convertView.getTag();
                    break;
                case VIEW_TYPE_SECOND:
                    holder_second = (LuckRecordHolder) convertView.getTag();
                    break;
                case VIEW_TYPE_THIRD:
                    holder_third = (LuckRecordHolder) convertView.getTag();
                    break;
            }
        }

       MyLuckRecordBean record = records.get(position);

        // Exactly one of the three holders is non-null at this point, so only the matching bind
        // and listener setup run.
        if (holder_first != null)
        {
            holder_first.bindFirstRecord(record);
            holder_first.setFirstListeners();
        }
        if (holder_second != null)
        {
            holder_second.bindSecondRecord(record);
            holder_second.setSecondListeners();
        }
        if (holder_third != null)
        {
            holder_third.bindThirdRecord(record);
            holder_third.setThirdListeners();
        }

        return convertView;
    }
    @Override
    public int getItemViewType(int position)
    {
        MyLuckRecordBean bean = getRecord(position);
        // A null state throws here. For example, state "1" with an empty otheruser_name gives
        // VIEW_TYPE_SECOND, and with a name gives VIEW_TYPE_THIRD.
        if (bean.state.equals("0"))
        {
            return VIEW_TYPE_FIRST;
        }
        if (TextUtils.isEmpty(bean.otheruser_name))
        {
            return VIEW_TYPE_SECOND;
        }
        return VIEW_TYPE_THIRD;
    }

    /**
     * getviewtypecount()
     *
     * @see android.widget.BaseAdapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount()
    {
        return viewTypeCount;
    }

    /**
     * LuckRecordHolder，三种item共用的holder类
     */
    class LuckRecordHolder implements View.OnClickListener
    {
        private ImageView   headImage1;
        private TextView    titleText1;
        private TextView    totalText1;
        private TextView    numText1;    //购买的次数好像是
        private ProgressBar progressBar;
        private TextView    joinNumText;
        private TextView    remainNumText;
        private TextView    takePartButton1;

        private ImageView   headImage2;
        private TextView    titleText2;
        private TextView    totalText2;
        private TextView    numText2;    //购买的次数好像是
        private ImageView   spareImage1;
        private TextView    winnerText2;
        private TextView    onceMoreButton2;

        private ImageView   headImage3;
        private TextView    titleText3;
        private TextView    totalText3;
        private TextView    numText3;    //购买的次数好像是
        private ImageView   spareImage2;
        private TextView    winnerText3;
        private TextView    onceMoreButton3;
        private TextView    joinNumText3;

        /**
         * Each bind saves its record here so onClick can act on the record this row shows now.
         */
        private MyLuckRecordBean firstRecord;
        private MyLuckRecordBean secondRecord;
        private MyLuckRecordBean thirdRecord;


        /**
         * @Title: bindFirstViews
         * @Description: 绑定控件，得到引用
         * @param convertView
         */
        public void bindFirstViews(View convertView)
        {
            // Called once per inflated first-type row; the references are reused while the row is
            // recycled.
            headImage1 = (ImageView) convertView.findViewById(R.id.imageview_headimg);
            titleText1 = (TextView) convertView.findViewById(R.id.textview_duobaojilu_title);
            totalText1 = (TextView) convertView.findViewById(R.id.textview_duobaojilu_total);
            numText1 =  (TextView) convertView.findViewById(R.id.textview_duobaojilu_num);
            progressBar =  (ProgressBar) convertView.findViewById(R.id.progressbar_first);
            joinNumText =  (TextView) convertView.findViewById(R.id.textview_otherjoinrecord_joinnum);
            remainNumText =  (TextView) convertView.findViewById(R.id.textview_otherjoinrecord_remainnum);
            takePartButton1 = (TextView) convertView.findViewById(R.id.textview_duobaojilu_takepartin);
        }
        /**
         * The ids match those of the other layouts, but this layout has no progress bar or
         * remaining-count text.
         */
        public void bindSecondViews(View convertView)
        {
            headImage2 = (ImageView) convertView.findViewById(R.id.imageview_headimg);
            titleText2 = (TextView) convertView.findViewById(R.id.textview_duobaojilu_title);
            totalText2 = (TextView) convertView.findViewById(R.id.textview_duobaojilu_total);
            numText2 =  (TextView) convertView.findViewById(R.id.textview_duobaojilu_num);
            winnerText2 = (TextView) convertView.findViewById(R.id.textview_otherjoinrecord_winner);
            onceMoreButton2 = (TextView) convertView.findViewById(R.id.textview_duobaojilu_takepartin_oncemore);
        }
        public void bindThirdViews(View convertView)
        {
            headImage3 = (ImageView) convertView.findViewById(R.id.imageview_headimg);
            titleText3 = (TextView) convertView.findViewById(R.id.textview_duobaojilu_title);
            totalText3 = (TextView) convertView.findViewById(R.id.textview_duobaojilu_total);
            numText3 =  (TextView) convertView.findViewById(R.id.textview_duobaojilu_num);
            winnerText3 = (TextView) convertView.findViewById(R.id.textview_otherjoinrecordthird_winner);
            onceMoreButton3 = (TextView) convertView.findViewById(R.id.textview_duobaojilu_takepartin_oncemore);
            // This id is also looked up in the first layout, but only the third layout sets a
            // click listener on it, so onClick treats that id as a third-type tap.
            joinNumText3 = (TextView)convertView.findViewById(R.id.textview_otherjoinrecord_joinnum);
        }



        /**
         * Every field is written on each bind, so a recycled row keeps no old values. Null fields
         * in the record throw, since count and surplus lengths are read directly.
         */
        public void bindFirstRecord(MyLuckRecordBean record)
        {
            this.firstRecord = record;
            ImageLoader.loadImage(activity, record.path, headImage1, 0);
            titleText1.setText(record.name);

            GeneralUtils.setFormattedText(totalText1,     activity, R.string.str_userrecorder_totalnum,         new String[]{record.price});

            // The highlight covers characters 5 up to 5 plus the count's length. For example, with
            // count "12" it colours characters 5 and 6. This expects the string resource to place
            // the count at offset 5.
            GeneralUtils.setFormattedHighlightText(numText1,       activity, R.string.str_userrecorder_joinnum,         Color.parseColor("#ff3342"),  new String[]{record.count}, 5, 5 + record.count.length());

            GeneralUtils.setProgressValues(progressBar,   record.price,   record.price,     record.number);

            GeneralUtils.setFormattedText(joinNumText,    activity, R.string.str_userrecorder_joinnum_takepartin,   new String[]{record.number});

            // The remaining count is highlighted from the start of the text up to its own length.
            GeneralUtils.setFormattedHighlightText(remainNumText,  activity, R.string.str_userrecorder_remainnum, Color.parseColor("#ff3342"),  new String[]{record.surplus}, 0, record.surplus.length());
        }
        public void bindSecondRecord(MyLuckRecordBean record)
        {
            this.secondRecord = record;
            ImageLoader.loadImage(activity, record.path, headImage2, 0);

            // Clearing to "" keeps a recycled row from showing the previous record's title.
            if (!TextUtils.isEmpty(record.name))
            {
                titleText2.setText(record.name);
            }else {
                titleText2.setText("");
            }

            GeneralUtils.setFormattedText(totalText2, activity, R.string.str_userrecorder_totalnum, new String[]{record.price});

            // An empty count falls back to "0", highlighted over characters 5 to 6.
            if (!TextUtils.isEmpty(record.count))
            {
                GeneralUtils.setFormattedHighlightText(numText2,    activity,   R.string.str_userrecorder_joinnum, Color.parseColor("#ff3342"), new String[]{record.count}, 5, 5 + record.count.length());

            }else {
                GeneralUtils.setFormattedHighlightText(numText2,    activity,   R.string.str_userrecorder_joinnum, Color.parseColor("#ff3342"), new String[]{"0"}, 5, 5 + "0".length());
            }

            // The winner line is emptied when there is no winner name, so a recycled view does not
            // keep showing the previous row's text.
            if (record.user != null && !TextUtils.isEmpty(record.user.name))
            {
                GeneralUtils.setFormattedText(winnerText2,    activity, R.string.str_userrecorder_prizewinner, new String[]{record.user.name});
            }else {
                winnerText2.setText("");
            }

        }
        public void bindThirdRecord(MyLuckRecordBean record)
        {
            this.thirdRecord = record;

            ImageLoader.loadImage(activity, record.path, headImage3, 0);
            titleText3.setText(record.name);

            GeneralUtils.setFormattedText(totalText3,    activity,  R.string.str_userrecorder_totalnum, new String[]{record.price});

            if (!TextUtils.isEmpty(record.count))
            {
                GeneralUtils.setFormattedHighlightText(numText3,    activity,   R.string.str_userrecorder_joinnum, Color.parseColor("#ff3342"), new String[]{record.count}, 5, 5 + record.count.length());
            }
            else {
                GeneralUtils.setFormattedHighlightText(numText3,    activity,   R.string.str_userrecorder_joinnum, Color.parseColor("#ff3342"), new String[]{"0"}, 5, 5 + "0".length());
            }
            // When othercount is empty this text is left untouched and keeps whatever it showed
            // before.
            if (!TextUtils.isEmpty(record.othercount))
            {
                // The other-user line is highlighted from offset 0.
                GeneralUtils.setFormattedHighlightText(joinNumText3, activity, R.string.str_myjoinrecord_howmanyforother, Color.parseColor("#ff3342"), new String[]{record.othercount}, 0, record.othercount.length());
            }

            // This type is chosen only when otheruser_name is non-empty, so the name is always
            // present here.
            GeneralUtils.setFormattedText(winnerText3, activity,R.string.str_userrecorder_prizewinner, new String[]{record.otheruser_name});
        }


        /**
         * @Title: setFirstListeners
         * @Description: 设定控件的监听
         */
        public void setFirstListeners()
        {
            // Listeners are set again on each bind; the holder itself handles the click and reads
            // the record saved by the latest bind.
            takePartButton1.setOnClickListener(this);
        }

        public void setSecondListeners()
        {
            onceMoreButton2.setOnClickListener(this);
        }

        public void setThirdListeners()
        {
            // Both texts route to this holder's onClick, where their ids pick the action.
            joinNumText3.setOnClickListener(this);
            winnerText3.setOnClickListener(this);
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
            // The layouts share view ids, so each case stands for one row type: takepartin belongs
            // to the first type, oncemore to the second, and joinnum and the third-type winner id
            // to the third.
            switch (v.getId())
            {
                case R.id.textview_duobaojilu_takepartin:
                    GeneralUtils.startGoodsDetail(activity,
                            firstRecord.pid, firstRecord.state);
                    break;
                case R.id.textview_otherjoinrecord_joinnum:
                    // A non-empty next_pid opens the next round's goods; otherwise the record's
                    // own pid is used. The state is passed in both cases.
                    if (!TextUtils.isEmpty(thirdRecord.next_pid))
                    {
                        GeneralUtils.startGoodsDetail(activity, thirdRecord.next_pid,thirdRecord.state);
                    }
                    else
                    {
                        GeneralUtils.startGoodsDetail(activity,
                                thirdRecord.pid, thirdRecord.state);
                    }
                    break;
                case R.id.textview_duobaojilu_takepartin_oncemore:
                    if (!TextUtils.isEmpty(secondRecord.next_pid))
                    {
                        GeneralUtils.startGoodsDetail(activity, secondRecord.next_pid,secondRecord.state);
                    }
                    else
                    {
                        GeneralUtils.startGoodsDetail(activity,
                                secondRecord.pid, secondRecord.state);
                    }
                    break;
                case R.id.textview_otherjoinrecordthird_winner:
                    // Only a user other than the current winner opens a new screen. A WinnerBean
                    // is built from the record's pid, uid, other-user name and avatar, and this
                    // activity is then finished. A null uid or user throws.
                    if(!thirdRecord.uid.equals(winner.uid)){
                        Intent i = new Intent(activity,UserRecorderActivity.class);
                        WinnerBean wb = new WinnerBean();
                        wb.pid = thirdRecord.pid;
                        wb.uid = thirdRecord.uid;
                        wb.uname = thirdRecord.otheruser_name;
                        wb.avatar = thirdRecord.user.img;
                        i.putExtra("userrecordforwinner",wb);
                        activity.startActivity(i);
                        activity.finish();
                    }
                    break;
            }
        }
    }
}
