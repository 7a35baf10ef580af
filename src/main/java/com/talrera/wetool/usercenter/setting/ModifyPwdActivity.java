/*
 * Password change screen. Three fields feed oldPwd, newPwd1 and newPwd2 through ButterKnife
 * after-text-changed callbacks, and the next button runs handlePwdModify. handlePwdModify checks
 * the values in a fixed order and only then calls sendPwd. sendPwd sends the sid, a timestamp and
 * the DES-encrypted old and new passwords to the modify endpoint. Success closes the screen;
 * failure shows the exception message.
 */
package com.talrera.wetool.usercenter.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.wetool.R;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.BaseResponseListener;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.base.BaseUserCenterActivity;
import com.talrera.wetool.usercenter.login.ForgetPasswordActivity;
import com.talrera.wetool.utils.DES;
import com.talrera.wetool.utils.FormatUtils;
import com.talrera.wetool.utils.ToastUtils;

/**
 * 修改密码
 */
public class ModifyPwdActivity extends BaseUserCenterActivity {


    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title_view)
    RelativeLayout titleView;
    @BindView(R.id.titletv)
    TextView titletv;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd1)
    EditText etNewPwd1;
    @BindView(R.id.et_new_pwd2)
    EditText etNewPwd2;
    @BindView(R.id.tv_next)
    TextView tvNext;

    /**
     * Trimmed copies of the three fields, kept in sync by the callbacks at the end of the class.
     * Each stays null until its field is first edited, and TextUtils.isEmpty treats null as empty.
     */
    private String oldPwd;
    private String newPwd1;
    private String newPwd2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_modify);
        // Binding needs the layout inflated by setContentView; it also registers the @OnClick and
        // @OnTextChanged handlers, so no clicks or edits are handled before this call.
        ButterKnife.bind(this);

        titletv.setText("修改密码");

    }

    @OnClick({R.id.tv_forget, R.id.tv_next, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_forget:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.tv_next:
                handlePwdModify();
                break;
        }
    }

    /**
     * 校验输入后提交修改的密码
     */
    private void handlePwdModify() {

        // Checks run one at a time so only the first problem is reported: empty old password,
        // empty new password, empty confirmation, mismatch, then format. Because the values are
        // trimmed, "abc " and "abc" count as equal.
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.showShort(this, "原密码不能为空!");
        } else {
            if (TextUtils.isEmpty(newPwd1)) {
                ToastUtils.showShort(this, "新密码不能为空");
            } else {
                if (TextUtils.isEmpty(newPwd2)) {
                    ToastUtils.showShort(this, "确认密码不能为空");
                } else {
                    if (!TextUtils.equals(newPwd1, newPwd2)) {
                        ToastUtils.showShort(this, "两次密码不一致");
                    } else {
                        // The three verifyPassword calls are evaluated left to right and stop at
                        // the first failure, so the request is sent only when every value passes.
                        if (FormatUtils.verifyPassword(this, oldPwd) &&
                                FormatUtils.verifyPassword(this, newPwd1) &&
                                FormatUtils.verifyPassword(this, newPwd2)) {
                            sendPwd();
                        }

                    }
                }
            }
        }

    }

    /**
     * 修改密码
     */
    private void sendPwd() {
        TalreraRequestParams params = AppUrl.getParams(AppUrl.MODIFY_PWD);
        params.add("sid", MyContext.getSid());
        // The timestamp is in whole seconds; 12345678 ms becomes 12345.
        params.add("timestamp", System.currentTimeMillis() / 1000);
        // Only newPwd1 is sent as the new password, since newPwd2 was already checked equal to it.
        params.add("oldPassword", DES.encryptDES(oldPwd));
        params.add("newPassword", DES.encryptDES(newPwd1));

        AppUrl.getRequest(params, new BaseResponseListener() {

            @Override
            public void onSuccessdDele(TalreraResponse<JsonObject> response) {
                ToastUtils.showShort(ModifyPwdActivity.this, "密码修改成功");
                ModifyPwdActivity.this.finish();
            }

            @Override
            public void onFailed(Exception exception, int responseCode) {
                // Parent failure handling runs first, then the exception message is toasted; the
                // screen stays open with the inputs kept.
                super.onFailed(exception, responseCode);
                ToastUtils.showShort(ModifyPwdActivity.this, exception.getMessage());
            }
        });
    }


    @OnTextChanged(value = {R.id.et_new_pwd1},callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged1(Editable s) {
        // Because of trimming, leading or trailing spaces never become part of the submitted
        // password.
        newPwd1 = s.toString().trim();
    }

    @OnTextChanged(value = {R.id.et_new_pwd2},callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged2(Editable s) {
        newPwd2 = s.toString().trim();
    }

    @OnTextChanged(value = {R.id.et_old_pwd},callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged3(Editable s) {
        oldPwd = s.toString().trim();
    }
}
