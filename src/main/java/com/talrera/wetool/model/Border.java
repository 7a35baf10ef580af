/*
 * Splits a border image into four corner rectangles and four edge rectangles, and keeps them
 * mapped through a Matrix for drawing. Calls must run in order: buidRect parses the edge
 * positions, buildCornerRect closes the open edge sides and derives the corners from the image
 * size, and mapRect then transforms both lists. The size getters and isEmpty read these lists and
 * throw NullPointerException if they were never built. buidRect and buildCornerRect create their
 * lists with CORNERS entries on first use and reuse them afterwards.
 */
package com.talrera.wetool.model;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

public class Border implements Cloneable {
    public static final int CORNERS = 4;

    private String borderRes; //路径
    // 四个角，按 左上，右上，左下，右下 排列
    private List<RectF> cornerRect;
    // 按 上，下，左，右 的顺序
    private List<RectF> centerRect;

    /**
     * Untransformed copies taken on the first mapRect call; every later mapRect maps from these,
     * so transforms never compound.
     */
    private List<RectF> originCornerRect;
    private List<RectF> originCenterRect;

    private Shader.TileMode tileMode;
    private boolean selected;

    private String thumbnail;

    public Border(String res){
        this.borderRes = res;
    }

    /**
     * Expects at least four numeric strings in the order top, height, left, width; non-numeric
     * input throws NumberFormatException. Existing entries are reused. For "10","20","5","30" the
     * entries become (10,0,30,5), (10,35,30,0), (0,5,10,35) and (30,5,0,35). The zero sides of
     * entries 1 and 3 are filled later by buildCornerRect.
     */
    public void buidRect(String[] rect){
        int top = Integer.parseInt(rect[0]);
        int height = Integer.parseInt(rect[1]);
        int left = Integer.parseInt(rect[2]);
        int width = Integer.parseInt(rect[3]);
        if (centerRect == null) {
            centerRect = new ArrayList<>();
            for (int i = 0; i < CORNERS; i++) {
                centerRect.add(new RectF());
            }
        }
        centerRect.get(0).set(top, 0, top+height, left);
        centerRect.get(1).set(top, left + width, top+height, 0);
        centerRect.get(2).set(0, left, top, left + width);
        centerRect.get(3).set(top + height, left, 0, left + width);
    }

    /**
     *  根据边框图片的宽高补全下、右两边，并计算四个角的rect
     * @param photoWidth 宽
     * @param photoHeight 高
     */
    public void buildCornerRect(int photoWidth, int photoHeight){
        // Edge 1 takes the image height as its bottom and edge 3 the image width as its right;
        // with the example and a 100x80 image, edge 1 becomes (10,35,30,80) and edge 3 becomes
        // (30,5,100,35). Throws NullPointerException if buidRect has not run.
        centerRect.get(1).bottom = photoHeight;
        centerRect.get(3).right = photoWidth;
        if (cornerRect == null) {
            cornerRect = new ArrayList<>();
            for (int i = 0; i < CORNERS; i++) {
                cornerRect.add(new RectF());
            }
        }
        // Corners fill the gaps between the edge rects; for the example they come out as
        // (0,0,10,5), (30,0,100,5), (0,35,10,80) and (30,35,100,80).
        cornerRect.get(0).set(0,0, centerRect.get(0).left, centerRect.get(2).top);
        cornerRect.get(1).set(centerRect.get(0).right, 0, photoWidth, centerRect.get(3).top);
        cornerRect.get(2).set(0, centerRect.get(2).bottom, centerRect.get(1).left, photoHeight);
        cornerRect.get(3).set(centerRect.get(1).right, centerRect.get(3).bottom, photoWidth, photoHeight);

    }

    public List<RectF> getCornerRect() {
        return cornerRect;
    }

    public void setCornerRect(List<RectF> cornerRect) {
        this.cornerRect = cornerRect;
    }

    public List<RectF> getCenterRect() {
        return centerRect;
    }

    public void setCenterRect(List<RectF> centerRect) {
        this.centerRect = centerRect;
    }

    public String getBorderRes() {
        return borderRes;
    }

    public void setBorderRes(String borderRes) {
        this.borderRes = borderRes;
    }

    public Shader.TileMode getTileMode() {
        return tileMode;
    }

    public void setTileMode(Shader.TileMode tileMode) {
        this.tileMode = tileMode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * 边界的宽
     */
    public int getBorderWidth() {
        // Needs buildCornerRect first. In the example this is 10 + 20 + 70 = 100, the image width.
        return (int) (cornerRect.get(0).width() + centerRect.get(0).width() + cornerRect.get
                (1).width());
    }

    /**
     * 边界的高
     */
    public int getBorderHeight() {
        // Corner 0 height plus left-edge height plus corner 2 height adds up to the image height:
        // 5 + 30 + 45 = 80 in the example.
        return (int) (cornerRect.get(0).height() + centerRect.get(2).height() + cornerRect.get
                (2).height());
    }

    /**
     * 对cornerRect和centerRect中记录的四个角点矩形和四个边矩形做坐标变换
     * 每次都需要按照originCornerRect和originCenterRect的坐标系进行偏移
     */
    public void mapRect(Matrix matrix){
        // The snapshot is taken once per instance, so rects changed by buidRect or buildCornerRect
        // after the first mapRect are not picked up as new origins.
        if(originCenterRect == null){
            originCenterRect = new ArrayList<>();
            originCornerRect = new ArrayList<>();
            for (int i = 0; i < CORNERS; i++) {
                RectF temp1 = new RectF(centerRect.get(i));
                originCenterRect.add(temp1);
                RectF temp2 = new RectF(cornerRect.get(i));
                originCornerRect.add(temp2);
            }
        }
        for (int i = 0; i < CORNERS; i++) {
            // mapRect(dst, src) writes the mapped origin into the live rect, so the matrix must
            // carry the whole transform from image coordinates, not a step relative to the last
            // call.
            matrix.mapRect(centerRect.get(i),originCenterRect.get(i));
            matrix.mapRect(cornerRect.get(i),originCornerRect.get(i));
        }
    }

    public boolean isEmpty(){
        // Edge 0's width equals the parsed height and edge 2's height equals the parsed width, so
        // this is true when their sum is zero; in the example 20 + 30 is not empty. After mapRect
        // it reads the transformed sizes.
        return (centerRect.get(0).width() + centerRect.get(2).height()) == 0;
    }


    @Override
    public Border clone() {
        // The copy gets fresh RectF copies of both lists plus the tile mode; selection, thumbnail
        // and the origin snapshots stay unset, so its first mapRect snapshots its own current
        // rects.
        Border another = new Border(this.borderRes);
        if(centerRect != null){
            another.centerRect = new ArrayList<>();
            for (int i = 0; i < CORNERS; i++) {
                RectF temp = new RectF(centerRect.get(i));
                another.centerRect.add(temp);
            }
        }
        if(cornerRect != null){
            another.cornerRect = new ArrayList<>();
            for (int i = 0; i < CORNERS; i++) {
                RectF temp = new RectF(cornerRect.get(i));
                another.cornerRect.add(temp);
            }
        }
        another.tileMode = this.tileMode;
        return another;
    }
}
