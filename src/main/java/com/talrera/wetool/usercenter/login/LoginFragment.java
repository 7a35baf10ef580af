/*
 * Shows the phone-and-password login form, spaces the phone number as it is typed, validates both
 * fields and posts a login request. A successful reply is cached through MyContext and announced
 * with a local ACTION_LOGIN broadcast, and then HomeActivity opens. ButterKnife wires the views
 * and handlers in onCreateView, and they are released in onDestroyView. mActivity is captured in
 * onActivityCreated for use by the shared response callbacks. The forget-password link opens
 * ForgetPasswordActivity.
 */
package com.talrera.wetool.usercenter.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.wetool.R;
import com.talrera.wetool.home.HomeActivity;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.ObjectResponse;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.usercenter.base.BaseUserCenterFragment;
import com.talrera.wetool.usercenter.bean.login;
import com.talrera.wetool.utils.Cons;
import com.talrera.wetool.utils.DES;
import com.talrera.wetool.utils.FormatUtils;
import com.talrera.wetool.utils.ToastUtils;

public class LoginFragment extends BaseUserCenterFragment {
    public static final String TAG = "LoginFragment";


    @BindView(R.id.login_shouji_logo)
    ImageView loginShoujiLogo;
    @BindView(R.id.login_number)
    EditText loginNumberTV;
    @BindView(R.id.login_mima_logo)
    ImageView loginMimaLogo;
    @BindView(R.id.login_password)
    EditText loginPasswordTV;
    @BindView(R.id.login_forget)
    TextView loginForgetTV;
    @BindView(R.id.login_ok)
    TextView loginOkTV;
    @BindView(R.id.login_window)
    LinearLayout loginWindow;
    Unbinder unbinder;

    private Activity mActivity;
    String number, password;

    /**
     * Stores page in the arguments under the TAG key; nothing in this class reads it back.
     */
    public static LoginFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(TAG, page);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, null);
        viewToParent(v);
        // The unbinder is kept so onDestroyView can detach listeners and clear the bound view
        // fields.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
    }

    @OnTextChanged(value = R.id.login_number, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only single-character insertions add spacing. When the length reaches 3 or 8, a space is
        // appended and the cursor moves to the end, so typing gives "138 1234 5678". The setText
        // call fires this callback again with count equal to the whole text length, so it does not
        // repeat.
        if (count == 1) {
            int length = s.toString().length();
            if (length == 3 || length == 8) {
                loginNumberTV.setText(s + " ");
                int length1 = loginNumberTV.getText().toString().length();
                loginNumberTV.setSelection(length1);
            }
        }
    }


    private void login() {
        // Removes the spaces added while typing, so "138 1234 5678" is validated and sent as 11
        // digits.
        number = loginNumberTV.getText().toString().trim().replace(" ", "");
        password = loginPasswordTV.getText().toString().trim();
        boolean numberver = FormatUtils.verifyPhoneNumber(number);
        if (!numberver) {
            Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            // A request is built only when verifyPassword returns true; this method shows no
            // message of its own when that check fails.
            boolean pwd = FormatUtils.verifyPassword(getActivity(), password);
            if (pwd) {
                TalreraRequestParams params = AppUrl.getParams(AppUrl.LOGIN_URL);
                params.add("phone", number);
                // The password is sent only after passing through DES.encryptDES, while the phone
                // is sent as plain digits.
                String en = DES.encryptDES(password);
                params.add("password", en);
                params.add("imei", Cons.IMEI);
                AppUrl.getRequest(params, loginResponse);
            }
        }

    }

    /**
     * One listener is shared by every login request, and its handlers use mActivity rather than
     * getActivity.
     */
    private ObjectResponse<login> loginResponse = new ObjectResponse<login>() {

        @Override
        public void onSuccess(login data) {
            // mActivity, since the user may have left the screen and the fragment its activity.
            MyContext.cacheUser(mActivity, data);
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent(Cons.ACTION_LOGIN));
            Intent intent = new Intent(mActivity, HomeActivity.class);
            mActivity.startActivity(intent);
        }

        @Override
        public void onFailed(Exception exception, int code) {
            // Status 302 or 304 shows no toast; any other failure shows the exception message.
            if (code != 302 && code != 304) {
                ToastUtils.showShort(mActivity,exception.getMessage());
            }

        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and listeners; a second unbind on the same binding throws.
        unbinder.unbind();
    }

    /**
     * Both the forget link and the login button arrive here and are split by view id.
     */
    @OnClick({R.id.login_forget, R.id.login_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_forget://忘记密码
                startActivity(new Intent(getActivity(), ForgetPasswordActivity.class));
                break;
            case R.id.login_ok://登录
                login();
                break;
        }
    }
}
