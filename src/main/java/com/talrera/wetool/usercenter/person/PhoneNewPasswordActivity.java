/*
 * Final step of binding a phone: takes a password and sends it to the bind endpoint together with
 * the session id, number and code carried in from PhoneNewBindActivity. The request is sent only
 * when FormatUtils.verifyPassword accepts the text. On success the cached user gets the new number
 * and is saved, a 200 event goes out on EventBus, and this screen closes.
 */
package com.talrera.wetool.usercenter.person;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.wetool.R;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.BaseResponseListener;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.base.BaseUserCenterActivity;
import com.talrera.wetool.usercenter.view.PwdLayout;
import com.talrera.wetool.utils.FormatUtils;
import com.talrera.wetool.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class PhoneNewPasswordActivity extends BaseUserCenterActivity {

    private EditText password;
    /**
     * Taken from the intent in onCreate and read again by bindPhoneResponse, which copies it to
     * the cached user after a successful bind.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        TextView titletv = getV(R.id.titletv);
        ImageView back = getV(R.id.back);
        password = getNewV(R.id.new_password_text);
        PwdLayout pwdLayout = getNewV(R.id.pwdLayout);
        pwdLayout.setOnEyeClickListener(password);
        View goView = getV(R.id.new_password_ok);
        titletv.setText("设置密码");
        phone = getIntent().getStringExtra("phone");
        // sid and code are final locals captured by the click listener and are never stored in
        // fields.
        final String sid = getIntent().getStringExtra("sid");
        final String code = getIntent().getStringExtra("code");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password text is read twice at click time, once for the check and once for
                // the request.
                boolean result = FormatUtils.verifyPassword(PhoneNewPasswordActivity.this, password.getText().toString());
                if (result) {
                    TalreraRequestParams params = AppUrl.getParams(AppUrl.BIND_PHONE_URL);
                    params.add("sid", sid);
                    params.add("phone", phone);
                    params.add("code", code);
                    params.add("password", password.getText().toString());

                    AppUrl.getRequest(params,bindPhoneResponse);
                }
            }
        });
    }

    /**
     * Created with the activity instance and shared by every tap on the confirm view.
     */
    private BaseResponseListener bindPhoneResponse = new BaseResponseListener() {
        @Override
        public void onSuccessdDele(TalreraResponse<JsonObject> s) {
            ToastUtils.showShort(PhoneNewPasswordActivity.this, "绑定成功");
            MyContext.getUser().setPhone(phone);
            MyContext.cacheUser(PhoneNewPasswordActivity.this);
            // The boxed Integer 200 is the event object itself, so subscribers must accept an
            // Integer to receive it.
            EventBus.getDefault().post(200);
            finish();
        }

        @Override
        public void onFailed(Exception e, int code) {
            // Codes 302 and 304 end silently; other failures show the status code and the
            // exception message.
            if (code != 302 && code != 304)
                ToastUtils.showShort(PhoneNewPasswordActivity.this, "绑定失败：" + code + ", " + e.getMessage());
        }
    };
}
