/*
 * Sets a new password for a phone number whose verification code was obtained before; both arrive
 * as the intent extras "phone" and "code". On save, the password is checked, DES-encrypted and
 * sent with the phone and code to the find-password endpoint. On success, the same encrypted
 * password is used to log in. The login response caches the user, broadcasts the login action and
 * opens the home screen.
 */
package com.talrera.wetool.usercenter.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.wetool.R;
import com.talrera.wetool.home.HomeActivity;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.BaseResponseListener;
import com.talrera.wetool.io.ObjectResponse;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.base.BaseUserCenterActivity;
import com.talrera.wetool.usercenter.bean.login;
import com.talrera.wetool.usercenter.view.PwdLayout;
import com.talrera.wetool.utils.Cons;
import com.talrera.wetool.utils.DES;
import com.talrera.wetool.utils.FormatUtils;
import com.talrera.wetool.utils.ToastUtils;

/**
 * 重置密码
 *
 */
public class ResetPasswordActivity extends BaseUserCenterActivity {

    private ImageView back;
    private TextView titletv;
    private TextView saveTV;
    private EditText passwordTV;
    /**
     * Encrypted new password. It is set in initSave() and read in login(), which runs only after
     * initSave's request succeeds.
     */
    private String newPwd;
    private String phone;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // getStringExtra returns null when an extra is missing.
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        initView();
    }

    private void initView() {
        back = getV(R.id.back);
        titletv = getV(R.id.titletv);
        titletv.setText("重置密码");
        passwordTV = getV(R.id.reset_password);
        saveTV = getV(R.id.reset_save);

        PwdLayout pwdLayout = getNewV(R.id.pwdLayout);
        pwdLayout.setOnEyeClickListener(passwordTV);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.reset_save:
                initSave();
                break;
        }
    }

    private void initSave() {
        // The untrimmed field text is both checked and encrypted. If the check fails, this method
        // returns without a message of its own.
        boolean verifyPassword = FormatUtils.verifyPassword(this, passwordTV.getText().toString());
        String pw = passwordTV.getText().toString();
        if (!verifyPassword){
            return;
        }
        newPwd = DES.encryptDES(pw);
        TalreraRequestParams params = AppUrl.getParams(AppUrl.FIND_PASSWORD_URL);
        params.add("phone", phone);
        params.add("code", code);
        params.add("newPassword", newPwd);
        AppUrl.getRequest(params, new BaseResponseListener() {

            @Override
            public void onSuccessdDele(TalreraResponse<JsonObject> corRsp) {
                // The login runs only after the reset succeeds, so it uses the new password.
                login();
            }

            @Override
            public void onFailed(Exception error, int errorCode) {
                if (errorCode == 302 || errorCode == 304)
                    return;
                ToastUtils.showShort(ResetPasswordActivity.this, error.getMessage());
            }
        });
    }

    private void login() {
        TalreraRequestParams params = AppUrl.getParams(AppUrl.LOGIN_URL);
        params.add("phone", phone);
        params.add("password", newPwd);
        params.add("imei", Cons.IMEI);
        // Each login call reuses the single loginResponse listener.
        AppUrl.getRequest(params, loginResponse);
    }
    /**
     * Handles the login result: on success it caches the user and notifies local receivers before
     * opening the home screen.
     */
    private ObjectResponse<login> loginResponse = new ObjectResponse<login>() {
        @Override
        public void onSuccess(login data) {
            MyContext.cacheUser(ResetPasswordActivity.this, data);
            //广播
            LocalBroadcastManager.getInstance(ResetPasswordActivity.this).sendBroadcast(new Intent(Cons.ACTION_LOGIN));
            Intent intent = new Intent(ResetPasswordActivity.this, HomeActivity.class);
            startActivity(intent);
        }

        @Override
        public void onFailed(Exception error, int errorCode) {
            // Errors 302 and 304 are ignored without a message; any other error shows its message.
            if (errorCode == 302 || errorCode == 304)
                return;
            ToastUtils.showShort(ResetPasswordActivity.this, error.getMessage());
        }
    };



}
