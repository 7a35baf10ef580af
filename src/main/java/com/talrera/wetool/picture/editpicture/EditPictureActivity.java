/*
 * Screen that lets the user rotate, flip and crop the bitmap held in GlobalVariable, then writes
 * the cropped result back there. onCreate loads that bitmap into a CropImageView and marks the
 * clip tool and the free-ratio button as active, and the public View handlers then drive the view.
 * Two pairs of fields carry state between calls: mLastAction and mLastClip remember the
 * highlighted button in each group, and mReveredHor and mReveredVer remember which flips are
 * applied so that reset can undo them. Cancel recycles the shared bitmap, while save replaces it
 * with the crop and returns RESULT_OK.
 */
package com.talrera.wetool.picture.editpicture;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.talrera.wetool.R;
import com.talrera.wetool.databinding.ActEditPictureBinding;
import com.talrera.wetool.main.BaseActivity;
import com.talrera.wetool.main.GlobalVariable;
import com.talrera.wetool.picture.crop.CropImageType;
import com.talrera.wetool.picture.crop.CropImageView;

public class EditPictureActivity extends BaseActivity{

    private ActEditPictureBinding mBinding;
    private CropImageView mCropImageView;

    /**
     * Currently highlighted button in the tool group and in the aspect-ratio group; each handler
     * deactivates the old one before activating the new one.
     */
    private View mLastAction, mLastClip;
    /**
     * Whether a horizontal or vertical flip is currently applied; each flip press toggles its
     * flag, so two presses cancel out.
     */
    private boolean mReveredHor, mReveredVer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.act_edit_picture);
        Bitmap bitmap = GlobalVariable.getBitmap();
        // With no shared bitmap there is nothing to edit, so the screen closes before the crop
        // view is set up.
        if (bitmap == null){
            finish();
            return;
        }
        mCropImageView = mBinding.cropImageView;
        mCropImageView.setCropOverlayCornerBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_crop_corner));
        mCropImageView.setImageBitmap(bitmap);
        // Both fields must be set before any handler runs, since onChangeEditMode and onClip call
        // setActivated on them without a null check.
        mLastAction = mBinding.bnClip;
        mLastClip = mBinding.bnClipAuto;

        mLastAction.setActivated(true);
        mLastClip.setActivated(true);
    }

    public void onChangeEditMode(View v){
        // Pressing the already active tool does nothing; otherwise the highlight moves and the
        // matching option panel is shown while the other is hidden. Any other id only moves the
        // highlight.
        if (mLastAction != v){
            mLastAction.setActivated(false);
            mLastAction = v;
            mLastAction.setActivated(true);
            switch (v.getId()){
                case R.id.bn_rotate:
                    mBinding.rotateOptionFrame.setVisibility(View.VISIBLE);
                    mBinding.clipOptionFrame.setVisibility(View.GONE);
                    break;
                case R.id.bn_clip:
                    mBinding.clipOptionFrame.setVisibility(View.VISIBLE);
                    mBinding.rotateOptionFrame.setVisibility(View.GONE);
                    break;
            }
        }
    }

    //旋转
    public void onRotate(View v){
        // Stays null unless the reset case finds a flip in effect.
        CropImageType.REVERSE_TYPE type = null;
        switch (v.getId()) {
            case R.id.bn_rotate_left:
                // A negative angle turns left and a positive one turns right, one 90-degree step
                // per press.
                mCropImageView.rotateImage(-CropImageType.ROTATE_NINETY_DEGREES);
                break;
            case R.id.bn_rotate_right:
                mCropImageView.rotateImage(CropImageType.ROTATE_NINETY_DEGREES);
                break;
            case R.id.bn_rotate_hor:
                mCropImageView.reverseImage(CropImageType.REVERSE_TYPE.LEFT_RIGHT);
                mReveredHor = !mReveredHor;
                break;
            case R.id.bn_rotate_ver:
                mCropImageView.reverseImage(CropImageType.REVERSE_TYPE.UP_DOWN);
                mReveredVer = !mReveredVer;
                break;
            case R.id.bn_rotate_reset:
                // Picks the flip that resetImage is told to undo: one horizontal plus one vertical
                // press gives OPPOSITE, only one flag set gives that direction, and no flags gives
                // null.
                if (mReveredVer & mReveredHor) {
                    type = CropImageType.REVERSE_TYPE.OPPOSITE;
                } else if (mReveredHor) {
                    type = CropImageType.REVERSE_TYPE.LEFT_RIGHT;
                } else if (mReveredVer) {
                    type = CropImageType.REVERSE_TYPE.UP_DOWN;
                }
                mCropImageView.resetImage(type);
                // Both flags are cleared so the next reset starts from no flips.
                mReveredHor = false;
                mReveredVer = false;
                break;
        }
    }

    public void onClip(View v){
        // Repeated presses of the active ratio are ignored. Ratios are passed as x then y, so
        // 10:10 is square, 30:40 is 3:4, 40:30 is 4:3 and 90:160 is 9:16.
        if (mLastClip != v) {
            mLastClip.setActivated(false);
            mLastClip = v;
            mLastClip.setActivated(true);
            switch (v.getId()){
                case R.id.bn_clip_auto:
                    mCropImageView.setFixedAspectRatio(false);
                    break;
                case R.id.bn_clip1:
                    mCropImageView.setFixedAspectRatio(true);
                    mCropImageView.setAspectRatio(10,10);
                    break;
                case R.id.bn_clip3:
                    mCropImageView.setFixedAspectRatio(true);
                    mCropImageView.setAspectRatio(30,40);
                    break;
                case R.id.bn_clip4:
                    mCropImageView.setFixedAspectRatio(true);
                    mCropImageView.setAspectRatio(40,30);
                    break;
                case R.id.bn_clip9:
                    mCropImageView.setFixedAspectRatio(true);
                    mCropImageView.setAspectRatio(90,160);
                    break;
            }
        }

    }

    public void onClickCancel(View v) {
        // Discards the shared bitmap and leaves without setting a result code.
        GlobalVariable.recycler();
        finish();
    }

    public void onClickSave(View v) {
        // The crop replaces the shared bitmap so the caller can read it once it sees RESULT_OK.
        GlobalVariable.setBitmap(mCropImageView.getCroppedImage());
        setResult(RESULT_OK);
        finish();
    }

    public void showFilter() {
        GlobalVariable.setBitmap(mCropImageView.getCroppedImage());
        setResult(RESULT_OK);
        finish();
    }
}
