/*
 * Settings screen. onCreate inflates the layout, titles it and looks up the back button and five
 * setting rows. onClick then dispatches on the view id: back closes the screen, four rows each
 * open their own activity, and logout signs the user out.
 */
package com.talrera.wetool.usercenter.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.talrera.wetool.R;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.base.BaseUserCenterActivity;
import com.talrera.wetool.utils.Cons;

/**
 * 设置: 修改密码, 意见反馈, 打分, 关于, 退出登录. 只在登录后打开.
 */
public class SettingActivity extends BaseUserCenterActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        TextView titletv = getNewV(R.id.titletv);
        titletv.setText("设置");
        // The returned views are discarded; the same ids are the cases that onClick switches on
        // below.
        getV(R.id.back);
        getV(R.id.setting_modify_pwd);
        getV(R.id.setting_advice);
        getV(R.id.setting_dafen);
        getV(R.id.setting_about);
        getV(R.id.setting_logout);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs for every click, including ids this switch does not list.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.setting_modify_pwd:
                startActivity(new Intent(this, ModifyPwdActivity.class));
                break;
            case R.id.setting_advice:
                startActivity(new Intent(this, AdviceActivity.class));
                break;
            case R.id.setting_dafen:
                startActivity(new Intent(this, DafenActivity.class));
                break;
            case R.id.setting_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.setting_logout:
                //退出登录
                MyContext.clearUser(this);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Cons.ACTION_HEAD_CHANGED));
                finish();
                break;
        }
    }
}
