/*
 * Shows a message with a positive and a negative button in a dialog styled by MyDialogStyle.
 * Callers chain newInstance, setMsg, setButtonColor and setOnClickListener before showing. The
 * setters only store values, and onViewCreated copies them onto the inflated binding, so setters
 * called after the view exists do not change it. A click on the positive button runs the caller's
 * listener and then dismisses; the negative button only dismisses.
 */
package com.talrera.wetool.dialog;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.wetool.R;
import com.talrera.wetool.databinding.DialogMessageBinding;
import com.talrera.wetool.main.BaseDialog;

/**
 * simple to pop a msg dialog.
 */
public class MessageDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Empty by default so that setText in onViewCreated gets a non-null value when setMsg was
     * never called.
     */
    private CharSequence msg = "";
    private View.OnClickListener onClickListener;
    /**
     * 0 means keep the layout's own color, as checked in onViewCreated.
     */
    private int positiveColor;
    private int negativeColor;
    private DialogMessageBinding mBinding;
    public static MessageDialog newInstance(){
        return new MessageDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MyDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because onViewCreated reads the views through it.
        mBinding = DialogMessageBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.msg.setText(msg);
        mBinding.negative.setOnClickListener(this);
        mBinding.positive.setOnClickListener(this);
        // opaque colors are negative ints, so only 0 means "not set"
        if(negativeColor != 0){
            mBinding.negative.setTextColor(negativeColor);
        }
        if(positiveColor != 0) {
            mBinding.positive.setTextColor(positiveColor);
        }

    }

    public MessageDialog setMsg(CharSequence msg) {
        this.msg = msg;
        return this;
    }

    /**
     * The arguments come in the order negative, then positive, which is the reverse of the
     * assignments below.
     */
    public MessageDialog setButtonColor(@ColorInt int negative, @ColorInt int positive){
        positiveColor = positive;
        negativeColor = negative;
        return this;
    }

    public MessageDialog setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.positive:
                // There is no break here: after the listener runs, control falls through into the
                // negative case, so the dialog also closes.
                if(onClickListener != null) onClickListener.onClick(v);
            case R.id.negative:
                dismiss();
                break;
        }
    }
}
