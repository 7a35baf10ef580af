/*
 * A password field helper that inflates view_pwd_eye into itself and turns a tap on the layout
 * into a show/hide toggle. Each tap flips isEyeOpen, swaps the eye icon, tells the optional
 * OnEyeClickListener, and switches the EditText attached with setOnEyeClickListener(EditText)
 * between plain and masked text. The listener and the EditText are independent, and each is
 * skipped while null.
 */
package com.talrera.wetool.usercenter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrera.wetool.R;

public class PwdLayout extends LinearLayout {

    /**
     * Starts false, so the first tap reveals the text and shows the open-eye icon.
     */
    private boolean isEyeOpen = false;
    private ImageView iv_eye;
    private Context mContext;
    private OnEyeClickListener listener;
    private EditText editText;

    public PwdLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PwdLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PwdLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // With attachToRoot true, inflate returns this layout itself, so the click listener below
        // covers the whole view, not just the icon.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_pwd_eye, this, true);
        iv_eye = view.findViewById(R.id.iv_eye);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isEyeOpen = !isEyeOpen;
                if (isEyeOpen) {
                    iv_eye.setImageResource(R.drawable.pwd_open);
                    if (listener != null) listener.open();
                } else {
                    iv_eye.setImageResource(R.drawable.pwd_close);
                    if (listener != null) listener.close();
                }
                if (editText != null) {
                    // After the transformation changes, the selection is set to the end of the
                    // text so the cursor sits after the last character; this step is skipped when
                    // the text is empty.
                    editText.setTransformationMethod(isEyeOpen ? HideReturnsTransformationMethod.getInstance() :
                            PasswordTransformationMethod.getInstance());
                    String pwd = editText.getText().toString();
                    if (!TextUtils.isEmpty(pwd)) {
                        editText.setSelection(pwd.length());
                    }
                }
            }
        });
    }

    public void setOnEyeClickListener(EditText editText) {
        this.editText = editText;
    }

    public void setOnEyeClickListener(OnEyeClickListener listener) {
        this.listener = listener;
    }


    public interface OnEyeClickListener {
        void open();

        void close();
    }
}
