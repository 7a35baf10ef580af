/*
 * Lets the user edit their nickname and submit it to the server's update-info endpoint. onCreate
 * fills the field from the "nick" intent extra and raises the keyboard. Tapping commit checks the
 * text and calls req(). On success, req() updates the cached user, notifies other screens by
 * EventBus and by a local broadcast, and closes the screen.
 */
package com.talrera.wetool.usercenter.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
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
import com.talrera.wetool.utils.Cons;

import de.greenrobot.event.EventBus;

/**
 * 描述：修改昵称
 */

public class NicknameActivity extends BaseUserCenterActivity {

    private TextView titletv;
    private ImageView back;
    private TextView commitTV;
    private EditText nameET;
    /**
     * Starting value from the caller's "nick" extra; a null or empty value leaves the field blank.
     */
    private String nick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        titletv = getV(R.id.titletv);
        titletv.setText("昵称");
        back = getV(R.id.back);
        nameET = getV(R.id.name_et);
        commitTV = getV(R.id.name_commit);
        nick = getIntent().getStringExtra("nick");

        if (!TextUtils.isEmpty(nick)) {
            nameET.setText(nick);
            // Puts the cursor after the last character, e.g. index 4 for "abcd", so typing adds to
            // the end.
            nameET.setSelection(nick.length());
        }

        AndUtils.showSoftInput(nameET);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.name_commit:
                // Trimmed text decides emptiness, so "   " is rejected with user_no_name; the text
                // as typed is what gets checked for emoji and sent.
                if (!TextUtils.isEmpty(nameET.getText().toString().trim())) {
                    if (AndUtils.containsEmoji(nameET.getText().toString())) {
                        ToastUtils.showShort(this, "昵称不能包含表情!");
                    } else {
                        req();
                    }
                } else {
                    ToastUtils.showShort(this, getString(R.string.user_no_name));
                }
                break;
        }
    }

    private void req() {
        TalreraRequestParams params = AppUrl.getParams(AppUrl.UPDATE_INFO_URL);
        params.add("sid", MyContext.getUser().getSid());
        // Seconds rather than milliseconds: 12345678 ms becomes 12345.
        params.add("timestamp", System.currentTimeMillis() / 1000);
        params.add("paramType", "nick");
        params.add("paramValue", nameET.getText().toString());
        AppUrl.getRequest(params, new CommonResponseListenner() {
            @Override
            public void onSucceed(TalreraResponse response) {
                // The field is read again here, so the stored nick is whatever the box holds when
                // the response arrives.
                MyContext.getUser().setNick(nameET.getText().toString());
                MyContext.cacheUser(NicknameActivity.this);
                // 200 is the code that PersonInfoActivity.onEventMainThread(Integer) answers by
                // re-running initData.
                EventBus.getDefault().post(200);
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(NicknameActivity.this);
                localBroadcastManager.sendBroadcast(new Intent(Cons.ACTION_HEAD_CHANGED));
                finish();
            }

            @Override
            public void onFailed(Exception exception, int responseCode) {
                // Responses with code 302 or 304 end silently; any other failure shows its code,
                // e.g. "提交失败:500".
                if (responseCode != 302 && responseCode != 304) {
                    ToastUtils.showShort(NicknameActivity.this, "提交失败:" + responseCode);
                }
            }
        });
    }


}
