/*
 * Shows a title-less dialog styled with a dialog theme, whose content is inflated from a
 * data-binding layout and kept in mBinding.
 */
package com.talrera.wetool.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.wetool.R;
import com.talrera.wetool.databinding.PayFragBinding;
import com.talrera.wetool.main.BaseDialog;

public class PayFragment extends BaseDialog {

    private PayFragBinding mBinding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here in onCreate, before the dialog is built; set later, it would
        // not apply.
        setStyle(STYLE_NO_TITLE,R.style.MyDialogStyle_Pay);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned root view itself.
        mBinding = PayFragBinding.inflate(inflater,container,false);
        return mBinding.getRoot();
    }
}
