package com.talrera.wetool.io;

import android.content.Context;

import com.google.gson.JsonObject;
import com.talrera.lib.http.CommonResponseListenner;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.wetool.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * <p>描述：服务器应答的统一处理</p>
 * The reply is {"status": int, "msg": String, "data": ...}. Status 200 goes to onSuccessdDele with
 * the whole reply; any other status goes to onFailed(new Exception(msg), status), and 302 (login
 * to renew) and 304 (login expired) are also posted on EventBus for WetoolService. A reply with no
 * status (the WeChat web replies) goes to onSuccessdDele as it is.
 */
public abstract class BaseResponseListener extends CommonResponseListenner<JsonObject> {
    public static final int OK = 200;

    private Context context;

    public BaseResponseListener() {
    }

    /** With a context, failures other than 302 and 304 are shown as a toast. */
    public BaseResponseListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSucceed(TalreraResponse<JsonObject> response) {
        JsonObject json = response.get();
        if (json == null) {
            onFailed(new Exception("bad reply"), -1);
            return;
        }
        if (!json.has("status") || json.get("status").getAsInt() == OK) {
            onSuccessdDele(response);
            return;
        }
        int status = json.get("status").getAsInt();
        String msg = json.has("msg") ? json.get("msg").getAsString() : "";
        if (status == 302 || status == 304) {
            EventBus.getDefault().post(status);
        }
        onFailed(new Exception(msg), status);
    }

    public abstract void onSuccessdDele(TalreraResponse<JsonObject> response);

    @Override
    public void onFailed(Exception exception, int responseCode) {
        if (context != null && responseCode != 302 && responseCode != 304) {
            ToastUtils.showShort(context, exception.getMessage());
        }
    }
}
