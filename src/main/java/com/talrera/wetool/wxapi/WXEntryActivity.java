/*
 * Receives results from the WeChat SDK. onCreate and onNewIntent pass the intent to IWXAPI, which
 * calls back onReq or onResp. A successful auth response starts a chain of requests: the code is
 * exchanged for an access token and openid, and those are used to fetch the user profile. If the
 * app user is already logged in, the profile is posted as a PlatInfo on EventBus. Otherwise the
 * unionid, nickname and avatar are sent to the app's login URL, and the result is cached and
 * announced with WxInfo. Denied or cancelled auth sends a local broadcast, and non-auth responses
 * become a ShareRespond posted on EventBus.
 */
package com.talrera.wetool.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.google.gson.JsonObject;
import com.lidroid.xutils.util.LogUtils;
import com.talrera.lib.http.CommonResponseListenner;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.wetool.R;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.BaseResponseListener;
import com.talrera.wetool.io.ObjectResponse;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.bean.PlatInfo;
import com.talrera.wetool.usercenter.bean.ShareRespond;
import com.talrera.wetool.usercenter.bean.ThirdPlat;
import com.talrera.wetool.usercenter.bean.WxInfo;
import com.talrera.wetool.usercenter.bean.login;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.utils.Cons;
import com.talrera.wetool.utils.ToastUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
	
	public static final  String WEIXIN_APP_ID="YOUR_WEIXIN_APP_ID";
	private static final String APP_SECRET="YOUR_WEIXIN_APP_SECRET";
	private IWXAPI mWeixinAPI;
	
	private static String uuid;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before handleIntent, because the callbacks it triggers read MyContext (isLogin,
        // getSid, cacheUser).
        MyContext.init(this);
        mWeixinAPI = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
        // Parses the intent and dispatches it to onReq or onResp on this handler.
        mWeixinAPI.handleIntent(getIntent(), this);
    }
    
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent pointing at the newest intent when the existing activity instance is
		// reused.
		setIntent(intent);
		mWeixinAPI.handleIntent(intent, this);
	}

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {



    }
    
	// 微信发送的请求将回调到onReq方法   
	@Override
	public void onReq(BaseReq req) {
		Log.d("TAG", "onReq");
		
	}

	// 发送到微信请求的响应结果  
	@Override
	public void onResp(BaseResp resp) {
		Log.d("TAG", "onResp");
		// Auth responses are handled here; any other response type, such as a share result, goes
		// to the else branch.
		if(resp.getType()==ConstantsAPI.COMMAND_SENDAUTH){
			switch (resp.errCode) {
			// Starts the token exchange with the one-time code, then finishes and returns early,
			// skipping the cancel broadcast below.
			case BaseResp.ErrCode.ERR_OK://发送成功
				Log.d("TAG", "onResp OK");
				if(resp instanceof SendAuth.Resp){
					SendAuth.Resp sendResp = (SendAuth.Resp) resp;
					if(sendResp != null){
						String code = sendResp.code;
						getAccess_token(code);
					}
				}
				finish();
				return;
			// Denied and cancelled both break out of the switch to reach the broadcast; only the
			// denied case shows a toast.
			case BaseResp.ErrCode.ERR_AUTH_DENIED://授权被拒绝
				ToastUtils.showShort(this, "授权被拒绝");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL://授权取消
				break;
			// Any other auth error finishes without broadcasting.
			default:
				finish();
				return;
			}
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Cons.ACTION_WX_CANCEL));
		}else{
			ShareRespond respond=new ShareRespond();
			// Each errCode maps to a ShareRespond code, and errStr is carried along as the message
			// in every case.
			switch(resp.errCode){
			case BaseResp.ErrCode.ERR_OK:
				respond.code=ShareRespond.CODE_SUCCESS;
				respond.msg=resp.errStr;
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				respond.code=ShareRespond.CODE_CANCEL;
				respond.msg=resp.errStr;
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				respond.code=ShareRespond.CODE_DENY;
				respond.msg=resp.errStr;
				break;
			default:
				respond.code=ShareRespond.CODE_UNKNOW;
				respond.msg=resp.errStr;
				break;
			}
			EventBus.getDefault().post(respond);
        }
		
        finish();
	}
	
	private void getAccess_token(String code){
        // Exchanges the auth code for an access token and openid using the app id and secret.
        String path = getString(R.string.weixin_api_url) + "sns/oauth2/access_token?appid=" + WEIXIN_APP_ID + "&secret=" + APP_SECRET+ "&code=" + code + "&grant_type=authorization_code";
        LogUtils.e("getAccess_token");
        TalreraRequestParams params = new TalreraRequestParams(path);
		AppUrl.getRequest(params,new BaseResponseListener() {
			@Override
			public void onSuccessdDele(TalreraResponse<JsonObject> data) {
				if(data!=null){
					try {
						// A response without openid is treated as a failure and closes the
						// activity; a parse exception is only printed.
						if (data.get().has("openid")) {
							String access_token = data.get().get("access_token").getAsString();
							String openid = data.get().get("openid").getAsString();
							getUserMesg(access_token, openid);
						} else {
							WXEntryActivity.this.finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailed(Exception exception, int responseCode) {

			}
		});
    }
	
	private void getUserMesg(String access_token, final String openid) {
        String path = getString(R.string.weixin_api_url) + "sns/userinfo?access_token=" + access_token +"&openid=" + openid;
		LogUtils.e("getUserMesg："+openid);
		TalreraRequestParams params = new TalreraRequestParams(path);
		AppUrl.getRequest(params,new CommonResponseListenner<JsonObject>() {
			@Override
			public void onSucceed(TalreraResponse<JsonObject> data) {
				JsonObject job = data.get();
				// The unionid becomes the third_token for both binding and login, and the
				// emoji-filtered nickname is kept in a field so that loginReq can read it.
				final String unionid = job.get("unionid").getAsString();
				nickname = job.get("nickname").getAsString();
				nickname = AndUtils.filterEmoji(nickname);
                // A logged-in user gets the WeChat account attached through PlatInfo; anyone else
                // is logged in with it.
                if(MyContext.isLogin()){
                    PlatInfo platInfo=new PlatInfo();
                    platInfo.setThird_nick(nickname);
                    platInfo.setThird_token(unionid);
                    platInfo.setThird_type(ThirdPlat.weixin.name());
                    EventBus.getDefault().post(platInfo);
                    WXEntryActivity.this.finish();
                }else{
					final String headimgurl = job.get("headimgurl").getAsString();
					loginReq(unionid,headimgurl);
                }

			}

			@Override
			public void onFailed(Exception exception, int responseCode) {
				LogUtils.e("responseCode："+responseCode);
			}
		});
    }
	String nickname="";
	/**
	 * A successful bind shows a toast and finishes, while a failure shows a toast with the message
	 * and code but leaves the activity open.
	 */
	private CommonResponseListenner bindResponse=new CommonResponseListenner() {
		@Override
		public void onSucceed(TalreraResponse data) {
			ToastUtils.showShort(WXEntryActivity.this,"绑定成功");
			WXEntryActivity.this.finish();
		}

		@Override
		public void onFailed(Exception exception, int responseCode) {
			ToastUtils.showShort(WXEntryActivity.this , "绑定失败,"+exception.getMessage()+". error: "+responseCode);
		}
	};



	/**
	 * Sends the session id together with the WeChat type, token and nickname to the bind URL.
	 */
	private void bindWechat(String unionId,String nickName){
		TalreraRequestParams params = AppUrl.getParams(AppUrl.BIND_THIRD_URL);
		params.add("sid", MyContext.getSid());
		params.add("third_type", ThirdPlat.weixin.name());
		params.add("third_token", unionId);
		params.add("third_nick", nickName);
		AppUrl.getRequest(params, bindResponse);
	}

    /**
     * getUserMesg passes its unionid as the first argument, which is sent here as third_token
     * along with the device IMEI.
     */
    private void loginReq(String openid,String headimgurl) {
        TalreraRequestParams requestParams = AppUrl.getParams(AppUrl.LOGIN_URL);
        requestParams.add("imei", Cons.IMEI);
        requestParams.add("third_token", openid);
        requestParams.add("third_type", ThirdPlat.weixin.name());
		requestParams.add("third_nick", nickname);
		requestParams.add("third_avatar",headimgurl);
        AppUrl.getRequest(requestParams, loginResponse);
    }
	
	/**
	 * On success the returned user is cached before WxInfo(true) is posted, so subscribers see the
	 * stored login; a failure shows a toast and finishes.
	 */
	private ObjectResponse<login> loginResponse = new ObjectResponse<login>(){
		@Override
		public void onSuccess(login data) {
			MyContext.cacheUser(WXEntryActivity.this, data);
			EventBus.getDefault().post(new WxInfo(true));
			WXEntryActivity.this.finish();
		}

		@Override
		public void onFailed(Exception exception, int responseCode) {
			Log.e("LoginFragment",exception+"++++++++++++++++");
			ToastUtils.showShort(WXEntryActivity.this, "登陆失败");
			WXEntryActivity.this.finish();
		}
	};

}
