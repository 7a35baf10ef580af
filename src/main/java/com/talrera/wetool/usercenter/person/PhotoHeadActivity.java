/*
 * Lets the user replace their avatar. A picked or newly taken picture goes through a crop step,
 * the cropped file is uploaded to a Qiniu storage domain, and the returned value is saved as the
 * avatar field through the user-info endpoint. onActivityResult chains these steps by request code
 * and keeps the camera and crop Uris in fields between them. updateHead(Uri) does the upload and
 * updateHead(String) the profile update. After a successful update, the cached user, the on-screen
 * image and Glide's cache are refreshed, and the change is announced both by local broadcast and
 * on EventBus.
 */
package com.talrera.wetool.usercenter.person;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.lib.upload.IUpload;
import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;
import com.talrera.wetool.R;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.BaseResponseListener;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.pickmedia.PhotoAlbumActivity;
import com.talrera.wetool.usercenter.base.BaseUserCenterActivity;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.widget.MyProgress;
import com.talrera.wetool.utils.Cons;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionYes;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class PhotoHeadActivity extends BaseUserCenterActivity {


    private TextView pickTV;
    private TextView takeTV;
    private ImageView picIV;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_head);
        TextView titleTv = getV(R.id.titletv);
        titleTv.setText("头像");
        getV(R.id.back);
        pickTV = getV(R.id.photo_head_pick);
        takeTV = getV(R.id.photo_head_take);
        picIV = getV(R.id.photo_head_iv);
        // Shows the cached avatar URL and falls back to the default drawable if loading fails.
        Glide.with(this).load(MyContext.getUser().getAvater()).error(R.drawable.gj_me_touxiang_moren).into(picIV);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.photo_head_pick:
                // When AndUtils.sdk(24) holds, picking goes through PhotoAlbumActivity, which
                // returns a file path in the "path" extra under request code PhotoAlbumActivity.PICK.
                // Otherwise the system gallery returns a content Uri under PICK_LOCAL_PHOTO.
                if(AndUtils.sdk(24)){
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setClass(this, PhotoAlbumActivity.class);
                    startActivityForResult(intent, PhotoAlbumActivity.PICK);
                }else {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, PICK_LOCAL_PHOTO);
                }
                break;
            case R.id.photo_head_take:
                // The camera is reached only through takePhoto, which AndPermission calls via its
                // @PermissionYes annotation once CAMERA is granted. callback(this) is what lets
                // the library find that method.
                AndPermission.with(this)
                        .permission(Manifest.permission.CAMERA)
                        .callback(this)
                        .start();

                break;
        }
    }

    @PermissionYes
    private void takePhoto(List<String> grantPermissions) {
        // The Uri is kept so the TakePicture result can crop the photo later. If it is null at
        // that point, that result is ignored.
        photoUri = AndUtils.getPhotoFromCamera(this, null);
    }

    /**
     * Request code for the system gallery branch of the pick action.
     */
    static public int PICK_LOCAL_PHOTO = 300;
    private Uri photoUri;
    /**
     * Set by each cropPhoto call and read back when the CropPhoto result arrives. It is read again
     * after the profile update, when the local cropped image is displayed.
     */
    private Uri cropUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped at every step, so the chain of pick or take,
        // crop and upload simply stops there.
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_LOCAL_PHOTO && data != null) {
                // 处理本地图库图片
                Uri uri = data.getData();
                cropUri = AndUtils.cropPhoto(uri, this, false);
            }else if(requestCode == PhotoAlbumActivity.PICK && data!=null){
                // PhotoAlbumActivity returns a file path rather than a Uri, so the path is wrapped
                // as a file Uri before cropping.
                File file = new File(data.getStringExtra("path"));
                Uri uri = Uri.fromFile(file);
                cropUri = AndUtils.cropPhoto(uri, this, false);
            }
            else if (requestCode == AndUtils.TakePicture && photoUri != null) {
                // 拍照返回, 处理拍好的照片
                cropUri = AndUtils.cropPhoto(photoUri, this, false);
            }else if (requestCode == AndUtils.CropPhoto && cropUri != null) {
                // 裁剪的图保存照片返回, 处理裁剪的图片
                updateHead(cropUri);
            }
        }
    }

    /**
     * Shown for the whole upload-and-update sequence and dismissed on each of its outcomes.
     */
    private Dialog mProgress;

    /**
     * The upload takes cropUri.getPath(), so the crop output must be a Uri with a file path. On
     * success the progress dialog stays open, and the returned value goes to updateHead(String).
     */
    private void updateHead(Uri cropUri) {
        mProgress = MyProgress.getDialog(this);
        mProgress.show();
        Type type = new Type("photo", "jpg", "wetool");
        IUpload qiniuUpload = TalreraUploadManager.createQiniuUpload(AppUrl.UploadDomain, type);
        qiniuUpload.upload(null, cropUri.getPath(), new IUploadCallback() {

            @Override
            public void onComplete(String response) {
                // Calls the String overload, not this method again.
                updateHead(response);
            }

            @Override
            public void onUploadFail(int errorCode) {
                mProgress.dismiss();
            }
        });
    }
    private String uploadedFile;
    /**
     * Sends the uploaded value as the avatar field along with the current timestamp. On success
     * the cached user stores the full image address that AppUrl.getImage builds from that value.
     */
    private void updateHead(String response) {
        uploadedFile = response;
        TalreraRequestParams params = AppUrl.getParams(AppUrl.UPDATE_INFO_URL);
        params.add("sid", MyContext.getSid());
        params.add("timestamp", System.currentTimeMillis());
        params.add("paramType", "avatar");
        params.add("paramValue", response);
        AppUrl.getRequest(params, new BaseResponseListener() {
            @Override
            public void onSuccessdDele(TalreraResponse<JsonObject> s) {
                mProgress.dismiss();
                MyContext.getUser().setAvater(AppUrl.getImage(uploadedFile));
                // The local cropped file is shown straight away, with the old image as the
                // placeholder so the view does not go blank while it loads.
                Glide.with(PhotoHeadActivity.this).load(cropUri).placeholder(picIV.getDrawable()).into(picIV);
                // Fetches the new remote avatar into Glide's cache at 1000 by 1000, so later loads
                // of that URL can be served from the cache.
                Glide.with(PhotoHeadActivity.this).load(MyContext.getUser().getAvater()).downloadOnly(1000, 1000);
                MyContext.cacheUser(PhotoHeadActivity.this);
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(PhotoHeadActivity.this);
                // Two notifications go out: a local broadcast carrying ACTION_HEAD_CHANGED, and
                // the Integer 200 on EventBus.
                localBroadcastManager.sendBroadcast(new Intent(Cons.ACTION_HEAD_CHANGED));
                EventBus.getDefault().post(200);
            }

            @Override
            public void onFailed(Exception e, int code) {
                // On failure only the dialog closes, so the cached user and the displayed image
                // keep the old avatar.
                mProgress.dismiss();
            }
        });
    }
}
