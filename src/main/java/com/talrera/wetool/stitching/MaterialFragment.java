/*
 * Shows a horizontal strip of background choices for the stitching screen and delivers the chosen
 * one as a Bitmap. onCreate fills the adapter from nine asset path pairs and creates the progress
 * dialog, and onCreateView hands that adapter to a RecyclerView it builds in code.
 * MaterialAction.click, which every row binds and which onActivityCreated calls for item 0 after
 * setLoadDefault(true), shows the dialog and has Glide decode the asset into the shared target.
 * The target passes the Bitmap to the listener and dismisses the dialog on success or failure. The
 * listener comes from newInstance or, after recreation, from the activity in onAttach.
 */
package com.talrera.wetool.stitching;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrera.wetool.R;
import com.talrera.wetool.main.BaseFragment;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.widget.MyProgress;
import com.talrera.wetool.widget.recycler.BoundAdapter;
import com.talrera.wetool.widget.recycler.BoundHolder;
import com.talrera.wetool.widget.recycler.LinearDivider;

import java.util.ArrayList;
import java.util.List;

public class MaterialFragment extends BaseFragment {

    /**
     * Created in onCreate, so it exists before onCreateView attaches it to the list and before
     * onActivityCreated reads item 0.
     */
    private BoundAdapter<StitchBack> adp;
    /**
     * Receives each decoded background; if neither newInstance nor onAttach supplies one it stays
     * null and loaded bitmaps are dropped.
     */
    private BackgroundListener listener;
    /**
     * One-shot flag: when it is set before onActivityCreated, the first item is loaded
     * automatically, and clearing it stops a later onActivityCreated on the same instance from
     * loading again.
     */
    private boolean loadDefault;

    /**
     * Called only when a load succeeds; a failed load never reaches it.
     */
    interface BackgroundListener {
        void onBackgroundLoaded(Bitmap bitmap);
    }

    /**
     * The listener is kept only in a field, not in the arguments Bundle; an instance the system
     * recreates takes its stitching activity's listener in onAttach.
     */
    public static MaterialFragment newInstance(BackgroundListener listener) {
        Bundle args = new Bundle();
        MaterialFragment fragment = new MaterialFragment();
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener == null && context instanceof StitchingActivity) {
            listener = ((StitchingActivity) context).bgl;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataLocal(); // 本地数据
        progress = MyProgress.getDialog(getContext());
        // Setting FLAG_FULLSCREEN on the dialog window keeps the status bar hidden while the
        // dialog is shown.
        progress.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list is built in code instead of inflated, so inflater and container go unused.
        RecyclerView rv = new RecyclerView(getContext());
        rv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Divider sizes scale with the width from AndUtils.getWidth; at 1080 the three values are
        // (int) 29.16 = 29, (int) 35.64 = 35 and 29 again.
        int sw = AndUtils.getWidth(getContext());
        rv.addItemDecoration(new LinearDivider((int) (0.027 * sw), (int) (0.033 * sw), (int) (0.027 * sw)));
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(adp);
        return rv;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (loadDefault) {
            MaterialAction action = new MaterialAction();
            action.click(adp.getItem(0));
            loadDefault = false;
        }
    }

    /**
     * Only takes effect if called before onActivityCreated; a later call waits until the activity
     * is created again.
     */
    public void setLoadDefault(boolean load) {
        this.loadDefault = load;
    }

    /**
     * Shared by every MaterialAction; each click shows it, and the target cancels it in both the
     * success and the failure path.
     */
    private Dialog progress;

    /**
     * Same adapter setup as initDataLocal but fed from 108 remote image addresses, which the loop
     * below pairs into 54 items; it replaces any adapter built before.
     */
    private void initData() {
        adp = new BoundAdapter<StitchBack>(getContext(), R.layout.list_stitch_material) {
            // Each bind sizes the row through AndUtils.setPercentSize and attaches a new
            // MaterialAction before the base class binds the item.
            @Override
            public void onBindViewHolder(BoundHolder holder, int position) {
                AndUtils.setPercentSize(holder.itemView, 0, 17.1f);
                holder.bindAction(new MaterialAction());
                super.onBindViewHolder(holder, position);
            }

        };
        String[] data = {
                "http://cdn.example/ptbg/PTZY_bg20.jpg",
                "http://cdn.example/ptbg/PTZY_bg20_effect.jpg",
                "http://cdn.example/ptbg/PTZY_bg21.jpg",
                "http://cdn.example/ptbg/PTZY_bg21_effect.jpg",
                "http://cdn.example/ptbg/PTZY_bg23.jpg",
                "http://cdn.example/ptbg/PTZY_bg23_effect.jpg",
                "http://cdn.example/ptbg/PTZY_bg24.jpg",
                "http://cdn.example/ptbg/PTZY_bg24_effect.jpg",
                "http://cdn.example/ptbg/PTZY_bg25.jpg",
                "http://cdn.example/ptbg/PTZY_bg25_effect.jpg",
                "http://cdn.example/ptbg/PTZY_bg26.jpg",
                "http://cdn.example/ptbg/PTZY_bg26_effect.jpg",
                "http://cdn.example/ptbg/PTZY_bg9_2.jpg",
                "http://cdn.example/ptbg/PTZY_bg9_effect_2.jpg",
                "http://cdn.example/board/GK_001_1242x1656.jpg",
                "http://cdn.example/board/GK_001_384x384.png",
                "http://cdn.example/board/GK_002_1242x1656.png",
                "http://cdn.example/board/GK_002_384x384.png",
                "http://cdn.example/board/GK_003_1242x1656.png",
                "http://cdn.example/board/GK_003_384x384.png",
                "http://cdn.example/board%2FPTBJ_LZ16_006_1242x1656.jpg",
                "http://cdn.example/board%2FPTBJ_LZ16_006_384x384.jpg",
                "http://cdn.example/board%2FPTBJ_LZ16_007_1242x1656.jpg",
                "http://cdn.example/board%2FPTBJ_LZ16_007_384x384.jpg",
                "http://cdn.example/board%2FPTBJ_LZ16_008_1242x1656.jpg",
                "http://cdn.example/board%2FPTBJ_LZ16_008_384x384.jpg",
                "http://cdn.example/board%2FPTBJ_LZ16_009_1242x1656.jpg",
                "http://cdn.example/board%2FPTBJ_LZ16_009_384x384.jpg",
                "http://cdn.example/board%2FPTBJ_LZ16_010_1242x1656.jpg",
                "http://cdn.example/board%2FPTBJ_LZ16_010_384x384.jpg",
                "http://cdn.example/board%2FPTBJ_LZ16_011_1242x1656.jpg",
                "http://cdn.example/board%2FPTBJ_LZ16_011_384x384.jpg",
                "http://cdn.example/board/ZS001_1242x1656.jpg",
                "http://cdn.example/board/ZS001_384x384.jpg",
                "http://cdn.example/board/ZS002_1242x1656.jpg",
                "http://cdn.example/board/ZS002_384x384.jpg",
                "http://cdn.example/board/ZS003_1242x1656.jpg",
                "http://cdn.example/board/ZS003_384x384.jpg",
                "http://cdn.example/ptbg/PTZY_bg10.jpg",
                "http://cdn.example/ptbg/PTZY_bg10_effect.jpg",
                "http://cdn.example/ptbg/PTZY_bg11.jpg",
                "http://cdn.example/ptbg/PTZY_bg11_effect.jpg",
                "http://cdn.example/ptbg/PTZY_bg13.jpg",
                "http://cdn.example/ptbg/PTZY_bg13_effect.jpg",
                "http://cdn.example/JigsawTemplate%2FPTBJ_LZ16_001.jpg",
                "http://cdn.example/JigsawTemplate%2FPTBJ_LZ16_001_384.jpg",
                "http://cdn.example/JigsawTemplate%2FPTBJ_LZ16_002.jpg",
                "http://cdn.example/JigsawTemplate%2FPTBJ_LZ16_002_384.jpg",
                "http://cdn.example/JigsawTemplate%2FPTBJ_LZ16_003.jpg",
                "http://cdn.example/JigsawTemplate%2FPTBJ_LZ16_003_384.jpg",
                "http://cdn.example/JigsawTemplate%2FPTBJ_LZ16_004.jpg",
                "http://cdn.example/JigsawTemplate%2FPTBJ_LZ16_004_384.jpg",
                "http://cdn.example/JigsawTemplate%2FPTBJ_LZ16_005.jpg",
                "http://cdn.example/JigsawTemplate%2FPTBJ_LZ16_005_384.jpg",
                "http://cdn.example/ptbg/PTZY_bg14.jpg",
                "http://cdn.example/ptbg/PTZY_bg14_effect.jpg",
                "http://cdn.example/ptbg/PTZY_bg15.jpg",
                "http://cdn.example/ptbg/PTZY_bg15_effect.jpg",
                "http://cdn.example/ptbg/PTZY_bg16.jpg",
                "http://cdn.example/ptbg/PTZY_bg16_effect.jpg",
                "http://cdn.example/ptbg/PTZY_bg17.jpg",
                "http://cdn.example/ptbg/PTZY_bg17_effect.jpg",
                "http://cdn.example/ptbg/PTZY_bg18.jpg",
                "http://cdn.example/ptbg/PTZY_bg18_effect.jpg",
                "http://cdn.example/ptbg/PTZY_bg19.jpg",
                "http://cdn.example/ptbg/PTZY_bg19_effect.jpg",
                "http://cdn.example/ptbg/PTZY_bg1_white.jpg",
                "http://cdn.example/ptbg/PTZY_bg1_white_effect.jpg",
                "http://cdn.example/board/MY002_1242x1656.jpg",
                "http://cdn.example/board/MY002_384x384.jpg",
                "http://cdn.example/board/MY003_1242x1656.jpg",
                "http://cdn.example/board/MY003_384x384.jpg",
                "http://cdn.example/board/MY004_1242x1656.jpg",
                "http://cdn.example/board/MY004_384x384.jpg",
                "http://cdn.example/board/MY005_1242x1656.jpg",
                "http://cdn.example/board/MY005_384x384.jpg",
                "http://cdn.example/board/MY006_1242x1656.jpg",
                "http://cdn.example/board/MY006_384x384.jpg",
                "http://cdn.example/board/MY007_1242x1656.jpg",
                "http://cdn.example/board/MY007_384x384.jpg",
                "http://cdn.example/board/MY008_1242x1656.jpg",
                "http://cdn.example/board/MY008_384x384.jpg",
                "http://cdn.example/ptbg/PTZY_bg2_black.jpg",
                "http://cdn.example/ptbg/PTZY_bg2_black_effect.jpg",
                "http://cdn.example/ptbg/PTZY_bg3_red.jpg",
                "http://cdn.example/ptbg/PTZY_bg3_red_effect.jpg",
                "http://cdn.example/ptbg/PTZY_bg5_blue.jpg",
                "http://cdn.example/ptbg/PTZY_bg5_blue_effect.jpg",
                "http://cdn.example/ptbg/PTZY_bg6_green.jpg",
                "http://cdn.example/ptbg/PTZY_bg6_green_effect.jpg",
                "http://cdn.example/ptbg/PTZY_bg7_purple.jpg",
                "http://cdn.example/ptbg/PTZY_bg7_purple_effect.jpg",
                "http://cdn.example/ptbg/PTZY_bg8_pink.jpg",
                "http://cdn.example/ptbg/PTZY_bg8_pink_effect.jpg",
                "http://cdn.example/ptbg/PTZY_bg4_yellow.jpg",
                "http://cdn.example/ptbg/PTZY_bg4_yellow_effect.jpg",
                "http://cdn.example/board%2FPTBJ_LZ17_001_1242x1656.jpg",
                "http://cdn.example/board%2FPTBJ_LZ17_001_384x384.jpg",
                "http://cdn.example/board%2FPTBJ_LZ17_002_1242x1656.jpg",
                "http://cdn.example/board%2FPTBJ_LZ17_002_384x384.jpg",
                "http://cdn.example/board%2FPTBJ_LZ17_003_1242x1656.jpg",
                "http://cdn.example/board%2FPTBJ_LZ17_003_384x384.jpg",
                "http://cdn.example/board/gk-008-1656.jpg",
                "http://cdn.example/board/gk-008-384.jpg",
                "http://cdn.example/board/gk-009-1656.jpg",
                "http://cdn.example/board/gk-009-384.jpg",
                "http://cdn.example/board/MY014_1242x1656.jpg",
                "http://cdn.example/board/MY014_384x384.jpg",
        };
        List<StitchBack> list = new ArrayList<>();
        // Steps by two: entries 0 and 1 form the first item, 2 and 3 the second; an odd-length
        // array would throw at data[i + 1].
        for (int i = 0; i < data.length; i += 2) {
            StitchBack item = new StitchBack(data[i], data[i + 1]);
            list.add(item);
        }
        adp.addAll(list);
    }

    // 本地数据
    private void initDataLocal() {
        // Builds the adapter whose rows each bind a MaterialAction; onCreate calls this before any
        // view exists.
        adp = new BoundAdapter<StitchBack>(getContext(), R.layout.list_stitch_material) {
            @Override
            public void onBindViewHolder(BoundHolder holder, int position) {
                AndUtils.setPercentSize(holder.itemView, 0, 17.1f);
                holder.bindAction(new MaterialAction());
                super.onBindViewHolder(holder, position);
            }

        };
        // Paths are relative to the assets root, since click prefixes them with the android_asset
        // scheme, so the first item resolves to drawable/pzbg_1.png inside the app's assets.
        String path = "drawable/";
        String[] data = {
                path + "pzbg_" + 1 + ".png", path + "pzbg_icon_" + 1 + ".png",
                path + "pzbg_" + 2 + ".png", path + "pzbg_icon_" + 2 + ".png",
                path + "pzbg_" + 3 + ".png", path + "pzbg_icon_" + 3 + ".png",
                path + "pzbg_" + 4 + ".png", path + "pzbg_icon_" + 4 + ".png",
                path + "pzbg_" + 5 + ".png", path + "pzbg_icon_" + 5 + ".png",
                path + "pzbg_" + 6 + ".png", path + "pzbg_icon_" + 6 + ".png",
                path + "pzbg_" + 7 + ".png", path + "pzbg_icon_" + 7 + ".png",
                path + "pzbg_" + 8 + ".png", path + "pzbg_icon_" + 8 + ".png",
                path + "pzbg_" + 9 + ".png", path + "pzbg_icon_" + 9 + ".png",
        };
        List<StitchBack> list = new ArrayList<>();
        // Nine pairs give nine items, each taking pzbg_n.png followed by pzbg_icon_n.png for n
        // from 1 to 9.
        for (int i = 0; i < data.length; i += 2) {
            StitchBack item = new StitchBack(data[i], data[i + 1]);
            list.add(item);
        }
        adp.addAll(list);
    }

    /**
     * Holds no state, so every instance bound to a row drives the same fragment's dialog and
     * target.
     */
    public class MaterialAction {

        /**
         * Only getBackground is read; the dialog is shown before the request starts and closed by
         * target when Glide finishes.
         */
        public void click(StitchBack item) {
            progress.show();
            // Decodes to a Bitmap because the listener takes one, and Glide.with ties the request
            // to this fragment's lifecycle; since every click loads into the same target, Glide
            // clears any request still pending on it, so only the latest choice reaches the
            // listener.
            Glide.with(MaterialFragment.this).load(Uri.parse("file:///android_asset/" + item.getBackground()))
                    .asBitmap().into(target);
        }
    }

    /**
     * One target for the whole fragment, so delivery goes to whatever listener is set when the
     * bitmap arrives.
     */
    private SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            // A null listener still lets the dialog close.
            if (null != listener) listener.onBackgroundLoaded(resource);
            progress.cancel();
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // Closing the dialog here keeps a failed load from leaving it on screen; the listener
            // is not told.
            super.onLoadFailed(e, errorDrawable);
            progress.cancel();
        }
    };
}
