/*
 * Shows the user's bound phone number and offers a way to change it. ButterKnife injects the views
 * from the layout, and clicks on the back button and the change row go through onViewClicked.
 */
package com.talrera.wetool.usercenter.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrera.wetool.R;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.base.BaseUserCenterActivity;

public class PhoneBindingActivity extends BaseUserCenterActivity {

    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.titletv)
    TextView titletv;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.title_view)
    RelativeLayout titleView;
    @BindView(R.id.phone_bind_iv)
    ImageView phoneBindIv;
    @BindView(R.id.phone_bind_number)
    TextView phoneBindNumber;
    @BindView(R.id.phone_bind_go_view)
    RelativeLayout phoneBindGoView;
    @BindView(R.id.phone_bind_true_view)
    LinearLayout phoneBindTrueView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind);
        // Must follow setContentView, because binding looks views up in the inflated layout; the
        // annotated fields stay null until it runs.
        ButterKnife.bind(this);

        titletv.setText("手机绑定");

        String phone = MyContext.getUser().getPhone();
        // The stored phone is put into the bind_phone_number format string.
        phoneBindNumber.setText(getString(R.string.bind_phone_number, phone));
    }

    @OnClick({R.id.back, R.id.phone_bind_go_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.phone_bind_go_view:
                // Opens the verification-code screen for changing the number; this screen is not
                // finished, so it stays beneath.
                startActivity(new Intent(this, PhoneGetCodeActivity.class));
                break;
        }
    }
}
