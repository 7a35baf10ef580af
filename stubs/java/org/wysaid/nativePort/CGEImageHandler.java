// Stand-in for android-gpuimage-plus' CGEImageHandler (a GPU filter renderer, not served by any
// registry, so not rebuilt): the filter config is kept but not rendered, and the result is a copy
// of the input bitmap of the same size.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGEImageHandler {

    private Bitmap mBitmap;
    private String mConfig;
    private Bitmap mResult;

    public boolean initWidthBitmap(Bitmap bmp) {
        mBitmap = bmp;
        return bmp != null;
    }

    public void setFilterWithConfig(String config) {
        mConfig = config;
    }

    public void processingFilters() {
        if (mBitmap != null) {
            mResult = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    public Bitmap getResultBitmap() {
        return mResult;
    }

    public void release() {
        mBitmap = null;
        mResult = null;
    }
}
