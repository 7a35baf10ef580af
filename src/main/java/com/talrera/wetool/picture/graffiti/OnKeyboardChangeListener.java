/*
 * Callback that receives whether the soft keyboard is now visible.
 */
package com.talrera.wetool.picture.graffiti;

/**
 * 监听键盘的显示或隐藏状态
 */

public interface OnKeyboardChangeListener {
    void onKeyboardChange(boolean isVisible);

}
