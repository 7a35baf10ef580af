/*
 * Presents a login/register screen with two tab pages and ServiceSDK-free third-party sign-in
 * through ShareSDK for WeChat, Weibo and QQ, hiding each button whose client app is not detected.
 * A button click records a platform code in type and starts authorization. ShareSDK callbacks and
 * still-valid cached auth both post messages through UIHandler to handleMessage. On success,
 * handleMessage reads the platform user id (or WeChat unionid), nickname and avatar and sends them
 * with the device IMEI to the login endpoint. loginResponse caches the returned user, broadcasts a
 * login event and opens the home screen; the progress dialog is cancelled on error, cancel, server
 * reply or a local WeChat-cancel broadcast.
 */
package com.talrera.wetool.usercenter.login;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.wetool.R;
import com.talrera.wetool.home.HomeActivity;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.ObjectResponse;
import com.talrera.wetool.main.BaseActivity;
import com.talrera.wetool.main.MyApplication;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.MyFragmentPagerAdapter;
import com.talrera.wetool.usercenter.bean.WxInfo;
import com.talrera.wetool.usercenter.bean.login;
import com.talrera.wetool.usercenter.view.WrapContentHeightViewPager;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.utils.Cons;
import com.talrera.wetool.utils.ToastUtils;
import com.talrera.wetool.widget.MyProgress;
import com.mob.tools.utils.UIHandler;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionYes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as both the ShareSDK result listener and the Handler.Callback that UIHandler delivers its
 * messages to, so all sign-in outcomes funnel into handleMessage.
 */
public class LoginRegisterActivity extends BaseActivity implements PlatformActionListener, Handler.Callback {

    @BindView(R.id.login_logo)
    ImageView loginLogo;
    @BindView(R.id.login_text)
    TextView loginText;
    @BindView(R.id.login_weibo)
    LinearLayout loginWeibo;
    @BindView(R.id.login_qq)
    LinearLayout loginQq;
    @BindView(R.id.login_wechat)
    LinearLayout loginWechat;
    @BindView(R.id.login_tablayout)
    TabLayout loginTablayout;
    private MyFragmentPagerAdapter adapter;
    @BindView(R.id.login_jiantou)
    ImageView loginJiantou;
    @BindView(R.id.register_jiantou)
    ImageView registerJiantou;
    @BindView(R.id.jiantou_view)
    LinearLayout jiantouView;
    @BindView(R.id.login_viewpager)
    WrapContentHeightViewPager viewpager;
    @BindView(R.id.login_xieyi1)
    TextView loginXieyi1;
    @BindView(R.id.login_xieyi2)
    TextView loginXieyi2;
    @BindView(R.id.login_xieyi_view)
    RelativeLayout loginXieyiView;
    /**
     * Built in onCreate before anything can use it; shown only by loginByThirdPlat and cancelled
     * by every failure path and by the server reply.
     */
    private Dialog mProgress;

    /**
     * Message codes shared between the ShareSDK callbacks, the cached-auth shortcut and
     * handleMessage's switch.
     */
    private final int MSG_AUTH_SUCCESS = 1;
    private static final int MSG_ACTION_ERROR = 2;
    private static final int MSG_ACTION_CANCEL = 3;
    /**
     * Platform code: 0 WeChat, 1 Weibo, 2 QQ. It is set in onViewClicked before authorization
     * starts and read later in handleMessage to pick the id source and the third_type label.
     */
    private int type;
    /**
     * Registered in onCreate for Cons.ACTION_WX_CANCEL and unregistered in onDestroy; it only
     * dismisses the progress dialog.
     */
    private BroadcastReceiver mCancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mProgress.cancel();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        ButterKnife.bind(this);
        // Must exist before init and the receiver registration, since the receiver and click
        // handlers call methods on it without a null check.
        mProgress = MyProgress.getDialog(this);
        init();
        initData();

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.registerReceiver(mCancelReceiver, new IntentFilter(Cons.ACTION_WX_CANCEL));
        // Passing this as callback makes the permission library invoke the @PermissionYes method
        // below when the permission is granted.
        AndPermission.with(this)
                .permission("android.permission.READ_PHONE_STATE")
                .callback(this)
                .start();
    }
    /**
     * Stores the device id in the shared Cons.IMEI only when it is non-empty, so any earlier value
     * is kept; loginReq sends whatever Cons.IMEI holds.
     */
    @PermissionYes
    private void readIMEI(List<String> permission) {
        TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        if (!TextUtils.isEmpty(imei)) {
            Cons.IMEI = imei;
        }
    }
    private void init() {
        // Each sign-in button is hidden when its client app is not found, so users can only start
        // flows the device supports.
        if (!MyApplication.mWxApi.isWXAppInstalled()) {
            loginWechat.setVisibility(View.GONE);
        }
        if (!isWeiboInstalled(LoginRegisterActivity.this)) {
            loginWeibo.setVisibility(View.GONE);
        }
        if (!isQQClientAvailable(LoginRegisterActivity.this)) {
            loginQq.setVisibility(View.GONE);
        }

        // List order must match tabtitle: position 0 is login, position 1 is register, which the
        // tab listener below relies on.
        LoginFragment loginFragment = LoginFragment.newInstance(1);
        RegisterFragment registerFragment = RegisterFragment.newInstance(1);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(loginFragment);
        fragments.add(registerFragment);

        String[] tabtitle = {"登录", "注册"};
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabtitle, this);

        viewpager.setAdapter(adapter);
        loginTablayout.setupWithViewPager(viewpager);

        // Moves the arrow indicator: position 0 shows the login arrow, any other position shows
        // the register arrow.
        loginTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabPosition = tab.getPosition();
                if (tabPosition == 0) {
                    loginJiantou.setVisibility(View.VISIBLE);
                    registerJiantou.setVisibility(View.INVISIBLE);
                } else {
                    loginJiantou.setVisibility(View.INVISIBLE);
                    registerJiantou.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initData() {

    }

    /**
     * Starts a WeChat authorization that also requests user info; the outcome arrives later
     * through onComplete, onError or onCancel.
     */
    private void loginWechat() {
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    private void loginQQ() {

        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    /**
     * Same cached-auth shortcut as loginByThirdPlat, but without showing the progress dialog.
     */
    private void loginWeibo() {
        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        plat.setPlatformActionListener(this);
        if (plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();
            if (userId != null) {
                Message msg = Message.obtain();
                msg.what = MSG_AUTH_SUCCESS;
                msg.obj = plat;
                UIHandler.sendMessage(msg, this);
                return;
            }
        }
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    /**
     * Shows progress, then skips a new authorization when the platform's stored auth is valid and
     * has a user id by posting MSG_AUTH_SUCCESS directly; otherwise it asks ShareSDK to authorize
     * and fetch user info.
     */
    private void loginByThirdPlat(Platform plat) {
        mProgress.show();
        plat.setPlatformActionListener(this);
        if (plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();
            if (userId != null) {
                Message msg = Message.obtain();
                msg.what = MSG_AUTH_SUCCESS;
                msg.obj = plat;
                UIHandler.sendMessage(msg, this);
                return;
            }
        }
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    /**
     * Runs the UI side of each outcome. Only the success case issues a network request; error and
     * cancel just close the dialog.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_AUTH_SUCCESS: {
                ToastUtils.showShort(this, "授权登陆成功");
                Platform platform = (Platform) message.obj;
                String unionid;

                // WeChat (type 0) reads the stored "unionid" entry, others the platform user id.
                // Example: a QQ click sets type 2, so getUserId is sent with label "QQ".
                if (type != 0)
                    unionid = platform.getDb().getUserId();
                else
                    unionid = platform.getDb().get("unionid");
                // Emoji are stripped from the nickname before it is sent as third_nick.
                String userName = AndUtils.filterEmoji(platform.getDb().getUserName());//昵称
                String userIcon = platform.getDb().getUserIcon();
                loginReq(unionid, type == 0 ? "weixin" : type == 1 ? "SinaWeibo" : "QQ", userName, userIcon);
            }
            break;
            case MSG_ACTION_ERROR: {
                mProgress.cancel();
            }
            break;
            case MSG_ACTION_CANCEL: {
                mProgress.cancel();
                ToastUtils.showShort(this, "授权登陆取消");
            }
            break;
        }
        return false;
    }

    /**
     * The type parameter here is the platform label string, not the numeric field of the same
     * name.
     */
    private void loginReq(String unionid, String type, String username, String userIcon) {
        TalreraRequestParams params = AppUrl.getParams(AppUrl.LOGIN_URL);
        params.add("imei", Cons.IMEI);
        params.add("third_token", unionid);
        params.add("third_type", type);
        params.add("third_nick", username);
        params.add("third_avatar", userIcon);

        AppUrl.getRequest(params, loginResponse);
    }

    /**
     * Shared response handler for every third-party login request.
     */
    private ObjectResponse<login> loginResponse = new ObjectResponse<login>() {
        @Override
        public void onSuccess(login data) {
            mProgress.cancel();

            //保存用户信息
            MyContext.cacheUser(LoginRegisterActivity.this, data);
            LocalBroadcastManager.getInstance(LoginRegisterActivity.this).sendBroadcast(new Intent(Cons.ACTION_LOGIN));

            Intent intent = new Intent(LoginRegisterActivity.this, HomeActivity.class);
            startActivity(intent);
        }

        @Override
        public void onFailed(Exception e, int code) {
            mProgress.cancel();
            // Codes 302 and 304 close the dialog silently; any other failure code also shows a
            // failure toast.
            if (code != 302 && code != 304) {
                ToastUtils.showShort(LoginRegisterActivity.this, "登陆失败");
            }
        }
    };

    /**
     * Forwards the platform as msg.obj so handleMessage can read its stored id, name and icon.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        Message msg = Message.obtain();
        msg.what = MSG_AUTH_SUCCESS;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }


    /**
     * Posts an error message and also closes the dialog directly.
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Message msg = new Message();
        msg.what = MSG_ACTION_ERROR;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
        mProgress.cancel();
    }

    /**
     * Posts a cancel message so handleMessage shows the cancel toast, and closes the dialog
     * directly.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CANCEL;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
        mProgress.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("TAG", "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (mProgress != null)
            mProgress.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCancelReceiver);
        super.onDestroy();

    }


    /**
     * 判断微博客户端是否存在
     *
     * @return true 存在， false不存在
     */
    public static boolean isWeiboInstalled(Context context) {
        // Scans every installed package, lowercasing each name before comparing, and returns false
        // when no PackageManager is available.
        boolean hasWeibo = false;
        final String weiboPackageName = "com.sina.weibo";
        PackageManager pm = context.getApplicationContext().getPackageManager();
        if (pm != null) {
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            for (PackageInfo p : packages) {
                String pn = p.packageName.toLowerCase(Locale.ENGLISH);
                if (weiboPackageName.equals(pn)) {
                    hasWeibo = true;
                    break;
                }
            }
        }
        return hasWeibo;
    }

    /**
     * Check if QQ is installed.
     *
     * @param context just a context.
     * @return If QQ exist, true, otherwise false.
     */
    public static boolean isQQClientAvailable(Context context) {
        // Compares package names exactly, with no case folding, and returns false when the package
        // list is null.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WxInfo info) {
        if (info != null && info.isWx()) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Cons.ACTION_LOGIN));

            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * For sign-in buttons, type must be set before loginByThirdPlat, because handleMessage reads
     * it once the result arrives.
     */
    @OnClick({R.id.login_wechat, R.id.login_weibo, R.id.login_qq, R.id.login_xieyi2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_weibo:
                type = 1;
                Platform platform_weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                loginByThirdPlat(platform_weibo);
                break;
            case R.id.login_qq:
                type = 2;
                Platform platform_qq = ShareSDK.getPlatform(QQ.NAME);
                loginByThirdPlat(platform_qq);
                break;
            case R.id.login_wechat:
                type = 0;

                Platform platform_wechat = ShareSDK.getPlatform(Wechat.NAME);
                loginByThirdPlat(platform_wechat);
                break;
            case R.id.login_xieyi2:
                // Opens the user agreement in a web view, passing its URL and title as extras.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", AppUrl.XIEYI_URL);
                intent.putExtra("title", getString(R.string.user_xieyi));
                startActivity(intent);
                break;
        }
    }
}
