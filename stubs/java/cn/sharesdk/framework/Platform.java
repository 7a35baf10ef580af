// Stand-in for ShareSDK's Platform (a sign-in and share service, not served by any registry, so not
// rebuilt): showUser signs in a local user of this platform and share records what was shared;
// both then report onComplete to the listener on the main thread. Tests read the last share from
// lastShareParams and lastSharePlatform.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static volatile ShareParams lastShareParams;
    public static volatile String lastSharePlatform;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private final String mAccount = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    private PlatformActionListener mListener;

    protected Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * The flag is ignored here, whereas ShareSDK's Platform uses it to turn off single sign-on
     * through the platform's own app.
     */
    public void SSOSetting(boolean disable) {
    }

    public boolean isAuthValid() {
        return mDb.getUserId() != null;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    /**
     * The account argument is ignored: every call fills in this instance's fixed random account
     * and reports success, with no network request.
     */
    public void showUser(String account) {
        mDb.data.put("userId", mName + "_" + mAccount);
        mDb.data.put("unionid", mName + "_union_" + mAccount);
        mDb.data.put("userName", mName + "用户" + mAccount.substring(0, 4));
        mDb.data.put("userIcon", "");
        complete(ACTION_USER_INFOR, new HashMap<String, Object>(mDb.data));
    }

    public void share(ShareParams params) {
        lastShareParams = params;
        lastSharePlatform = mName;
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void complete(final int action, final HashMap<String, Object> result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onComplete(Platform.this, action, result);
                }
            }
        });
    }

    public static class ShareParams {

        private final HashMap<String, Object> mParams = new HashMap<>();

        public Object get(String key) {
            return mParams.get(key);
        }

        public void setText(String text) {
            mParams.put("text", text);
        }

        public void setTitle(String title) {
            mParams.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            mParams.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            mParams.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            mParams.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            mParams.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            mParams.put("imageData", imageData);
        }

        public void setShareType(int shareType) {
            mParams.put("shareType", shareType);
        }

        public void setSite(String site) {
            mParams.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            mParams.put("siteUrl", siteUrl);
        }
    }
}
