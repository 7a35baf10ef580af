/*
 * Drives the picture editor: it turns menu choices and option-panel settings into calls on the
 * view and its graffiti view, and records the chosen values in the shared PaintViewModel. Filter
 * work runs off the main thread with the CGE native library, each task on its own GL context. One
 * pool renders a thumbnail for every filter; another applies the chosen filter to the full image
 * and builds the blurred bitmap used by gauss mosaic. Results come back through a Handler on the
 * presenter's own thread, and a call counter drops filter results that a later choice has
 * superseded.
 */
package com.talrera.wetool.picture;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talrera.wetool.R;
import com.talrera.wetool.model.Arrow;
import com.talrera.wetool.model.Border;
import com.talrera.wetool.model.ColorPlate;
import com.talrera.wetool.model.EditMenu;
import com.talrera.wetool.model.FilterType;
import com.talrera.wetool.model.Masaic;
import com.talrera.wetool.model.PasterIcon;
import com.talrera.wetool.model.TagStyle;
import com.talrera.wetool.model.TextFont;
import com.talrera.wetool.model.TextStyle;
import com.talrera.wetool.picture.graffiti.GraffitiView;
import com.talrera.wetool.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.wysaid.common.SharedContext;
import org.wysaid.nativePort.CGEImageHandler;
import org.wysaid.nativePort.CGENativeLibrary;

public class PaintPresenter implements PaintContract.Presenter {
    /**
     * Runs the thumbnail task; drawGraphics shuts it down, and createFilterIcon swaps in a new
     * pool when it finds it shut down.
     */
    private ExecutorService executor;
    /**
     * Runs full-image filter and gauss blur tasks; this class never shuts it down.
     */
    private ExecutorService masaicExecutor;

    private PaintViewModel mViewModel;

    private PaintContract.View mView;

    /** Counts applyFilter calls; a filtered image carries its call's count in arg1. */
    private int mFilterCount;

    /**
     * Messages from worker threads. what 100 carries a fully filtered image for the view, shown
     * only if no filter was chosen after it. what 200 carries the blurred bitmap for the graffiti
     * view's gauss mosaic. The Handler is bound to the looper of the thread that builds the
     * presenter, so these updates run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (msg.arg1 == mFilterCount)
                        mView.updateImage((Bitmap) msg.obj);
                    break;
                case 200:
                    mView.getGraffityView().updateGaussBitmap((Bitmap) msg.obj);
                    break;
            }
        }
    };

    /**
     * Registers itself with the view before anything else, then sets up the native image loader
     * and starts building filter thumbnails in the background.
     */
    PaintPresenter(Context context, PaintContract.View view, PaintViewModel viewModel) {
        mView = view;
        mView.setPresenter(this);
        mViewModel = viewModel;

        executor = Executors.newCachedThreadPool();
        masaicExecutor = Executors.newCachedThreadPool();

        initCGELibrary(context);
        initFilterType();
    }

    /**
     * 初始化cge滤镜库
     *
     * @param context
     */
    private void initCGELibrary(Context context) {
        final AssetManager assets = context.getAssets();
        // The native library asks for images by name through this callback, and they are read from
        // the app's assets.
        CGENativeLibrary.setLoadImageCallback(new CGENativeLibrary.LoadImageCallback() {
            @Override
            public Bitmap loadImage(String name, Object arg) {
                InputStream is = null;
                try {
                    is = assets.open(name);
                } catch (IOException e) {
                    Log.e("wysaid", "Can not open file " + name);
                    // A missing asset yields null to the library rather than an exception.
                    return null;
                }
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e("wysaid", "Can not close file " + name);
                }
                return bitmap;
            }

            @Override
            public void loadImageOK(Bitmap bmp, Object arg) {
                // Recycles the bitmap once the library reports it loaded, so no decoded copy is
                // kept on the Java side.
                bmp.recycle();
            }
        }, null);
    }

    /**
     * 初始化滤镜数据
     */
    private void initFilterType() {
        List<FilterType> list = new ArrayList<>();
        // Pairs AllFilter.type and AllFilter.name by index, so name needs at least as many entries
        // as type.
        for (int i = 0; i < AllFilter.type.length; i++) {
            list.add(new FilterType(AllFilter.type[i], AllFilter.name[i], 0));
        }

        // Set before thumbnails start, because the background task iterates over
        // mViewModel.filters.
        mViewModel.filters = list;

        createFilterIcon();
    }

    @Override
    public void createFilterIcon() {
        // Old thumbnails are recycled and cleared first, so a filter with a null bitmap means its
        // new thumbnail is not ready yet.
        for (FilterType filter : mViewModel.filters) {
            if (filter.getBitmap() != null) {
                filter.getBitmap().recycle();
                filter.setBitmap(null);
            }
        }
        // After drawGraphics calls shutdownNow the old pool refuses tasks, so a fresh pool is
        // created before submitting.
        if (executor.isShutdown()) executor = Executors.newCachedThreadPool();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                for (FilterType filterType : mViewModel.filters) {
                    // shutdownNow interrupts this thread; the rest of the list is left undone.
                    if (Thread.currentThread().isInterrupted()) break;
                    // Each filter gets its own GL context made current on this thread, and both
                    // the image handler and the context are released before the next filter.
                    SharedContext glContext = SharedContext.create();
                    glContext.makeCurrent();

                    CGEImageHandler mImageFilter = new CGEImageHandler();
                    // filterBaseBitmap is read when the task runs, not when it is submitted.
                    mImageFilter.initWidthBitmap(mViewModel.filterBaseBitmap);
                    mImageFilter.setFilterWithConfig(filterType.getParam());
                    mImageFilter.processingFilters();
                    filterType.setBitmap(mImageFilter.getResultBitmap());

                    mImageFilter.release();
                    glContext.release();
                }
            }
        });
    }

    @Override
    public void start() {
    }

    public void stop() {
    }

    @Override
    public void drawGraphics(EditMenu item) {
        // Menu taps are ignored while an option view is open, so one panel has to close before
        // another opens.
        if (!mView.hasOptView()) {
            switch (item.getId()) {
                case R.id.menu_arrow://箭头
                    mView.showArrow();
                    break;
                case R.id.menu_border://画框
                    mView.showBorder();
                    break;
                case R.id.menu_edit://涂鸦
                    mView.editPicture();
                    break;
                case R.id.menu_filter://滤镜
                    // Stops thumbnail rendering by interrupting the pool; filters not yet reached
                    // keep a null bitmap until createFilterIcon runs again.
                    executor.shutdownNow();
                    mView.showFilter();
                    break;
                case R.id.menu_handwrite://笔刷
                    mView.showBrush();
                    break;
                case R.id.menu_label://标签
                    mView.showLabel();
                    break;
                case R.id.menu_lineframe://线框
                    mView.showShape();
                    break;
                case R.id.menu_masaic://马赛克
                    mView.showMasaic();
                    break;
                case R.id.menu_paster://贴纸
                    mView.showPaster();
                    break;
                case R.id.menu_qrcode://二维码
                    mView.showQrcode();
                    break;
                case R.id.menu_text://文字
                    mView.showText();
                    break;
                case R.id.menu_watermark://水印
                    mView.showWatermark();
                    break;
            }
        }
    }

    @Override
    public void closeOpt() {
        // Does the same as completeOpt here: both only hide the option view.
        mView.hideOptView();
    }

    @Override
    public void completeOpt() {
        mView.hideOptView();
    }

    @Override
    public void applyFilter(FilterType type) {
        mViewModel.filterType = type;
        // Each call takes a new number; for example, choosing filter A (count 1) and then B (count
        // 2) before A finishes means A's result arrives with arg1 1, which no longer equals
        // mFilterCount, so only B's image is shown.
        final int count = ++mFilterCount;
        // An empty config means no filter: the origin bitmap is shown at once on this thread, with
        // no background task.
        if ("".equals(type.getParam())) {
            // #滤镜组合时，masaic可能需要马赛克
            if (mView.getGraffityView().hasMasaicStack()) {
                // filterType was already set above, so getGaussBlur sees an empty config and blurs
                // the unfiltered image.
                getGaussBlur();
            }
            mView.updateImage(mView.getOriginBitmap());
        } else {
            // Captured now, so the worker filters the bitmap the view held at the moment of the
            // call.
            final Bitmap graffityBitmap = mView.getOriginBitmap();
            masaicExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    SharedContext glContext = SharedContext.create();
                    glContext.makeCurrent();

                    CGEImageHandler mImageFilter = new CGEImageHandler();
                    mImageFilter.initWidthBitmap(graffityBitmap);
                    mImageFilter.setFilterWithConfig(type.getParam());
                    mImageFilter.processingFilters();
                    Bitmap resultBitmap = mImageFilter.getResultBitmap();

                    Message message = Message.obtain();
                    message.what = 100;
                    message.arg1 = count;
                    message.obj = resultBitmap;
                    // The call's count travels in arg1 so the handler can compare it with
                    // mFilterCount.
                    mHandler.sendMessage(message);

                    mImageFilter.release();
                    glContext.release();

                    //需要马赛克时刷新马赛克
                    if (mView.getGraffityView().hasMasaicStack()) {
                        // Queues a separate blur task on the same pool so gauss mosaic areas
                        // follow the newly chosen filter.
                        getGaussBlur();
                    }
                }
            });
        }
    }

    public void getGaussBlur() {
        final Bitmap graffityBitmap = mView.getOriginBitmap();
        final String filter = mViewModel.filterType != null ? mViewModel.filterType.getParam() : "";
        masaicExecutor.submit(new Runnable() {
            @Override
            public void run() {
                SharedContext glContext = SharedContext.create();
                glContext.makeCurrent();

                CGEImageHandler mImageFilter = new CGEImageHandler();
                mImageFilter.initWidthBitmap(graffityBitmap);
                mImageFilter.setFilterWithConfig(filter + "@blur lerp 0.7");
                mImageFilter.processingFilters();
                Bitmap resultBitmap = mImageFilter.getResultBitmap();

                Message message = Message.obtain();
                message.what = 200;
                message.obj = resultBitmap;
                mHandler.sendMessage(message);

                mImageFilter.release();
                glContext.release();
            }
        });
    }

    @Override
    public void setPen(GraffitiView.Pen pen) {
        mView.getGraffityView().setPen(pen);
    }

    @Override
    public void setShapeColor(ColorPlate color) {
        // Kept in the view model and in graphicParams and pushed to the graffiti view, so all
        // three hold the same color.
        mViewModel.wireframeColor = color;
        mViewModel.graphicParams.setShapeColor(color.getColor());
        mView.getGraffityView().setShapeColor(color.getColor());
    }

    @Override
    public void setShapeStroke(float stroke) {
        mViewModel.graphicParams.setShapeWidth(stroke);
        mView.getGraffityView().setShapeWidth(stroke);
    }

    @Override
    public void setShape(GraffitiView.Shape shape) {
        mView.getGraffityView().setShape(shape);
    }

    @Override
    public void setArrowType(Arrow arrow) {
        mViewModel.graphicParams.setArrow(arrow);
        mView.getGraffityView().setArrowStyle(arrow);
    }

    @Override
    public void setArrowColor(ColorPlate color) {
        mViewModel.arrowColor = color;
        mViewModel.graphicParams.setArrowColor(color.getColor());
        mView.getGraffityView().setArrowColor(color.getColor());
    }

    @Override
    public void setBrushColor(ColorPlate color) {
        mViewModel.brushColor = color;
        // Unlike the shape and arrow setters, this only updates the brush held in graphicParams;
        // the graffiti view is not called here.
        mViewModel.graphicParams.getBrush().setColor(color.getColor());
    }

    @Override
    public void addNewText() {
        mView.getGraffityView().addTextDrawable();
    }

    @Override
    public void setText(String text) {
        mView.getGraffityView().setText(text);
    }

    @Override
    public void setTextStyle(TextStyle textStyle) {
        mViewModel.graphicParams.setTextStyle(textStyle);
        mView.getGraffityView().updateText();
    }

    @Override
    public void setTextFont(TextFont textFont) {
        // The default font, and any font whose typeface is already loaded, are applied directly;
        // any other font is looked up as a downloaded file by its file id.
        if (!TextFont.isDefault(textFont)) {
            if (textFont.getTypeface() != null) {
                mViewModel.graphicParams.setFont(textFont);
                mView.getGraffityView().updateFont();
            } else {
                Context context = mView.getGraffityView().getContext();
                boolean hasFont = FileUtils.hasFontFile(context, textFont.getFileid());
                if (!hasFont) {
                    // No downloaded file: the view shows its font loading UI and the current font
                    // stays.
                    mView.showFontLoadView(textFont);
                } else {
                    File file = FileUtils.getFontFile(context, textFont.getFileid());
                    try {
                        // Typeface.createFromFile throws on a file it cannot read; the file is
                        // then deleted and the loading view is shown instead.
                        textFont.setTypeface(Typeface.createFromFile(file));
                    } catch (Exception e) {
                        file.delete();
                        mView.showFontLoadView(textFont);
                    }
                    // Checked again because the catch path leaves the typeface null, and only a
                    // loaded typeface is applied.
                    if (textFont.getTypeface() != null) {
                        mViewModel.graphicParams.setFont(textFont);
                        mView.getGraffityView().updateFont();
                    }
                }
            }
        } else {
            mViewModel.graphicParams.setFont(textFont);
            mView.getGraffityView().updateFont();
        }
    }

    @Override
    public void setMasaicStyle(Masaic masaic) {
        mViewModel.graphicParams.setMasaic(masaic);
        // Drops any blur result still queued for delivery, so an older blur does not reach the
        // graffiti view after this style change.
        mHandler.removeMessages(200);
        // A new blur is built only when gauss style is chosen and the graffiti view has no gauss
        // bitmap yet; in every other case the view just refreshes its mosaic style.
        if (masaic.isGaussBlur() && !mView.getGraffityView().hasGaussBitmap()) {
            getGaussBlur();
        } else {
            mView.getGraffityView().updateMasaicStyle();
        }
    }

    @Override
    public void drawIcon(PasterIcon icon) {
        mView.getGraffityView().addPasterIcon(icon.getIconRes());
    }

    @Override
    public void drawQrcode(Bitmap bitmap) {
        mView.getGraffityView().addQrcode(bitmap);
    }

    @Override
    public void setTagStyle(TagStyle tagStyle) {
        mView.getGraffityView().addTag(tagStyle);
    }

    @Override
    public void setTagText(String tag) {
        mView.getGraffityView().setTagText(tag);
    }

    @Override
    public String getTagText() {
        return mView.getGraffityView().getTagText();
    }

    @Override
    public void drawBorder(Border border) {
        mView.getGraffityView().addBorder(border);
    }

    @Override
    public void undoBrush() {
        mView.getGraffityView().undo();
    }

    @Override
    public void redoBrush() {
        mView.getGraffityView().redo();
    }

    @Override
    public void undoMasaic() {
        mView.getGraffityView().undoMasaic();
    }

    @Override
    public void redoMasaic() {
        mView.getGraffityView().redoMasaic();
    }

    @Override
    public void applyMasaic(boolean isApply) {
        mView.getGraffityView().applyMasaic(isApply);
    }
}
