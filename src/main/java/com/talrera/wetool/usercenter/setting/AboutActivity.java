/*
 * Settings screen that shows the app version and a title, closes on the back button, and opens the
 * user agreement in WebViewActivity. The agreement page address and a localized title are passed
 * to it as the "url" and "title" extras.
 */
package com.talrera.wetool.usercenter.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrera.wetool.R;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.main.MyApplication;
import com.talrera.wetool.usercenter.base.BaseUserCenterActivity;
import com.talrera.wetool.usercenter.login.WebViewActivity;

/**
 * 关于
 */

public class AboutActivity extends BaseUserCenterActivity {
    private ImageView back;
    private TextView titletv;
    private View xieyiView;
    private int nowNum = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        titletv = getNewV(R.id.titletv);
        back = getV(R.id.back);
        xieyiView = getV(R.id.about_xieyi);
        TextView tvName = getNewV(R.id.tv_versionName);

        // The version text is read from MyApplication.curVersion once, at creation, so it is not
        // refreshed while the screen stays open.
        tvName.setText(MyApplication.curVersion);

        titletv.setText("关于");
    }

    @Override
    public void onClick(View v) {
        // The parent handler runs first, then the clicked view id picks the action; ids other than
        // back and the agreement entry do nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
            finish();
            break;
            case R.id.about_xieyi:
            Intent intent = new Intent(this,WebViewActivity.class);
            intent.putExtra("url", AppUrl.XIEYI_URL);
            intent.putExtra("title",getString(R.string.user_xieyi));
            startActivity(intent);
            break;
        }
    }
}
