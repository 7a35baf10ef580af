// Stand-in for ShareSDK's PlatformDb (sign-in and share service, not served by any registry):
// the signed-in user of one platform, filled by Platform.showUser.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;

public class PlatformDb {

    final HashMap<String, String> data = new HashMap<>();

    public String get(String key) {
        return data.get(key);
    }

    public String getUserId() {
        return data.get("userId");
    }

    public String getUserName() {
        return data.get("userName");
    }

    public String getUserIcon() {
        return data.get("userIcon");
    }

    public String exportData() {
        return new JSONObject(data).toString();
    }
}
