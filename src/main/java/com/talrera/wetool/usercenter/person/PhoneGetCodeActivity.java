/*
 * Confirms the signed-in user's current phone before a change of number: it shows that number
 * grouped for reading, asks the server to send a code to it, and checks the code the user types.
 * getCode starts a one-second countdown on the code label and sends the request. verfyCode sends
 * the phone, the code and the same type value to the check endpoint and, on success, opens
 * PhoneNewBindActivity with type 1. The countdown state (timer, time, task) is shared by getCode,
 * the timer's UI-thread ticks and onDestroy, which stops it when the screen goes away.
 */
package com.talrera.wetool.usercenter.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.wetool.R;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.BaseResponseListener;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.base.BaseUserCenterActivity;
import com.talrera.wetool.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneGetCodeActivity extends BaseUserCenterActivity {

    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title_view)
    RelativeLayout titleView;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.register_code_logo)
    ImageView registerCodeLogo;
    @BindView(R.id.phone_get_code_text)
    EditText phoneGetCodeText;
    @BindView(R.id.phone_get_code_time)
    TextView phoneGetCodeTime;
    @BindView(R.id.tv_next)
    TextView tvNext;

    /**
     * Read once in onCreate from the cached user. Every request here uses this number, and both
     * actions do nothing while it is empty.
     */
    private String phone;
    @BindView(R.id.titletv)
    TextView titletv;
    @BindView(R.id.title_right)
    TextView titleRight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_get_code);
        ButterKnife.bind(this);
        phone = MyContext.getUser().getPhone();
        titletv.setText("获取验证码");
        showPhone();
    }

    private void showPhone() {
        if (!TextUtils.isEmpty(phone)) {
            // Splits the number into groups for display. For example, 13812345678 becomes "138
            // 12345678" after the first insert, then "138  1234  5678", because offset 9 now falls
            // after the next four digits. Both offsets need a number of at least seven characters,
            // since StringBuffer.insert throws when the offset passes the end.
            StringBuffer str = new StringBuffer(phone);
            str.insert(3, "  ");
            str.insert(9, "  ");
            tvPhone.setText(str.toString());
        }
    }


    /**
     * ButterKnife routes the three bound views here by id. The countdown label also serves as the
     * send-code button.
     */
    @OnClick({R.id.tv_next, R.id.back, R.id.phone_get_code_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                verfyCode();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.phone_get_code_time:
                getCode();
                break;
        }
    }

    /**
     * Countdown state shared by getCode, the timer ticks and onDestroy. time holds the seconds
     * left, and timer is set to null whenever a countdown ends or the screen is destroyed.
     */
    Timer timer = new Timer();
    int time = 60;
    TimerTask task = null;

    private void getCode() {
        if (!TextUtils.isEmpty(phone)) {
            // A finished countdown cancels and clears the timer, and a cancelled java.util.Timer
            // rejects new tasks, so a fresh timer is made for each later countdown.
            if (timer == null) {
                timer = new Timer();
            }
            task = new TimerTask() {
                @Override
                public void run() {
                    // Timer runs tasks on its own background thread. The tick is posted to the UI
                    // thread because it changes views and the shared counter.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            time--;
                            phoneGetCodeTime.setText(time + "");
                            // With time starting at 60, the label shows 60 at once, then 59 down
                            // to 0 one second apart. At 0 the countdown stops, and the label gets
                            // back its original text and becomes clickable again.
                            if (time < 1) {
                                timer.cancel();
                                timer.purge();
                                timer = null;
                                // Reset here so the next countdown starts from 60 again.
                                time = 60;
                                phoneGetCodeTime.setClickable(true);
                                phoneGetCodeTime.setText("获取验证码");
                            }
                        }
                    });
                }
            };
            timer.schedule(task, 1000, 1000);
            // Disabled for the whole countdown so that taps cannot stack a second task on the same
            // timer.
            phoneGetCodeTime.setClickable(false);
            phoneGetCodeTime.setText(time + "");

            // The request goes out after the countdown has started. Neither callback touches the
            // countdown, so it runs its full 60 seconds whatever the server answers.
            TalreraRequestParams params = AppUrl.getParams(AppUrl.SEND_CODE_URL);
            params.add("phone", phone);
            params.add("type", "checkChangePhone");
            AppUrl.getRequest(params, new BaseResponseListener() {
                @Override
                public void onSuccessdDele(TalreraResponse<JsonObject> s) {
                }

                @Override
                public void onFailed(Exception e, int code) {
                    // Codes 302 and 304 end without a message; any other failure shows the
                    // exception text.
                    if (code == 302 || code == 304) {
                        return;
                    }
                    ToastUtils.showShort(PhoneGetCodeActivity.this, e.getMessage());
                }
            });
        }
    }

    private void verfyCode() {
        String code = phoneGetCodeText.getText().toString();
        if (!TextUtils.isEmpty(phone)) {
            // An empty code only shows a hint, and no request is sent.
            if (TextUtils.isEmpty(code))
                ToastUtils.showShort(this, getString(R.string.please_input_code));
            else {
                TalreraRequestParams params = AppUrl.getParams(AppUrl.CHECK_CODE_URL);
                params.add("phone", phone);
                params.add("type", "checkChangePhone");
                params.add("code", code);
                AppUrl.getRequest(params, new BaseResponseListener() {
                    @Override
                    public void onSuccessdDele(TalreraResponse<JsonObject> s) {
                        // Type 1 makes PhoneNewBindActivity use the changePhone request type
                        // instead of bindphone. This screen stays on the back stack.
                        Intent intent = new Intent(PhoneGetCodeActivity.this, PhoneNewBindActivity.class);
                        intent.putExtra("type",1);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailed(Exception e, int code) {
                        if (code == 302 || code == 304) {
                            return;
                        }
                        ToastUtils.showShort(PhoneGetCodeActivity.this, e.getMessage());
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the activity is gone, so none of them touch its views
        // afterwards. purge drops the cancelled task from the timer's queue.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
}
