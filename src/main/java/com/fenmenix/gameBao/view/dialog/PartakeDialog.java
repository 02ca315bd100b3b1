/*
 * Bottom sheet where the user picks how many times to take part in one product period and sees the
 * price. OK opens OrderConfirmActivity with the product, the count and the total. The count is
 * held both in the count field and in the input text. PartakeNumWatcher clamps every text change
 * to the range 1 to remaining (price minus number) and calls updateTotal. onClick writes its
 * result back into the text so the same rules apply. PartakeLayoutListener measures the panel to
 * set keyboardOffset, which onTouchEvent uses to close the sheet on taps above it.
 */
package com.fenmenix.gameBao.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.ProductBean;
import com.fenmenix.gameBao.view.activity.OrderConfirmActivity;

public class PartakeDialog extends Dialog implements View.OnClickListener{
    private RelativeLayout rootLayout;
    private LinearLayout itemsLayout;
    private TextView titleView;
    private OnNumberSelectedListener listener;
    EditText numberInput;
    private ImageView subtractButton;
    private ImageView addButton;
    private TextView num5View;
    private TextView num20View;
    private TextView num100View;
    private TextView numAllView;

    //商品图片
    private ImageView productPic;
    //商品详情，期号，总需多少人次
    private TextView periodTimeView;
    private TextView periodNameView;
    private TextView periodTotalView;
    private TextView periodSurplusView;

    //带10倍商品底部单位
    private TextView tenView;
    //总金额
    private TextView priceView;
    private Button okButton;
    ProductBean product;
    Activity ownerActivity;
    
    RelativeLayout containLayout;
    /**
     * Screen y of the panel's top edge, set once by PartakeLayoutListener after the first layout.
     * It is 0 until then, so no tap can close the dialog before that.
     */
    int keyboardOffset;
    private int windowHeight = 0;
    	//当前输入的数量
    int count = 5;
    /**
     * Price for the current count, kept by updateTotal and sent to the order page.
     */
    private int totalPrice;

    public PartakeDialog(Context context, int theme) {
        super(context, theme);
    }

    public PartakeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Main constructor: applies MyDialogStyleBottom and builds the whole view before returning, so
     * the dialog can be shown at once.
     */
    public PartakeDialog(Activity activity, String message, ProductBean product, OnNumberSelectedListener listener) {
        this(activity, R.style.MyDialogStyleBottom);
        this.ownerActivity = activity;
        setupContent(message, product);
        setListener(listener);
    }

    private void setupContent(String message, ProductBean product) {
        this.product = product;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_bottem_partake, null);
        itemsLayout = (LinearLayout) rootLayout.findViewById(R.id.items_ll);

        titleView = (TextView) rootLayout.findViewById(R.id.tv_partake_titile);
        numberInput = (EditText) rootLayout.findViewById(R.id.et_partake_num);
        subtractButton = (ImageView) rootLayout.findViewById(R.id.iv_partake_subtract);
        addButton = (ImageView) rootLayout.findViewById(R.id.iv_partake_add);
        num5View = (TextView) rootLayout.findViewById(R.id.tv_partake_num5);
        num20View = (TextView) rootLayout.findViewById(R.id.tv_partake_num20);
        num100View = (TextView) rootLayout.findViewById(R.id.tv_partake_num100);
        numAllView = (TextView) rootLayout.findViewById(R.id.tv_partake_num_all);

        productPic = (ImageView) rootLayout.findViewById(R.id.iv_product_pic);
        periodTimeView = (TextView) rootLayout.findViewById(R.id.tv_period_time);
        periodNameView = (TextView) rootLayout.findViewById(R.id.tv_period_name);
        periodTotalView = (TextView) rootLayout.findViewById(R.id.tv_period_total_num);
        periodSurplusView = (TextView) rootLayout.findViewById(R.id.tv_period_surplus_num);
        tenView = (TextView) rootLayout.findViewById(R.id.tv_ten);

        priceView = (TextView) rootLayout.findViewById(R.id.tv_price);
        okButton = (Button) rootLayout.findViewById(R.id.btn_ok);
        containLayout = (RelativeLayout) rootLayout.findViewById(R.id.contain_rl);

        okButton.setOnClickListener(this);
        subtractButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        num5View.setOnClickListener(this);
        num20View.setOnClickListener(this);
        num100View.setOnClickListener(this);
        numAllView.setOnClickListener(this);
        
        // For ten-type products the unit label is shown, and updateTotal multiplies their total by
        // the unit.
        if (this.product.isTen()) {
			tenView.setVisibility(View.VISIBLE);
			
		} else {
			tenView.setVisibility(View.GONE);
		}
        // The watcher is attached before the first setText, so the initial count is clamped and
        // priced as well.
        numberInput.addTextChangedListener(new PartakeNumWatcher(this));
		periodTimeView.setText("第"+this.product.getNo()+"期");
		periodNameView.setText(this.product.getName());
		periodTotalView.setText("总需"+this.product.getPrice()+"人次");
		// Remaining is price minus number, each truncated to an int through Double; e.g. 100 and
		// 37 give 63.
		periodSurplusView.setText(remainingText(Double.valueOf(this.product.getPrice()).intValue(), Double.valueOf(this.product.getNumber()).intValue()));
        numberInput.setText(count+"");
        Glide.with(ownerActivity)
		.load(this.product.getPath())
		.diskCacheStrategy(DiskCacheStrategy.ALL)
		.into(productPic);
        // Taps outside the window cancel the dialog.
        setCanceledOnTouchOutside(true);
        setContentView(rootLayout, params);
        // adjustWindow runs after the content is set; observeLayout then waits for the panel's
        // first layout to measure it.
        adjustWindow();
        observeLayout();
    }

    public void observeLayout(){
        containLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PartakeLayoutListener(this)
                );
    }

    private String remainingText(int priceCount,int numberCount) {
    	int remaining  = priceCount - numberCount;
		return new StringBuilder().append(remaining).toString();
	}

    public void setListener(OnNumberSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Reads the typed text into count first, with empty meaning 0, so the buttons act on what
        // the user entered.
        String number = numberInput.getText().toString();
        if (TextUtils.isEmpty(number)) {
			count = 0;
		}else {
			count = Integer.parseInt(number);
		}
        // When no places remain (price minus number below 1), no button does anything.
        if (Double.valueOf(product.getPrice()).intValue() - Double.valueOf(product.getNumber()).intValue() >= 1) {
			switch(v.getId()) {
			case R.id.btn_ok:
			//判断number小于1
				if (count < 1) {
					
					// A count below 1, such as from an empty field, shows a toast and keeps the
					// dialog open.
					Toast.makeText(ownerActivity, "请输入参与次数...",Toast.LENGTH_SHORT).show();
					return;
				}else {
					//跳转到确认订单页面.
					Intent intent = new Intent(ownerActivity,OrderConfirmActivity.class);
					intent.putExtra("product", product);
					intent.putExtra("num",count);
					intent.putExtra("totalprice",totalPrice);
					// The dialog is dismissed only after the order page has been started.
					ownerActivity.startActivity(intent);
					if(isShowing()) {
						dismiss();
					}
					break;
				}
			case R.id.iv_partake_subtract:
				// The minus button never takes the count below 1.
				if(count > 1){
					count--;
				}
				break;
			case R.id.iv_partake_add:
				// Add is refused only when the count already exceeds remaining. At exactly
				// remaining it still increments, and the watcher then clamps the text back: with
				// 12 remaining, 12 becomes 13 and is shown as 12.
				if (count > (Double.valueOf(product.getPrice()).intValue() - Double.valueOf(product.getNumber()).intValue())) {
					Toast.makeText(ownerActivity, "已超过剩余数...",Toast.LENGTH_SHORT).show();
					return;
				}else {
					count++;
				}
				break;
			// Preset amounts are not checked here; the watcher trims them, e.g. 100 with 30
			// remaining shows 30.
			case R.id.tv_partake_num5:
				count = 5;
				break;
			case R.id.tv_partake_num20:
				count = 20;
				break;
			case R.id.tv_partake_num100:
				count = 100;
				break;
			case R.id.tv_partake_num_all://全部
				int remaining  = Double.valueOf(product.getPrice()).intValue() - Double.valueOf(product.getNumber()).intValue();
				// This setText makes the watcher store remaining in count, so the setText after
				// the switch writes the same value again.
				numberInput.setText(new StringBuilder().append(remaining).toString());
				updateTotal(new StringBuilder().append(remaining).toString());
				break;
			}   
			// Writing count back fires the watcher, which clamps the value and refreshes the
			// total.
			numberInput.setText(count+"");
		}
        
    }
    /**
     * Empty text leaves totalPrice unchanged. For ten-type products the total is count times unit,
     * e.g. 3 × 10 = 30; otherwise the total equals the count.
     */
    void updateTotal(String string){
		if(!TextUtils.isEmpty(string)){
			if (product.isTen()) {
				
				totalPrice = Integer.parseInt(string) * Integer.parseInt(product.getRestrictions().getUnit());
				priceView.setText(totalPrice+"");
			}else {
				totalPrice = Integer.parseInt(string);
				priceView.setText(string);
			}
		}
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_UP:
                //点击面板上方的区域时关闭
                if ((int) event.getY() < this.keyboardOffset) {
                    this.dismiss();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void adjustWindow() {
        Window window = this.getWindow();
        Display display = ownerActivity.getWindowManager().getDefaultDisplay();
        //设置屏幕属性
        WindowManager.LayoutParams params = window.getAttributes();
        // Puts the window at the bottom edge: y is the full display height and the width is the
        // full display width, while the height wraps the panel.
        windowHeight = display.getHeight();
        params.x = 0;
        params.y = windowHeight;
        params.width = display.getWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
    }

   

    public static interface  OnNumberSelectedListener {
        public void onNumberSelected(int count);
    }
   

}
