package com.talrera.wetool.picture;

/**
 * The filters offered in the filter panel: CGE configs in type and their names in name, read by
 * the same index. Entry 0 is the original picture.
 */
public class AllFilter {

    public static String[] type = {
            "",
            "@adjust brightness 0.2",
            "@adjust contrast 1.5",
            "@adjust saturation 0",
            "@adjust saturation 1.8",
            "@adjust hue 30",
            "@adjust exposure 0.5",
            "@adjust brightness -0.2 @adjust contrast 1.3",
    };

    public static String[] name = {
            "原图",
            "明亮",
            "对比",
            "黑白",
            "鲜艳",
            "暖色",
            "曝光",
            "暗调",
    };
}
