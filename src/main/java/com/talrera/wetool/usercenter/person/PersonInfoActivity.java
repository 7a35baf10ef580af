/*
 * Shows the signed-in user's avatar, nickname, phone and three third-party accounts, and lets the
 * user edit each one or bind an unbound one. initData copies the cached user from MyContext into
 * the views. It runs again after a nickname-change event or a successful bind. Binding a platform
 * runs a ShareSDK login whose listener stores the account id and filtered name in shared fields,
 * sets type, and calls bind(). The single bindResponseListener then reads those same fields to
 * record the account on the user, so each flow must set them before bind() runs.
 */
package com.talrera.wetool.usercenter.person;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.wetool.R;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.BaseResponseListener;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.base.BaseUserCenterActivity;
import com.talrera.wetool.usercenter.base.User;
import com.talrera.wetool.usercenter.bean.PlatInfo;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.utils.ToastUtils;
import com.talrera.wetool.widget.MyProgress;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

/**
 * 描述：个人信息
 */

public class PersonInfoActivity extends BaseUserCenterActivity {

    private TextView titletv;
    private ImageView back;

    //头像
    private View headView;
    private CircleImageView headIV;
    //昵称
    private View nameView;
    private TextView nameTV;
    //手机
    private View phoneView;
    private TextView phoneTV;
    private TextView phoneBindingTV;
    //微信
    private View weixinView;
    private TextView weixinTV;
    private TextView weixinBindingTV;
    //QQ
    private View qqView;
    private TextView qqTV;
    private TextView qqBindingTV;
    //微博
    private View weiboView;
    private TextView weiboTV;
    private TextView weiboBindingTV;

    /**
     * Shown while a QQ or Weibo login is pending; every callback of those logins cancels it.
     */
    private Dialog mProgress;

    /**
     * Results of the latest third-party login; bindResponseListener reads these fields after the
     * request returns, not the values passed to bind().
     */
    private String token, wxName, qqName, weiboName;

    /**
     * Platform codes; bind() maps 0 to "weixin", 1 to "QQ" and anything else to "SinaWeibo".
     */
    private int WX_TYPE = 0, QQ_TYPE = 1, WEIBO_TYPE = 2;
    /**
     * Platform of the bind in flight; it picks which user slot and which name the response handler
     * uses.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        mProgress = MyProgress.getDialog(this);
        // initView must run first because init and initData write into the views it looks up.
        initView();
        init();
        initData();
    }

    private void init() {
        titletv.setText(getString(R.string.user_info));
    }

    /**
     * Can be re-run at any time, since each branch sets both text and visibility and overwrites
     * the earlier state.
     */
    private void initData() {
        User u = MyContext.getUser();
        //头像
        Glide.with(this).load(u.getAvater())
                .error(R.drawable.gj_me_morenxiaotu).into(headIV);
        //昵称
        if (!TextUtils.isEmpty(u.getPhone()) && TextUtils.isEmpty(u.getNick())) {
            nameTV.setText(u.getPhone());
        } else {
            nameTV.setText(u.getNick());
        }
        //手机
        if (!TextUtils.isEmpty(u.getPhone())) {
            phoneTV.setText(u.getPhone());
            phoneBindingTV.setVisibility(View.GONE);
        } else {
            phoneTV.setText("");
            phoneBindingTV.setVisibility(View.VISIBLE);
        }
        //微博
        if (u.getWeibo() != null) {
            // A bound platform's row stops reacting to clicks and its binding label is hidden, so
            // a login starts only from an unbound row.
            weiboView.setOnClickListener(null);
            weiboTV.setText("" + u.getWeibo().getThird_nick());
            weiboBindingTV.setVisibility(View.GONE);
        } else {
            weiboTV.setText("");
            weiboBindingTV.setVisibility(View.VISIBLE);
        }
        //QQ
        if (u.getQq() != null) {
            qqView.setOnClickListener(null);
            qqTV.setText("" + u.getQq().getThird_nick());
            qqBindingTV.setVisibility(View.GONE);
        } else {
            qqTV.setText("");
            qqBindingTV.setVisibility(View.VISIBLE);
        }
        //微信
        if (u.getWeixin() != null) {
            weixinView.setOnClickListener(null);
            weixinTV.setText("" + u.getWeixin().getThird_nick());
            weixinBindingTV.setVisibility(View.GONE);
        } else {
            weixinTV.setText("");
            weixinBindingTV.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            //手机
            case R.id.person_phone_binding:
            case R.id.person_phone_tv:
            case R.id.person_phone_view:
                // With no phone yet the user goes to the new-binding screen; with an existing
                // phone they go to PhoneBindingActivity, which shows the number and offers to
                // change it.
                if (TextUtils.isEmpty(MyContext.getUser().getPhone())) {
                    startActivity(new Intent(this, PhoneNewBindActivity.class));
                } else {
                    startActivity(new Intent(this, PhoneBindingActivity.class));
                }
                break;
            //昵称
            case R.id.person_nickname_tv:
            case R.id.person_nickname_view:
                Intent intent = new Intent(this, NicknameActivity.class);
                // Passes the text on display, which may be the phone number when the nick is
                // empty, so the editor opens with that text filled in.
                intent.putExtra("nick", nameTV.getText().toString());
                startActivity(intent);
                break;
            //头像
            case R.id.person_head_iv:
            case R.id.person_head_view:
                startActivity(new Intent(this, PhotoHeadActivity.class));
                break;
            //微信
            case R.id.person_weixin_binding:
            case R.id.person_weixin_view:
                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                weixin.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform arg0, int arg1, Throwable arg2) {
                        arg2.printStackTrace();
                    }

                    @Override
                    public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
                        // WeChat uses the "unionid" value from the platform database as the token,
                        // while QQ and Weibo use the user id.
                        token = platform.getDb().get("unionid");
                        // Emoji are stripped from the platform name before it is sent and
                        // displayed.
                        wxName = AndUtils.filterEmoji(platform.getDb().getUserName());
                        platform.getDb().exportData();

                        // type must be set before bind() because the response handler reads the
                        // field.
                        type = WX_TYPE;
                        bind(type, token, wxName);
                    }

                    @Override
                    public void onCancel(Platform arg0, int arg1) {
                        mProgress.cancel();
                    }
                });
                // Starts the platform login; the result arrives in the listener above.
                weixin.showUser(null);
                break;
            //QQ
            case R.id.person_qq_binding:
            case R.id.person_qq_view:
                // Shown before the login starts; onError, onComplete and onCancel each dismiss it.
                mProgress.show();
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform arg0, int arg1, Throwable arg2) {
                        mProgress.cancel();
                        arg2.printStackTrace();
                    }

                    @Override
                    public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
                        mProgress.cancel();
                        token = platform.getDb().getUserId();
                        qqName = AndUtils.filterEmoji(platform.getDb().getUserName());
                        platform.getDb().exportData();

                        type = QQ_TYPE;
                        bind(type, token, qqName);
                    }

                    @Override
                    public void onCancel(Platform arg0, int arg1) {
                        mProgress.cancel();
                    }
                });
                qq.showUser(null);
                break;
            //微博
            case R.id.person_weibo_view:
            case R.id.person_weibo_binding:
                mProgress.show();
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform arg0, int arg1, Throwable arg2) {
                        mProgress.cancel();
                        arg2.printStackTrace();
                    }

                    @Override
                    public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
                        mProgress.cancel();
                        token = platform.getDb().getUserId();
                        weiboName = AndUtils.filterEmoji(platform.getDb().getUserName());
                        platform.getDb().exportData();

                        type = WEIBO_TYPE;
                        bind(type, token, weiboName);
                    }

                    @Override
                    public void onCancel(Platform arg0, int arg1) {
                        mProgress.cancel();
                    }
                });
                weibo.showUser(null);
                break;
        }
    }


    /**
     * 三方绑定
     *
     * @param type
     * @param token
     * @param name
     */
    private void bind(int type, String token, String name) {
        TalreraRequestParams params = AppUrl.getParams(AppUrl.BIND_THIRD_URL);
        params.add("sid", MyContext.getSid());
        // Example: type 1 sends "QQ"; type 2, or any value other than 0 and 1, sends "SinaWeibo".
        params.add("third_type", type == 0 ? "weixin" : (type == 1 ? "QQ" : "SinaWeibo"));
        params.add("third_token", token);
        params.add("third_nick", name);
        AppUrl.getRequest(params, bindResponseListener);
    }

    /**
     * Shared by all three platforms; it tells them apart only through the type field set before
     * bind().
     */
    private BaseResponseListener bindResponseListener = new BaseResponseListener() {
        @Override
        public void onSuccessdDele(TalreraResponse<JsonObject> response) {
            PlatInfo pi = new PlatInfo();
            // Builds the account record from the name and token held on the client rather than
            // from the response body.
            pi.setThird_nick(type == WX_TYPE ? wxName : (type == QQ_TYPE ? qqName : weiboName));
            pi.setThird_token(token);
            if (type == WX_TYPE) {
                MyContext.getUser().setWeixin(pi);
            } else if (type == QQ_TYPE) {
                MyContext.getUser().setQq(pi);
            } else {
                MyContext.getUser().setWeibo(pi);
            }

            // Refresh the screen from the updated user, then persist the user so the binding
            // outlasts this screen.
            initData();
            MyContext.cacheUser(PersonInfoActivity.this);

            ToastUtils.showShort(PersonInfoActivity.this, "绑定成功");
        }

        @Override
        public void onFailed(Exception e, int code) {
            // 508 gets a platform-specific message from bind_502, e.g. the QQ flow fills in "QQ";
            // 302 and 304 stay silent; any other code shows the exception's message.
            if (code == 508) {
                String msg;
                if (type == WX_TYPE) {
                    msg = getString(R.string.bind_502, "微信");
                } else if (type == QQ_TYPE) {
                    msg = getString(R.string.bind_502, "QQ");
                } else {
                    msg = getString(R.string.bind_502, "微博");
                }
                ToastUtils.showShort(PersonInfoActivity.this, msg);
            } else if (code != 302 && code != 304) {
                ToastUtils.showShort(PersonInfoActivity.this, e.getMessage());
            }
        }
    };

    private void initView() {
        titletv = getV(R.id.titletv);
        back = getV(R.id.back);
        //头像
        headView = getV(R.id.person_head_view);
        headIV = getV(R.id.person_head_iv);
        //昵称
        nameView = getV(R.id.person_nickname_view);
        nameTV = getV(R.id.person_nickname_tv);
        //手机
        phoneView = getV(R.id.person_phone_view);
        phoneTV = getV(R.id.person_phone_tv);
        phoneBindingTV = getV(R.id.person_phone_binding);
        //微信
        weixinView = getV(R.id.person_weixin_view);
        weixinTV = getV(R.id.person_weixin_tv);
        weixinBindingTV = getV(R.id.person_weixin_binding);
        //qq
        qqView = getV(R.id.person_qq_view);
        qqTV = getV(R.id.person_qq_tv);
        qqBindingTV = getV(R.id.person_qq_binding);
        //微博
        weiboView = getV(R.id.person_weibo_view);
        weiboTV = getV(R.id.person_weibo_tv);
        weiboBindingTV = getV(R.id.person_weibo_binding);
    }

    /**
     * 昵称修改完成后接受信息
     *
     * @param code
     */
    @Override
    public void onEventMainThread(Integer code) {
        // Only 200, which NicknameActivity posts after saving a nickname, triggers a refresh;
        // other integers are ignored.
        if (code == 200) {
            initData();
        }
    }

    /**
     * 收到微信平台信息后进行绑定
     *
     * @param info
     */
    public void onEventMainThread(PlatInfo info) {
        // Binds only a payload whose third_type is exactly "weixin", and TextUtils.equals also
        // accepts a null type without failing. The shared fields are set first so the response
        // handler records a WeChat account.
        if (info != null && TextUtils.equals(info.getThird_type(), "weixin")) {
            token = info.getThird_token();
            wxName = info.getThird_nick();
            type = WX_TYPE;
            bind(type, token, wxName);
        }
    }

}
