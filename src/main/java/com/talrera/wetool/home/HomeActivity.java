/*
 * Hosts the home screen's tab bar and switches between three fragments, one per tab. Each fragment
 * is created on the first visit to its tab; after that the cached instance is hidden and shown. On
 * creation the activity opens the tool tab and asks for phone-state permission so that readIMEI
 * can store the device id in Cons.IMEI. It also sends a one-time activation request and fetches
 * the font list into shared preferences. onNewIntent lets the SharePhotoActivity flow close the
 * poster preview when it returns here.
 */
package com.talrera.wetool.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.lib.utils.Md5;
import com.talrera.wetool.R;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.BaseResponseListener;
import com.talrera.wetool.main.BaseActivity;
import com.talrera.wetool.main.MyApplication;
import com.talrera.wetool.poster.PosterFragment;
import com.talrera.wetool.poster.SharePhotoActivity;
import com.talrera.wetool.usercenter.MineFragment;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.utils.Cons;
import com.talrera.wetool.utils.SPUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionYes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseActivity {

    /**
     * The tab view that is currently activated, or null before the first onTabClick.
     */
    private View lastTab;
    /**
     * Fragments keyed by tab view id; an entry means the fragment is already added and only needs
     * show or hide.
     */
    private Map<Integer, Fragment> frags;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
        frags = new HashMap<>();
        // Opens the tool tab; lastTab is still null here, so no hide runs and the fragment is
        // created.
        onTabClick($(R.id.tab_tool));
        AndPermission.with(this)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .callback(this)
                .start();
        activeUser();
        loadFontInfo();
    }

    private void activeUser() {
        // The stored flag stops the request once an activation has been recorded; it reads false
        // on first launch.
        boolean isActive = (boolean) SPUtils.get(getApplicationContext(), AppUrl.USER_ACTIVE, false);
        if (!isActive) {

            // A random 6-character key, sent with the request and mixed into the sign.
            String key = AndUtils.getStringRandom(6);
            TalreraRequestParams params = AppUrl.getFullParams(AppUrl.ACTIVATE_USER);
            params.add("os", "android");
            params.add("imei", Cons.IMEI);
            params.add("version", MyApplication.curVersion);
            params.add("downfrom", MyApplication.channel);
            params.add("key", key);
            // sign is the MD5 of (the MD5 of the IMEI plus a fixed suffix) followed by key, so it
            // changes with every new key.
            params.add("sign", Md5.encode(Md5.encode(Cons.IMEI + "SIGN_SALT_PLACEHOLDER") + key));

            AppUrl.getRequest(params, new BaseResponseListener() {

                @Override
                public void onSuccessdDele(TalreraResponse<JsonObject> response) {

                }

                @Override
                public void onFailed(Exception exception, int responseCode) {
                    // Activation is recorded only when the failure callback carries an exception
                    // whose message is exactly "success". Any other failure leaves the flag false,
                    // so the request is sent again on the next launch.
                    if (TextUtils.equals(exception.getMessage(), "success")) {
                        SPUtils.put(getApplicationContext(), AppUrl.USER_ACTIVE, true);
                    }
                }
            });
        }
    }

    @PermissionYes
    private void readIMEI(List<String> permission) {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // If getDeviceId gives null or an empty string, Cons.IMEI keeps its earlier value.
        String imei = tm.getDeviceId();
        if (!TextUtils.isEmpty(imei)) {
            Cons.IMEI = imei;
        }
    }

    public void onTabClick(View view) {
        // Clicking the active tab again does nothing.
        if (lastTab == view) return;

        if (lastTab != null) {
            lastTab.setActivated(false);
            // Hides the previous fragment instead of removing it, so its state is kept for the
            // next visit.
            if(frags.get(lastTab.getId()) != null) beginTransaction().hide(frags.get(lastTab.getId())).commit();
        }

        lastTab = view;
        lastTab.setActivated(true);

        if(frags.get(lastTab.getId()) != null){
            beginTransaction().show(frags.get(lastTab.getId())).commit();
        }else {
            Fragment frag = null;
            int id = 0;
            // Only the three tab ids set frag and id; each case creates the fragment and names the
            // container it goes into.
            switch (view.getId()) {
                case R.id.tab_tool:
                    frag = ToolFragment.newInstance();
                    id = R.id.tool_frag;
                    break;
                case R.id.tab_muban:
                    frag = PosterFragment.newInstance();
                    id = R.id.poster_frag;
                    break;
                case R.id.tab_mine:
                    frag = MineFragment.newInstance();
                    id = R.id.mine_frag;
                    break;
            }
            // Each tab has its own container, so this replace only changes that container and
            // leaves the other tabs' fragments in place.
            beginTransaction().replace(id, frag).commit();
            frags.put(lastTab.getId(), frag);
        }
    }

    private FragmentTransaction beginTransaction() {
        return getSupportFragmentManager().beginTransaction();
    }

    private void loadFontInfo() {
        TalreraRequestParams lp = AppUrl.getParams(AppUrl.FontInfo);
        lp.add("classid", 9);
        lp.add("page", 1);
        lp.add("timestamp", System.currentTimeMillis());

        AppUrl.getRequest(lp, new BaseResponseListener() {
            @Override
            public void onSuccessdDele(TalreraResponse<JsonObject> response) {
                // Stores data.list as raw JSON text; a reply that lacks those members throws here.
                final String s = response.get().get("data").getAsJsonObject().get("list").toString();
                getSharedPreferences(Cons.Prefer, MODE_PRIVATE).edit().putString(Cons.FONT, s).apply();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra is keyed by SharePhotoActivity's class name; a missing extra reads as 0 and is
        // ignored.
        int intExtra = intent.getIntExtra(SharePhotoActivity.class.getName(), 0);
        if(intExtra > 0 && lastTab != null){
            Fragment fragment = frags.get(lastTab.getId());
            if(fragment instanceof PosterFragment){
                ((PosterFragment) fragment).hidePreview();
            }
        }
    }
}
