/*
 * Collects a new phone number, requests a code for it and checks that code before moving on to set
 * a password. The type extra chooses the request type for both calls: 0, the default, sends
 * bindphone, and any other value sends changePhone. getCode validates the number, starts a
 * 60-second countdown on the get-code label and asks the server to send a code. verfyCode
 * validates both fields, checks the code with the server and, on success, passes the number, the
 * code and the session id to PhoneNewPasswordActivity, where the actual bind request is made.
 * onDestroy stops any running countdown.
 */
package com.talrera.wetool.usercenter.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.wetool.R;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.BaseResponseListener;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.base.BaseUserCenterActivity;
import com.talrera.wetool.utils.FormatUtils;
import com.talrera.wetool.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneNewBindActivity extends BaseUserCenterActivity {

    private EditText phoneTV;
    private EditText codeTV;
    private TextView getCodeTV;
    private TextView okTV;
    /**
     * This is 0 when the intent carries no type extra; PhoneGetCodeActivity passes 1.
     */
    private int type;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_new_bind);
        type = getIntent().getIntExtra("type",0);
        TextView titleTv = getV(R.id.titletv);
        getV(R.id.back);
        phoneTV = getV(R.id.new_bind_phone_number);
        codeTV = getV(R.id.new_bind_code_number);
        getCodeTV = getV(R.id.new_bind_code_get);
        okTV = getV(R.id.new_bind_ok);
        titleTv.setText("绑定新手机");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.new_bind_code_get:
                getCode();
                break;
            case R.id.new_bind_ok:
                verfyCode();
                break;
        }
    }

    /**
     * Countdown state shared by getCode, the UI-thread ticks and onDestroy. timer is null after a
     * countdown ends or after onDestroy.
     */
    Timer timer = new Timer();
    int time = 60;
    TimerTask task = null;

    private void getCode() {
        String number = phoneTV.getText().toString();
        // The checks run in order and stop at the first failure: an empty number, then a number
        // that FormatUtils.verifyPhoneNumber rejects. Neither failure starts the countdown or
        // sends anything.
        if (TextUtils.isEmpty(number))
            ToastUtils.showShort(this, getString(R.string.please_input_phone));
        else if (!FormatUtils.verifyPhoneNumber(number))
            ToastUtils.showShort(this, getString(R.string.please_input_phone_correct));
        else {
            // A cancelled Timer cannot take new tasks, and the end of each countdown cancels and
            // clears it, so a new one is made here.
            if (timer == null) {
                timer = new Timer();
            }
            task = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            time--;
                            getCodeTV.setText(time + "");
                            // Starting from 60, the label reads 60, 59, ..., 0 at one-second
                            // steps. At 0 the timer is cancelled and cleared, time returns to 60,
                            // and the label text and its clickability are restored.
                            if (time < 1) {
                                timer.cancel();
                                timer.purge();
                                timer = null;
                                time = 60;
                                getCodeTV.setClickable(true);
                                getCodeTV.setText("获取验证码");
                            }
                        }
                    });
                }
            };
            timer.schedule(task, 1000, 1000);
            // Kept unclickable until the countdown ends, so a second tap cannot start another
            // task.
            getCodeTV.setClickable(false);
            getCodeTV.setText(time + "");

            TalreraRequestParams params = AppUrl.getParams(AppUrl.SEND_CODE_URL);
            params.add("phone", number);
            params.add("type",type==0?"bindphone":"changePhone");
            AppUrl.getRequest(params, new BaseResponseListener() {
                @Override
                public void onSuccessdDele(TalreraResponse<JsonObject> s) {
                }

                @Override
                public void onFailed(Exception e, int code) {
                    // Codes 302 and 304 end silently; other failures show the exception message.
                    if (code == 302 || code == 304) {
                        return;
                    }
                    ToastUtils.showShort(PhoneNewBindActivity.this, e.getMessage());
                }
            });
        }
    }

    /**
     * Both fields are trimmed before checking. The first failing check, in the order empty phone,
     * badly formatted phone, empty code, shows its hint and nothing is sent.
     */
    private void verfyCode() {
        String phone = phoneTV.getText().toString().trim();
        String code = codeTV.getText().toString().trim();
        if (TextUtils.isEmpty(phone))
            ToastUtils.showShort(this, getString(R.string.please_input_phone));
        else if (!FormatUtils.verifyPhoneNumber(phone))
            ToastUtils.showShort(this, getString(R.string.please_input_phone_correct));
        else if (TextUtils.isEmpty(code))
            ToastUtils.showShort(this, getString(R.string.please_input_code));
        else {
            TalreraRequestParams params = AppUrl.getParams(AppUrl.CHECK_CODE_URL);
            params.add("phone", phone);
            params.add("type", type == 0 ? "bindphone" : "changePhone");
            params.add("code", code);
            // Inside onFailed, the int parameter code hides the String code captured from this
            // method, while onSuccessdDele still sees the typed code.
            AppUrl.getRequest(params, new BaseResponseListener() {
                @Override
                public void onSuccessdDele(TalreraResponse<JsonObject> s) {
                    // The server has accepted the code, so the same number and code go on to the
                    // password screen.
                    bindPhone(phone, code);
                }

                @Override
                public void onFailed(Exception e, int code) {
                    if (code == 302 || code == 304) {
                        return;
                    }
                    ToastUtils.showShort(PhoneNewBindActivity.this, e.getMessage());
                }
            });
        }
    }

    /**
     * Makes no request itself. It carries the session id from MyContext, the number and the
     * checked code to PhoneNewPasswordActivity, and this screen is not finished.
     */
    private void bindPhone(String number, String code) {
        Intent intent = new Intent(this, PhoneNewPasswordActivity.class);
        intent.putExtra("sid", MyContext.getSid());
        intent.putExtra("phone", number);
        intent.putExtra("code", code);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown so that no tick reaches this activity's views after it is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

}
