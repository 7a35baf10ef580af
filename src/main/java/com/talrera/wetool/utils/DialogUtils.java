/*
 * Builds and shows dialogs for payment choice, sharing, login and two-button confirmation, each
 * from its own layout. Taps are reported through IDialogSelect.onSelected as a fixed index per
 * button. toggleDialog is called once after all listeners are wired, and once more inside each
 * handler. If dialogSelect is null, option taps do nothing and the dialog stays up; only the share
 * dialog's cancel view closes it regardless.
 */
package com.talrera.wetool.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.talrera.wetool.R;
import com.talrera.wetool.widget.BaseDialog;

/**
 * 弹窗
 */

public class DialogUtils {

    /**
     * The amount is inserted into the pay_amount string resource. Index 0 is the first pay view
     * (zhifubao) and index 1 is weixin. The callback runs before the dialog is toggled.
     */
    public static void showPayMentDialog(Activity context, String amount, final IDialogSelect dialogSelect) {
        final BaseDialog dialog = new BaseDialog(context, R.layout.popupwindow_pay, Gravity.BOTTOM, true, true);
        dialog.setText(R.id.pop_pay_num, context.getString(R.string.pay_amount, amount));
        dialog.getView(R.id.pop_pay_zhifubao_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSelect != null) {
                    dialogSelect.onSelected(0);
                    dialog.toggleDialog();
                }
            }
        });
        dialog.getView(R.id.pop_pay_weixin_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSelect != null) {
                    dialogSelect.onSelected(1);
                    dialog.toggleDialog();
                }
            }
        });
        dialog.toggleDialog();
    }

    /**
     * Share targets map to fixed indexes: 0 pengyouquan, 1 wechat, 2 weibo, 3 QQ, 4 QQ zone, 5
     * tongxunlu. The cancel view reports nothing.
     */
    public static void showShareDialog(Activity context, final IDialogSelect dialogSelect) {
        final BaseDialog dialog = new BaseDialog(context, R.layout.popupwindow_invite, Gravity.BOTTOM, true, true);

        dialog.getView(R.id.share_cancel_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles without checking dialogSelect, so cancel works even when no callback is
                // given.
                dialog.toggleDialog();
            }
        });

        /**
         * 朋友圈
         */
        dialog.getView(R.id.share_pengyouquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSelect != null) {
                    dialogSelect.onSelected(0);
                    dialog.toggleDialog();
                }
            }
        });
        /**
         * 微信好友
         */
        dialog.getView(R.id.share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSelect != null) {
                    dialogSelect.onSelected(1);
                    dialog.toggleDialog();
                }
            }
        });
        /**
         * 微博
         */
        dialog.getView(R.id.share_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSelect != null) {
                    dialogSelect.onSelected(2);
                    dialog.toggleDialog();
                }
            }
        });

        /**
         * QQ
         */
        dialog.getView(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSelect != null) {
                    dialogSelect.onSelected(3);
                    dialog.toggleDialog();
                }
            }
        });

        /**
         * QQ空间
         */
        dialog.getView(R.id.share_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSelect != null) {
                    dialogSelect.onSelected(4);
                    dialog.toggleDialog();
                }
            }
        });

        /**
         * 通讯录
         */
        dialog.getView(R.id.share_tongxunlu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSelect != null) {
                    dialogSelect.onSelected(5);
                    dialog.toggleDialog();
                }
            }
        });

        dialog.toggleDialog();
    }

    /**
     * Each false flag hides its button with GONE, but the remaining buttons keep their indexes.
     * For example, with isQQ false, weibo still reports 2 and phone still reports 3. Unlike the
     * payment and share dialogs, these handlers toggle the dialog before calling onSelected.
     */
    public static void showLoginDialog(Activity context, boolean isWx, boolean isQQ, boolean isWeibo, final IDialogSelect dialogSelect) {
        final BaseDialog dialog = new BaseDialog(context, R.layout.dialog_login, Gravity.BOTTOM, true, true);
        if (isWx) {
            dialog.getView(R.id.login_wx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialogSelect != null) {
                        dialog.toggleDialog();
                        dialogSelect.onSelected(0);
                    }
                }
            });
        } else
            dialog.getView(R.id.login_wx).setVisibility(View.GONE);

        if (isQQ) {
            dialog.getView(R.id.login_qq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialogSelect != null) {
                        dialog.toggleDialog();
                        dialogSelect.onSelected(1);
                    }
                }
            });
        } else
            dialog.getView(R.id.login_qq).setVisibility(View.GONE);

        if (isWeibo) {
            dialog.getView(R.id.login_weibo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialogSelect != null) {
                        dialog.toggleDialog();
                        dialogSelect.onSelected(2);
                    }
                }
            });
        } else
            dialog.getView(R.id.login_weibo).setVisibility(View.GONE);

        // The phone button has no flag, so it is always shown and wired.
        dialog.getView(R.id.login_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSelect != null) {
                    dialog.toggleDialog();
                    dialogSelect.onSelected(3);
                }
            }
        });

        dialog.toggleDialog();
    }

    /**
     * 确认
     */
    public static void showTipsWithTwoButton(Activity context, String content, String left, String right, int rightColor, boolean close, final IDialogSelect dialogSelect) {
        final BaseDialog dialog = new BaseDialog(context, R.layout.dialog_two_button, Gravity.CENTER, false, close);
        TextView tv_content = (TextView) dialog.getView(R.id.tv_content);
        tv_content.setText(content);
        TextView tv_left = (TextView) dialog.getView(R.id.tv_left);
        tv_left.setText(left);
        TextView tv_right = (TextView) dialog.getView(R.id.tv_right);
        tv_right.setText(right);
        tv_right.setTextColor(context.getResources().getColor(rightColor));
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSelect != null) {
                    dialog.toggleDialog();
                    dialogSelect.onSelected(0);
                }
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogSelect != null) {
                    dialog.toggleDialog();
                    dialogSelect.onSelected(1);
                }
            }
        });
        dialog.toggleDialog();
    }

    public interface IDialogSelect {
        void onSelected(int index);
    }

}
