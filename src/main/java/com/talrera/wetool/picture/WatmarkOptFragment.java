/*
 * Shows the stored watermarks in a horizontal list and passes a chosen one to the presenter for
 * drawing. The helper is queried once in onCreate to fill the adapter and again after the album
 * returns. The pen is switched to DRAWABLE once the activity exists.
 */
package com.talrera.wetool.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.wetool.databinding.WatmarkOptFragBinding;
import com.talrera.wetool.picture.graffiti.GraffitiView;
import com.talrera.wetool.picture.watermark.WatmarkAdapter;
import com.talrera.wetool.picture.watermark.WatmarkDataHelper;

/**
 * Panel listing saved watermarks. A new one is made in EraseGroundActivity, which stores it in
 * WatmarkDataHelper; the list is then reloaded when the album returns RESULT_OK.
 */
public class WatmarkOptFragment extends BaseOptFragment {
    /**
     * Request code matched in onActivityResult. Any other code, or a result that is not RESULT_OK,
     * leaves the list as it is.
     */
    public static final int PICK = 8000;

    private WatmarkOptFragBinding mBinding;

    private WatmarkAdapter mAdapter;

    private WatmarkDataHelper helper;

    /**
     * No arguments are put in the bundle; it is set only so the fragment has one.
     */
    public static WatmarkOptFragment newInstance() {

        Bundle args = new Bundle();

        WatmarkOptFragment fragment = new WatmarkOptFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before the adapter, which is filled from its query. Both live as
        // long as the fragment instance, so a recreated view reuses the same adapter.
        helper = new WatmarkDataHelper(getContext());
        mAdapter = new WatmarkAdapter(this, helper.qeuryWatmark());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = WatmarkOptFragBinding.inflate(inflater, container, false);
        RecyclerView rv = mBinding.rvWatmark;
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(lm);
        rv.setAdapter(mAdapter);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here, after the activity exists. In GraffitiView the DRAWABLE pen only hands
        // touches to items already placed.
        mPresenter.setPen(GraffitiView.Pen.DRAWABLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == PICK) {
            // Reloads the whole list from storage instead of adding only the new entry.
            mAdapter.changeData(helper.qeuryWatmark());
        }
    }

    /**
     * Called with the picked watermark bitmap, which reaches the editor through the presenter's
     * drawQrcode.
     */
    public void drawWatmark(Bitmap bitmap) {
        mPresenter.drawQrcode(bitmap);
    }
}
