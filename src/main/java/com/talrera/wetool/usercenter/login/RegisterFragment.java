/*
 * Registers a new account by phone number in two server steps. verify() checks the phone number,
 * password and code locally, then asks the check-code endpoint to confirm the SMS code, and only
 * on success calls register(). register() sends the DES-encrypted password with device details,
 * caches the returned user, broadcasts the login action and opens the home screen. getCode()
 * requests a code and runs a 60-second countdown on the get-code button through the shared timer,
 * which register success and onDestroy cancel. The number and password fields are written in
 * onClick and verify and read later by register(), so register() sends the last values entered.
 */
package com.talrera.wetool.usercenter.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.talrera.lib.http.CommonResponseListenner;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.wetool.R;
import com.talrera.wetool.home.HomeActivity;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.BaseResponseListener;
import com.talrera.wetool.io.ObjectResponse;
import com.talrera.wetool.main.MyApplication;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.base.BaseUserCenterFragment;
import com.talrera.wetool.usercenter.bean.login;
import com.talrera.wetool.usercenter.view.PwdLayout;
import com.talrera.wetool.utils.Cons;
import com.talrera.wetool.utils.DES;
import com.talrera.wetool.utils.FormatUtils;
import com.talrera.wetool.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册
 *
 */
public class RegisterFragment extends BaseUserCenterFragment {
    public static final String TAG = "RegisterFragment";

    private EditText registerNumberTV;

    private EditText registerCodeTV;

    private TextView registerGetCodeTV;

    private EditText registerPasswordTV;

    private TextView registerOkTV;

    /**
     * Set to null after every cancel, because a cancelled Timer cannot schedule again; getCode()
     * creates a new one when it finds null.
     */
    Timer timer = new Timer();
    /**
     * Seconds left on the countdown: it starts at 60 and goes back to 60 when the countdown ends.
     */
    int time = 60;
    String number;
    String password;
    TimerTask task = null;

    /**
     * Stores the page number in the arguments, using TAG as the key.
     */
    public static RegisterFragment newInstance(int page) {

        Bundle args = new Bundle();
        args.putInt(TAG, page);
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_register, null);
        viewToParent(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView() must run first, because initData() attaches the watcher to registerNumberTV,
        // which initView() looks up.
        initView();
        initData();
    }

    private void initData() {
        registerNumberTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Groups the number as 3-4-4 while typing: "138" becomes "138 " and "138 1234"
                // becomes "138 1234 ". The setText call fires this callback again with count 4 or
                // 9, so it does not loop. Deleting a character gives count 0, so backspace does
                // not add the space back.
                if (count == 1) {
                    int length = s.toString().length();
                    if (length == 3 || length == 8) {
                        registerNumberTV.setText(s + " ");
                        // setText moves the cursor to the start, so it is put back at the end.
                        registerNumberTV.setSelection(registerNumberTV.getText().toString().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Removes the grouping spaces, so "138 1234 5678" becomes "13812345678" before it is
        // checked or sent.
        number = registerNumberTV.getText().toString().trim().replace(" ", "");
        switch (v.getId()) {
            case R.id.register_get_code://验证码

                if (TextUtils.isEmpty(number)) {
                    ToastUtils.showShort(getActivity(), "请输入手机号码");
                    return;
                }
                if (!FormatUtils.verifyPhoneNumber(number)) {
                    ToastUtils.showShort(getActivity(), "请输入正确的手机号码");
                    return;
                }
                getCode();
                break;
            case R.id.register_ok://注册
                verify();
                break;
        }

    }

    private void verify() {
        number = registerNumberTV.getText().toString().trim().replace(" ", "");
        if (!FormatUtils.verifyPhoneNumber(number)) {
            Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        password = registerPasswordTV.getText().toString().trim();
        // If the password fails the check, this method returns without showing a toast of its own.
        boolean verifyPassword = FormatUtils.verifyPassword(getActivity(), password);
        if (!verifyPassword){
            return;
        }
        String code = registerCodeTV.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        //2  检测验证码
        TalreraRequestParams params = AppUrl.getParams(AppUrl.CHECK_CODE_URL);
        params.add("phone", number);
        params.add("type", "register");
        params.add("code", code);
        // register() is called only from the success callback, so an account is created only after
        // the server accepts the code. Every kind of failure shows the same wrong-code message.
        AppUrl.getRequest(params, new BaseResponseListener() {

            @Override
            public void onSuccessdDele(TalreraResponse<JsonObject> responses) {//成功
                register();
            }

            @Override
            public void onFailed(Exception error, int errorCode) {//失败
                Toast.makeText(getActivity(), "验证码输入错误", Toast.LENGTH_SHORT).show();
            }
        });

    }

    //3  注册
    private void register() {
        TalreraRequestParams params = AppUrl.getParams(AppUrl.REGISTER_URL);
        params.add("phone",number);
        // The password is sent DES-encrypted. The imei, os, channel, version and model fields
        // describe the device.
        params.add("password",DES.encryptDES(password));
        params.add("imei", Cons.IMEI);
        params.add("os","Android");
        params.add("downfrom",MyApplication.channel);

        getContext().getPackageManager();
        String curVersion = MyApplication.curVersion;
        // TextUtils.isEmpty is true for null as well, so a null Build.MODEL is sent as "".
        String model = TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL;
        params.add("version",curVersion);
        params.add("model",model);

        AppUrl.getRequest(params, new ObjectResponse<login>(){

            @Override
            public void onSuccess(login rsp) {
                // Stops the countdown so its task no longer updates the button after registration.
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                MyContext.cacheUser(getContext(),rsp);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(Cons.ACTION_LOGIN));//发送
                ToastUtils.showShort(getActivity(), "登陆成功");
                startActivity(new Intent(getActivity(), HomeActivity.class));
            }

            @Override
            public void onFailed(Exception error, int errorCode) {
                // Errors 302 and 304 are ignored without a message; any other error shows its
                // message.
                if (errorCode == 302 || errorCode == 304)
                    return;
                ToastUtils.showShort(getActivity(), error.getMessage());
            }
        });

    }

    private void getCode() {
        // The timer may be null here, because register success, the end of a countdown and
        // onDestroy all cancel and clear it.
        if (timer == null)
            timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the button is updated on the UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each tick takes one second off: the button shows 60 at first, then 59
                        // down to 0. At 0 the timer is cleared, time goes back to 60 and the
                        // button is enabled again.
                        time--;
                        registerGetCodeTV.setText(time + "");
                        if (time < 1) {
                            timer.cancel();
                            timer.purge();
                            timer = null;
                            time = 60;
                            registerGetCodeTV.setClickable(true);
                            registerGetCodeTV.setText("获取验证码");
                        }
                    }
                });
            }
        };
        // The first tick runs after 1000 ms, then one every 1000 ms.
        timer.schedule(task, 1000, 1000);
        // Making the button not clickable stops a second tap from starting another countdown.
        registerGetCodeTV.setClickable(false);
        registerGetCodeTV.setText(time + "");

        // The code request is sent while the countdown runs, and the countdown continues even if
        // the request fails. Success needs no action because the user types the received code.
        TalreraRequestParams params = AppUrl.getParams(AppUrl.SEND_CODE_URL);
        params.add("phone", number);
        params.add("type", "register");
        AppUrl.getRequest(params, new BaseResponseListener() {
            @Override
            public void onSuccessdDele(TalreraResponse<JsonObject> corRsp) {
            }

            @Override
            public void onFailed(Exception error, int errorCode) {
                if (errorCode == 302 || errorCode == 304)
                    return;
                ToastUtils.showShort(getActivity(), error.getMessage());
            }
        });
    }


    private void initView() {
        registerNumberTV = getV(R.id.register_number);

        registerCodeTV = getV(R.id.register_code);

        registerGetCodeTV = getV(R.id.register_get_code);

        registerPasswordTV = getV(R.id.register_password);

        registerOkTV = getV(R.id.register_ok);

        // Connects the pwdLayout eye control to the password field.
        PwdLayout pwdLayout = getNewV(R.id.pwdLayout);
        pwdLayout.setOnEyeClickListener(registerPasswordTV);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no tick touches the views after the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

    }
}
