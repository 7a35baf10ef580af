/*
 * Locks the screen to portrait, makes the status bar translucent, starts HomeActivity and finishes
 * at once. Because it finishes, it leaves the back stack, so pressing back from the home screen
 * does not return to it.
 */
package com.talrera.wetool.home;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cn.forward.androids.utils.StatusBarUtil;

import com.talrera.wetool.utils.AndUtils;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.setStatusBarTranslucent(this, true, true);
        AndUtils.startActivity(this, HomeActivity.class);
        finish();
    }
}
