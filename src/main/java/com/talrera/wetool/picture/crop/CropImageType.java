/*
 * Holds the shared constants for cropping: the grid display modes, the quarter-turn rotation step
 * and the three flip directions.
 */
package com.talrera.wetool.picture.crop;

public class CropImageType {
    /**
     * 图片裁剪，网格的类型
     */
    public final static int CROPIMAGE_GRID_OFF = 0;
    public final static int CROPIMAGE_GRID_ON_TOUCH = 1;
    public final static int CROPIMAGE_GRID_ON = 2;


    /**
     * 图片旋转的角度的定义
     */
    public static int ROTATE_NINETY_DEGREES = 90;

    /**
     * 图片翻转的类型
     */
    public enum REVERSE_TYPE {
        UP_DOWN,
        LEFT_RIGHT,
        /**
         * OPPOSITE is used when both horizontal and vertical flips are in effect at once.
         */
        OPPOSITE
    }

}
