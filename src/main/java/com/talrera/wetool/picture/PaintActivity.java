/*
 * Hosts the picture editor. It loads an image from the GraffitiParams in its launch intent, wraps
 * it in a GraffitiView, and lists edit tools in a horizontal RecyclerView whose clicks go through
 * PaintMenuAction to the presenter. The presenter calls back through the PaintContract.View
 * methods here, which put one option panel fragment into the layout while sliding the toolbar and
 * menu out of view; hideOptView slides them back. mBitmap, mViewModel and mPresenter are built in
 * onCreate and then initView, in that order, and later code assumes they exist. Saving runs
 * through the GraffitiListener, which writes a JPEG and opens the share screen, and cropping
 * passes a bitmap both ways through GlobalVariable.
 */
package com.talrera.wetool.picture;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.forward.androids.utils.LogUtil;

import com.talrera.wetool.R;
import com.talrera.wetool.dialog.MessageDialog;
import com.talrera.wetool.main.BaseActivity;
import com.talrera.wetool.main.GlobalVariable;
import com.talrera.wetool.model.ColorPlate;
import com.talrera.wetool.model.EditMenu;
import com.talrera.wetool.model.FilterType;
import com.talrera.wetool.model.TextFont;
import com.talrera.wetool.picture.editpicture.EditPictureActivity;
import com.talrera.wetool.picture.graffiti.GraffitiDrawable;
import com.talrera.wetool.picture.graffiti.GraffitiListener;
import com.talrera.wetool.picture.graffiti.GraffitiParams;
import com.talrera.wetool.picture.graffiti.GraffitiTag;
import com.talrera.wetool.picture.graffiti.GraffitiText;
import com.talrera.wetool.picture.graffiti.GraffitiView;
import com.talrera.wetool.picture.graffiti.ImageUtils;
import com.talrera.wetool.picture.graffiti.Removeable;
import com.talrera.wetool.poster.SharePhotoActivity;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.utils.Cons;
import com.talrera.wetool.utils.FileUtils;
import com.talrera.wetool.widget.recycler.BoundAdapter;
import com.talrera.wetool.widget.recycler.BoundHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Name: PaintActivity
 * <p/>
 * Discription: 绘图页
 */
public class PaintActivity extends BaseActivity implements PaintContract.View {

    /**
     * Result code set by the listener's onError just before the activity finishes, so the caller
     * can tell a failed edit from a cancel.
     */
    public static final int RESULT_ERROR = -111;

    public static final String KEY_IMAGE_PATH = "key_image_path";

    /**
     * Key for the GraffitiParams parcelable, used both for the launch intent extra and for the
     * saved instance state.
     */
    public static final String KEY_PARAMS = "key_graffiti_params";

    public static final String TAG = "Graffiti";

    private GraffitiParams mGraffitiParams;

    private String mImagePath; // 需要处理的图片路径
    private FrameLayout mFrameLayout;
    /**
     * The original image that the view state and the filter thumbnail are based on; the
     * GraffitiView may show a different, derived bitmap, which updateImage tracks separately.
     */
    private Bitmap mBitmap; // 生成的最终需要处理的图片
    private GraffitiView mGraffitiView; // 涂鸦View

    private FloatingActionButton mDelete;

    private RecyclerView rvEditMenu;

    private BoundAdapter<EditMenu> mEditMenuAdapter;

    private View mToolbarParent;

    private View mToolbar;

    public static void startActivityForResult(Activity activity, GraffitiParams params, int requestCode) {
        Intent intent = new Intent(activity, PaintActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds a GraffitiParams from the loose arguments and delegates to the parcelable-based
     * starter, so every launch path ends in the same intent extra.
     */
    @Deprecated
    public static void startActivityForResult(Activity activity, String imagePath, String savePath, boolean savePathIsDir, int requestCode) {
        GraffitiParams params = new GraffitiParams();
        params.mImagePath = imagePath;
        params.mSavePath = savePath;
        params.mSavePathIsDir = savePathIsDir;

        startActivityForResult(activity, params, requestCode);
    }

    /** 使用系统默认保存文件夹 */
    @Deprecated
    public static void startActivityForResult(Activity activity, String imagePath, int requestCode) {
        // Only the image path is set here; the save fields keep whatever defaults GraffitiParams
        // gives them.
        GraffitiParams params = new GraffitiParams();
        params.mImagePath = imagePath;

        startActivityForResult(activity, params, requestCode);
    }

    /** 涂鸦生产图片回调接口 */
    private GraffitiListener graffitiListener = new GraffitiListener() {
        // This listener is passed to the GraffitiView constructor in onCreate, so its callbacks
        // report the view's save, selection and error events.
        @Override
        public void onReady() {

        }

        @Override
        public void onSaved(Bitmap bitmap) {
            // 保存图片
            File capturePath = FileUtils.getOutputPath(PaintActivity.this, Environment.DIRECTORY_PICTURES);
            // The file name is the current time in milliseconds, so two saves in the same folder
            // get different names unless they happen in the same millisecond.
            File imgFile = new File(capturePath, System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(imgFile);
                // JPEG at quality 100 means any transparency in the bitmap is not kept in the
                // saved file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                String path = imgFile.getAbsolutePath();
                // 添加到相册
                ImageUtils.addImage(getContentResolver(), path);
                // The share screen opens only after the file is written and registered; any
                // exception on the way skips it and goes to onError instead.
                onSaveSuccess(path);
            } catch (Exception e) {
                e.printStackTrace();
                onError(-2, e.getMessage());
            } finally {
                // The stream is closed in finally so the file handle is released whether or not
                // compress or the gallery insert threw.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onDrawableClick(GraffitiDrawable model) {

            // Tapping an existing text or tag item reopens its editing panel; showText and
            // showLabel do nothing while another panel is already open.
            if (model instanceof GraffitiText) {
                showText();
            } else if (model instanceof GraffitiTag) {
                showLabel();
            }
        }

        @Override
        public void onDrawableSelected(GraffitiDrawable model) {
            // The delete button is shown only for items that implement Removeable, and it is
            // hidden for everything else.
            showDeleteView(model instanceof Removeable);

            // If the matching panel is already open, its input is refilled with the selected
            // item's text so that panel edits the item just picked.
            if (model instanceof GraffitiText && mOptFragment instanceof TextOptFragment) {
                ((TextOptFragment) mOptFragment).setContent(((GraffitiText) model).getText());
            } else if (model instanceof GraffitiTag && mOptFragment instanceof TagOptFragment) {
                ((TagOptFragment) mOptFragment).setContent(((GraffitiTag) model).getText());
            }
        }

        @Override
        public void onNothingSelected() {
            showDeleteView(false);
            // Only the text panel is closed when the selection clears; other panels stay open.
            if (mOptFragment != null && mOptFragment instanceof TextOptFragment) {
                hideOptView();
            }
        }

        @Override
        public void onBlurNeedChange() {

        }

        @Override
        public void onError(int code, String msg) {
            setResult(RESULT_ERROR);
            finish();
        }
    };
    private View.OnClickListener mDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view removes its current selection; the button is then hidden because nothing is
            // selected any more.
            mGraffitiView.removeDrawable();
            showDeleteView(false);
        }
    };

    private View.OnClickListener quitPaint = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Used by the discard-confirmation dialog in onBackPressed, so confirming leaves the
            // editor without saving.
            finish();
        }
    };

    private FontLoadFragment.FontLoadListener fontLoadListener = new FontLoadFragment.FontLoadListener() {

        @Override
        public void onLoadComplete(TextFont font) {
            // Once a font finishes loading, it is handed to the presenter to apply to the text.
            mPresenter.setTextFont(font);
        }

        @Override
        public void onLoadCancel() {
        }
    };

    private PaintPresenter mPresenter;
    private PaintViewModel mViewModel;
    /**
     * The option panel currently on screen, or null; showText and showLabel use null to mean that
     * no panel is open.
     */
    private BaseOptFragment mOptFragment;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_PARAMS, mGraffitiParams);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mGraffitiParams = savedInstanceState.getParcelable(KEY_PARAMS);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen hides the status bar. ADJUST_PAN makes the window pan rather than resize when
        // the keyboard opens, so the drawing area keeps its size while text is typed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // mGraffitiParams may already be set from a restored state; otherwise it is read from the
        // launch intent.
        if (mGraffitiParams == null) {
            mGraffitiParams = getIntent().getExtras().getParcelable(KEY_PARAMS);
        }
        if (mGraffitiParams == null) {
            LogUtil.e("TAG", "mGraffitiParams is null!");
            finish();
            return;
        }

        mImagePath = mGraffitiParams.mImagePath;

        // The brush size is always forced to 20, whatever value the caller passed in.
        mGraffitiParams.mPaintSize = 20;

        if (mImagePath == null) {
            LogUtil.e("TAG", "mImagePath is null!");
            finish();
            return;
        }

        // Every failure path before setContentView finishes the activity without building any
        // views, which is why onDestroy has to cope with uninitialised fields.
        mBitmap = ImageUtils.createBitmapFromPath(mImagePath, this);
        if (mBitmap == null) {
            LogUtil.e("TAG", "bitmap is null!");
            finish();
            return;
        }

        setContentView(R.layout.act_paint);

        mFrameLayout = findViewById(R.id.graffiti_container);
        mToolbarParent = findViewById(R.id.toolbar_container);
        mToolbar = findViewById(R.id.toolbar);

        mGraffitiView = new GraffitiView(this, mBitmap, graffitiListener);

        mDelete = mFrameLayout.findViewById(R.id.bn_delete);
        mDelete.setOnClickListener(mDeleteListener);

        // Inserted at index 0 so the GraffitiView is drawn below the delete button and the other
        // children already in the container.
        mFrameLayout.addView(mGraffitiView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        initView();
    }

    private void initView() {

        mViewModel = new PaintViewModel();
        // The view model must exist before creatFilterBase, which stores its thumbnail in
        // mViewModel.filterBaseBitmap.
        creatFilterBase();

        mGraffitiView.setmGraphicParams(mViewModel.graphicParams);

        mViewModel.wireframeColor = new ColorPlate(Color.parseColor("#F75355"), false);

        // The presenter is built only after the view model's graphic params and wireframe colour
        // are set, so it sees them from the start.
        mPresenter = new PaintPresenter(this, this, mViewModel);

        rvEditMenu = $(R.id.rv_edit_menu);

        mEditMenuAdapter = new BoundAdapter<EditMenu>(this, R.layout.list_edit_picture_menu) {
            @SuppressWarnings("unchecked")
            @Override
            public void onBindViewHolder(BoundHolder holder, int position) {
                EditMenu item = getItem(position);
                // Each bound row gets a fresh action that forwards its clicks to the shared
                // presenter's drawGraphics.
                PaintMenuAction clicker = new PaintMenuAction(mPresenter);
                holder.bindAction(clicker);
                holder.bindData(item);

            }
        };

        rvEditMenu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        rvEditMenu.setAdapter(mEditMenuAdapter);

        String[] editMenuNames = getResources().getStringArray(R.array.edit_menu_name);
        TypedArray menuIcons = getResources().obtainTypedArray(R.array.edit_menu_icon);

        TypedArray menuIds = getResources().obtainTypedArray(R.array.edit_menu_id);

        // The three resource arrays are read in parallel by index. A missing id falls back to the
        // index itself and a missing icon falls back to 0, so the arrays are expected to have the
        // same length as the names array.
        for (int i = 0; i < editMenuNames.length; i++) {
            EditMenu menu = new EditMenu(menuIds.getResourceId(i, i), editMenuNames[i], menuIcons.getResourceId(i, 0));
            menu.setHasUsed(true);
            mEditMenuAdapter.add(menu);
        }

        // TypedArrays must be recycled after use; this is done only after the loop has finished
        // reading both of them.
        menuIcons.recycle();
        menuIds.recycle();
    }

    private void onSaveSuccess(String path) {
        Bundle b = new Bundle();
        b.putString("path", path);
        AndUtils.startActivity(this, SharePhotoActivity.class, b);
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open panel, then asks for confirmation if anything was painted, and
        // only otherwise leaves normally.
        if (mOptFragment != null && mOptFragment.isAdded()) {
            hideOptView();
        } else if (mGraffitiView.isPainted()) {
            MessageDialog.newInstance()
                         .setMsg(getString(R.string.cancel_paint))
                         .setOnClickListener(quitPaint)
                         .show(getSupportFragmentManager(), null);
        } else {
            super.onBackPressed();
        }
    }

    /** 生成滤镜预览用的缩小图 */
    private void creatFilterBase() {

        // desWidth is the target longest side of the thumbnail used for filter previews.
        int desWidth = AndUtils.getWidth(this, 0.17f);

        int height = mBitmap.getHeight();
        int width = mBitmap.getWidth();

        int max = Math.max(height, width);

        // The longest side is scaled down to desWidth while the aspect ratio is kept. For example,
        // with desWidth 180 and a 3000x2000 image, scale is 0.06 and the thumbnail is 180x120. An
        // image that is already small is used as is, so filterBaseBitmap is then the same object
        // as mBitmap.
        if (max > desWidth) {
            float scale = (desWidth * 1.0f) / max;
            mViewModel.filterBaseBitmap = Bitmap.createScaledBitmap(mBitmap, (int) (width * scale), (int) (height * scale), false);
        } else {
            mViewModel.filterBaseBitmap = mBitmap;
        }
    }

    private void showDeleteView(boolean isVisible) {
        if (isVisible) {
            mDelete.show();
        } else {
            mDelete.hide();
        }
    }

    /** 保存并退出 */
    public void onClickSave(View view) {
        // The result arrives asynchronously through the listener's onSaved or onError.
        mGraffitiView.save();
    }

    @Override
    public void editPicture() {
        Bitmap bitmap = mGraffitiView.getBitmap();
        // A mutable copy gives the crop screen its own bitmap instead of the one the view is
        // drawing.
        bitmap = bitmap.copy(bitmap.getConfig(), true);
        // A copy of the current view bitmap is handed to the crop screen through GlobalVariable; the
        // crop result comes back the same way.
        GlobalVariable.setBitmap(bitmap);
        startActivityForResult(new Intent(this, EditPictureActivity.class), Cons.ReqCrop);
    }

    @Override
    public Bitmap getOriginBitmap() {
        return mBitmap;
    }

    @Override
    public GraffitiView getGraffityView() {
        return mGraffitiView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed crop is applied; a cancel or any other request leaves the current image
        // untouched.
        if (resultCode == RESULT_OK && requestCode == Cons.ReqCrop) {
            Bitmap cropBitmap = GlobalVariable.getBitmap();

            // The view is switched to the cropped bitmap before mBitmap is recycled. updateImage
            // recycles only a view bitmap that differs from mBitmap, so the original has to be
            // recycled here.
            updateImage(cropBitmap);

            mBitmap.recycle();
            mBitmap = cropBitmap;

            // After the crop, the filter thumbnail, the mosaic blur (only when mosaic strokes
            // exist) and the filter icons are all rebuilt from the new mBitmap.
            creatFilterBase();

            if (mGraffitiView.hasMasaicStack()) {

                mPresenter.getGaussBlur();
            }
            mPresenter.createFilterIcon();
        }
    }

    /**
     * The presenter is created directly in initView, so this contract hook has nothing left to do.
     */
    @Override
    public void setPresenter(PaintContract.Presenter presenter) {

    }

    private void showOptView(BaseOptFragment fragment) {
        // The panel gets the shared view model and presenter before it is committed, so it can
        // read and change the editor state once it is attached.
        fragment.setViewModel(mViewModel);
        fragment.setPresenter(mPresenter);
        getSupportFragmentManager().beginTransaction()
                                   .setCustomAnimations(R.anim.translate_b2t, R.anim.translate_t2b)
                                   .replace(R.id.paint_opt_container, fragment)
                                   .commit();

        // The toolbar moves up by its own height, and the menu list moves down by its own height.
        // For example, a list at y 1800 with height 200 ends at y 2000. hideOptView moves both
        // back.
        showViewAnimate(mToolbarParent, 1, mToolbarParent.getY(), -mToolbar.getHeight());

        ObjectAnimator.ofFloat(rvEditMenu, "y", rvEditMenu.getY(), rvEditMenu.getHeight() + rvEditMenu.getY()).start();
    }

    @Override
    public void showText() {

        // Unlike the other panels, the text and tag panels open only when no panel is showing, so
        // a tap on an item does not replace an open panel.
        if (mOptFragment == null) {
            // The view model is loaded with the view's current text before the panel is created.
            mViewModel.editText = mGraffitiView.getText();
            mOptFragment = TextOptFragment.newInstance();
            showOptView(mOptFragment);
        }
    }

    @Override
    public void showFilter() {
        // This replaces any open panel without closing it first. The replace transaction swaps the
        // fragment, and the menu and toolbar animations run again from their current positions.
        mOptFragment = FilterOpFragment.newInstance();
        showOptView(mOptFragment);
    }

    @Override
    public void showMasaic() {
        mOptFragment = MasaicOptFragment.newInstance();
        showOptView(mOptFragment);
    }

    @Override
    public void showShape() {
        mOptFragment = ShapeOptFragment.newInstance(mPresenter);
        showOptView(mOptFragment);
    }

    @Override
    public void showArrow() {
        mOptFragment = ArrowOptFragment.newInstance();
        showOptView(mOptFragment);
    }

    @Override
    public void showWatermark() {
        mOptFragment = WatmarkOptFragment.newInstance();
        showOptView(mOptFragment);
    }

    @Override
    public void showQrcode() {
        mOptFragment = QrcodeOptFragment.newInstance();
        showOptView(mOptFragment);
    }

    @Override
    public void showLabel() {
        if (mOptFragment == null) {
            mViewModel.tagText = mGraffitiView.getTagText();
            mOptFragment = TagOptFragment.newInstance();
            showOptView(mOptFragment);
        }
    }

    @Override
    public void showBrush() {
        mOptFragment = BrushOptFragment.newInstance();
        showOptView(mOptFragment);
    }

    @Override
    public void showBorder() {
        mOptFragment = BorderOptFragment.newInstance();
        showOptView(mOptFragment);
    }

    @Override
    public void hideOptView() {
        // Only a panel that is actually attached is removed and has its slides reversed. The
        // delete button is hidden in every case.
        if (mOptFragment != null && mOptFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                                       .setCustomAnimations(R.anim.translate_b2t, R.anim.translate_t2b)
                                       .remove(mOptFragment)
                                       .commit();

            ObjectAnimator.ofFloat(rvEditMenu, "y", rvEditMenu.getY(), rvEditMenu.getY() - rvEditMenu.getHeight()).start();
            showViewAnimate(mToolbarParent, 1, mToolbarParent.getY(), 0);
            mOptFragment = null;

            // Closing a panel puts the pen back to DRAWABLE and clears the view's selection, so
            // the next touch selects or moves items instead of using the closed panel's tool.
            mPresenter.setPen(GraffitiView.Pen.DRAWABLE);

            mGraffitiView.invalidateClearSelect();
        }

        showDeleteView(false);
    }

    @Override
    public void updateImage(Bitmap bitmap) {
        Bitmap oldBitmap = null;
        // The view's bitmap is recycled only when it differs from mBitmap, because mBitmap is
        // still needed as the base for filters and cropping.
        if (mGraffitiView.getBitmap() != mBitmap) {
            oldBitmap = mGraffitiView.getBitmap();
        }

        mGraffitiView.setNewBitmap(bitmap);
        if (oldBitmap != null) {
            oldBitmap.recycle();
        }
    }

    @Override
    public void showFontLoadView(TextFont font) {
        // The font dialog reports back through fontLoadListener, which passes the font to the
        // presenter when loading completes.
        FontLoadFragment fragment = FontLoadFragment.newInstance(font, fontLoadListener, true);
        fragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public boolean hasOptView() {
        // True whenever a panel reference is held, even if its fragment transaction has not
        // attached it yet.
        return mOptFragment != null;
    }

    @Override
    public void showPaster() {
        mOptFragment = PasterOptFragment.newInstance();
        showOptView(mOptFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // onCreate 提前结束时尚未初始化
        if (mViewModel == null) {
            return;
        }

        // Each filter preview bitmap is recycled and its reference cleared, so no FilterType keeps
        // a recycled bitmap.
        if (mViewModel.filters != null) {
            for (FilterType filter : mViewModel.filters) {
                if (filter.getBitmap() != null) {
                    filter.getBitmap().recycle();
                    filter.setBitmap(null);
                }
            }
        }

        if (mViewModel.filterBaseBitmap != null) {
            mViewModel.filterBaseBitmap.recycle();
        }
    }
}
