/*
 * Builds an editable poster screen from the PosterLayout and Poster passed as intent extras, then
 * saves it as a JPEG. onCreate scales the poster's design size by transMatrix. Each element frame
 * goes through transformRect, so text, image and fixed views sit in posterView's own scaled
 * coordinates, stacked by ascending zIndex. Tapping an image opens the album, and onActivityResult
 * writes the chosen path into that image. The positive button asks for storage permission, whose
 * grant leads to savePoster. mLogoView is the watermark, which the remove button hides after login
 * and purchase checks.
 */
package com.talrera.wetool.poster;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.forward.androids.utils.ImageUtils;

import com.talrera.wetool.R;
import com.talrera.wetool.databinding.PosterActBinding;
import com.talrera.wetool.main.BaseActivity;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.model.Fixedelement;
import com.talrera.wetool.model.Imageelement;
import com.talrera.wetool.model.Poster;
import com.talrera.wetool.model.PosterElement;
import com.talrera.wetool.model.PosterLayout;
import com.talrera.wetool.model.Textelement;
import com.talrera.wetool.pickmedia.PhotoAlbumActivity;
import com.talrera.wetool.picture.graffiti.DrawUtil;
import com.talrera.wetool.poster.posterview.FixedView;
import com.talrera.wetool.poster.posterview.PosterImage;
import com.talrera.wetool.poster.posterview.PosterText;
import com.talrera.wetool.poster.posterview.PosterView;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.utils.FileUtils;
import com.talrera.wetool.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionYes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PosterMakeActitivy extends BaseActivity implements View.OnClickListener {

    private PosterActBinding mBinding;

    /**
     * Maps poster design coordinates to screen coordinates; transValues holds its nine values so
     * scale and translation can be read by Matrix index.
     */
    private Matrix transMatrix;
    private float[] transValues;
    /**
     * Text views collected in onCreate, whose backgrounds animateText flashes.
     */
    private List<View> animView = new ArrayList<>();

    /**
     * Poster from the "poster" extra; supplies the design width and height and the isBuyWater flag
     * checked when removing the watermark.
     */
    private Poster item;
    /**
     * Watermark view: the fixed element flagged isLogo, or a hidden FixedView created at the end
     * of onCreate, so it is not null once onCreate has finished.
     */
    private FixedView mLogoView;

    // 是否动画过
    private boolean hasAnimateText;

    private PosterImage posterImage;
    private View.OnClickListener pickPhoto = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Remembers the tapped image so onActivityResult knows where the picked path goes.
            // Request code PhotoAlbumActivity.PICK must match the check there.
            posterImage = (PosterImage) v;

            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setClass(PosterMakeActitivy.this, PhotoAlbumActivity.class);
            startActivityForResult(intent, PhotoAlbumActivity.PICK);
        }
    };

    /**
     * Keyboard visibility changes reach this listener, which does nothing with them.
     */
    private PosterView.OnKeyboardChangeListener mKeyboardListener = new PosterView.OnKeyboardChangeListener() {
        @Override
        public void onKeyboardChange(boolean visibility) {
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode moves the window instead of resizing it when the soft keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mBinding = DataBindingUtil.setContentView(this, R.layout.poster_act);
        // Both extras are required: a missing poster fails at item.getWidth below, and a missing
        // layout fails at layout.getTextelement.
        PosterLayout layout = (PosterLayout) getIntent().getSerializableExtra("layout");
        item = (Poster) getIntent().getSerializableExtra("poster");

        setListener();

        PosterView posterView = mBinding.posterView;
        posterView.setKeyboardListener(mKeyboardListener);
        // Used only to carry the poster's design width and height into the fit calculation.
        PosterLayout pt = new PosterLayout();
        pt.setWidth(item.getWidth());
        pt.setHeight(item.getHeight());


        // 获取到合适的位置
        int screenWidth = AndUtils.getWidth(this);
        int screenHeight = AndUtils.getHeight(this);
        // MSCALE_X is the factor applied to design units; e.g. with a scale of 0.5, a poster 1200
        // units wide becomes 600 px wide in slp.width below.
        transMatrix = DrawUtil.getFitCenterMatrix(screenWidth, screenHeight, pt.getWidth(), pt.getHeight());
        transValues = DrawUtil.getMatrixValues(transMatrix);

        // 设置缩放比例
        posterView.setPosterScale(transValues[Matrix.MSCALE_X]);
        FrameLayout.LayoutParams slp = (FrameLayout.LayoutParams) posterView.getLayoutParams();
        float tranX = transValues[Matrix.MTRANS_X];
        int tranY = (int) transValues[Matrix.MTRANS_Y];

        // When the scaled poster is narrower than the screen, the x translation becomes both
        // horizontal margins; floor and ceil split a fractional value, e.g. tranX 60.5 gives a
        // left margin of 60 and a right margin of 61.
        if (transValues[Matrix.MSCALE_X] * pt.getWidth() < screenWidth) {
            slp.setMargins((int) Math.floor(tranX), 0, (int) Math.ceil(tranX), 0);
        }

        // An empty focusable view spanning posterView's width and the scaled poster height; added
        // before any element, it is drawn beneath all of them.
        View tokenView = new View(this);
        tokenView.setFocusable(true);
        tokenView.setFocusableInTouchMode(true);

        // posterView gets the design size times the scale; element margins computed later are
        // relative to this box.
        slp.width = (int) (transValues[Matrix.MSCALE_X] * pt.getWidth());
        slp.height = (int) (transValues[Matrix.MSCALE_Y] * pt.getHeight());

        int tokenHeight = (int) (transValues[Matrix.MSCALE_Y] * pt.getHeight());
        FrameLayout.LayoutParams tokenLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, tokenHeight);
        posterView.addView(tokenView, tokenLayout);

        // Text, image and fixed elements are merged and sorted by ascending zIndex, so views added
        // later draw above earlier ones; a kind whose list is null is skipped.
        List<PosterElement> list = new ArrayList<>();
        if (layout.getTextelement() != null) {
            list.addAll(layout.getTextelement());
        }
        if (layout.getImageelement() != null) {
            list.addAll(layout.getImageelement());
        }
        if (layout.getFixedelement() != null) {
            list.addAll(layout.getFixedelement());
        }
        Collections.sort(list, new Comparator<PosterElement>() {
            @Override
            public int compare(PosterElement o1, PosterElement o2) {
                return o1.getzIndex() - o2.getzIndex();
            }
        });

        // 记录共享照片的基础图和特效图
        PosterImage baseImage = null, specialImage = null;

        for (PosterElement ele : list) {
            if (ele instanceof Textelement) {
                Textelement txtEle = (Textelement) ele;

                PosterText text = new PosterText(this, txtEle);

                RectF rect = DrawUtil.parseFrame(txtEle.getFrame());
                transformRect(rect);
                // The frame height is only a minimum: the width is fixed, but WRAP_CONTENT lets
                // the text grow taller than its frame.
                text.setMinHeight((int) rect.height());

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) rect.width(), FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins((int) rect.left, (int) rect.top, 0, 0);
                posterView.addView(text, lp);
                animView.add(text);


            } else if (ele instanceof Imageelement) {
                Imageelement imageEle = (Imageelement) ele;

                PosterImage image = new PosterImage(this, imageEle);
                posterView.addView(image, generateLayoutParams(imageEle.getFrame()));
                image.setOnClickListener(pickPhoto);

                // Images with sharePhoto > 0 form a pair: the one with specially_effect > 0 is the
                // effect image and the other is the base; if several match, the last of each kind
                // is kept.
                if (imageEle.getSharePhoto() > 0) {
                    if (imageEle.getSpecially_effect() > 0) {
                        specialImage = image;
                    } else {
                        baseImage = image;
                    }
                }

            } else if (ele instanceof Fixedelement) {
                Fixedelement fixEle = (Fixedelement) ele;

                RectF rectF = DrawUtil.parseFrame(fixEle.getFrame());
                transformRect(rectF);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) rectF.width(),
                        (int) rectF.height());
                lp.setMargins((int) rectF.left, (int) rectF.top, 0, 0);

                FixedView fixedView = new FixedView(this, fixEle);
                posterView.addView(fixedView, lp);

                // The fixed element with isLogo == 1 becomes the watermark; if several are
                // flagged, the last one is kept.
                if (fixEle.getIsLogo() == 1) {
                    mLogoView = fixedView;
                }
            }
        }

        // 让基础图和特效图互相关联
        if (specialImage != null && baseImage != null) {
            // Each image gets the other as its sibling; this happens only when both kinds were
            // found.
            specialImage.setSibling(baseImage);
            baseImage.setSibling(specialImage);

        }

        // With no logo element, a hidden FixedView with an empty frame is created and never added
        // to posterView, so the remove-watermark click sees GONE and does nothing.
        if (mLogoView == null) {
            Fixedelement fl = new Fixedelement();
            fl.setFrame("0,0,0,0");
            fl.setBackgroundImage("");
            mLogoView = new FixedView(this, fl);
            mLogoView.setVisibility(View.GONE);
        }

    }

    /**
     * Any message delivered here shows the bottom bar.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            show(mBinding.bottomFrame);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // The flag makes the text flash run once per activity instance rather than on every
        // resume; the 100 ms delay runs it after onResume has returned.
        if (!hasAnimateText) {
            hasAnimateText = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateText();

                }
            }, 100);
        }
    }

    /**
     * Flashes every text view red: alpha goes from 0 to 112 over 600 ms and back, with 5 repeats
     * in reverse mode, so six runs that end at alpha 0. At x = 112 the colour is (112 << 24) +
     * 0xff0000 = 0x70ff0000; nothing runs when there are no text views.
     */
    private void animateText() {
        if (!animView.isEmpty()) {
            ValueAnimator va = new ValueAnimator();
            va.setDuration(600);
            va.setIntValues(0, 112);
            va.setRepeatCount(5);
            va.setRepeatMode(ValueAnimator.REVERSE);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    for (View view : animView) {
                        int x = (int) animation.getAnimatedValue();

                        view.setBackgroundColor((x << 24) + 0xff0000);
                    }
                }
            });
            va.start();
        }
    }

    /**
     * Same mapping as for fixed elements: parse the frame, transform it, use its size as width and
     * height and its top-left corner as margins.
     */
    private FrameLayout.LayoutParams generateLayoutParams(String frameStr) {
        RectF rectF = DrawUtil.parseFrame(frameStr);
        transformRect(rectF);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) rectF.width(),
                (int) rectF.height());
        lp.setMargins((int) rectF.left, (int) rectF.top, 0, 0);

        return lp;
    }


    /**
     * mapRect applies both scale and translation, then subtracting the translation leaves only the
     * scale, so coordinates are relative to posterView's top-left. E.g. with scale 0.5 and
     * translation (40, 0), frame (100,200,300,400) maps to (90,100,190,200), then offsets to
     * (50,100,150,200).
     */
    private void transformRect(RectF r) {
        transMatrix.mapRect(r);
        r.offset(-transValues[Matrix.MTRANS_X], -transValues[Matrix.MTRANS_Y]);
    }

    private void setListener() {
        mBinding.bnPreview.setOnClickListener(this);
        mBinding.bnRemoveWat.setOnClickListener(this);
        mBinding.negative.setOnClickListener(this);
        mBinding.positive.setOnClickListener(this);

        // Entering preview hides the bottom bar and leaving it shows the bar again; bn_preview and
        // onBackPressed switch the mode.
        mBinding.posterView.setOnPosterPreviewListener(new PosterView.OnPosterPreviewListener() {
            @Override
            public void onPosterPreview(boolean preview) {
                if (preview) {
                    hide(mBinding.bottomFrame);
                } else {
                    show(mBinding.bottomFrame);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored; pickPhoto set posterImage before
        // the album opened.
        if (resultCode == RESULT_OK && requestCode == PhotoAlbumActivity.PICK) {
            posterImage.setBitmapSrc(data.getStringExtra("path"));
        }
    }


    /**
     * AndPermission calls this annotated method when the storage permission requested in onClick
     * is granted.
     */
    @PermissionYes
    private void savePoster(List<String> permission) {
        View target = mBinding.posterView;

        int height = target.getHeight();
        int width = target.getWidth();

        // Renders posterView at its current laid-out pixel size, so the saved resolution follows
        // the screen, not the poster's design size.
        Bitmap bp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bp);

        target.draw(canvas);

        // Files are named by the current time in milliseconds and written as JPEG at quality 100.
        // Each is then registered through ImageUtils.addImage and handed to SharePhotoActivity as
        // "path". On IOException only the stack trace is printed and the share screen does not
        // open.
        File parent = FileUtils.getOutputPath(this, Environment.DIRECTORY_PICTURES);
        File file = new File(parent, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();

            ImageUtils.addImage(getContentResolver(), file.getAbsolutePath());

            Bundle b = new Bundle();
            b.putString("path", file.getAbsolutePath());

            AndUtils.startActivity(this, SharePhotoActivity.class, b);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onBackPressed() {
        // Back first leaves preview mode; only outside preview does it close the screen.
        if (mBinding.posterView.isInPreview()) {
            mBinding.posterView.setPreview(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.negative:
                finish();
                break;
            case R.id.positive:
                // Asks for write storage permission with this activity as the callback, so
                // savePoster runs on grant.
                AndPermission.with(this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .callback(this)
                        .start();
                break;

            case R.id.bn_remove_wat:
                // Removing the watermark needs login, and nothing happens while the logo is
                // already GONE. VIP users and posters with isBuyWater > 0 run removeWat directly;
                // otherwise RemoveWatFragment receives removeWat to run.
                if (!MyContext.isLogin()) {
                    ToastUtils.showShort(this, R.string.need_login);
                    break;
                }
                if (mLogoView.getVisibility() != View.GONE) {
                    // 是vip或者购买过直接用.
                    if (MyContext.getUser().isVip() || item.getIsBuyWater() > 0) {
                        removeWat.run();
                        break;
                    }
                    RemoveWatFragment.newInstance(item, removeWat)
                            .show(getSupportFragmentManager(), null);
                }

                break;
            case R.id.bn_preview:
                mBinding.posterView.setPreview(true);
                break;

        }
    }

    /**
     * Used by both the direct path and RemoveWatFragment: shows a toast and hides the watermark
     * view.
     */
    private Runnable removeWat = new Runnable() {
        @Override
        public void run() {
            ToastUtils.showShort(PosterMakeActitivy.this, "水印已去除");
            mLogoView.setVisibility(View.GONE);
        }
    };
}
