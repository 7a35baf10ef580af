/*
 * Shows the device's photos in a four-column grid whose first tile opens the camera, and routes a
 * chosen image by the intent action: its path goes back to the caller for a plain pick, to the
 * erase screen for a watermark pick, into a capped selection for stitching, or to the paint screen
 * otherwise. Media loads only after the storage permission callback, and the load callback
 * rebuilds the adapter with a camera placeholder first. Tapping the placeholder asks for the
 * camera permission and then starts the capture. The shot returns through onActivityResult, which
 * routes it the same four ways. mTakeUri carries the capture target between those two steps.
 */
package com.talrera.wetool.pickmedia;

import android.Manifest;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrera.wetool.R;
import com.talrera.wetool.main.BaseActivity;
import com.talrera.wetool.main.BaseView;
import com.talrera.wetool.pickmedia.loader.MediaStoreHelper;
import com.talrera.wetool.pickmedia.model.LocalMedia;
import com.talrera.wetool.pickmedia.model.LocalMediaFolder;
import com.talrera.wetool.picture.PaintActivity;
import com.talrera.wetool.picture.graffiti.GraffitiParams;
import com.talrera.wetool.picture.watermark.EraseGroundActivity;
import com.talrera.wetool.stitching.StitchingActivity;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.utils.Cons;
import com.talrera.wetool.widget.recycler.BoundAdapter;
import com.talrera.wetool.widget.recycler.BoundHolder;
import com.talrera.wetool.widget.recycler.GridDivider;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumActivity extends BaseActivity implements BaseView<PhotoAlbumPresenter>,RationaleListener {

    private BoundAdapter<LocalMedia> mPhotoAdapter;
    /**
     * Request code for the erase screen; a RESULT_OK from it makes this activity finish with
     * RESULT_OK as well.
     */
    private final int ERASE_GROUND = 1002;
    /**
     * Set when a capture starts, read when the capture result arrives, and reset to null at the
     * end of every onActivityResult.
     */
    private Uri mTakeUri;
    /**
     * Set from the intent action and tested in this order when routing an image, so the first true
     * flag wins; if none is true, the paint screen is used.
     */
    private boolean isPickphoto,isPickWaterMark,isStitching;
    private ObservableBoolean isMultiMode;
    private TextView mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_picture);

        mTitleView = findViewById(R.id.album_title);

        String action = getIntent().getAction();
        isPickphoto = Intent.ACTION_PICK.equals(action);
        isPickWaterMark = Cons.ACTION_PICK_WATMARK.equals(action);
        isStitching = Cons.ACTION_STITCHING.equals(action);
        isMultiMode = new ObservableBoolean(isStitching);

        mPhotoAdapter = new BoundAdapter<LocalMedia>(this,R.layout.list_gallery){
            @Override
            public void onBindViewHolder(BoundHolder holder, int position) {
                AndUtils.setPercentSize(holder.itemView,1,25);
                holder.bindAction(new ImageAction());
                // position > 0 keeps the checkbox off the camera tile, which always sits at
                // position 0.
                if(isMultiChoiceMode&&position>0) holder.setVisible(R.id.ck_gallery,true);
                super.onBindViewHolder(holder, position);
            }

            @Override
            protected int getMyItemViewType(int position) {
                // Position 0 always uses the camera layout, matching the placeholder that the load
                // callback inserts first.
                return position==0 ?R.layout.list_camera:R.layout.list_gallery;
            }
        };

        if (isStitching) {
            mPhotoAdapter.setMultiChoiceMode(true).setMaxSelectCount(9);
            View bnOk =  findViewById(R.id.bn_ok);
            bnOk.setVisibility(View.VISIBLE);
            bnOk.setOnClickListener(clickToStitch);
            // The title starts at zero selected and is reformatted after each toggle in
            // ImageAction.
            mTitleView.setText(String.format(titleString,0));
        }

        RecyclerView rvGallery = $(R.id.rv_gallery);
        rvGallery.setAdapter(mPhotoAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
        rvGallery.setLayoutManager(gridLayoutManager);
        rvGallery.addItemDecoration(new GridDivider(0, AndUtils.getDp(this,2),0,0));

        Bundle bundle = new Bundle();
        bundle.putInt(MediaStoreHelper.TYPE,MediaStoreHelper.PHOTO);

        // If AndUtils.sdk(16) is true, loading waits for the READ_EXTERNAL_STORAGE request: a
        // grant of code 400 calls getPhoto, and a denial calls showNoPermision.
        if(AndUtils.sdk(16)){
            AndPermission.with(this)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .requestCode(400).callback(this).start();
        }else {
            // The argument is an empty list because getPhoto ignores its parameter.
            getPhoto(new ArrayList<>());
        }
    }

    /**
     * Rebuilds the grid on each load: it clears the adapter, adds a placeholder with id -1 so that
     * ImageAction treats it as the camera tile, then appends every folder's media in folder order.
     */
    private MediaStoreHelper.MediaResultCallback callback = new MediaStoreHelper.MediaResultCallback() {
        @Override
        public void onMediaResult(List<LocalMediaFolder> mediafolders, int types) {
            mPhotoAdapter.clear();
            mPhotoAdapter.add(new LocalMedia(-1, "", 0)); //添加拍照按钮
            for (LocalMediaFolder localMediaFolder : mediafolders) {
                mPhotoAdapter.addAll(localMediaFolder.getMedias());
            }
            mPhotoAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Bound to every tile as its click handler; a negative id means the camera tile, and any other
     * id is routed by the mode flags.
     */
    public class ImageAction{
        public void click(LocalMedia media){
            if(media.getId()<0){
                // Only the request is made here; takePicture runs when code 500 is granted, and
                // noCameraPermision runs when it is denied.
                AndPermission.with(PhotoAlbumActivity.this).permission(Manifest.permission.CAMERA)
                        .requestCode(500).callback(PhotoAlbumActivity.this).start();
                return;
            }
            if(isPickphoto){
                finishPick(media.getPath());
            } else if(isPickWaterMark){
                Intent intent = new Intent(PhotoAlbumActivity.this,EraseGroundActivity.class);
                intent.putExtra("path",media.getPath());
                startActivityForResult(intent,ERASE_GROUND);

            }else if (isStitching){
                // A tap toggles membership, so tapping a selected photo deselects it. The title
                // then shows the new count: with two selected it reads (2/9).
                if (mPhotoAdapter.getSelectItems().contains(media)){
                    mPhotoAdapter.unSelectItem(media);
                } else {
                    mPhotoAdapter.setSelectItem(media);
                }
                mTitleView.setText(String.format(titleString,mPhotoAdapter.getSelectItems().size()));
            } else {
                GraffitiParams params = new GraffitiParams();

                params.mAmplifierScale = 0;//关闭放大缩小图片支持
                params.mImagePath = media.getPath();
                PaintActivity.startActivityForResult(PhotoAlbumActivity.this, params, 101);
            }
        }
    }

    /**
     * %d is replaced with the number of selected items; the 9 in the text matches
     * setMaxSelectCount(9).
     */
    private String titleString = "已选择(%d/9)张";

    private View.OnClickListener clickToStitch = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With nothing selected the button does nothing; otherwise it passes the selected
            // paths as a string list under the "path" extra.
            if (!mPhotoAdapter.getSelectItems().isEmpty()){
                Intent intent = new Intent(PhotoAlbumActivity.this,StitchingActivity.class);
                ArrayList<String> list = new ArrayList<>();
                for (LocalMedia item : mPhotoAdapter.getSelectItems()){
                    list.add(item.getPath());
                }
                intent.putStringArrayListExtra("path",list);
                startActivity(intent);
            }

        }
    };

    /**
     * Called by AndPermission when code 400 is granted, and directly on the non-permission path;
     * results arrive in callback.
     */
    @PermissionYes(400)
    private void getPhoto(@NonNull List<String> grantedPermissions) {
        MediaStoreHelper.loadMedia(this,new Bundle(),callback);
    }

    @PermissionYes(500)
    private void takePicture(@NonNull List<String> grantedPermissions) {
        // The capture result is matched in onActivityResult against AndUtils.TakePicture and is
        // only handled while mTakeUri is non-null.
        mTakeUri = AndUtils.getPhotoFromCamera(PhotoAlbumActivity.this,null);
    }

    @PermissionNo(400)
    private void showNoPermision(@NonNull List<String> deniedPermissions){
        // The settings dialog appears only for a permanent denial; after an ordinary denial
        // nothing is shown and the grid stays empty.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this,400)
                    .setTitle("读取手机图片失败")
                    .setMessage("我们需要的读取手机存储空间的权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                    .setPositiveButton("确定")
                    .show();
        }
    }

    @PermissionNo(500)
    private void noCameraPermision(@NonNull List<String> deniedPermissions){
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this,500)
                    .setTitle("获取相机权限失败")
                    .setMessage("我们需要系统相机的权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                    .setPositiveButton("确定")
                    .show();
        }
    }

    @Override
    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
        // Reached on the retry in onActivityResult, because that request registers this activity
        // with rationale(this).
        AndPermission.rationaleDialog(this, rationale).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning with code 400, as the settings dialog opened by showNoPermision does, retries
        // the storage request. The retry happens only while the grid is empty, since any finished
        // load leaves at least the camera placeholder in it.
        if (mPhotoAdapter.getData().isEmpty()&&requestCode==400){  //将没有获取到读取权限的再一次要求
            if(AndUtils.sdk(16)){
                AndPermission.with(this)
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .requestCode(400).rationale(this).callback(this).start();
            }else {
                getPhoto(new ArrayList<>());
            }
        }
        // Returning with code 500, as the camera settings dialog does, asks for the camera
        // permission again whatever the result code.
        if (requestCode==500){
            AndPermission.with(this)
                    .permission(Manifest.permission.CAMERA)
                    .requestCode(500).callback(this).start();
        }
        // Captures and erase results are handled only on RESULT_OK; a cancelled camera still
        // clears mTakeUri below.
        if (resultCode==RESULT_OK){
            if(requestCode==AndUtils.TakePicture &&mTakeUri!=null){   //拍照
                if (isPickphoto){
                    finishPick(mTakeUri.getPath());
                } else if (isPickWaterMark){
                    Intent intent = new Intent(this,EraseGroundActivity.class);
                    intent.putExtra("path",mTakeUri.getPath());
                    startActivityForResult(intent,ERASE_GROUND);
                } else if (isStitching){
                    // The shot joins the grid after the camera tile and is selected like a tap.
                    LocalMedia media = new LocalMedia(0, mTakeUri.getPath(), MediaStoreHelper.PHOTO);
                    mPhotoAdapter.add(1, media);
                    // Id 0 is not negative, so click treats the shot as a photo rather than as the
                    // camera tile.
                    new ImageAction().click(media);
                } else {
                    GraffitiParams params = new GraffitiParams();
                    params.mImagePath = mTakeUri.getPath();
                    PaintActivity.startActivityForResult(this, params, 101);
                }
            }
            if (requestCode == ERASE_GROUND){
                setResult(RESULT_OK);
                finish();
            }

        }

        // Cleared so that a later result cannot reuse an old capture target.
        mTakeUri = null;
    }

    /**
     * Returns the path to the caller under the "path" extra with RESULT_OK and closes the album.
     */
    private void finishPick(String path){
        Intent intent = new Intent();
        intent.putExtra("path",path);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void setPresenter(PhotoAlbumPresenter presenter) {

    }

    public static final int PICK = 8000;

}
