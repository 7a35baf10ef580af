/*
 * Walks the gold shop, the VIP centre, the WeChat pay entry and the consumer records from the mine
 * screen, using inherited UcTest helpers such as openMine, click, follow and waitFor. When
 * PayTask.cashier is set, it decides what the Alipay pay call returns. Tests set it to answer with
 * resultStatus "9000" to reach the paid path, and the @After method clears it after each test.
 * Orders are read from BackendStandIn.orders at the size counted before paying. WeChat answers are
 * PayResp bundles delivered to WXPayEntryActivity.
 */
package com.talrera.wetool.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.talrera.standin.BackendStandIn;
import com.talrera.wetool.R;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.gold.ConsumerRecordsActivity;
import com.talrera.wetool.usercenter.gold.MyGoldActivity;
import com.talrera.wetool.usercenter.vip.VipCenterActivity;
import com.talrera.wetool.utils.TransitionTime;
import com.talrera.wetool.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My gold, the VIP centre, the WeChat pay entry and the consumer records. The pay stand-ins answer
 * unpaid; only these tests make one answer paid.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldVipTest extends UcTest {

    @After
    public void unpaid() {
        // Clearing the cashier keeps one test's paid answer from carrying into the next test.
        PayTask.cashier = null;
    }

    /**
     * Registers a package with Robolectric's package manager so code that looks for that app finds
     * it installed. It is used with the WeChat and QQ package names below.
     */
    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Makes the Alipay stand-in answer paid, as only a test may. */
    static void alipayAnswersPaid() {
        // Answers "9000" and echoes orderInfo back as the result.
        PayTask.cashier = new PayTask.Cashier() {
            @Override
            public Map<String, String> pay(String orderInfo) {
                Map<String, String> m = new HashMap<>();
                m.put("resultStatus", "9000");
                m.put("result", orderInfo);
                return m;
            }
        };
    }

    /**
     * Goes through the mine screen's row with the given id and follows the screen it starts from
     * home, typed as the requested class.
     */
    static <T extends Activity> T open(int row, Class<T> screen) {
        View mine = openMine();
        click(mine, row);
        return follow(home, screen);
    }

    static void rows(final RecyclerView list, final int n) {
        waitFor("prices", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == n;
            }
        });
        // Forcing a 480x2000 layout gives the list room for every row, so all n become child views
        // that getChildAt can read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        idle();
        assertEquals(n, list.getChildCount());
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the pay sheet and taps Alipay (0) or WeChat (1). */
    static void pay(Activity a, int payButton, String amount, int which) throws InterruptedException {
        Thread.sleep(550); // the pay sheet ignores taps that follow each other within 500 ms
        click(a.getWindow().getDecorView(), payButton);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's amount label must read the selected price, so a wrong product selection
        // fails here before paying.
        assertEquals("支付金额:" + amount + "元", text(sheet.getWindow().getDecorView(), R.id.pop_pay_num));
        // which 0 taps the Alipay option; any other value taps WeChat.
        click(sheet.getWindow().getDecorView(), which == 0 ? R.id.pop_pay_zhifubao_view : R.id.pop_pay_weixin_view);
    }

    static Map<String, Object> waitForOrder(final int before) {
        waitFor("order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BackendStandIn.orders.size() > before;
            }
        });
        // orders only grows, so the entry at index before is the first order placed after the
        // count was taken. The caller must take that count before paying.
        return BackendStandIn.orders.get(before);
    }

    /** The intent the WeChat stand-in sent to the app's pay entry. */
    static Intent wechatAnswer() {
        waitFor("wechat answer", started());
        // Takes the start that the wait observed; it must be the app's WeChat pay entry.
        Intent intent = nextStarted();
        assertEquals(WXPayEntryActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void goldPricesComeFromTheServerAndOnlyAPaidOrderCreditsGold() throws Exception {
        loginNewUser();
        final MyGoldActivity gold = open(R.id.mine_gold_view, MyGoldActivity.class);
        RecyclerView list = gold.findViewById(R.id.gold_recyclerview);
        rows(list, 3);
        String[] titles = {"60金币", "300金币", "1000金币"};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(titles[i], text(row, R.id.item_gold_type));
            // Only the row at position 1 starts activated.
            assertEquals("recommended is chosen", i == 1, row.isActivated());
        }
        assertEquals("¥ 28", text(list.getChildAt(1), R.id.item_gold_money));
        // Tapping row 0 moves the activation there, so the next payment is for the 60-gold product
        // at 6.
        list.getChildAt(0).performClick();
        idle();
        assertTrue(list.getChildAt(0).isActivated());
        assertFalse(list.getChildAt(1).isActivated());

        int before = BackendStandIn.orders.size();
        pay(gold, R.id.gold_pay, "6", 0);
        assertEquals("gold_60", waitForOrder(before).get("productCode"));
        // Without a cashier set, the payment is reported as cancelled and no gold is credited.
        waitForToast("支付取消");
        assertEquals("0", text(gold.getWindow().getDecorView(), R.id.gold_money));
        assertEquals(0, MyContext.getUser().getGold());

        alipayAnswersPaid();
        // Same product, now answered "9000". The credited amount of 60 and RESULT_OK follow.
        pay(gold, R.id.gold_pay, "6", 0);
        waitFor("credited", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MyContext.getUser().getGold() == 60;
            }
        });
        assertEquals("60", text(gold.getWindow().getDecorView(), R.id.gold_money));
        assertEquals(Activity.RESULT_OK, shadowOf(gold).getResultCode());
    }

    @Test
    public void wechatPayEntryConfirmsOnlyASuccessfulPayOfTheAwaitedOrder() throws Exception {
        loginNewUser();
        // With WeChat reported installed, the WeChat option goes through its pay flow.
        install("com.tencent.mm");
        MyGoldActivity gold = open(R.id.mine_gold_view, MyGoldActivity.class);
        rows((RecyclerView) gold.findViewById(R.id.gold_recyclerview), 3);
        int before = BackendStandIn.orders.size();
        // The selection is untouched, so the recommended row at 28 is paid.
        pay(gold, R.id.gold_pay, "28", 1);
        String orderId = (String) waitForOrder(before).get("orderId");
        Intent cancelled = wechatAnswer();
        // The cancelled answer carries the new order's id as its prepay id.
        assertEquals(orderId, cancelled.getStringExtra("_wx_payresp_prepayid"));

        final int[] confirmed = new int[1];
        LocalBroadcastManager.getInstance(gold).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                confirmed[0]++;
            }
        }, new IntentFilter("action_wx_pay_result"));
        Robolectric.buildActivity(WXPayEntryActivity.class, cancelled).setup();
        // Of these two answers, a cancelled one and a paid one for another order, exactly one
        // sends action_wx_pay_result, and neither credits gold.
        Robolectric.buildActivity(WXPayEntryActivity.class, paid("other-order")).setup();
        idle();
        assertEquals(1, confirmed[0]);
        assertEquals(0, MyContext.getUser().getGold());

        // A paid answer for the awaited order sends the second broadcast and credits the 300 gold
        // of the recommended product, which the screen then shows.
        Robolectric.buildActivity(WXPayEntryActivity.class, paid(orderId)).setup();
        idle();
        assertEquals(2, confirmed[0]);
        assertEquals(300, MyContext.getUser().getGold());
        assertEquals("300", text(gold.getWindow().getDecorView(), R.id.gold_money));
    }

    /** WeChat's answer to a pay that went through, which only a test may make. */
    static Intent paid(String prepayId) {
        // ERR_OK marks the pay as successful. toBundle writes the response into the extras the
        // entry activity reads.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.prepayId = prepayId;
        android.os.Bundle extras = new android.os.Bundle();
        resp.toBundle(extras);
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras);
    }

    @Test
    public void vipCentreSellsTheRecommendedPlanAndShowsTheVipOncePaid() throws Exception {
        final String phone = loginNewUser();
        final VipCenterActivity vip = open(R.id.mine_huiyuan_view, VipCenterActivity.class);
        RecyclerView list = vip.findViewById(R.id.vip_recyclerview);
        rows(list, 2);
        assertEquals("VIP一个月", text(list.getChildAt(0), R.id.item_vip_type));
        assertEquals("节省5元", text(list.getChildAt(0), R.id.item_vip_discount));
        assertEquals(MyContext.getUser().getNick(), text(vip.getWindow().getDecorView(), R.id.vip_name));
        // The VIP details block stays hidden for a new non-VIP account.
        assertEquals(View.GONE, vip.findViewById(R.id.rl_vip_info).getVisibility());

        int before = BackendStandIn.orders.size();
        pay(vip, R.id.vip_pay, "15", 0);
        assertEquals("vip_month", waitForOrder(before).get("productCode"));
        waitForToast("支付取消");
        assertEquals(0, MyContext.getUser().getVipService());
        // After a cancelled payment the screen's result stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(vip).getResultCode());

        // Paid: the provider also tells the server, which makes the account a VIP.
        final int end = (int) (System.currentTimeMillis() / 1000) + 30 * 24 * 3600;
        PayTask.cashier = new PayTask.Cashier() {
            @Override
            public Map<String, String> pay(String orderInfo) {
                // Marks the account as VIP on the backend directly, so the app's later refresh
                // reads the new state from there.
                BackendStandIn.Account a = BackendStandIn.accountByPhone(phone);
                a.vipService = 1;
                a.vipEndTime = end;
                Map<String, String> m = new HashMap<>();
                m.put("resultStatus", "9000");
                return m;
            }
        };
        pay(vip, R.id.vip_pay, "15", 0);
        waitFor("vip shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return vip.findViewById(R.id.rl_vip_info).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
        assertTrue(MyContext.getUser().isVip());
        // The expiry line must be the vip_time string filled with end formatted by TransitionTime.
        assertEquals(vip.getString(R.string.vip_time, TransitionTime.formartVipTime(vip, end)), text(vip.getWindow().getDecorView(), R.id.tv_time));
    }

    @Test
    public void vipCentreLoginSendsTheLoginBroadcast() {
        // QQ is reported installed so the QQ login in the dialog goes through.
        install("com.tencent.mobileqq");
        final VipCenterActivity vip = open(R.id.mine_huiyuan_view, VipCenterActivity.class);
        final int[] logins = new int[1];
        LocalBroadcastManager.getInstance(vip).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logins[0]++;
            }
        }, new IntentFilter("action_login"));
        // No one is logged in yet, so the name field shows the login prompt.
        assertEquals("点击登录账号", text(vip.getWindow().getDecorView(), R.id.vip_name));
        click(vip.getWindow().getDecorView(), R.id.vip_name);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.login_qq);
        waitFor("login broadcast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return logins[0] == 1;
            }
        });
        assertTrue(MyContext.isLogin());
        // A QQ login leaves the QQ field of the user set.
        assertNotNull(MyContext.getUser().getQq());
    }

    @Test
    public void consumerRecordsListTheUsersGoldPurchases() {
        String phone = loginNewUser();
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("product_id", 7);
        p.put("product_type", "watermaker");
        p.put("gold", 20);
        p.put("time", System.currentTimeMillis());
        // The purchase is added straight to the account's records, so the list has exactly one
        // known entry to show.
        BackendStandIn.accountByPhone(phone).purchases.add(p);

        MyGoldActivity gold = open(R.id.mine_gold_view, MyGoldActivity.class);
        click(gold.getWindow().getDecorView(), R.id.title_right);
        ConsumerRecordsActivity records = follow(gold, ConsumerRecordsActivity.class);
        final ListView list = records.findViewById(R.id.records_list);
        waitFor("records", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // The row text is compared only up to its first newline; the rest of the line is not
        // checked.
        assertTrue(String.valueOf(list.getAdapter().getItem(0)).startsWith("去水印 7    -20金币\n"));
        assertEquals(View.GONE, records.findViewById(R.id.records_empty).getVisibility());

        loginNewUser();
        // A new user with no purchases, on a records screen built directly, must end up showing
        // the empty view.
        ConsumerRecordsActivity none = Robolectric.buildActivity(ConsumerRecordsActivity.class).setup().get();
        final View empty = none.findViewById(R.id.records_empty);
        waitFor("empty", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
    }
}
