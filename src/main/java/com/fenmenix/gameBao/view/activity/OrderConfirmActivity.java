/*
 * Shows an order before it is placed. initData fills the period number, name, required count,
 * quantity, formatted price and picture from the launching intent. The submit button gets an
 * OrderConfirmClickListener built with this activity. OrderCallback turns a successful order
 * answer into a PaySelectedActivity launch carrying the order with the same quantity and total
 * price, and it shows a toast on either kind of failure.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.OrderBean;
import com.fenmenix.gameBao.bean.ProductBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.util.CalcUtil;

import java.util.Map;

public class OrderConfirmActivity extends BaseActivity {

    Context context;

    /**
     * Quantity and total price come from the intent's "num" and "totalprice", defaulting to 0.
     * They are passed on unchanged to the payment screen.
     */
    int quantity;
    int totalPrice;

    ProductBean product;

    private TextView periodTimeText;
    private TextView periodNameText;
    private TextView periodTotalNumText;
    private TextView periodNumText;
    private TextView moneyText;
    private TextView totalMoneyText;
    private ImageView productImage;

    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_orderconfirm);
    }

    @Override
    public void initViews() {
        titleText.setText("确认订单");
        periodTimeText = (TextView) findViewById(R.id.tv_period_time);
        periodNameText = (TextView) findViewById(R.id.tv_period_name);
        periodTotalNumText = (TextView) findViewById(R.id.tv_period_total_num);
        periodNumText = (TextView) findViewById(R.id.tv_period_num);
        moneyText = (TextView) findViewById(R.id.tv_money);
        productImage = (ImageView) findViewById(R.id.iv_product_pic);
        totalMoneyText = (TextView) findViewById(R.id.tv_total_money);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void initData() {
        Intent data = getIntent();
        // The "product" extra must be present, because its getters are called straight away.
        product = (ProductBean) data.getSerializableExtra("product");
        quantity = data.getIntExtra("num", 0);
        totalPrice = data.getIntExtra("totalprice", 0);
        periodTimeText.setText("第" + product.getNo() + "期");
        periodNameText.setText(product.getName());
        periodTotalNumText.setText("总需" + product.getPrice() + "人次");
        periodNumText.setText(quantity+"");
        // The same total goes through CalcUtil.formatAmount for both texts: once with a 元 suffix
        // and once with a ¥ prefix.
        moneyText.setText(CalcUtil.formatAmount(totalPrice) + "元");
        totalMoneyText.setText("¥" + CalcUtil.formatAmount(totalPrice));
        // DiskCacheStrategy.ALL makes Glide cache both the source image and the resized result on
        // disk.
        Glide.with(this).load(product.getPath()).diskCacheStrategy(
                DiskCacheStrategy.ALL).into(productImage);
    }

    @Override
    public void initEvents() {
        submitButton.setOnClickListener(new OrderConfirmClickListener(this));
    }

    /**
     * As an inner class, it reads the enclosing activity's quantity, totalPrice and context at the
     * moment a result arrives.
     */
    class OrderCallback implements IView {

        @Override
        public void onSucess(ApiResult result) {
            // 跳转到选择付款界面
            OrderBean order = (OrderBean) result;
            openPaySelected(order);
        }

        /**
         * The Intent's context is OrderConfirmActivity.this, not the callback.
         */
        public void openPaySelected(OrderBean order) {
            Intent intent = new Intent(OrderConfirmActivity.this, PaySelectedActivity.class);
            intent.putExtra("orderbean", order);
            intent.putExtra("num", quantity);
            intent.putExtra("totalprice", totalPrice);
            startActivity(intent);
        }

        @Override
        public void onFailer(VolleyError error) {
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void serverError(Map errorMap) {
            // Shows the "msg" entry of the server's error map.
            Toast.makeText(context, errorMap.get("msg").toString(), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
