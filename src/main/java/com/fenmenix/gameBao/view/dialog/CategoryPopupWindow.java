/*
 * Drop-down list of categories shown under an anchor view, as wide as the anchor and as tall as
 * the height the caller passes. initView inflates the layout and attaches two helper listeners
 * that close the popup. PopupTouchListener closes it on a touch of the container.
 * PopupItemClickListener closes it on a row tap and passes the chosen CategoryBean to the listener
 * set through setItemClickListener. setData refills the shared adapter.
 */
package com.fenmenix.gameBao.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenmenix.gameBao.Interface.IListenerItemClick;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.view.adapter.CategoryAdapter;

import java.util.List;

public class CategoryPopupWindow extends PopupWindow {
    private Activity activity;
    private CategoryAdapter adapter;
    private LinearLayout container;
    ListView listView;
    IListenerItemClick itemClickListener;
    private View anchorView;
    private int mode;

    /**
     * initView runs before the sizes are set. The width copies anchorView.getWidth(), so the
     * anchor must already be laid out; otherwise the width is 0.
     */
    public CategoryPopupWindow(Activity activity, View anchorView, int contentHeight, int mode) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.mode = mode;
        initView();
        setWidth(anchorView.getWidth());
        setHeight(contentHeight);
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popuview_selectcondition,null);
        listView = (ListView) view.findViewById(R.id.listview_selectcondition);
        container = (LinearLayout)view.findViewById(R.id.linearlayout_selectconditon);
        adapter = new CategoryAdapter(activity);
        // Only mode 1 binds the adapter to the list. With any other mode, setData still fills the
        // adapter, but the list shows none of it.
        if(this.mode == 1){
            listView.setAdapter(adapter);
        }

        setContentView(view);
        container.setOnTouchListener(new PopupTouchListener(this));
        listView.setOnItemClickListener(new PopupItemClickListener(this));
    }

    public void show() {
        // Places the popup directly below the anchor given to the constructor.
        showAsDropDown(anchorView);
    }

    public void hide() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Changes the alpha of the whole activity window, where 1.0 is opaque; for example, 0.5 makes
     * the screen behind half transparent.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    public void setData(List data){
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }

    public void setItemClickListener(IListenerItemClick listener){
        itemClickListener = listener;
    }
}
