/*
 * Shows the screen after a successful owner check: the title bar, an optional voucher number from
 * the "code" extra, and a home button that finishes the screen.
 */
package com.dorlenor.activity.oncalltechnician.validate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;

public class CheckOwnersInfoSuccessActivity extends BaseActivity implements
        View.OnClickListener {
    private Button homeButton;
    TextView codeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_ownersinfo_success_activity);
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleBar("验证成功", R.drawable.back_selector);
        homeButton = (Button) findViewById(R.id.btn_home);
        codeView = (TextView) findViewById(R.id.code_tv);

        String code = getIntent().getStringExtra("code");
        // An empty or missing code hides the line rather than showing the bare label; for code 123
        // the text reads 凭证号:123.
        if(!TextUtils.isEmpty(code)) {
            codeView.setVisibility(View.VISIBLE);
            codeView.setText(String.format("凭证号:%s", code));
        }
        else {
            codeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Wired here rather than in initViews, so initViews must run first to find the button.
        homeButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                // Finishing removes only this screen; whatever activity lies beneath it in the
                // task shows next.
                finish();
                break;
            default:
                break;
        }
    }
}
