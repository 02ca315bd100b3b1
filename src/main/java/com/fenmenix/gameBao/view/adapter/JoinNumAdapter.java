/*
 * Shows the user's purchase numbers as a plain text list. addNumbers appends to an internal list
 * and refreshes. getView inflates or recycles a row and writes one number into it through a small
 * holder.
 */
package com.fenmenix.gameBao.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmenix.gameBao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: JoinNumAdapter
 * @Description: 用于在购买记录中显示用户的购买号码。
 *
 */
public class JoinNumAdapter extends BaseAdapter
{
    private Context      context;
    private List<String> numbers;


    public JoinNumAdapter(Context context)
    {
        this.context = context;
        this.numbers = new ArrayList<String>();
    }


    /**
     * Always appends and never clears, so callers must create a new adapter to replace the
     * numbers. A null list throws.
     */
    public void addNumbers(List<String> numbers)
    {
        this.numbers.addAll(numbers);

        notifyDataSetChanged();
    }


    @Override
    public int getCount()
    {
        return this.numbers != null ? this.numbers.size() : 0;
    }


    @Override
    public Object getItem(int position)
    {
        // Items and ids are not exposed; rows are reached only by position through getView.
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
        JoinNumHolder holder = null;

        if (convertView == null)
        {
            convertView = View.inflate(this.context,
                    R.layout.item_userjoinnum, null);

            holder = new JoinNumHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (JoinNumHolder)convertView.getTag();
        }

        // Rebinds on every call, because a recycled row still shows the number of its old
        // position.
        holder.bindNum(this.numbers.get(position));

        return convertView;
    }

    /**
     * 管理类，显示文字
     */
    class JoinNumHolder
    {
        TextView  numText;


        public void bindViews(View convertView)
        {
            numText = (TextView)convertView.findViewById(
                                R.id.textview_num);
        }


        public void bindNum(String num)
        {
            numText.setText(num);
            //字体颜色
            numText.setTextColor(Color.parseColor("#333333"));
        }
    }
}
