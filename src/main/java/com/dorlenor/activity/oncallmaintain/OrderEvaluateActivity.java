/*
 * Lets the owner rate an on-call order with stars and an optional comment. Views are injected
 * through annotations, and the order id and type come from the intent extras. Submitting disables
 * the button and posts the comment. Any response re-enables it, and a success for the comment path
 * opens the order detail for the same order and closes this screen. Back navigation also opens the
 * order detail with the original extras.
 */
package com.dorlenor.activity.oncallmaintain;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.gateway.api.MyOrderApi;
import com.dorlenor.gateway.bean.OncallRepairCommentPostDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;
import com.reactive.ApiObservable;
import com.norvivia.protocol.ResponseProtocol;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;

/**
 * * 车主评价订单界面
 */
@ContentView(R.layout.service_evaluate_activity)
public class OrderEvaluateActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.btn_evaluate)
    private Button evaluateButton;

    @ViewInject(R.id.hint_msg)
    private EditText commentInput;

    @ViewInject(R.id.ratingBar)
    private RatingBar ratingBar;

    @ViewInject(R.id.explain_txt)
    TextView explainText;

    /**
     * Read from intentExtras in readArguments; orderId stays 0 when there are no extras.
     */
    private String orderType;
    private int orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initReloadViews();
        initViews();
        initData();
        // Arguments are read after initData; nothing before a submission uses them.
        readArguments();
    }

    @Override
    protected void initViews() {
        setTitleBar("评价订单", R.drawable.back_selector);

    }

    private void readArguments() {
        if (intentExtras != null) {
            orderId = intentExtras.getInt("orderId");
            orderType = intentExtras.getString("orderType");

        }
    }

    @Override
    public boolean isEmptyAllowed() {
        // Opens the order detail with the original extras before deferring to the base result.
        openActivity(this, CarMainTainOrderDetailActivity.class, intentExtras);
        return super.isEmptyAllowed();
    }

    @Override
    public void onBackPressed() {
        // Opens the order detail before finishing, so leaving this screen lands on the order.
        openActivity(this, CarMainTainOrderDetailActivity.class, intentExtras);
        super.onBackPressed();
    }

    @Override
    protected void initData() {
        evaluateButton.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
    }


    private void setEvaluateEnabled(boolean enabled)
    {
        // Only clickability is toggled, so the button looks unchanged while it is disabled.
        evaluateButton.setClickable(enabled);
    }

    @Override
    public ApiObservable<ResponseProtocol> handleResponse(ResponseProtocol responseProtocol) {
        setEvaluateEnabled(true);
        // The button is re-enabled first so that a failed response allows a resubmission. The URL
        // check limits the navigation to responses for the comment request.
        if(responseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS && responseProtocol.getUrl().contains(MyOrderApi.commentOrderPath))
        {
            Bundle bundle = new Bundle();
            bundle.putInt("orderId",orderId);
            bundle.putString("orderType", orderType);
          ToastUtils.show(this,"评价成功");
            openActivity(this, CarMainTainOrderDetailActivity.class,bundle );
            closeActivity(this);
        }

        return super.handleResponse(responseProtocol);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_evaluate:
               setEvaluateEnabled(false);
                // The rating is truncated toward zero, so 3.5 stars are sent as 3; an empty input
                // sends "".
                int star = (int)ratingBar.getRating();
                String content = StringUtils.isEmpty(commentInput.getText())? "":String.valueOf(commentInput.getText());
                MyOrderApi.commentOncallOrder(new OncallRepairCommentPostDTO(star, content), orderId)
                        .toObservable(this)
                        .subscribe();
                break;
        }
    }

}
