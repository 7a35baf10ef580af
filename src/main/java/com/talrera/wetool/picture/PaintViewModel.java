/*
 * Holds the picture editor's shared state as package-private fields: filters and the chosen
 * filter, text and tag input, colors, tab and shape indices, and one GraphicParams that the
 * presenter updates.
 */
package com.talrera.wetool.picture;

import android.databinding.BaseObservable;
import android.graphics.Bitmap;

import com.talrera.wetool.model.ColorPlate;
import com.talrera.wetool.model.FilterType;
import com.talrera.wetool.model.TextFont;
import com.talrera.wetool.picture.graffiti.GraphicParams;

import java.util.List;

/**
 * 重点：绘图相关参数记录！！！
 */
public class PaintViewModel extends BaseObservable {
    //滤镜
    Bitmap filterBaseBitmap;
    FilterType filterType;
    List<FilterType> filters;
    //文字
    String editText;
    TextFont textFont;
    List<TextFont> fontList;
    //标签
    String tagText;
    //形状
    ColorPlate wireframeColor;
    //绘图对象
    GraphicParams graphicParams;
    //画笔颜色
    ColorPlate brushColor;
    //input绘制
    int textTab;
    int brushTab;
    int wireframeTab;
    int arrowTab;

    //shape形状 box circle
    int wireframeShape;

    //箭头颜色
    ColorPlate arrowColor;

    //画笔样式
    int brushStyle;
    //线宽、粗细
    int wireframeStroke;

    //马赛克 像素、样式
    int masaicTab;
    int masaicShape;

    {
        // Created with each instance, so the presenter's setters can call into graphicParams
        // without a null check.
        graphicParams = new GraphicParams();
    }
}
