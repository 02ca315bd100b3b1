/*
 * onCreate builds the grid. bindViews wraps the numbers given to the constructor in a
 * JoinNumAdapter. setupWindow sizes the window to three quarters of the screen width and half its
 * height. setListeners makes the delete icon close the dialog. The list is read only at creation,
 * so the numbers must be passed to the constructor; the other constructors leave the grid empty.
 */
package com.fenmenix.gameBao.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.view.adapter.JoinNumAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid dialog that lists all of the user's numbers, as given. A null list shows an empty grid.
 */
public class ViewAllNumDialog extends Dialog implements View.OnClickListener {
	// UI declarations
	private Context context;
	private ImageView deleteButton;
	private GridView gridView;
	private JoinNumAdapter adapter;
	
	// All numbers that you has.
	private List<String> numbers;

	private ViewAllNumListener listener;

	public interface ViewAllNumListener {
		public void onConfirm();

		public void onCancel();
	}

	/**
	 * Constructor of the dailog
	 * 
	 * @param context
	 * @param theme
	 */
	public ViewAllNumDialog(Context context, int theme) {
		// The style is always CommonDialogStyle, whatever theme is passed.
		super(context, R.style.CommonDialogStyle);
		this.context = context;
	}

	/**
	 * The default construtor of the ViewAllNumDialog
	 * 
	 * @param context
	 */
	public ViewAllNumDialog(Context context) {
		this(context, R.style.CommonDialogStyle);
	}

	/**
	 * The construtor with number string list.
	 * 
	 * @param context
	 * @param numbers
	 *            the numbers to show
	 */
	public ViewAllNumDialog(Context context, List<String> numbers) {
		this(context, R.style.CommonDialogStyle);
		this.numbers = numbers;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_viewallnum);
		bindViews();
		setupWindow();
		setListeners();
	}

	public void onReady() {

	}

	private void bindViews() {
		deleteButton = (ImageView) findViewById(R.id.imageview_viewallnum_delete);
		gridView = (GridView) findViewById(R.id.gv_viewallnum_container);
		// A null list is replaced with an empty one, so the adapter always receives a list.
		if (numbers == null) {
			numbers = new ArrayList<String>();
		}
		adapter = new JoinNumAdapter(context);

		adapter.addNumbers(numbers);
		gridView.setAdapter(adapter);
	}

	/**
	 * Create 50 sample numbers
	 * 
	 * @return
	 */
	public List<String> createSampleNumbers() {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < 50; i++) {
			// This is string concatenation, not addition: i = 0 gives 1000120 and i = 49 gives
			// 10001249.
			list.add("100012" + i);
		}
		return list;
	}

	private void setupWindow() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		lp.width = d.widthPixels * 3 / 4;
		// 3/6 is half the height, e.g. 1920 pixels gives 960.
		lp.height = d.heightPixels * 3 / 6;
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
	}

	public void setListeners() {
		// This is the only view registered with this click handler.
		deleteButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_dialog_cancel:
			listener.onCancel();
			break;
		case R.id.textview_dialog_ok:
			listener.onConfirm();
			break;
		case R.id.imageview_viewallnum_delete:
			this.dismiss();
			break;
		}
		// Runs after any case, so every handled click closes the dialog.
		dismiss();
	}

	public void setListener(ViewAllNumListener listener) {
		this.listener = listener;
	}

}
