// Stand-in for the old WeChat SDK's BaseResp (not served by any registry): WeChat's answer, carried
// to the app's entry activities in an Intent's extras (toBundle / fromBundle).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("_wx_command_type", getType());
        bundle.putInt("_wx_errcode", errCode);
        bundle.putString("_wx_errstr", errStr);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_wx_errcode");
        errStr = bundle.getString("_wx_errstr");
    }
}
