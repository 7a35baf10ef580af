/*
 * Builds the tool tab: a banner carousel, an indicator and two buttons that open the photo album,
 * either plainly or in stitching mode. Banner items are first shown from a JSON copy kept in
 * shared preferences under "banner". A network fetch then replaces them and refreshes that copy.
 * bannerData mirrors whatever the banner currently shows, so a click position maps to the right
 * item. Auto-play follows onResume and onPause.
 */
package com.talrera.wetool.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.wetool.R;
import com.talrera.wetool.databinding.FragToolBinding;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.ListResponse;
import com.talrera.wetool.main.WebActivity;
import com.talrera.wetool.model.BannerType;
import com.talrera.wetool.pickmedia.PhotoAlbumActivity;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.utils.Cons;
import com.talrera.wetool.widget.RectNavigator;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 主控制界面
 */
public class ToolFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the same items, in the same order, as the banner's images; OnBannerClick indexes it by
     * position.
     */
    private List<BannerType> bannerData = new ArrayList<>();
    private SharedPreferences mShared;
    private FragToolBinding mBinding;

    public static ToolFragment newInstance() {
        Bundle args = new Bundle();
        ToolFragment fragment = new ToolFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding survives view recreation, so the same view tree is returned again, but the
        // setup below runs on every call.
        if (mBinding == null) {
            mBinding = FragToolBinding.inflate(inflater, container, false);
        }
        Banner banner = mBinding.banner;
        MagicIndicator indicator = mBinding.indicator;
        RectNavigator navigator = new RectNavigator(getContext());
        // A new RectNavigator is created on each call and set on the indicator.
        indicator.setNavigator(navigator);
        mShared = getContext().getSharedPreferences(Cons.Prefer, Context.MODE_PRIVATE);
        banner.setImageLoader(new ImageLoader() {
            private static final long serialVersionUID = 2572061109536814949L;

            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // path is each list item passed to setImages, so it is cast to BannerType, and
                // AppUrl.getImage turns its pic into a URL.
                Glide.with(context).load(AppUrl.getImage(((BannerType) path).getPic())).into(imageView);
            }
        });

        banner.setBannerStyle(1);
        banner.setOnBannerListener(bannerListener);
        // 3500 ms between slides.
        banner.setDelayTime(3500);
        banner.start();

        mBinding.bnEditPicture.setOnClickListener(this);
        mBinding.bnPuzzle.setOnClickListener(this);

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the cached list before the network reply arrives, but only if a copy was stored
        // and parses to at least one item.
        String banner = mShared.getString("banner", "");
        List<BannerType> bannerTypes = JSON.parseArray(banner, BannerType.class);
        if (bannerTypes != null && !bannerTypes.isEmpty()) {
            mBinding.banner.setImages(bannerTypes);
            mBinding.banner.start();
            bannerData.clear();
            bannerData.addAll(bannerTypes);
        }

        // On a successful reply with items, the display, bannerData and the cache are all replaced
        // together.
        TalreraRequestParams lp = AppUrl.getParams(AppUrl.Banner);
        AppUrl.getRequest(lp, new ListResponse<BannerType>() {

            @Override
            public void onSuccess(List<BannerType> data) {
                // The user may have left the screen before the reply came; then nothing is updated.
                if (getActivity() == null) return;
                if (data != null && !data.isEmpty()) {
                    mBinding.banner.setImages(data);
                    mBinding.banner.start();
                    bannerData.clear();
                    bannerData.addAll(data);
                    // The cache is written only for non-empty replies, so an empty reply keeps the
                    // previous banners on screen and on disk.
                    String s = JSON.toJSONString(data);
                    mShared.edit().putString("banner", s).apply();
                }
            }

            @Override
            public void onFailed(Exception exception, int responseCode) {

            }
        });
    }


    private OnBannerListener bannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            // position is an index into the current images, so this relies on bannerData being
            // kept in step with them.
            BannerType bannerType = bannerData.get(position);
            Bundle b = new Bundle();
            b.putString("url", bannerType.getUrl());
            // Opens WebActivity with the item's link under the key "url".
            AndUtils.startActivity(getContext(), WebActivity.class, b);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Auto-play runs only while the fragment is resumed and is stopped again in onPause.
        mBinding.banner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBinding.banner.stopAutoPlay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_edit_picture:
                // Opens the album plainly; the stitching case differs only by setting
                // Cons.ACTION_STITCHING as the intent's action.
                AndUtils.startActivity(this, PhotoAlbumActivity.class);
                break;
            case R.id.bn_puzzle:
                Intent intent = new Intent(getContext(), PhotoAlbumActivity.class);
                intent.setAction(Cons.ACTION_STITCHING);
                startActivity(intent);
                break;
        }
    }

    private static class MyindicatorAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
            colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
            colorTransitionPagerTitleView.setSelectedColor(Color.BLACK);
            colorTransitionPagerTitleView.setText("lafjew");
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(1);
            return indicator;
        }
    }
}
