/*
 * Dialog shown for a chosen font: it states the font's size and, on OK, downloads the file named
 * by the font's file id into the app's font directory, showing progress. Pause cancels the running
 * request and hides the progress. Cancel tells the listener and cancels the dialog, whose onCancel
 * also stops any request. When the download finishes, the font is marked loaded, the listener
 * receives it and the dialog closes. mHasRequest keeps OK from starting a second download while
 * one is running.
 */
package com.talrera.wetool.picture;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.talrera.lib.http.CommonDownloadListener;
import com.talrera.lib.http.TalreraHeaders;
import com.talrera.lib.http.TalreraHttp;
import com.talrera.wetool.R;
import com.talrera.wetool.databinding.FontLoadFragBinding;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.main.BaseDialog;
import com.talrera.wetool.model.TextFont;
import com.talrera.wetool.utils.FileUtils;
import com.talrera.wetool.utils.ToastUtils;
import com.yolanda.nohttp.Request;

import java.text.DecimalFormat;

/**
 * 选择字体后加载
 */

public class FontLoadFragment extends BaseDialog implements View.OnClickListener {

    private FontLoadFragBinding mBinding;

    private TextFont mFont;
    private boolean mFullScreen; //是否全屏显示dialog
    private FontLoadListener mListener;
    /**
     * Set on the first OK; read by the pause button and by onCancel.
     */
    private Request request;

    private boolean mHasRequest; //是否已经发送了请求

    /**
     * Download callbacks; on error the progress is hidden and mHasRequest cleared so OK can start
     * again.
     */
    private CommonDownloadListener loadFontListener = new CommonDownloadListener() {
        @Override
        public void onStart(boolean isResume, long rangeSize, TalreraHeaders responseHeaders, long allCount) {
            super.onStart(isResume, rangeSize, responseHeaders, allCount);
            mBinding.progressFrame.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(int progress, long fileCount) {
            super.onProgress(progress, fileCount);
            // For example, progress 42 shows as "42% " and moves the bar to 42.
            mBinding.tvProgress.setText(progress + "% ");
            mBinding.loadProgress.setProgress(progress);
        }

        @Override
        public void onDownloadError(Exception exception) {
            mBinding.progressFrame.setVisibility(View.GONE);
            mHasRequest = false;
            ToastUtils.showShort(getContext(), R.string.error_network);

        }

        @Override
        public void onFinish(String filePath) {
            // 标记字体已加载并通知监听者
            mFont.setLoaded(true);
            if (mListener != null) {
                mListener.onLoadComplete(mFont);
            }
            dismiss();
        }
    };

    public static FontLoadFragment newInstance(TextFont font, FontLoadListener listener, boolean fullScreen) {
        Bundle args = new Bundle();
        // The font and the full-screen flag are also kept in the arguments, for a dialog the
        // system recreates; the listener is held in a field only.
        args.putString("font", JSON.toJSONString(font));
        args.putBoolean("fullScreen", fullScreen);
        FontLoadFragment fragment = new FontLoadFragment();
        fragment.setArguments(args);
        // Also set directly, so a dialog made here needs no parse of the arguments in onCreate.
        fragment.mFont = font;
        fragment.mFullScreen = fullScreen;
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MyDialogStyle_LoadFont);
        // Recreated by the system: the fields are empty and the listener is gone.
        if (mFont == null) {
            mFont = JSON.parseObject(getArguments().getString("font"), TextFont.class);
            mFullScreen = getArguments().getBoolean("fullScreen");
        }
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FontLoadFragBinding.inflate(inflater, container, false);
        // Reads mFont, so it relies on onCreate having restored it after a recreation.
        setFontsizeTips();
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.bnCancel.setOnClickListener(this);
        mBinding.bnOk.setOnClickListener(this);
        mBinding.bnPause.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog and its window exist by now, so FLAG_FULLSCREEN can be set on it.
        if (mFullScreen) {
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_ok: //发送下载请求
                // A second OK while a request is running does nothing.
                if (!mHasRequest) {
                    request = TalreraHttp.createHttp()
                            .download(AppUrl.getFontUrl(mFont.getFileid()),
                                    FileUtils.getFontContent(getContext()).getAbsolutePath(),
                                    mFont.getFileid(), true, false, loadFontListener);
                    mHasRequest = true;
                }
                break;
            case R.id.bn_cancel: //取消本次操作
                if (mListener != null) {
                    mListener.onLoadCancel();
                }
                // Canceling the dialog also runs onCancel, which cancels any running request.
                getDialog().cancel();
                break;
            case R.id.bn_pause: //停止本次下载
                request.cancel(true);
                // Cleared so a later OK starts the download again.
                mHasRequest = false;
                mBinding.progressFrame.setVisibility(View.GONE);
                break;
        }
    }

    private void setFontsizeTips() {
        DecimalFormat dec = new DecimalFormat("##.##");
        // Bytes to megabytes with up to two decimals: 3670016 / 1048576 = 3.5 shows "3.5", and
        // 5242880 shows "5".
        String str = dec.format(mFont.getFileid_size() / (1024.0 * 1024));
        mBinding.fontSize.setText("(字体大小" + str + "M,建议在wifi环境下下载)");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (request != null) {
            request.cancel(true);
        }
    }

    /**
     * onLoadComplete receives the font already marked loaded; both calls are skipped when no
     * listener is set.
     */
    public interface FontLoadListener {

        void onLoadCancel();

        void onLoadComplete(TextFont font);
    }
}
