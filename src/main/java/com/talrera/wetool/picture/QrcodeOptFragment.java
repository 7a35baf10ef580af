/*
 * Lists saved QR code images in a horizontal row and lets the user add new ones. Stored records
 * are read through QrcodeDataHelper when the fragment is created; after a pick returns a path, a
 * new record is written and the adapter gets a freshly queried list. A bitmap handed to drawQrcode
 * goes to the presenter, which adds it to the graffiti view.
 */
package com.talrera.wetool.picture;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.wetool.databinding.QrcodeOptFragBinding;
import com.talrera.wetool.picture.graffiti.GraffitiView;
import com.talrera.wetool.picture.qrcode.QrcodeAdapter;
import com.talrera.wetool.picture.qrcode.QrcodeDataHelper;

public class QrcodeOptFragment extends BaseOptFragment {
    //选择拍摄二维码
    public static final int PICK = 8000;

    private QrcodeOptFragBinding mBinding;

    private QrcodeAdapter mAdapter;

    private QrcodeDataHelper helper;

    public static QrcodeOptFragment newInstance() {

        Bundle args = new Bundle();

        QrcodeOptFragment fragment = new QrcodeOptFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new QrcodeDataHelper(getContext());
        // The adapter is given this fragment along with the stored records read at creation.
        mAdapter = new QrcodeAdapter(this, helper.qeuryQrcode());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = QrcodeOptFragBinding.inflate(inflater, container, false);
        RecyclerView rv = mBinding.rvQrcode;
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(lm);
        rv.setAdapter(mAdapter);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the drawable pen when the panel is created, as the sticker panel does.
        mPresenter.setPen(GraffitiView.Pen.DRAWABLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only results carrying the PICK request code are handled; other codes and cancelled
            // results change nothing.
            if (requestCode == PICK) {
                String path = data.getStringExtra("path");
                // A result without a path, or with an empty one, adds no record.
                if (!TextUtils.isEmpty(path)) {
                    ContentValues cv = new ContentValues();
                    // Each record stores the time it was added along with the image path, and the
                    // list is then queried again so the new entry shows.
                    cv.put(QrcodeDataHelper.MODIFIED_DATE, System.currentTimeMillis());
                    cv.put(QrcodeDataHelper.QRCODE_PATH, path);
                    helper.insertConstraint(cv);
                    mAdapter.changeData(helper.qeuryQrcode());
                }
            }
        }
    }

    public void drawQrcode(Bitmap bitmap) {
        mPresenter.drawQrcode(bitmap);
    }
}
