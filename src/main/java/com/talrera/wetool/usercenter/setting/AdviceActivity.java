/*
 * Feedback screen where the user types up to 300 characters, sees a live count, and submits with
 * the title-bar save button. The save click checks the text before calling save(): it must not be
 * blank after trimming and must not contain emoji according to AndUtils.containsEmoji. save()
 * posts the text with the user's sid to the feedback endpoint. Success closes the screen; failure
 * leaves it open with the text intact.
 */
package com.talrera.wetool.usercenter.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrera.lib.http.CommonResponseListenner;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.wetool.R;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.base.BaseUserCenterActivity;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.utils.ToastUtils;

/**
 * 意见反馈
 */

public class AdviceActivity extends BaseUserCenterActivity {
    private TextView titleRight;
    private TextView titletv;
    private ImageView back;
    private EditText textET;
    private TextView num;
    /**
     * Character count shown in the counter; it starts at 300 and is overwritten by the first text
     * change.
     */
    private int nowNum = 300;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        titletv = getV(R.id.titletv);
        titleRight = getV(R.id.title_right);
        back = getV(R.id.back);
        textET = getV(R.id.advice_edit);
        num = getV(R.id.advice_text_number);

        titletv.setText("意见反馈");
        titleRight.setText("保存");

        textET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before each edit; if the field already holds 300 or more characters, for
                // example exactly 300, the limit toast is shown.
                if (textET.getText().length() > 299){
                    ToastUtils.showShort(AdviceActivity.this,"不能超过300字数");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed from the whole field after every change, so typing, pasting and
                // deleting all update the counter; 42 characters shows "42/300".
                nowNum = textET.getText().length();
                num.setText(nowNum+"/300");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.title_right:
                // The blank check uses the trimmed text, so input of only spaces counts as empty,
                // while the emoji check and the uploaded content use the untrimmed text.
                if (!TextUtils.isEmpty(textET.getText().toString().trim())){
                    if (AndUtils.containsEmoji(textET.getText().toString())){
                        ToastUtils.showShort(this,"意见反馈不能包含表情!");
                    }else {
                        save();
                    }
                }else {
                    ToastUtils.showShort(this,"意见反馈不能为空");
                }

                break;

        }
    }
    private void save(){
        TalreraRequestParams params = AppUrl.getParams(AppUrl.FEED_BACK_URL);
        params.add("sid", MyContext.getUser().getSid());
        params.add("content", textET.getText().toString());
        AppUrl.getRequest(params, new CommonResponseListenner() {
            @Override
            public void onSucceed(TalreraResponse response) {
                ToastUtils.showShort(AdviceActivity.this,"保存成功");
                finish();
            }

            @Override
            public void onFailed(Exception exception, int responseCode) {
                ToastUtils.showShort(AdviceActivity.this,"保存失败");
            }
        });
    }
}
