/*
 * Carries the editor's launch options across an intent as a Parcelable, writing and reading the
 * five fields in one fixed order.
 */
package com.talrera.wetool.picture.graffiti;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Launch options of the editor.
 */
public class GraffitiParams implements Parcelable {

    /**
     * 需要编辑的图片路径
     */
    public String mImagePath;

    public String mSavePath;

    public boolean mSavePathIsDir;

    public float mPaintSize;

    /**
     * 放大镜倍数，0为关闭放大缩小图片支持
     */
    public float mAmplifierScale;

    public GraffitiParams() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. The boolean travels as
     * an int, 1 for true.
     */
    protected GraffitiParams(Parcel in) {
        mImagePath = in.readString();
        mSavePath = in.readString();
        mSavePathIsDir = in.readInt() == 1;
        mPaintSize = in.readFloat();
        mAmplifierScale = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImagePath);
        dest.writeString(mSavePath);
        dest.writeInt(mSavePathIsDir ? 1 : 0);
        dest.writeFloat(mPaintSize);
        dest.writeFloat(mAmplifierScale);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are set.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR; Android rebuilds instances from a parcel through
     * it.
     */
    public static final Creator<GraffitiParams> CREATOR = new Creator<GraffitiParams>() {
        @Override
        public GraffitiParams createFromParcel(Parcel in) {
            return new GraffitiParams(in);
        }

        @Override
        public GraffitiParams[] newArray(int size) {
            return new GraffitiParams[size];
        }
    };
}
