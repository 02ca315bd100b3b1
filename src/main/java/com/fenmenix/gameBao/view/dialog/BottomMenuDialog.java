/*
 * Shows a menu anchored at the bottom of the screen, with an optional title, a list of text items
 * and a cancel button. The Activity constructor inflates the layout and builds one TextView per
 * item, adding divider lines and a rounded background chosen by position. It then stretches the
 * window to screen width and places it at the bottom. Each item carries a 1-based tag; a click on
 * any view wired to onClick dismisses the dialog, and the listener runs only for views with a tag.
 * The other two constructors do none of this setup.
 */
package com.fenmenix.gameBao.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.util.GeneralUtils;

/**
 * 自定义底部开出dialog
 */
public class BottomMenuDialog extends Dialog implements View.OnClickListener {
	private RelativeLayout rootView;  //根view
	private TextView cancelTv;  //取消按钮
	private LinearLayout itemsLayout;  //items
	/**
	 * Read by addItems and layoutWindow for resources, density and the window manager; only the
	 * Activity constructor sets it.
	 */
	private Activity activity;
	/**
	 * Filled from the display height in layoutWindow and used as the window's y coordinate.
	 */
	private int screenHeight = 0;
	private OnItemClickListener listener;  //item监听器

	public BottomMenuDialog(Context context, int theme) {
		super(context, theme);
	}

	public BottomMenuDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * 带有标题的构造方法
	 * @param atv  上下文对象
	 * @param title  标题
	 * @param items  所有的items
	 * @param listener  点击回调接口
	 */
	public BottomMenuDialog(Activity atv, String title, String[] items, OnItemClickListener listener) {
		// The theme is applied first, then activity is stored before init runs, because addItems
		// and layoutWindow read it.
		this(atv, R.style.MyDialogStyleBottom);
		activity = atv;
		init(title, items);
		setOnItemClickListener(listener);
	}

	private void init(String title, String[] items) {
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Inflated without a parent, so the params p passed to setContentView decide the root's
		// size: full width, height wrapping its content.
		rootView = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_bottem_menu, null);
		itemsLayout = (LinearLayout) rootView.findViewById(R.id.items_ll);
		setCanceledOnTouchOutside(true);// 点击窗口外取消
		setContentView(rootView, p);
		// Found through the dialog rather than rootView, which only works once setContentView has
		// attached the layout.
		cancelTv = (TextView) findViewById(R.id.cancel_tv);
		
		addItems(title, items);
		cancelTv.setOnClickListener(this);
		
		layoutWindow();
	}
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 添加所有的item
	 * @param title  标题
	 * @param items  所有的items
	 */
	private void addItems(String title, String[] items) {
		// Rows are 40dp tall; the density factor turns that into pixels, for example 40 × 3.0 =
		// 120 px on a density-3 screen.
		LinearLayout.LayoutParams itemP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (40*GeneralUtils.getDensity(activity)));
		LinearLayout.LayoutParams lineP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		if (!TextUtils.isEmpty(title)) { //添加标题
			TextView tvTitle = new TextView(activity);
			tvTitle.setText(title);
			tvTitle.setTextColor(activity.getResources().getColor(R.color.color_7d7d7d));
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tvTitle.setBackgroundResource(R.drawable.tv_menu_top_item);
			tvTitle.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			View line = new View(activity);  // 创建线
			line.setBackgroundColor(activity.getResources().getColor(R.color.color_d9d9d9));
			itemsLayout.addView(tvTitle, itemP);
			itemsLayout.addView(line, lineP);
		}
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				
				TextView tv = new TextView(activity);
				tv.setText(items[i]);
				tv.setTextColor(activity.getResources().getColor(R.color.color_258CFB));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				// The background shape depends on position. With no title, a lone item gets the
				// all-round shape; otherwise the first item is top, the last is bottom and the
				// rest are middle. With a title, the title takes the top shape, so items are
				// middle except the last. Example: three items and no title give top_item_2,
				// middle, bottom.
				if (TextUtils.isEmpty(title)) { //没有标题的情况
					if (items.length == 1) { //1个视图的情况
						tv.setBackgroundResource(R.drawable.tv_menu_only_one_item);
					}else {
						int resId = i == 0 ? R.drawable.tv_menu_top_item_2 
								: i == items.length-1 ? R.drawable.tv_menu_bottom_item 
										: R.drawable.tv_menu_middle_item;
						tv.setBackgroundResource(resId);
					}
				}else {
					int resId = i == items.length-1 ? R.drawable.tv_menu_bottom_item : R.drawable.tv_menu_middle_item;
					tv.setBackgroundResource(resId);
				}
				tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				tv.setOnClickListener(this);
				itemsLayout.addView(tv, itemP);
				
				// Dividers go only between items, so n items get n − 1 lines, plus one more under
				// the title when there is one.
				if (i != items.length-1) {  //不是最后一个条目的情况
					View line = new View(activity);  // 创建线
					line.setBackgroundColor(activity.getResources().getColor(R.color.color_d9d9d9));
					itemsLayout.addView(line, lineP);
				}

				// Tags start at 1, so the listener gets 1 for the first item; the title has
				// neither a tag nor a click listener and never reports.
				tv.setTag(i+1);  // 设置tag
			}
			
		}
		
		
	}


	@Override
	public void onClick(View v) {
		// The menu closes before the callback runs, whichever item was chosen.
		dismiss();
		if (listener != null && v.getTag() != null) {
			// Tags set in addItems are Integers, so this cast yields the 1-based item position.
			listener.onItemClick((Integer) v.getTag());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {// 触摸消失Dialog  
		// Dialog calls this only for touches that no view inside the window handled, such as taps
		// outside the menu, and any such touch closes it.
		if(isShowing()) {  
            dismiss();  
        }  
        
		return super.onTouchEvent(event);
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	/**
	 * 设置布局参数
	 */
	public void layoutWindow() {
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The full display height becomes the y coordinate, asking for the lowest position on
		// screen, and width is set to the full display width in pixels.
		screenHeight = display.getHeight();
		params.x = 0;// 对话框显示的x轴坐标
		params.y = screenHeight;// 对话框显示的y轴坐标
		params.width = display.getWidth();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 对话框宽高
		getWindow().setAttributes(params);
	}
}
