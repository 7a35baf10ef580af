/*
 * Shows the VIP membership screen: it loads priced products, lets the user pick one, and pays for
 * it with WeChat Pay or Alipay, asking for a third-party or account login first. The chosen
 * product is held in buyID, code and number, which are set by the price reply or by a list tap and
 * read by the payment requests. A WeChat payment completes through a local broadcast matched
 * against mOrderId, while Alipay runs PayTask on a worker thread and reports back through
 * mHandler. Third-party login flows from the ShareSDK callbacks through UIHandler and
 * handleMessage to loginReq. Both a successful payment and a successful login end in getUserInfo,
 * which caches the user again and redraws the header.
 */
package com.talrera.wetool.usercenter.vip;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.wetool.R;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.BaseResponseListener;
import com.talrera.wetool.io.ListResponse;
import com.talrera.wetool.io.ObjectResponse;
import com.talrera.wetool.main.MyApplication;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.base.BaseUserCenterActivity;
import com.talrera.wetool.usercenter.bean.UserInfo;
import com.talrera.wetool.usercenter.bean.WxInfo;
import com.talrera.wetool.usercenter.bean.login;
import com.talrera.wetool.usercenter.gold.GoldPrice;
import com.talrera.wetool.usercenter.gold.PayResult;
import com.talrera.wetool.usercenter.gold.WXPayResponse;
import com.talrera.wetool.usercenter.login.LoginRegisterActivity;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.utils.Cons;
import com.talrera.wetool.utils.DialogUtils;
import com.talrera.wetool.utils.ToastUtils;
import com.talrera.wetool.utils.TransitionTime;
import com.talrera.wetool.widget.MyProgress;
import com.mob.tools.utils.UIHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class VipCenterActivity extends BaseUserCenterActivity implements PlatformActionListener, Handler.Callback {
    private static final int MSG_ACTION_ERROR = 2;
    private static final int MSG_ACTION_CANCEL = 3;
    private final int MSG_AUTH_SUCCESS = 1;
    private View titleView;
    private TextView titletv;
    private ImageView back;
    private RecyclerView recyclerView;
    private VipCenterAdapter adapter;
    private ArrayList<GoldPrice> lists;
    private TextView payTV;
    private CircleImageView headIV;
    private TextView nameTV;
    private Dialog mProgress;
    private boolean isWXAppInstalledAndSupported;
    private boolean qqClientAvailable;
    private boolean weiboInstalled;
    /**
     * buyID, code and number describe the chosen product: buyID drives the adapter highlight, code
     * is sent as productCode to both pay URLs, and number (the RMB price as a string) is shown in
     * the payment dialog.
     */
    private int buyID = 0;
    private String code="";
    private String number="";
    private ListResponse<GoldPrice> lr = new ListResponse<GoldPrice>() {
        @Override
        public void onSuccess(List<GoldPrice> data) {
            if (data != null && data.size() > 0) {
                // k ends as the index, in the full response, of the last item with recommend 1, or
                // 0 when none is recommended; with recommend flags 0,1,0,1 it becomes 3. It
                // indexes data, not the filtered lists, so the default selection is read from the
                // unfiltered response.
                int k=0;
                lists.clear();
                for (int i = 0; i < data.size(); i++) {
                    // Only items whose buy type is exactly "vip" are listed; lists is cleared
                    // first, so a reload replaces the rows instead of appending to them.
                    if (data.get(i).getBuyType().equals("vip")) {
                        lists.add(data.get(i));
                    }
                    if (data.get(i).getRecommend() == 1) { // 推荐
                        k=i;
                    }
                }
                GoldPrice goldPrice = data.get(k);
                buyID = goldPrice.getId();
                code=goldPrice.getCode();
                number=""+goldPrice.getRmb();

                adapter.setChooseId(data.get(k).getId());
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailed(Exception ex, int errorCode) {
            // Error codes 302 and 304 fail silently; any other code is shown in a toast.
            if(errorCode!=302&&errorCode!=304) ToastUtils.showShort(VipCenterActivity.this, "加载错误: " + errorCode);
        }
    };
    /**
     * The last platform picked in the login dialog: 0 WeChat, 1 QQ, 2 Weibo. handleMessage reads
     * it to choose where the user id comes from and which third_type to send.
     */
    private int type = 0;


    private RelativeLayout rlVipInfo;
    private TextView tvName;
    private TextView tvTime;

    /**
     * Turns the server's prepay fields into a WeChat PayReq and sends it; nothing is sent when the
     * reply or MyApplication.mWxApi is null. The outcome arrives later through wxpayReceiver.
     */
    private ObjectResponse<WXPayResponse> or2 = new ObjectResponse<WXPayResponse>() {
        @Override
        public void onSuccess(WXPayResponse wxPayResponse) {
            if (wxPayResponse != null) {
                IWXAPI msgApi = MyApplication.mWxApi;
                if (msgApi != null) {
                    PayReq request = new PayReq();
                    request.appId = "YOUR_WECHAT_APP_ID";
                    request.partnerId = wxPayResponse.getPartnerid();
                    // The prepay id is kept so that wxpayReceiver can tell this order's result
                    // apart from others.
                    mOrderId = wxPayResponse.getPrepayid();
                    request.prepayId = wxPayResponse.getPrepayid();
                    request.packageValue = wxPayResponse.getPackageValue();
                    request.nonceStr = wxPayResponse.getNoncestr();
                    request.timeStamp = wxPayResponse.getTimestamp();
                    request.sign = wxPayResponse.getSign();
                    msgApi.sendReq(request);
                }
            }
        }

        @Override
        public void onFailed(Exception ex, int errorCode) {

        }
    };
    public static final int SDK_PAY_FLAG = 21;
    /**
     * Created as a field while the activity is being built on the main thread, so results posted
     * from the Alipay worker thread are handled on the UI thread, where toasts and views can be
     * touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    PayResult payResult= null;
                    try {
                        // msg.obj is the Map returned by PayTask.payV2 in the runnable below.
                        payResult = new PayResult((Map<String, String>) msg.obj);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        onPaySuccess();
                        ToastUtils.showShort(VipCenterActivity.this, "支付成功");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.showShort(VipCenterActivity.this, "支付取消");
                    }
                    break;
                }
            }
        }
    };



    /**
     * Reads data.ordersign from the server's JSON reply and starts the Alipay flow with it.
     */
    private BaseResponseListener or = new BaseResponseListener() {
        @Override
        public void onSuccessdDele(TalreraResponse<JsonObject> response) {
            final String ordersign=response.get().get("data").getAsJsonObject().get("ordersign").getAsString();
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    String orderInfo = "";
                    try {
                        // The sign string's GBK bytes are decoded as UTF-8; if the conversion
                        // throws, orderInfo stays an empty string.
                        orderInfo = new String(ordersign.getBytes("gbk"),"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Single quotes are turned into double quotes before the string goes to payV2
                    // as the order info.
                    orderInfo=orderInfo.replace("'", "\"");
                    PayTask alipay = new PayTask(VipCenterActivity.this);
                    // The returned result map is forwarded to mHandler under SDK_PAY_FLAG.
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        @Override
        public void onFailed(Exception ex, int errorCode) {

        }
    };

    /**
     * Stays empty until a WeChat prepay reply arrives; it is compared with the orderId extra of
     * action_wx_pay_result.
     */
    private String mOrderId = "";
    private BroadcastReceiver wxpayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "action_wx_pay_result")) {
                // A result counts as success only when it carries the same order id as the last
                // WeChat request; a cancel broadcast only dismisses the progress dialog.
                if (mOrderId.equals(intent.getStringExtra("orderId"))) {
                    onPaySuccess();
                }
            } else if (TextUtils.equals(action, "action_wx_cancel")) {
                mProgress.cancel();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        mProgress = MyProgress.getDialog(this);
        initView();
        init();

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_wx_pay_result");
        filter.addAction("action_wx_cancel");
        // Registered here and unregistered in onDestroy, so WeChat results are received only while
        // this activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(wxpayReceiver, filter);
    }

    private void initView() {
        titleView = getV(R.id.title_view);
        titletv = getV(R.id.titletv);
        back = getV(R.id.back);
        recyclerView = getV(R.id.vip_recyclerview);
        payTV = getV(R.id.vip_pay);
        headIV = getV(R.id.vip_head_pic);
        nameTV = getV(R.id.vip_name);
        rlVipInfo = getNewV(R.id.rl_vip_info);
        tvName = getNewV(R.id.tv_name);
        tvTime = getNewV(R.id.tv_time);
    }

    private void init() {

        back.setImageResource(R.drawable.gj_top_fanhui_bai);

        // If the avatar fails to load, the default small image is shown instead.
        Glide.with(this).load(MyContext.getUser().getAvater()).error(R.drawable.gj_me_morenxiaotu).into(headIV);

        titleView.setBackgroundColor(Color.parseColor("#FFF75355"));
        titletv.setText("会员中心");
        titletv.setTextColor(getResources().getColor(R.color.white));

        lists = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new VipCenterAdapter(this, lists);
        recyclerView.setAdapter(adapter);

        // Tapping a row reads its GoldPrice from the view tag and makes it the current selection,
        // replacing the default chosen in lr.
        adapter.setOnItemClick(new VipCenterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                GoldPrice goldPrice = (GoldPrice) view.getTag();

                buyID = goldPrice.getId();
                code=goldPrice.getCode();
                number=""+goldPrice.getRmb();
                adapter.setChooseId(buyID);
                adapter.notifyDataSetChanged();
            }
        });

        // initData starts the asynchronous price request; showUserInfo then draws the header from
        // the cached user.
        initData();
        showUserInfo();
    }

    /**
     * The header has three states. A logged-in user with no VIP end time sees only the name. A
     * logged-in user with an end time sees the VIP block with name and expiry. A logged-out user
     * sees a login prompt.
     */
    private void showUserInfo() {
        if (MyContext.isLogin()) {
            if (MyContext.getUser().getVipEndTime() == null) {
                nameTV.setVisibility(View.VISIBLE);
                rlVipInfo.setVisibility(View.GONE);
                // The phone number is shown only when it is set and the nickname is empty;
                // otherwise the nickname is shown, even when it is empty.
                if (!TextUtils.isEmpty(MyContext.getUser().getPhone()) && TextUtils.isEmpty(MyContext.getUser().getNick())) {
                    nameTV.setText(MyContext.getUser().getPhone());
                } else {
                    nameTV.setText(MyContext.getUser().getNick());
                }
            } else {
                nameTV.setVisibility(View.GONE);
                rlVipInfo.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(MyContext.getUser().getPhone()) && TextUtils.isEmpty(MyContext.getUser().getNick())) {
                    tvName.setText(MyContext.getUser().getPhone());
                } else {
                    tvName.setText(MyContext.getUser().getNick());
                }
                // The VIP end time is converted to an int, formatted, and inserted into the
                // vip_time string.
                tvTime.setText(getString(R.string.vip_time, TransitionTime.formartVipTime(this, MyContext.getUser().getVipEndTime().intValue())));
            }
        } else {
            // The install checks run only in the logged-out state, because their results feed only
            // the login dialog opened from here.
            checkInstall();
            nameTV.setVisibility(View.VISIBLE);
            rlVipInfo.setVisibility(View.GONE);
            nameTV.setText("点击登录账号");
        }
    }

    /**
     * These three flags are passed to the login dialog in showLoginDialog.
     */
    private void checkInstall() {
        isWXAppInstalledAndSupported = MyApplication.mWxApi.isWXAppInstalled()
                && MyApplication.mWxApi.isWXAppSupportAPI();
        qqClientAvailable = AndUtils.isQQClientAvailable(this);
        weiboInstalled = AndUtils.isWeiboInstalled(this);
    }

    private void initData() {
        TalreraRequestParams params = AppUrl.getParams(AppUrl.PRODUCT_PRICE_URL);
        params.add("sid", MyContext.getSid());
        // The timestamp is in seconds here and in both pay requests, but in milliseconds in
        // getUserInfo.
        params.add("timestamp", System.currentTimeMillis() / 1000);

        AppUrl.getRequest(params, lr);
    }

    /**
     * Marks the cached user as a VIP at once and sets RESULT_OK for the caller, then fetches the
     * full profile from the server so the VIP end time and header catch up.
     */
    private void onPaySuccess() {
        setResult(RESULT_OK);
        MyContext.getUser().setVipService(1);
        MyContext.cacheUser(this);

        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.vip_name:
                // Tapping the name does something only when logged out, where it opens the login
                // choices.
                if (!MyContext.isLogin()) {
                    showLoginDialog();
                }
                break;
            case R.id.vip_pay:
                if (MyContext.isLogin()) {
                    showPayPopupWindow();
                } else {
                    showLoginDialog();
                }
                break;
        }
    }

    private void showLoginDialog() {
        // Choices 0 to 2 store the platform in type and start a ShareSDK login; choice 3 opens the
        // account login screen instead.
        DialogUtils.showLoginDialog(this, isWXAppInstalledAndSupported, qqClientAvailable, weiboInstalled,
                new DialogUtils.IDialogSelect() {
                    @Override
                    public void onSelected(int select) {
                        switch (select) {
                            case 0:
                                type = 0;
                                loginByThirdPlat(ShareSDK.getPlatform(Wechat.NAME));
                                break;
                            case 1:
                                type = 1;
                                loginByThirdPlat(ShareSDK.getPlatform(QQ.NAME));
                                break;
                            case 2:
                                type = 2;
                                loginByThirdPlat(ShareSDK.getPlatform(SinaWeibo.NAME));
                                break;
                            case 3:
                                Intent intent = new Intent(VipCenterActivity.this, LoginRegisterActivity.class);
                                startActivity(intent);
                                break;
                        }
                    }
                });
    }

    /**
     * Asks for a WeChat prepay order for the selected product code, and the reply goes to or2; a
     * logged-out user is sent to the login screen instead.
     */
    private void weixinpay() {
        if (!MyContext.isLogin()) {
            Intent intent = new Intent(VipCenterActivity.this, LoginRegisterActivity.class);
            startActivity(intent);
        } else {
            TalreraRequestParams params = AppUrl.getParams(AppUrl.WX_PAY_URL);
            params.add("sid", MyContext.getSid());
            params.add("productCode", code);
            params.add("downFrom", MyApplication.channel);
            params.add("timestamp", System.currentTimeMillis() / 1000);

            Random rand = new Random();
            // nextInt(899999) gives 0 to 899998, so the nonce is a six-digit number from 100000 to
            // 999998.
            params.add("noncestr", String.valueOf(rand.nextInt(899999)+ 100000));
            AppUrl.getRequest(params, or2);
        }
    }
    /**
     * Builds the same request as weixinpay but against ALI_PAY_URL, and the reply is handled by
     * or.
     */
    private void alipay() {
        if (!MyContext.isLogin()) {
            Intent intent = new Intent(VipCenterActivity.this, LoginRegisterActivity.class);
            startActivity(intent);
        } else {
            TalreraRequestParams params = AppUrl.getParams(AppUrl.ALI_PAY_URL);
            params.add("sid", MyContext.getSid());
            params.add("productCode", code);
            params.add("downFrom", MyApplication.channel);
            params.add("timestamp", System.currentTimeMillis() / 1000);

            Random rand = new Random();
            params.add("noncestr", String.valueOf(rand.nextInt(899999)+ 100000));
            AppUrl.getRequest(params, or);
        }
    }

    private void showPayPopupWindow() {
        // Dialog choice 1 pays with WeChat and choice 0 with Alipay; either is skipped when
        // AndUtils.isFastClick returns true.
        DialogUtils.showPayMentDialog(this, number, new DialogUtils.IDialogSelect() {
            @Override
            public void onSelected(int select) {
                switch (select) {
                    case 1:
                        if (!AndUtils.isFastClick()) {
                            weixinpay();
                        }
                        break;
                    case 0:
                        if (!AndUtils.isFastClick()) {
                            alipay();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Handles the reply to loginReq. On success it caches the login, broadcasts action_login to
     * other screens and fetches the full profile; on failure it shows a toast. Either way it
     * closes the progress dialog opened in loginByThirdPlat.
     */
    private ObjectResponse<login> itemLis = new ObjectResponse<login>() {

        @Override
        public void onSuccess(login login) {
            mProgress.cancel();
            MyContext.cacheUser(VipCenterActivity.this, login);
            LocalBroadcastManager.getInstance(VipCenterActivity.this).sendBroadcast(new Intent("action_login"));
            getUserInfo();
        }

        @Override
        public void onFailed(Exception ex, int errorCode) {
            mProgress.cancel();
            ToastUtils.showShort(VipCenterActivity.this, "登陆失败");
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgress != null) {
            mProgress.cancel();
        }
        // Matches the registration done in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxpayReceiver);
    }

    /**
     * =================第三方请求登陆=================
     */

    private void loginByThirdPlat(Platform plat) {
        // The progress dialog stays up until itemLis, or an error or cancel message, closes it.
        mProgress.show();
        plat.setPlatformActionListener(this);
        // When a stored authorization is still valid and its user id is known, the remote step is
        // skipped and success is posted straight to handleMessage.
        if (plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();
            if (userId != null) {
                Message message = Message.obtain();
                message.what = MSG_AUTH_SUCCESS;
                message.obj = plat;
                UIHandler.sendMessage(message, this);
                return;
            }
        }
        // Otherwise SSO is turned off and showUser starts authorization; the outcome comes back
        // through onComplete, onError or onCancel.
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // ShareSDK callbacks are sent through UIHandler so that handleMessage does the UI work;
        // onComplete uses the same success message as the cached path in loginByThirdPlat.
        Message message = Message.obtain();
        message.what = MSG_AUTH_SUCCESS;
        message.obj = platform;
        UIHandler.sendMessage(message, this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message message = new Message();
        message.what = MSG_ACTION_ERROR;
        message.obj = platform;
        UIHandler.sendMessage(message, this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message message = new Message();
        message.what = MSG_ACTION_CANCEL;
        message.obj = platform;
        UIHandler.sendMessage(message, this);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_AUTH_SUCCESS: {
                ToastUtils.showShort(this, "授权登陆成功");
                Platform platform = (Platform) message.obj;
                String userId;
                // WeChat logins send the stored unionid as the token, while QQ and Weibo logins
                // send the platform user id.
                if (type == 0) {
                    userId = platform.getDb().get("unionid");
                } else {
                    userId = platform.getDb().getUserId();
                }
                String userName = AndUtils.filterEmoji(platform.getDb().getUserName());
                String userIcon = platform.getDb().getUserIcon();
                // type maps to third_type as follows: 0 gives weixin, 2 gives SinaWeibo and any
                // other value gives QQ. Emoji are filtered out of the nickname before it is sent.
                loginReq(userId, type == 0 ? "weixin" : type == 2 ? "SinaWeibo" : "QQ", userName, userIcon);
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

    private void loginReq(String token, String type, String nick, String avatar) {
        TalreraRequestParams params = AppUrl.getParams(AppUrl.LOGIN_URL);
        // The device IMEI from Cons is sent with each loginReq call.
        params.add("imei", Cons.IMEI);
        params.add("third_token", token);
        params.add("third_type", type);
        params.add("third_nick", nick);
        params.add("third_avatar", avatar);
        AppUrl.getRequest(params, itemLis);

    }

    /**
     * Does nothing when no session id is cached; otherwise the profile reply goes to newOr.
     */
    private void getUserInfo() {
        String sid = MyContext.getSid();
        if (!TextUtils.isEmpty(sid)) {
            TalreraRequestParams params = AppUrl.getParams(AppUrl.USER_INFO_URL);
            params.add("sid", sid);
            params.add("timestamp", System.currentTimeMillis());
            AppUrl.getRequest(params, newOr);
        }
    }

    /**
     * Caches the fresh profile, reloads the avatar, redraws the header and broadcasts
     * actoin_head_changed; failures are ignored.
     */
    private ObjectResponse<UserInfo> newOr = new ObjectResponse<UserInfo>() {
        @Override
        public void onSuccess(UserInfo userInfo) {
            MyContext.cacheUser(VipCenterActivity.this, userInfo);
            Glide.with(VipCenterActivity.this).load(MyContext.getUser().getAvater()).
                    error(R.drawable.gj_me_morenxiaotu).into(headIV);
            showUserInfo();
            Intent intent = new Intent("actoin_head_changed");
            LocalBroadcastManager.getInstance(VipCenterActivity.this).sendBroadcast(intent);
        }

        @Override
        public void onFailed(Exception ex, int errorCode) {

        }
    };

    /**
     * When a WxInfo event reports a WeChat login, other screens get action_login and the profile
     * is refreshed; null events and non-WeChat events are ignored.
     */
    public void onEventMainThread(WxInfo wxInfo) {
        if (wxInfo != null) {
            if (wxInfo.isWx()) {
                LocalBroadcastManager.getInstance(VipCenterActivity.this).sendBroadcast(new Intent("action_login"));
                getUserInfo();
            }
        }
    }
}
