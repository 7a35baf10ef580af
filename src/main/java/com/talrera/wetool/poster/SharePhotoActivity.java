/*
 * Shows a grid of sharing platforms for an image whose file path comes in the "path" intent extra,
 * and shares it through ShareSDK when one is tapped. Each grid cell is sized by AndUtils and bound
 * to a ShareAction. ShareAction's click builds image share parameters for the chosen platform and
 * hands them to ShareSDK. Results go to one shared listener, which toasts only on completion. A
 * separate button returns to HomeActivity with a marker bundle.
 */
package com.talrera.wetool.poster;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.talrera.wetool.R;
import com.talrera.wetool.databinding.SharePhotoActBinding;
import com.talrera.wetool.home.HomeActivity;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.main.BaseActivity;
import com.talrera.wetool.model.Platform;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.utils.ToastUtils;
import com.talrera.wetool.widget.recycler.BoundAdapter;
import com.talrera.wetool.widget.recycler.BoundHolder;

import java.util.HashMap;

/**
 * @desc 图片分享
 */
public class SharePhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Image file path from the launching intent, used by every share; it is null if the extra was
     * not supplied.
     */
    private String path;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharePhotoActBinding bind = DataBindingUtil.setContentView(this, R.layout.share_photo_act);

        path = getIntent().getStringExtra("path");
        BoundAdapter<Platform> adp = new BoundAdapter<Platform>(this,
            R.layout.list_platform) {
            @Override
            public void onBindViewHolder(BoundHolder holder, int position) {
                // Each cell is sized as a percentage through AndUtils before the superclass binds
                // the item.
                AndUtils.setPercentSize(holder.itemView, 1, 21.3f);
                // Gives the item layout a ShareAction whose click(Platform) starts a share for
                // that cell's platform.
                holder.bindAction(new ShareAction());
                super.onBindViewHolder(holder, position);
            }
        };

        adp.addAll(Platform.getSharePlats());

        // Platforms are laid out four to a row.
        bind.rvPlatform.setLayoutManager(new GridLayoutManager(this, 4));
        bind.rvPlatform.setAdapter(adp);
        bind.bnGoHome.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bn_go_home) {
            Bundle b = new Bundle();
            // The key is this class's name with value 1, which lets HomeActivity tell that it was
            // opened from this screen.
            b.putInt(SharePhotoActivity.class.getName(), 1);
            AndUtils.startActivity(this, HomeActivity.class, b);
        }
    }

    public class ShareAction {

        public void click(Platform item) {
            cn.sharesdk.framework.Platform.ShareParams sp = new cn.sharesdk.framework.Platform
                .ShareParams();
            // The SDK platform is looked up by the model item's name, and the same listener is
            // attached on every click.
            cn.sharesdk.framework.Platform pm = ShareSDK.getPlatform(item.getPlatName());
            pm.setPlatformActionListener(mShareListener);
            sp.setShareType(cn.sharesdk.framework.Platform.SHARE_IMAGE);
            sp.setImagePath(path);
            // The icon resource picks the extras: the space icon adds a title and site that both
            // point to AppUrl.SHARE with the app name, while other platforms share the image
            // alone.
            switch (item.getIconId()) {
                case R.drawable.ic_share_qq:
                    sp.setImagePath(path);
                    break;
                case R.drawable.ic_share_space:
                    sp.setTitle(getString(R.string.app_name));
                    sp.setTitleUrl(AppUrl.SHARE);
                    sp.setSite(getString(R.string.app_name));
                    sp.setSiteUrl(AppUrl.SHARE);
                    break;

            }
            pm.share(sp);
        }
    }

    /**
     * Only a completed share gives feedback; errors and cancels produce nothing visible.
     */
    private PlatformActionListener mShareListener = new PlatformActionListener() {
        @Override
        public void onComplete(cn.sharesdk.framework.Platform platform, int i, HashMap<String,
            Object> hashMap) {
            ToastUtils.showShort(SharePhotoActivity.this, "分享成功");
        }

        @Override
        public void onError(cn.sharesdk.framework.Platform platform, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(cn.sharesdk.framework.Platform platform, int i) {

        }
    };
}
