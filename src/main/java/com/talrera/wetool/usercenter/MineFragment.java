/*
 * Builds the user-center screen: it shows the avatar and display name, toggles the profile-edit
 * icon by login state, and routes taps on its entries to other activities or a share dialog. View
 * lookup through getV wires each entry to onClick, then setHead fills the header from the cached
 * user. Once the activity exists it asks the server for user info, caches the reply through
 * MyContext and refreshes; local broadcasts for login and avatar changes trigger the same refresh.
 * EventBus delivers share results, shown as toasts, between onCreateView and onDestroyView, where
 * all listeners are removed.
 */
package com.talrera.wetool.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.wetool.R;
import com.talrera.wetool.databinding.MineFragBinding;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.ObjectResponse;
import com.talrera.wetool.main.BaseFragment;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.base.User;
import com.talrera.wetool.usercenter.bean.ShareRespond;
import com.talrera.wetool.usercenter.bean.UserInfo;
import com.talrera.wetool.usercenter.gold.MyGoldActivity;
import com.talrera.wetool.usercenter.login.LoginRegisterActivity;
import com.talrera.wetool.usercenter.person.PersonInfoActivity;
import com.talrera.wetool.usercenter.setting.SettingActivity;
import com.talrera.wetool.usercenter.vip.VipCenterActivity;
import com.talrera.wetool.utils.DialogUtils;
import com.talrera.wetool.utils.ToastUtils;
import com.talrera.wetool.utils.Cons;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private MineFragBinding mBinding;
    private ImageView infoEditIV;
    private CircleImageView touxiangIV;
    private View huiyuanView;
    private View goldView;
    private View inviteView;
    private View settingView;

    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root view itself.
        mBinding = MineFragBinding.inflate(inflater, container, false);
        // initView must run before init, since init uses infoEditIV, which initView assigns.
        initView();
        init();
        // EventBus finds onEventMainThread by name, so registering here is what routes share
        // results to this fragment.
        EventBus.getDefault().register(this);
        return mBinding.getRoot();
    }

    /**
     * Sets the edit icon's visibility from login state alone, before any server reply.
     */
    private void init() {
        if (MyContext.isLogin()) {
            infoEditIV.setVisibility(View.VISIBLE);
        } else {
            infoEditIV.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The reply arrives asynchronously through userInfoResponse.
        requestUserInfo();

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter(Cons.ACTION_LOGIN);
        // The action strings must match the senders' exactly. Both receivers are removed in
        // onDestroyView, since this runs again for each new view.
        lbm.registerReceiver(mLoginReceiver, filter);

        IntentFilter headFilter = new IntentFilter(Cons.ACTION_HEAD_CHANGED);
        lbm.registerReceiver(headChangeReceiver, headFilter);
    }

    /**
     * Only a non-empty session id sends the request; without one the edit icon is hidden and
     * nothing else changes.
     */
    private void requestUserInfo() {
        String sid = MyContext.getSid();
        if (!TextUtils.isEmpty(sid)) {
            TalreraRequestParams params = AppUrl.getParams(AppUrl.USER_INFO_URL);
            params.add("sid", sid);
            params.add("timestamp", System.currentTimeMillis());
            AppUrl.getRequest(params, userInfoResponse);
        } else {
            infoEditIV.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after a successful fetch; setHead then rereads the user that onSuccess just cached, so
     * the header shows the server's data.
     */
    private void updateUI() {
        infoEditIV.setVisibility(View.VISIBLE);
        setHead();
    }

    /**
     * Fired when the avatar changes elsewhere; only the header is refreshed, with no network
     * request.
     */
    private BroadcastReceiver headChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setHead();
        }
    };

    /**
     * After a login the header is refreshed from the cache first, then server info is fetched,
     * which refreshes it again on success.
     */
    private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            setHead();
            requestUserInfo();
        }
    };

    private ObjectResponse userInfoResponse = new ObjectResponse<UserInfo>() {
        @Override
        public void onSuccess(UserInfo data) {
            // The user may have left the screen before the reply came; then nothing is updated.
            if (getActivity() == null) return;
            MyContext.cacheUser(getActivity(), data);
            updateUI();
        }

        @Override
        public void onFailed(Exception exception, int responseCode) {
            // Only response code 302 hides the edit icon; every other failure leaves the screen as
            // it is.
            if (responseCode == 302) {
                infoEditIV.setVisibility(View.GONE);
            }
        }

    };


    /**
     * The index passed to onSelected picks the share target by position, 0 to 5, so it must match
     * the item order of the share dialog; any other index does nothing.
     */
    private void showInvitePopupWindow() {
        DialogUtils.showShareDialog(getActivity(), new DialogUtils.IDialogSelect() {

            @Override
            public void onSelected(int which) {
                switch (which) {
                    case 0:
                        ShareMethod.sharePengyouquan(getActivity());
                        break;
                    case 1:
                        ShareMethod.shareweixin(getActivity());
                        break;
                    case 2:
                        ShareMethod.shareWeibo(getActivity());
                        break;
                    case 3:
                        ShareMethod.shareQQ(getActivity());
                        break;
                    case 4:
                        ShareMethod.shareQzone(getActivity());
                        break;
                    case 5:
                        ShareMethod.shareMsg(getActivity());
                        break;
                }

            }
        });
    }


    /**
     * Avatar and name share one case that opens login only when logged out and otherwise does
     * nothing; settings needs login and falls back to the login screen, while the VIP, gold and
     * edit entries open without a check.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_info_edit:
                startActivity(new Intent(getActivity(), PersonInfoActivity.class));
                break;
            case R.id.mine_touxiang_iv:
            case R.id.user_name:
                if (!MyContext.isLogin()) {
                    Intent intent = new Intent(getActivity(), LoginRegisterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mine_huiyuan_view:
                startActivity(new Intent(getActivity(), VipCenterActivity.class));
                break;
            case R.id.mine_gold_view:
                startActivity(new Intent(getActivity(), MyGoldActivity.class));
                break;
            case R.id.mine_invite_view:
                showInvitePopupWindow();
                break;
            case R.id.mine_setting_view:
                if (MyContext.isLogin()) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), LoginRegisterActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * getV both finds each view and sets this fragment as its click listener, so user_name is
     * looked up only for that side effect.
     */
    private void initView() {
        infoEditIV = getV(R.id.mine_info_edit);

        touxiangIV = getV(R.id.mine_touxiang_iv);
        getV(R.id.user_name);

        huiyuanView = getV(R.id.mine_huiyuan_view);
        goldView = getV(R.id.mine_gold_view);
        inviteView = getV(R.id.mine_invite_view);
        settingView = getV(R.id.mine_setting_view);

        // setHead needs infoEditIV and touxiangIV, so it runs after both are assigned.
        setHead();
    }

    /**
     * The cast is unchecked: the assignment's type decides T, and the id must exist in the
     * inflated layout or setOnClickListener fails on null.
     */
    public <T extends View> T getV(int id) {
        T view = (T) mBinding.getRoot().findViewById(id);
        view.setOnClickListener(this);
        return view;
    }

    /**
     * The display name falls back from nickname to phone to an empty string; logged-out users see
     * the login hint instead.
     */
    private void setHead() {
        if (MyContext.isLogin()) {
            infoEditIV.setVisibility(View.VISIBLE);
            User user = MyContext.getUser();
            if (!TextUtils.isEmpty(user.getNick())) {
                mBinding.userName.setText(user.getNick());
            } else if (!TextUtils.isEmpty(user.getPhone())) {
                mBinding.userName.setText(user.getPhone());
            } else {
                mBinding.userName.setText("");
            }
        } else {
            infoEditIV.setVisibility(View.GONE);
            mBinding.userName.setText(R.string.login_tip);
        }

        // This runs even when logged out, so MyContext.getUser must not return null. Using the
        // current drawable as the placeholder avoids a blank avatar while it reloads. Its bitmap
        // belongs to the request that into() clears, which Glide may recycle, so a copy is used.
        Drawable current = touxiangIV.getDrawable();
        if (current instanceof BitmapDrawable) {
            // The copy is an immutable ARGB_8888 bitmap, independent of the one Glide holds.
            current = new BitmapDrawable(getResources(), ((BitmapDrawable) current).getBitmap().copy(Bitmap.Config.ARGB_8888, false));
        }
        // If the avatar cannot be loaded, the bundled default image is shown.
        Glide.with(this).load(MyContext.getUser().getAvater()).asBitmap()
                .placeholder(current)
                .error(R.drawable.gj_me_touxiang)
                .into(touxiangIV);
    }

    @Override
    public void onDestroyView() {
        // Receivers and EventBus are removed before calling super, matching their registration in
        // onActivityCreated and onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(headChangeReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLoginReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * EventBus calls this on the main thread for each posted ShareRespond while registered; null
     * is ignored, and any code other than success or cancel is shown as a failure.
     */
    public void onEventMainThread(ShareRespond result) {
        if (result != null) {
            switch (result.code) {
                case ShareRespond.CODE_SUCCESS: {
                    ToastUtils.showShort(getActivity(), "分享成功");
                    break;
                }
                case ShareRespond.CODE_CANCEL: {
                    ToastUtils.showShort(getActivity(), "分享取消");

                    break;
                }
                default:
                    ToastUtils.showShort(getActivity(), "分享失败");
                    break;
            }
        }
    }
}
