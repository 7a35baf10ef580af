/*
 * Shows the user's gold balance and a list of gold packages fetched from the server, and lets a
 * signed-in user buy the selected package through Alipay or WeChat Pay, or sign in through WeChat,
 * QQ, Weibo or the account login screen. onCreate builds the views, requests the price list and
 * registers a local receiver for WeChat pay results. priceResponse fills the adapter, and the
 * adapter's selected item drives both the payment request and the balance update in onPaySuccess.
 * Alipay runs payV2 on a worker thread and posts its result to mHandler, while WeChat results come
 * back as local broadcasts matched against mOrderId. Third-party sign-in goes through ShareSDK
 * callbacks that are forwarded to handleMessage, which reads the platform's ids and sends a login
 * request; the type field must be set before loginByThirdPlat so handleMessage knows which
 * platform answered.
 */
package com.talrera.wetool.usercenter.gold;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alipay.sdk.app.PayTask;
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
import com.talrera.wetool.usercenter.base.User;
import com.talrera.wetool.usercenter.bean.WxInfo;
import com.talrera.wetool.usercenter.bean.login;
import com.talrera.wetool.usercenter.login.LoginRegisterActivity;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.utils.Cons;
import com.talrera.wetool.utils.DialogUtils;
import com.talrera.wetool.utils.ToastUtils;
import com.talrera.wetool.widget.MyProgress;
import com.talrera.wetool.widget.recycler.BoundAdapter;
import com.talrera.wetool.widget.recycler.BoundHolder;
import com.mob.tools.utils.UIHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 我的金币
 */
public class MyGoldActivity extends BaseUserCenterActivity implements PlatformActionListener, Handler.Callback {

    private Dialog mProgress;
    private View titleView;
    private TextView titletv;
    private TextView titleRight;
    private ImageView back;
    private RecyclerView recyclerView;
    private ArrayList<GoldPrice> lists;
    private TextView money;
    private TextView moneyText;
    private TextView payTV;

    private TextView tvLogin;
    private boolean isWXAppInstalledAndSupported;
    private boolean qqClientAvailable;
    private boolean weiboInstalled;
    /**
     * Set by showLoginDialog just before loginByThirdPlat; handleMessage reads it to choose where
     * the unionid comes from and which third_type string loginReq sends.
     */
    private int type;  //类型 0-微信  1-qq 2-微博

    private BoundAdapter<GoldPrice> adapter;
    private int buyID = 0;
    private String productCode = "";

    /**
     * Holds the prepay id of the latest WeChat order; wxpayReceiver credits gold only when the
     * broadcast's orderId equals it, so a result for any other order is ignored.
     */
    private String mOrderId = ""; // 微信同步的回调id

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gold);
        mProgress = MyProgress.getDialog(this);
        initView();
        init();
        // The install checks run once here, and their results decide which sign-in options
        // showLoginDialog offers.
        checkInstall();

        // WeChat Pay results arrive as local broadcasts rather than direct callbacks; this
        // registration is balanced by the unregister call in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_wx_pay_result");
        filter.addAction("action_wx_cancel");
        LocalBroadcastManager.getInstance(this).registerReceiver(wxpayReceiver, filter);
    }


    @Override
    protected void onDestroy() {
        if (mProgress != null) {
            mProgress.cancel();
        }
        // Unregistering here stops the receiver from touching this activity's views after it is
        // destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxpayReceiver);
        super.onDestroy();
    }

    /**
     * 检查安装
     */
    private void checkInstall() {
        isWXAppInstalledAndSupported = MyApplication.mWxApi.isWXAppInstalled() && MyApplication.mWxApi.isWXAppSupportAPI();
        qqClientAvailable = AndUtils.isQQClientAvailable(this);
        weiboInstalled = AndUtils.isWeiboInstalled(this);
    }

    private BroadcastReceiver wxpayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "action_wx_pay_result")) {
                // equals is called on mOrderId, which starts as an empty string, so a missing
                // orderId extra simply fails the match instead of throwing.
                if (mOrderId.equals(intent.getStringExtra("orderId"))) {
                    onPaySuccess();
                }
            } else if (TextUtils.equals(action, "action_wx_cancel")) {
                mProgress.cancel();//停止加载
            }
        }
    };

    /**
     * Credits gold locally without refetching: the new balance is the cached balance plus the
     * selected package's gold, e.g. 50 + 100 = 150. The user is then cached and the label updated.
     * This relies on the adapter selection still being the item that was paid for, and
     * setResult(RESULT_OK) reports the change to whoever started this screen.
     */
    private void onPaySuccess() {
        setResult(RESULT_OK);
        User user = MyContext.getUser();
        int gold = user.getGold();
        user.setGold(adapter.getSelectItem().getGold() + gold);
        MyContext.cacheUser(this);
        money.setText(user.getGold() + "");
    }

    private void initView() {
        titleView = getV(R.id.title_view);
        titletv = getV(R.id.titletv);
        titleRight = getV(R.id.title_right);
        back = getV(R.id.back);
        money = getV(R.id.gold_money);
        moneyText = getV(R.id.gold_text);
        recyclerView = getV(R.id.gold_recyclerview);
        payTV = getV(R.id.gold_pay);
        tvLogin = getV(R.id.tv_login);
    }

    private void init() {
        //判断是否登陆
        if (MyContext.isLogin()) {
            tvLogin.setVisibility(View.GONE);
            money.setVisibility(View.VISIBLE);
            moneyText.setVisibility(View.VISIBLE);

            money.setText(MyContext.getUser().getGold() + "");
        } else {
            tvLogin.setVisibility(View.VISIBLE);
            money.setVisibility(View.GONE);
            moneyText.setVisibility(View.GONE);

        }
        back.setImageResource(R.drawable.gj_top_fanhui_bai);
        titleView.setBackgroundColor(Color.parseColor("#FFF75355"));
        titletv.setText("我的金币");
        titleRight.setText("消费记录");
        titletv.setTextColor(getResources().getColor(R.color.white));
        titleRight.setTextColor(getResources().getColor(R.color.white));

        lists = new ArrayList<>();
        //垂直布局
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        SpaceItemDecoration sp = new SpaceItemDecoration(24);
        recyclerView.addItemDecoration(sp);

        // A new GoldAction is bound on every bind so the item layout can call click(item) to
        // change the selection; the base class then does the actual binding.
        adapter = new BoundAdapter<GoldPrice>(this, R.layout.item_gold_price) {
            @Override
            public void onBindViewHolder(BoundHolder holder, int position) {
                holder.bindAction(new GoldAction());
                super.onBindViewHolder(holder, position);
            }
        };
        recyclerView.setAdapter(adapter);

        initData();
    }

    //推荐充值点击判断
    public class GoldAction {
        public void click(GoldPrice item) {
            adapter.setSelectItem(item);
        }
    }
    /**
     * Requests the product list with a timestamp in seconds (milliseconds divided by 1000); the
     * reply is handled by priceResponse.
     */
    private void initData() {
        //产品列表
        TalreraRequestParams params = AppUrl.getParams(AppUrl.PRODUCT_PRICE_URL);
        params.add("sid", MyContext.getSid());
        params.add("timestamp", System.currentTimeMillis() / 1000);
        AppUrl.getRequest(params, priceResponse);
    }

    //产品价格列表
    private ListResponse<GoldPrice> priceResponse = new ListResponse<GoldPrice>() {
        @Override
        public void onSuccess(List<GoldPrice> data) {
            // A null or empty reply leaves the current list untouched. Otherwise only items whose
            // buyType is "gold" are kept, the adapter is refilled, and the first item with
            // recommend == 1 becomes selected; if none is recommended, this code selects nothing.
            if (data != null && data.size() > 0) {
                //过滤出充值相关列表
                List<GoldPrice> list = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    if ("gold".equals(data.get(i).getBuyType())) {
                        list.add(data.get(i));
                    }
                }

                adapter.clear();
                adapter.addAll(list);
                //选中推荐项
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getRecommend() == 1) {
                        // The index is taken from the filtered list, which matches adapter
                        // positions because the adapter was just refilled from that same list.
                        adapter.setSelectItem(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailed(Exception e, int responseCode) {
            ToastUtils.showShort(MyGoldActivity.this, "加载错误: " + responseCode);
        }
    };


    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch then covers this screen's own ids.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_login:
                showLoginDialog();
                break;
            case R.id.gold_pay:
                // Paying requires a session; without one the sign-in chooser is shown instead of
                // the payment dialog.
                if (MyContext.isLogin()) {
                    showPayPopupWindow();
                } else {
                    //去登陆
                    showLoginDialog();
                }
                break;
            case R.id.title_right:
                startActivity(new Intent(this, ConsumerRecordsActivity.class));
                break;
        }
    }

    // 微信支付
    private void weixinpay() {
        // Repeats the login check from onClick; a logged-out user here is sent to
        // LoginRegisterActivity rather than the sign-in chooser.
        if (!MyContext.isLogin()) {//未登录
            Intent intent = new Intent(MyGoldActivity.this, LoginRegisterActivity.class);
            startActivity(intent);
        } else {
            //微信支付
            TalreraRequestParams params = AppUrl.getParams(AppUrl.WX_PAY_URL);
            params.add("sid", MyContext.getSid());
            params.add("productCode", adapter.getSelectItem().getCode());
            params.add("downFrom", MyApplication.channel);
            params.add("timestamp", System.currentTimeMillis() / 1000);
            // nextInt(899999) yields 0 to 899998, so adding 100000 gives a six-digit nonce from
            // 100000 to 999999.
            params.add("noncestr", String.valueOf(new Random().nextInt(899999) + 100000));
            AppUrl.getRequest(params, wxPayResponse);

        }
    }

    //微信支付
    private ObjectResponse<WXPayResponse> wxPayResponse = new ObjectResponse<WXPayResponse>() {
        // The server returns the signed prepay fields; they are copied into a PayReq and handed to
        // the WeChat app. Nothing happens if the reply or the shared WeChat API object is null,
        // and failures are not reported.
        @Override
        public void onSuccess(WXPayResponse data) {
            //微信支付获取
            if (data != null) {
                IWXAPI mWxApi = MyApplication.mWxApi;
                if (mWxApi != null) {
                    PayReq req = new PayReq();
                    req.appId = "YOUR_WX_APP_ID";
                    req.partnerId = data.getPartnerid();
                    req.prepayId = data.getPrepayid();
                    // Stored before sendReq so the id is in place when the result broadcast is
                    // checked in wxpayReceiver.
                    mOrderId = data.getPrepayid();
                    req.packageValue = data.getPackageValue();
                    req.nonceStr = data.getNoncestr();
                    req.timeStamp = data.getTimestamp();
                    req.sign = data.getSign();
                    mWxApi.sendReq(req);
                }
            }
        }

        @Override
        public void onFailed(Exception e, int responseCode) {

        }
    };

    // 支付宝支付
    private void alipay() {
        // Builds the same parameters as weixinpay, but against ALI_PAY_URL, and the reply goes to
        // alipayResponse.
        if (!MyContext.isLogin()) {//未登录
            Intent intent = new Intent(MyGoldActivity.this, LoginRegisterActivity.class);
            startActivity(intent);
        } else {
            //支付宝支付
            TalreraRequestParams params = AppUrl.getParams(AppUrl.ALI_PAY_URL);
            params.add("sid", MyContext.getSid());
            params.add("productCode", adapter.getSelectItem().getCode());
            params.add("downFrom", MyApplication.channel);
            params.add("timestamp", System.currentTimeMillis() / 1000);
            params.add("noncestr", String.valueOf(new Random().nextInt(899999) + 100000));

            AppUrl.getRequest(params, alipayResponse);

        }
    }

    //支付宝支付
    private BaseResponseListener alipayResponse = new BaseResponseListener() {
        @Override
        public void onSuccessdDele(TalreraResponse<JsonObject> jsonObjectTalreraResponse) {
            //获取支付的字串
            final String ordersign = jsonObjectTalreraResponse.get().get("data").getAsJsonObject().get("ordersign").getAsString();

            // payV2 blocks until the user finishes in Alipay, so it runs on a new thread and its
            // result map is handed back through mHandler with what set to SDK_PAY_FLAG.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // If the re-encoding throws, gbk stays an empty string and that is what
                    // reaches payV2.
                    String gbk = "";
                    try {
                        //设置编码格式
                        gbk = new String(ordersign.getBytes("gbk"), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Single quotes in the order string are turned into double quotes before it is
                    // passed to payV2.
                    String result = gbk.replace("'", "\"");
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(MyGoldActivity.this);
                    // 调用支付接口，获取支付结果
                    Map<String, String> map = alipay.payV2(result, true);

                    //  将map集合的数据传递给handler
                    Message message = new Message();
                    message.what = SDK_PAY_FLAG;
                    message.obj = map;
                    mHandler.sendMessage(message);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        @Override
        public void onFailed(Exception e, int responseCode) {
            Log.e("Mygold", "-->:" + responseCode + e.getMessage());
        }
    };

    /**
     * Message code that marks an Alipay result in mHandler; any other what value is ignored there.
     */
    public static final int SDK_PAY_FLAG = 21;
    //处理支付宝支付结构
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = null;
                    try {
                        payResult = new PayResult((Map) msg.obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPaySuccess();
                    } else {
                        // Any status other than 9000, failure included, shows the same cancel
                        // toast and adds no gold.
                        ToastUtils.showShort(MyGoldActivity.this, "支付取消");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 显示选择微信或支付宝的弹框
     */
    private void showPayPopupWindow() {
        // The dialog opens only when an item is selected, since both payment paths read
        // adapter.getSelectItem(). which 0 starts Alipay and 1 starts WeChat Pay, each skipped
        // when isFastClick reports a repeated tap.
        if (adapter != null && adapter.getSelectItem() != null) {
            DialogUtils.showPayMentDialog(this, adapter.getSelectItem().getRmb() + "", new DialogUtils.IDialogSelect() {
                @Override
                public void onSelected(int which) {
                    switch (which) {
                        case 0:
                            //支付宝点击
                            if (!AndUtils.isFastClick()) {
                                alipay();
                            }
                            break;
                        case 1:
                            if (!AndUtils.isFastClick()) {
                                weixinpay();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void showLoginDialog() {

        // which 0 to 2 pick WeChat, QQ or Weibo through ShareSDK and 3 opens the account login
        // screen; type is assigned before each platform call so handleMessage can tell the
        // platforms apart.
        DialogUtils.showLoginDialog(this, isWXAppInstalledAndSupported, qqClientAvailable, weiboInstalled, new DialogUtils.IDialogSelect() {
            @Override
            public void onSelected(int which) {
                switch (which) {
                    case 0://微信
                        type = 0;
                        loginByThirdPlat(ShareSDK.getPlatform(Wechat.NAME));
                        break;
                    case 1://QQ
                        type = 1;
                        loginByThirdPlat(ShareSDK.getPlatform(QQ.NAME));
                        break;
                    case 2://微博
                        type = 2;
                        loginByThirdPlat(ShareSDK.getPlatform(SinaWeibo.NAME));

                        break;
                    case 3:
                        Intent intent = new Intent(MyGoldActivity.this, LoginRegisterActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * what code for a completed authorisation, sent both from loginByThirdPlat's shortcut and from
     * onComplete.
     */
    private final int MSG_AUTH_SUCCESS = 1;

    /**
     * Shows the progress dialog, which handleMessage or loginResponse later cancels. A platform
     * that already holds a valid authorisation and a user id skips the SDK round trip and posts
     * MSG_AUTH_SUCCESS at once. Otherwise SSO is turned off and showUser starts authorisation,
     * whose outcome arrives in onComplete, onError or onCancel.
     */
    private void loginByThirdPlat(Platform plat) {
        mProgress.show();
        // Registered before either branch so the SDK callbacks started by showUser reach this
        // activity.
        plat.setPlatformActionListener(this); // 设置回调
        if (plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();
            if (userId != null) { //已经授权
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

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Message msg = Message.obtain();
        msg.what = MSG_AUTH_SUCCESS;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    private static final int MSG_ACTION_CCALLBACK = 0;
    private static final int MSG_ACTION_ERROR = 2;
    private static final int MSG_ACTION_CANCEL = 3;

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message msg = new Message();
        msg.what = MSG_ACTION_ERROR;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        msg.what = MSG_ACTION_CANCEL;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_AUTH_SUCCESS: {
                ToastUtils.showShort(this, "授权登陆成功");
                Platform platform = (Platform) message.obj;
                String unionid;
                if (type == 0) {
                    unionid = platform.getDb().get("unionid");
                } else {
                    unionid = platform.getDb().getUserId();
                }

                String username = AndUtils.filterEmoji(platform.getDb().getUserName());
                String userIcon = platform.getDb().getUserIcon();
                // Maps type to the server's third_type: 0 gives "weixin", 2 gives "SinaWeibo", and
                // any other value, i.e. 1, gives "QQ".
                loginReq(unionid, type == 0 ? "weixin" : type == 2 ? "SinaWeibo" : "QQ", username, userIcon);
                break;
            }

            case MSG_ACTION_ERROR: {
                mProgress.cancel();//停止加载
            }
            break;
            case MSG_ACTION_CANCEL: {
                mProgress.cancel();//停止加载
                ToastUtils.showShort(this, "授权登陆取消");
            }
            break;
        }
        return false;
    }

    /**
     * On success the returned user is cached, other screens are told through the local
     * "action_login" broadcast, and the balance views replace the login prompt using the freshly
     * cached gold.
     */
    private ObjectResponse<login> loginResponse = new ObjectResponse<login>() {
        @Override
        public void onSuccess(login data) {
            mProgress.cancel();
            MyContext.cacheUser(MyGoldActivity.this, data);
            //发送广播
            LocalBroadcastManager.getInstance(MyGoldActivity.this).sendBroadcast(new Intent("action_login"));
            tvLogin.setVisibility(View.GONE);
            money.setVisibility(View.VISIBLE);
            moneyText.setVisibility(View.VISIBLE);
            money.setText(MyContext.getUser().getGold() + "");
        }

        @Override
        public void onFailed(Exception e, int responseCode) {
            mProgress.cancel();
            // Response codes 302 and 304 close the progress dialog without showing the failure
            // toast.
            if (responseCode != 302 && responseCode != 304) {
                ToastUtils.showShort(MyGoldActivity.this, "登陆失败");
            }
        }
    };

    /**
     * Sends the device IMEI with the third-party id, platform name, nickname and avatar; the
     * parameter named type here is the platform string, not the int field.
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

    //得到微信的unionId
    public void onEventMainThread(WxInfo info) {
        if (info != null && info.isWx()) {
            LocalBroadcastManager.getInstance(MyGoldActivity.this).sendBroadcast(new Intent("action_login"));
            tvLogin.setVisibility(View.GONE);
            money.setVisibility(View.VISIBLE);
            moneyText.setVisibility(View.VISIBLE);
            money.setText(MyContext.getUser().getGold() + "");
        }

    }

}
