/*
 * Shows a three-column grid of image pairs built from a fixed list of URLs, and returns the image
 * the user taps to the calling screen. In onCreate, initData fills the adapter and each bind
 * attaches a MaterialAction to its row. A tap shows the shared progress dialog and has Glide load
 * that item's background as a Bitmap into the single target field. On success the bitmap goes into
 * GlobalVariable, RESULT_OK is set and the activity finishes. On failure the dialog is closed and
 * the grid stays open.
 */
package com.talrera.wetool.stitching;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrera.wetool.R;
import com.talrera.wetool.databinding.MaterialActBinding;
import com.talrera.wetool.main.BaseActivity;
import com.talrera.wetool.main.GlobalVariable;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.widget.MyProgress;
import com.talrera.wetool.widget.recycler.BoundAdapter;
import com.talrera.wetool.widget.recycler.BoundHolder;
import com.talrera.wetool.widget.recycler.GridDivider;

import java.util.ArrayList;
import java.util.List;

public class MaterialActivity extends BaseActivity {
	/**
	 * Created in initData, which must run before the RecyclerView receives it in onCreate.
	 */
	private BoundAdapter<StitchBack> adp;
	/**
	 * Set in onCreate after initData; taps can only arrive once the grid is shown, so click and
	 * both target callbacks find it non-null.
	 */
	private Dialog progress;

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MaterialActBinding mBinding = DataBindingUtil.setContentView(
				this, R.layout.material_act);
		// Must come before setAdapter below: with adp still null, the grid would be given no
		// adapter and show nothing.
		initData();
		progress = MyProgress.getDialog(this);

		// The same side value is passed in three of the four GridDivider slots, and middle in the
		// remaining one.
		int side = AndUtils.getWidth(this, 0.0195f);
		int middle = AndUtils.getWidth(this, 0.04444f);

		// With three columns, the 54 pairs built in initData fill exactly 18 rows.
		mBinding.rvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
		mBinding.rvPhoto.addItemDecoration(new GridDivider(side, middle, side, side));
		mBinding.rvPhoto.setAdapter(adp);
	}

	private void initData() {
		// Each bind sizes the row and attaches a fresh MaterialAction before the base binding
		// runs. Recycled holders get both again, so no row keeps settings from an earlier
		// position.
		adp = new BoundAdapter<StitchBack>(this, R.layout.list_stitch_material) {
			@Override public void onBindViewHolder(BoundHolder holder, int position) {
				AndUtils.setPercentSize(holder.itemView, 1, 28.88f);
				holder.bindAction(new MaterialAction());
				super.onBindViewHolder(holder, position);
			}
		};

		// Entries come in pairs: background image, then its preview image
		String[] data = {
				"http://assets.example/ptbg/PTZY_bg20.jpg",
				"http://assets.example/ptbg/PTZY_bg20_effect.jpg",

				"http://assets.example/ptbg/PTZY_bg21.jpg",
				"http://assets.example/ptbg/PTZY_bg21_effect.jpg",

				"http://assets.example/ptbg/PTZY_bg23.jpg",
				"http://assets.example/ptbg/PTZY_bg23_effect.jpg",

				"http://assets.example/ptbg/PTZY_bg24.jpg",
				"http://assets.example/ptbg/PTZY_bg24_effect.jpg",

				"http://assets.example/ptbg/PTZY_bg25.jpg",
				"http://assets.example/ptbg/PTZY_bg25_effect.jpg",

				"http://assets.example/ptbg/PTZY_bg26.jpg",
				"http://assets.example/ptbg/PTZY_bg26_effect.jpg",

				"http://assets.example/ptbg/PTZY_bg9_2.jpg",
				"http://assets.example/ptbg/PTZY_bg9_effect_2.jpg",

				"http://assets.example/board/GK_001_1242x1656.jpg",
				"http://assets.example/board/GK_001_384x384.png",

				"http://assets.example/board/GK_002_1242x1656.png",
				"http://assets.example/board/GK_002_384x384.png",

				"http://assets.example/board/GK_003_1242x1656.png",
				"http://assets.example/board/GK_003_384x384.png",

				"http://assets.example/board%2FPTBJ_LZ16_006_1242x1656.jpg",
				"http://assets.example/board%2FPTBJ_LZ16_006_384x384.jpg",

				"http://assets.example/board%2FPTBJ_LZ16_007_1242x1656.jpg",
				"http://assets.example/board%2FPTBJ_LZ16_007_384x384.jpg",

				"http://assets.example/board%2FPTBJ_LZ16_008_1242x1656.jpg",
				"http://assets.example/board%2FPTBJ_LZ16_008_384x384.jpg",

				"http://assets.example/board%2FPTBJ_LZ16_009_1242x1656.jpg",
				"http://assets.example/board%2FPTBJ_LZ16_009_384x384.jpg",

				"http://assets.example/board%2FPTBJ_LZ16_010_1242x1656.jpg",
				"http://assets.example/board%2FPTBJ_LZ16_010_384x384.jpg",

				"http://assets.example/board%2FPTBJ_LZ16_011_1242x1656.jpg",
				"http://assets.example/board%2FPTBJ_LZ16_011_384x384.jpg",

				"http://assets.example/board/ZS001_1242x1656.jpg",
				"http://assets.example/board/ZS001_384x384.jpg",

				"http://assets.example/board/ZS002_1242x1656.jpg",
				"http://assets.example/board/ZS002_384x384.jpg",

				"http://assets.example/board/ZS003_1242x1656.jpg",
				"http://assets.example/board/ZS003_384x384.jpg",

				"http://assets.example/ptbg/PTZY_bg10.jpg",
				"http://assets.example/ptbg/PTZY_bg10_effect.jpg",

				"http://assets.example/ptbg/PTZY_bg11.jpg",
				"http://assets.example/ptbg/PTZY_bg11_effect.jpg",

				"http://assets.example/ptbg/PTZY_bg13.jpg",
				"http://assets.example/ptbg/PTZY_bg13_effect.jpg",

				"http://assets.example/JigsawTemplate%2FPTBJ_LZ16_001.jpg",
				"http://assets.example/JigsawTemplate%2FPTBJ_LZ16_001_384.jpg",

				"http://assets.example/JigsawTemplate%2FPTBJ_LZ16_002.jpg",
				"http://assets.example/JigsawTemplate%2FPTBJ_LZ16_002_384.jpg",

				"http://assets.example/JigsawTemplate%2FPTBJ_LZ16_003.jpg",
				"http://assets.example/JigsawTemplate%2FPTBJ_LZ16_003_384.jpg",

				"http://assets.example/JigsawTemplate%2FPTBJ_LZ16_004.jpg",
				"http://assets.example/JigsawTemplate%2FPTBJ_LZ16_004_384.jpg",

				"http://assets.example/JigsawTemplate%2FPTBJ_LZ16_005.jpg",
				"http://assets.example/JigsawTemplate%2FPTBJ_LZ16_005_384.jpg",

				"http://assets.example/ptbg/PTZY_bg14.jpg",
				"http://assets.example/ptbg/PTZY_bg14_effect.jpg",

				"http://assets.example/ptbg/PTZY_bg15.jpg",
				"http://assets.example/ptbg/PTZY_bg15_effect.jpg",

				"http://assets.example/ptbg/PTZY_bg16.jpg",
				"http://assets.example/ptbg/PTZY_bg16_effect.jpg",

				"http://assets.example/ptbg/PTZY_bg17.jpg",
				"http://assets.example/ptbg/PTZY_bg17_effect.jpg",

				"http://assets.example/ptbg/PTZY_bg18.jpg",
				"http://assets.example/ptbg/PTZY_bg18_effect.jpg",

				"http://assets.example/ptbg/PTZY_bg19.jpg",
				"http://assets.example/ptbg/PTZY_bg19_effect.jpg",

				"http://assets.example/ptbg/PTZY_bg1_white.jpg",
				"http://assets.example/ptbg/PTZY_bg1_white_effect.jpg",

				"http://assets.example/board/MY002_1242x1656.jpg",
				"http://assets.example/board/MY002_384x384.jpg",

				"http://assets.example/board/MY003_1242x1656.jpg",
				"http://assets.example/board/MY003_384x384.jpg",

				"http://assets.example/board/MY004_1242x1656.jpg",
				"http://assets.example/board/MY004_384x384.jpg",

				"http://assets.example/board/MY005_1242x1656.jpg",
				"http://assets.example/board/MY005_384x384.jpg",

				"http://assets.example/board/MY006_1242x1656.jpg",
				"http://assets.example/board/MY006_384x384.jpg",

				"http://assets.example/board/MY007_1242x1656.jpg",
				"http://assets.example/board/MY007_384x384.jpg",

				"http://assets.example/board/MY008_1242x1656.jpg",
				"http://assets.example/board/MY008_384x384.jpg",

				"http://assets.example/ptbg/PTZY_bg2_black.jpg",
				"http://assets.example/ptbg/PTZY_bg2_black_effect.jpg",

				"http://assets.example/ptbg/PTZY_bg3_red.jpg",
				"http://assets.example/ptbg/PTZY_bg3_red_effect.jpg",

				"http://assets.example/ptbg/PTZY_bg5_blue.jpg",
				"http://assets.example/ptbg/PTZY_bg5_blue_effect.jpg",

				"http://assets.example/ptbg/PTZY_bg6_green.jpg",
				"http://assets.example/ptbg/PTZY_bg6_green_effect.jpg",

				"http://assets.example/ptbg/PTZY_bg7_purple.jpg",
				"http://assets.example/ptbg/PTZY_bg7_purple_effect.jpg",

				"http://assets.example/ptbg/PTZY_bg8_pink.jpg",
				"http://assets.example/ptbg/PTZY_bg8_pink_effect.jpg",

				"http://assets.example/ptbg/PTZY_bg4_yellow.jpg",
				"http://assets.example/ptbg/PTZY_bg4_yellow_effect.jpg",

				"http://assets.example/board%2FPTBJ_LZ17_001_1242x1656.jpg",
				"http://assets.example/board%2FPTBJ_LZ17_001_384x384.jpg",
				"http://assets.example/board%2FPTBJ_LZ17_002_1242x1656.jpg",
				"http://assets.example/board%2FPTBJ_LZ17_002_384x384.jpg",
				"http://assets.example/board%2FPTBJ_LZ17_003_1242x1656.jpg",
				"http://assets.example/board%2FPTBJ_LZ17_003_384x384.jpg",

				"http://assets.example/board/gk-008-1656.jpg",
				"http://assets.example/board/gk-008-384.jpg",
				"http://assets.example/board/gk-009-1656.jpg",
				"http://assets.example/board/gk-009-384.jpg",

				"http://assets.example/board/MY014_1242x1656.jpg",
				"http://assets.example/board/MY014_384x384.jpg"
		};
		// Each pair of consecutive strings becomes one StitchBack, so the grid has half as many
		// items as there are strings.
		List<StitchBack> list = new ArrayList<>();
		// Steps by two and reads data[i + 1]. An odd-length array would throw
		// ArrayIndexOutOfBoundsException on the last item. With 108 strings, i runs 0, 2, …, 106,
		// and the last item takes data[106] and data[107].
		for (int i = 0; i < data.length; i += 2) {
			StitchBack item = new StitchBack(data[i], data[i + 1]);
			list.add(item);
		}
		// Items are added once, when the activity is created; the list never changes afterwards.
		adp.addAll(list);
	}

	/**
	 * Inner (non-static) class, so click can reach the activity's progress dialog and shared
	 * target.
	 */
	public class MaterialAction {
		public void click(StitchBack item) {
			// The dialog is shown before the request starts, and only the success or failure
			// callback of target closes it.
			progress.show();
			// Glide.with(this activity) ties the request to the activity's lifecycle. asBitmap
			// makes the result arrive as a Bitmap rather than a Drawable. Every tap loads into the
			// same target, so a tap made while a load is still running replaces the earlier
			// request on that target.
			Glide.with(MaterialActivity.this)
					.load(item.getBackground())
					.asBitmap()
					.into(target);
		}
	}

	/**
	 * One shared target for all taps; its callbacks decide whether the screen closes.
	 */
	private SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
		@Override public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
			// The result Intent carries no data, so the chosen bitmap reaches the rest of the app
			// only through GlobalVariable.
			GlobalVariable.setBitmap(resource);
			// setResult must come before finish for RESULT_OK to reach the caller.
			setResult(RESULT_OK);
			// The dialog is cancelled before finish, so it is not left attached to a closing
			// window.
			progress.cancel();
			finish();
		}

		// Only the dialog is closed: no result is set and the activity stays open, so the user can
		// pick another item. Leaving with Back then returns the default RESULT_CANCELED.
		@Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
			super.onLoadFailed(e, errorDrawable);
			progress.cancel();
		}
	};
}
