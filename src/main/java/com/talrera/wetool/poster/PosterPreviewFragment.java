/*
 * Shows a poster preview dialog and opens the poster editor once the user may use it. onCreate
 * requests the poster's layout by its element ids, and onActivityCreated reads the cached font
 * list from shared preferences. The layout response and onActivityCreated both post to mHandler,
 * which runs parseFont once a layout is pending. parseFont records the first font the layout needs
 * that has no file on disk, so a tap on use downloads it through FontLoadFragment before
 * PosterMakeActitivy starts. hasPayed decides whether the use button opens the editor or the pay
 * dialog.
 */
package com.talrera.wetool.poster;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.wetool.R;
import com.talrera.wetool.databinding.PosterPreviewFragBinding;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.ObjectResponse;
import com.talrera.wetool.main.BaseDialog;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.model.Fontwrap;
import com.talrera.wetool.model.PayType;
import com.talrera.wetool.model.Poster;
import com.talrera.wetool.model.PosterLayout;
import com.talrera.wetool.model.TextFont;
import com.talrera.wetool.model.Textelement;
import com.talrera.wetool.picture.FontLoadFragment;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.utils.Cons;
import com.talrera.wetool.utils.FileUtils;
import com.talrera.wetool.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 海报预览弹窗
 */

public class PosterPreviewFragment extends BaseDialog implements View.OnClickListener {


    private PosterPreviewFragBinding mBinding;

    private Drawable placeHold;
    private Poster item;
    private PosterLayout mPosterLayout;
    /**
     * First missing font found by parseFont; it only matters while mShowLoadFont is true.
     */
    private TextFont mNeedFont;
    /**
     * Font metadata parsed from the JSON cached in shared preferences; parseFont skips the font
     * check while this is null or empty.
     */
    private List<Fontwrap> fontwraps;
    /**
     * mShowLoadFont means a font must be downloaded before the editor opens.
     */
    private boolean layoutPending, mShowLoadFont;

    /**
     * The poster also goes into the arguments, so a recreated dialog has it; the placeholder lives
     * only in a field.
     */
    public static PosterPreviewFragment newInstance(Poster item, Drawable drawable) {
        Bundle args = new Bundle();
        args.putSerializable("poster", item);
        PosterPreviewFragment fragment = new PosterPreviewFragment();
        fragment.item = item;
        fragment.placeHold = drawable;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MyDialogStyle);
        // Reading the poster back from the arguments keeps it available in a dialog recreated
        // without newInstance.
        item = (Poster) getArguments().getSerializable("poster");

        // The layout request carries the poster's fixed, image and text element ids; the answer
        // arrives in itemLis.
        TalreraRequestParams lp = AppUrl.getParams(AppUrl.PostItem);
        lp.add("fixids", item.getFixedelement());
        lp.add("imgids", item.getImageelement());
        lp.add("textids", item.getTextelement());


        AppUrl.getRequest(lp, itemLis);
    }

    ObjectResponse<PosterLayout> itemLis = new ObjectResponse<PosterLayout>() {


        @Override
        public void onSuccess(PosterLayout data) {
            // layoutPending marks a layout response not yet processed; the handler consumes it
            // once. On failure mPosterLayout stays null and the editor never opens.
            mPosterLayout = data;
            layoutPending = true;

            mHandler.sendEmptyMessage(0);

        }

        @Override
        public void onFailed(Exception exception, int responseCode) {

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mBinding = PosterPreviewFragBinding.inflate(inflater, container, false);
        // The placeholder is used once, then dropped so the drawable is not held past the first
        // view.
        if (placeHold != null) {
            mBinding.ivPreview.setImageDrawable(placeHold);
            placeHold = null;
        }
        mBinding.bnClosePreview.setOnClickListener(this);
        mBinding.bnUse.setOnClickListener(this);

        mBinding.setItem(item);
        return mBinding.getRoot();
    }

    private boolean hasPayed;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Use counts as paid when the user is VIP, the pay type matches FREE ignoring case, the
        // poster was bought (ispay > 0) or it costs 0 gold. Otherwise the button shows the gold
        // price and both VIP hints appear.
        hasPayed = MyContext.getUser().isVip()
                || PayType.FREE.name().equalsIgnoreCase(item.getPay_type())
                || item.getIspay() > 0
                || item.getGold() == 0;
        mBinding.bnUse.setText(hasPayed? "立即使用" : item.getGold() + "金币");
        mBinding.openVipTips.setVisibility(hasPayed? View.GONE :View.VISIBLE);
        mBinding.vipFreeTag.setVisibility(hasPayed? View.GONE : View.VISIBLE);

        ViewGroup.LayoutParams lp = mBinding.ivPreview.getLayoutParams();
        int width = AndUtils.getWidth(getContext());
        // The preview height keeps the poster's aspect at three quarters of the screen width; e.g.
        // screen width 1080 and a 600x900 poster give 0.75 × 1080 × 900 / 600 = 1215 px.
        lp.height = (int) (0.75f * width * item.getHeight() / item.getWidth());

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getDialog().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The cached font list is JSON stored under Cons.FONT; the message that follows lets
        // parseFont run if the layout has already arrived.
        String font = getContext().getSharedPreferences(Cons.Prefer, Context.MODE_PRIVATE).getString(Cons.FONT, "");
        fontwraps = JSON.parseArray(font, Fontwrap.class);

        mHandler.sendEmptyMessage(0);

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message arriving while the fragment is not attached is dropped, but layoutPending
            // stays set, so a later message still handles the layout.
            if (!isAdded()) {
                return;
            }
            if (layoutPending) {

                parseFont();

            }
        }
    };

    /**
     * Collects fonts named by text elements, with font_name parsed as an integer id; non-numeric
     * names stay -1 and are skipped. Each id maps to the first Fontwrap with that propertyId, then
     * fonts whose file, named by fileid, already exists in the font folder are removed. E.g. texts
     * using "12", "abc" and "7", with font 12 on disk and 7 not, leave needFont as [font 7], which
     * becomes mNeedFont.
     */
    private void parseFont() {
        // Without a context the font folder cannot be resolved; returning here leaves
        // layoutPending set for a later attempt.
        if (getContext() == null) {
            return;
        }
        layoutPending = false;
        List<Textelement> tele = mPosterLayout.getTextelement();
        List<Integer> fontIds = new ArrayList<>();
        List<TextFont> needFont = new ArrayList<>();
        if (tele != null && !tele.isEmpty() && fontwraps != null && !fontwraps.isEmpty()) {
            for (Textelement textelement : tele) {
                int fontId = -1;
                try {
                    fontId = Integer.parseInt(textelement.getFont_name());
                } catch (Exception e) {

                }
                if (fontId > 0 && !fontIds.contains(fontId)) {
                    for (Fontwrap fontwrap : fontwraps) {
                        if (fontwrap.getPropertyId() == fontId) {
                            needFont.add(fontwrap.getPro());
                            break;
                        }
                    }
                }
            }
            File fontContent = FileUtils.getFontContent(getContext());

            ListIterator<TextFont> iter = needFont.listIterator();

            while (iter.hasNext()) {
                File file = new File(fontContent, iter.next().getFileid());
                if (file.isFile()) {
                    iter.remove();
                }
            }
            mShowLoadFont = !needFont.isEmpty();
            if (mShowLoadFont) {
                mNeedFont = needFont.get(0);
            }
        }
    }

    /**
     * A missing font is downloaded first through FontLoadFragment, whose listener opens the editor
     * on completion or cancel.
     */
    public void openMakePoster() {

        if (mShowLoadFont) {
            FontLoadFragment.newInstance(mNeedFont, mFontListener, true)
                    .show(getChildFragmentManager(), null);
        } else {
            openMakePosterNow();
        }


    }

    private void openMakePosterNow() {
        // The statistics request goes out on every attempt with no response listener; the editor
        // opens only once the layout has loaded.
        TalreraRequestParams lp = AppUrl.getParams(AppUrl.STATISTICS);
        lp.add("sid", MyContext.getSid());
        lp.add("product_id", item.getMaterial_id());
        lp.add("product_type", "poster");
        AppUrl.getRequest(lp, null);

        if (mPosterLayout != null) {
            Bundle b = new Bundle();
            b.putSerializable("layout", mPosterLayout);
            b.putSerializable("poster", item);
            AndUtils.startActivity(PosterPreviewFragment.this, PosterMakeActitivy.class, b);
        }


    }

    private FontLoadFragment.FontLoadListener mFontListener = new FontLoadFragment.FontLoadListener() {
        @Override
        public void onLoadComplete(TextFont font) {
            // After a completed download, later taps skip the font dialog.
            mShowLoadFont = false;
            openMakePosterNow();
        }

        @Override
        public void onLoadCancel() {
            // Cancelling still opens the editor but leaves mShowLoadFont set, so the next use tap
            // offers the download again.
            openMakePosterNow();
        }
    };

    public void updateViewAfterPay() {
        // Re-checks payment: being VIP or having ispay > 0 switches the button to direct use.
        if (MyContext.getUser().isVip() || item.getIspay() > 0) {
            hasPayed = true;
            mBinding.bnUse.setText("立即使用");
            mBinding.openVipTips.setVisibility(View.GONE);
        }
    }

    public void setItemPayed() {
        // Marking the poster paid lets a following updateViewAfterPay pass its check.
        item.setIspay(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_use:
                if (hasPayed) {
                    openMakePoster();
                } else {
                    // An unpaid poster needs login before the pay dialog opens.
                    if (MyContext.isLogin()) {

                        // The pay dialog targets this fragment so it can report back; a target must
                        // live in the same FragmentManager.
                        PayPosterFragment f = PayPosterFragment.newInstance(item);
                        f.setTargetFragment(this, 0);
                        f.show(getFragmentManager(), null);
                    } else {
                        ToastUtils.showShort(getContext(), R.string.need_login);
                    }
                }


                break;
            case R.id.bn_close_preview:
                getDialog().cancel();
                break;
        }
    }
}
