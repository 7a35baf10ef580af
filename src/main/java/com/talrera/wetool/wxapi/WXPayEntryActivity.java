/*
 * Activity the WeChat SDK opens to deliver a payment result. onCreate and onNewIntent both pass
 * the intent to IWXAPI.handleIntent, which calls onResp. onResp broadcasts only on a successful
 * payment, then closes the screen.
 */
package com.talrera.wetool.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果的回调: 支付成功时以订单号 (prepayId) 发出 "action_wx_pay_result",
 * 我的金币与会员中心据此确认支付.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI mWeixinAPI;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The app id comes from WXEntryActivity, and true asks the SDK to check the signature.
		mWeixinAPI = WXAPIFactory.createWXAPI(this, WXEntryActivity.WEIXIN_APP_ID, true);
		mWeixinAPI.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the latest result when this activity instance is
		// reused.
		setIntent(intent);
		mWeixinAPI.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Failed or cancelled payments and other response types send nothing, but finish runs in
		// every case.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			Intent intent = new Intent("action_wx_pay_result");
			// The pay-type check above means resp is a PayResp here.
			intent.putExtra("orderId", ((PayResp) resp).prepayId);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
		finish();
	}
}
