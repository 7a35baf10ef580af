/*
 * Lets the user erase a background from a picture by tapping a colour. Every visible pixel close
 * to that colour becomes transparent. onCreate decodes the file named by the "path" extra into a
 * mutable bitmap and shows it. Each touch maps the view point back to bitmap pixels through
 * convertLocation and then runs eraseBitmap on the colour found there. The edits happen in place
 * on the shared bitmap field. saveWatmark writes that bitmap as a PNG, records it through
 * WatmarkDataHelper, and closes the screen with RESULT_OK. The bitmap is recycled in onDestroy.
 */
package com.talrera.wetool.picture.watermark;

import android.content.ContentValues;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.talrera.wetool.R;
import com.talrera.wetool.databinding.EraseGroundActBinding;
import com.talrera.wetool.main.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Function : 擦除水印
 */
public class EraseGroundActivity extends BaseActivity {

    private EraseGroundActBinding binding;

    /**
     * This is the one bitmap that is decoded, edited by touches, saved, and recycled. Every step
     * works on this same object.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.erase_ground_act);

        String path = getIntent().getStringExtra("path");

        // The path comes from the launching intent. The decode must give a mutable bitmap, because
        // eraseBitmap later calls setPixel on it.
        bitmap = loadOriginalBitmap(getResources(), path);
        binding.iv.setImageBitmap(bitmap);
        binding.iv.setOnTouchListener(touch);


    }

    private View.OnTouchListener touch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float eventX = event.getX();
            float eventY = event.getY();

            int[] index = convertLocation(eventX, eventY);

            // Touches outside the drawn picture, such as in the margins, map to coordinates out of
            // range and are ignored.
            if (index[0] >= 0 && index[0] < bitmap.getWidth() && index[1] >= 0 && index[1] < bitmap.getHeight()) {
                int pixel = bitmap.getPixel(index[0], index[1]);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);

                eraseBitmap(red, green, blue);
            }
            return false;
        }
    };

    /**
     * These fields are scratch values shared across calls to eraseBitmap. They hold no state
     * between touches.
     */
    int pixel, alpha, red, green, blue;
    float[] hv = new float[3];

    /**
     * Scans every pixel column by column. A pixel with alpha above zero becomes transparent when
     * each of its red, green and blue values is within 10 of the target. For example, with target
     * (200,200,200), the pixel (210,195,190) is erased but (211,200,200) is not. Pixels that are
     * already transparent are skipped. The work grows with the bitmap's area, which
     * loadOriginalBitmap keeps small.
     */
    void eraseBitmap(int r, int g, int b) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                pixel = bitmap.getPixel(i, j);
                red = Color.red(pixel) - r;
                green = Color.green(pixel) - g;
                blue = Color.blue(pixel) - b;
                if (Color.alpha(pixel) > 0) {
                    int step = 11;
                    if (Math.abs(red) < step && Math.abs(green) < step && Math.abs(blue) < step) {
                        bitmap.setPixel(i, j, Color.TRANSPARENT);
                    }
                }
            }
        }
        // The view must be invalidated because the pixels change in place and no new bitmap is
        // set.
        binding.iv.invalidate();
    }

    /**
     * Inverts a scale-to-fit, centred placement of the bitmap in the view. For example, a 500x250
     * bitmap in a 1000x1000 view gives scale min(2, 4) = 2, a drawn size of 1000x500 and offsets
     * (0, 250). A touch at (400, 450) then maps to pixel (200, 100). The results are truncated
     * toward zero.
     */
    int[] convertLocation(float x, float y) {
        float imageWidth = bitmap.getWidth();
        float imageHeight = bitmap.getHeight();
        float vWidth = binding.iv.getWidth();
        float vHeight = binding.iv.getHeight();
        float scaleX = vWidth / imageWidth;
        float scaleY = vHeight / imageHeight;

        final float scale = Math.min(scaleX, scaleY);
        float realWidth = imageWidth * (scale);
        float realHeight = imageHeight * scale;
        final float tranX = (vWidth - realWidth) / 2;
        final float tranY = (vHeight - realHeight) / 2;
        float sourceX = (x - tranX) / scale;
        float sourceY = (y - tranY) / scale;
        int sx = (int) sourceX;
        int sy = (int) sourceY;
        int[] index = new int[2];
        index[0] = sx;
        index[1] = sy;
        return index;
    }


    /**
     * Reads only the size of the file at path first, then decodes subsampled to about 480x800 at
     * most. Example: for 2000x1600 the ratios are 4 and 2, so inSampleSize 4 gives 500x400.
     */
    public Bitmap loadOriginalBitmap(Resources res, String path) {// 加载原始图片
        BitmapFactory.Options opts = new BitmapFactory.Options(); // 取得图片的长和宽
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int imageWidth = opts.outWidth;
        int imageHeight = opts.outHeight; // 以480x800为上限来定所要显示图片的大小
        int screenWidth = 480;
        int screenHeight = 800; // 计算缩放比例
        if (imageWidth > screenWidth || imageHeight > screenHeight) {
            // Integer division rounds the ratios down. For example, an image of 500x700 gives
            // ratios 1 and 0, so inSampleSize is 1 and the image is decoded at full size.
            int widthRatio = imageWidth / screenWidth;
            int heightRatio = imageHeight / screenHeight;
            opts.inSampleSize = Math.max(widthRatio, heightRatio);
        } // 用原始图片创建缩放图片
        opts.inJustDecodeBounds = false;
        // The bitmap must be mutable, because setPixel throws on an immutable bitmap.
        opts.inMutable = true;
        Bitmap src = BitmapFactory.decodeFile(path, opts);
        // Turning on alpha lets the pixels erased to TRANSPARENT show as transparent even for
        // decoded formats that have no alpha.
        src.setHasAlpha(true);
        return src;
    }

    public void saveWatmark(View view) {
        File dir = getDir("watmark", MODE_PRIVATE);
        // The file is named with the current time in milliseconds, inside the app's private
        // "watmark" directory. PNG is used so the erased pixels keep their transparency.
        File watmark = new File(dir, System.currentTimeMillis() + ".png");
        if (!watmark.getParentFile().isDirectory()) {
            watmark.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
         try {
            fos = new FileOutputStream(watmark);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            WatmarkDataHelper watmarkDataHelper = new WatmarkDataHelper(this);
            ContentValues cv = new ContentValues();
            cv.put(WatmarkDataHelper.WATMARK_PAth, watmark.getAbsolutePath());
            cv.put(WatmarkDataHelper.CREATE_TIME, System.currentTimeMillis());
            // This insert goes through insertConstraint, so saving may evict the oldest watermark
            // record and delete its file.
            watmarkDataHelper.insertConstraint(cv);
            // The result is set and the activity finished only after compress and insert succeed.
            // If the FileOutputStream cannot be opened, the screen stays open.
            setResult(RESULT_OK);
            finish();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
             if (fos != null) {
                 try {
                     fos.close();
                 } catch (IOException e) {
                     e.printStackTrace();
                 }
             }
        }
    }

    @Override
    protected void onDestroy() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        super.onDestroy();
    }
}
