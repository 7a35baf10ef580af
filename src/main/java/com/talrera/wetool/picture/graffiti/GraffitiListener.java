package com.talrera.wetool.picture.graffiti;

import android.graphics.Bitmap;

/**
 * 图片准备回调
 */
public interface GraffitiListener {
    /**
     * 图片准备完毕
     */
    void onReady();

    /**
     * 保存完毕
     *
     * @param bmp 保存后的图片
     */
    void onSaved(Bitmap bmp);

    /**
     * 出现错误
     *
     * @param code 错误码
     * @param msg 错误信息 description the error
     */
    void onError(int code, String msg);

    /**
     * blur 需要重新绘制
     */
    void onBlurNeedChange();
    /**
     * 没有选择任何贴图
     */
    void onNothingSelected();

    /**
     * The argument is the drawable the selection refers to; onNothingSelected covers the case with
     * none.
     */
    void onDrawableSelected(GraffitiDrawable drawable);

    void onDrawableClick(GraffitiDrawable drawable);
}
