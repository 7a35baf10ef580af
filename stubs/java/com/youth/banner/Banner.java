// Stand-in for Banner 1.4's Banner view (not served by any registry): a ViewPager of the images
// given to setImages, each made and shown by the ImageLoader when start() is called. Auto-play
// moves to the next image every delay time, wrapping to the first; a tap reports the image's
// position. Style 1 shows one dot per image under the pictures, the current one filled.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private static final int CIRCLE_INDICATOR = 1;

    private final ViewPager mPager;
    private final LinearLayout mDots;
    private final List<ImageView> mViews = new ArrayList<>();
    private final List<Object> mImages = new ArrayList<>();
    private final Handler mHandler = new Handler();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    /**
     * Starts at 0, so no dots are shown until setBannerStyle(1) is called, unlike Banner, whose
     * default style is the circle indicator; any style other than 1 shows no indicator here, while
     * Banner also draws number and title indicators.
     */
    private int mStyle;
    private int mDelayTime = 2000;

    private final Runnable mPlay = new Runnable() {
        @Override
        public void run() {
            int count = mViews.size();
            if (count > 1) {
                int next = (mPager.getCurrentItem() + 1) % count;
                // Going from the last image back to the first jumps without animation, unlike
                // Banner, which pads its pages with an extra one at each end so that it keeps
                // scrolling forward smoothly.
                mPager.setCurrentItem(next, next != 0);
            }
            mHandler.postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        mStyle = bannerStyle;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        mImages.addAll(images);
        return this;
    }

    public Banner start() {
        mViews.clear();
        mDots.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mImages.size(); i++) {
            final int position = i;
            ImageView view = mImageLoader.createImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            mImageLoader.displayImage(getContext(), mImages.get(i), view);
            mViews.add(view);
            if (mStyle == CIRCLE_INDICATOR && mImages.size() > 1) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (8 * density), (int) (8 * density));
                lp.setMargins((int) (4 * density), 0, (int) (4 * density), (int) (8 * density));
                mDots.addView(new View(getContext()), lp);
            }
        }
        mPager.getAdapter().notifyDataSetChanged();
        mPager.setCurrentItem(0, false);
        selectDot(0);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        mHandler.removeCallbacks(mPlay);
        mHandler.postDelayed(mPlay, mDelayTime);
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mPlay);
    }

    private void selectDot(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFFFFFFFF : 0x80000000);
            mDots.getChildAt(i).setBackground(dot);
        }
    }
}
