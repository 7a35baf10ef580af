/*
 * Runs the first step of password recovery. The user enters a phone number and asks the server to
 * send a verification code, then submits that code for checking; on success it opens
 * ResetPasswordActivity with the phone and code. A shared Timer and the time counter drive a
 * 60-second countdown on the get-code button, which getCode starts and which stops when the count
 * drops below 1 or the activity is destroyed. Both requests use the "findpassword" type, and
 * neither shows a toast for failures with status 302 or 304.
 */
package com.talrera.wetool.usercenter.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.wetool.R;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.BaseResponseListener;
import com.talrera.wetool.usercenter.base.BaseUserCenterActivity;
import com.talrera.wetool.utils.FormatUtils;
import com.talrera.wetool.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPasswordActivity extends BaseUserCenterActivity {

    private ImageView backIV;
    private EditText phoneET, codeET;
    private TextView getcodeTV, nextTV;
    /**
     * number holds the last phone entered and is read by getCode's request and by verify's success
     * callback; verify reads the code into a local of the same name instead of this field.
     */
    private String number, code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Must follow setContentView, because the lookups in initView search the layout it
        // inflates.
        initView();

    }


    private void initView() {
        backIV = getV(R.id.back);
        phoneET = getV(R.id.forget_phone);
        codeET = getV(R.id.foget_code);
        getcodeTV = getV(R.id.forget_get_code);
        nextTV = getV(R.id.forget_next);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.forget_get_code://获取验证码
                // The number is checked before getCode runs, so an empty or invalid number never
                // starts the countdown or disables the button.
                number = phoneET.getText().toString();
                if (TextUtils.isEmpty(number)) {
                    ToastUtils.showShort(ForgetPasswordActivity.this, "请输入手机号码");
                    return;
                }
                if (!FormatUtils.verifyPhoneNumber(number)) {
                    ToastUtils.showShort(ForgetPasswordActivity.this, "请输入正确的手机号码");
                    return;
                }
                getCode();
                break;
            case R.id.forget_next://下一步
                verify();
                break;
        }
    }


    private void verify() {
        // The next button is disabled during validation and while the request is in flight, and
        // every exit path re-enables it, including both callbacks.
        nextTV.setClickable(false);
        number = phoneET.getText().toString();
        if (TextUtils.isEmpty(number)) {
            nextTV.setClickable(true);
            ToastUtils.showShort(ForgetPasswordActivity.this, "请输入手机号码");
            return;
        }
        if (!FormatUtils.verifyPhoneNumber(number)) {
            nextTV.setClickable(true);
            ToastUtils.showShort(ForgetPasswordActivity.this, "请输入正确的手机号码");
            return;
        }
        // Final local so the anonymous callback can capture it and pass it on to
        // ResetPasswordActivity.
        final String code = codeET.getText().toString();

        if (TextUtils.isEmpty(code)) {
            nextTV.setClickable(true);
            Toast.makeText(ForgetPasswordActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            TalreraRequestParams params = AppUrl.getParams(AppUrl.CHECK_CODE_URL);
            params.add("phone", number);
            params.add("type", "findpassword");
            params.add("code", code);
            AppUrl.getRequest(params, new BaseResponseListener() {
                @Override
                public void onSuccessdDele(TalreraResponse<JsonObject> response) {
                    nextTV.setClickable(true);
                    Intent intent = new Intent(ForgetPasswordActivity.this, ResetPasswordActivity.class);
                    intent.putExtra("phone", number);
                    intent.putExtra("code", code);
                    startActivity(intent);
                }

                @Override
                public void onFailed(Exception exception, int code) {
                    nextTV.setClickable(true);
                    // Failures reported as 302 or 304 stay silent; any other status shows the
                    // exception message.
                    if (code != 302 && code != 304) {
                        ToastUtils.showShort(ForgetPasswordActivity.this, exception.getMessage());

                    }
                }
            });
        }
    }


    /**
     * timer and task are fields so getCode can replace both after a cancel and onDestroy can stop
     * whichever timer is current.
     */
    Timer timer = new Timer();
    TimerTask task = newCountdownTask();

    // Counts the resend button down once per second and re-enables it at zero
    private TimerTask newCountdownTask() {
        return new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The decrement runs on the UI thread, so time and the button text only
                        // change there. Example: getCode shows 60, the first tick shows 59, and
                        // the sixtieth tick reaches 0, cancels the timer and restores the button
                        // label and clickability.
                        time--;
                        getcodeTV.setText(time + "");
                        if (time < 1) {
                            timer.cancel();
                            getcodeTV.setClickable(true);
                            getcodeTV.setText("获取验证码");

                        }
                    }
                });
            }
        };
    }

    /**
     * Seconds left in the countdown; after a finished countdown it stays at 0 until getCode resets
     * it to 60.
     */
    int time = 60;

    private void getCode() {
        if (time < 1) {
            // a cancelled timer cannot be scheduled again, so start a fresh countdown
            time = 60;
            timer = new Timer();
            task = newCountdownTask();
        }
        // First tick comes one second after the click, then one every second.
        timer.schedule(task, 1000, 1000);
        // Only the countdown reaching zero makes the button clickable again, so a failed send
        // still waits out the full countdown.
        getcodeTV.setClickable(false);
        getcodeTV.setText(time + "");
        TalreraRequestParams params = AppUrl.getParams(AppUrl.SEND_CODE_URL);
        params.add("phone", number);
        params.add("type", "findpassword");
        // The success body is ignored because the countdown is already running.
        AppUrl.getRequest(params, new BaseResponseListener() {
            @Override
            public void onSuccessdDele(TalreraResponse<JsonObject> response) {
            }

            @Override
            public void onFailed(Exception exception, int code) {
                if (code != 302 && code != 304) {
                    ToastUtils.showShort(ForgetPasswordActivity.this, exception.getMessage());

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks so they do not post label updates after the activity is gone.
        timer.cancel();
    }
}
