/*
 * Bottom-sheet dialog that lets the user unlock a poster either through the VIP center or by
 * paying gold. A tap on the use button reads the radio buttons. The VIP choice opens
 * VipCenterActivity for a result. The gold choice checks the cached user balance and either opens
 * MyGoldActivity to top up or sends a buy request. After a successful buy, or a VIP result of
 * RESULT_OK, the target fragment is cast to PosterPreviewFragment and told to update its view, so
 * the caller must set that target before showing this dialog.
 */
package com.talrera.wetool.poster;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.lib.http.TalreraResponse;
import com.talrera.wetool.R;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.BaseResponseListener;
import com.talrera.wetool.main.BaseDialog;
import com.talrera.wetool.main.MyContext;
import com.talrera.wetool.model.Poster;
import com.talrera.wetool.model.ProductType;
import com.talrera.wetool.usercenter.base.User;
import com.talrera.wetool.usercenter.gold.MyGoldActivity;
import com.talrera.wetool.usercenter.vip.VipCenterActivity;
import com.talrera.wetool.utils.ToastUtils;

public class PayPosterFragment extends BaseDialog implements View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell the VIP flow from the gold top-up flow; only
     * ReqPayVip is acted on there.
     */
    private final int ReqPayVip = 110, ReqPayGold = 111;

    private Poster item;
    private RadioButton cbVip, cbPay;
    /**
     * Set when the VIP flow returns RESULT_OK, so the dialog is closed in onResume, once the
     * fragment is active again, rather than inside onActivityResult.
     */
    private boolean taskDone = false;

    public static PayPosterFragment newInstance(Poster item) {

        Bundle args = new Bundle();
        PayPosterFragment fragment = new PayPosterFragment();
        fragment.setArguments(args);
        // The poster is held in a field, not in the arguments bundle, so only the instance built
        // here carries it.
        fragment.item = item;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The content is set on the dialog itself, so its views are looked up through the dialog's
        // window in onActivityCreated.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(),
                R.style.BottomDialogTheme);
        bottomSheetDialog.setContentView(R.layout.pay_post_frag);
        return bottomSheetDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.findViewById(R.id.bn_use).setOnClickListener(this);
        window.findViewById(R.id.bn_close_pay).setOnClickListener(this);

        cbVip = (RadioButton) window.findViewById(R.id.bn_vip_service);
        // VIP is the default choice, so the use button leads to the VIP center unless the user
        // picks gold.
        cbVip.setChecked(true);
        cbPay = (RadioButton)window.findViewById(R.id.bn_pay_service);
        // The pay label's text is a format pattern whose placeholder receives the poster's gold
        // price, e.g. a price of 30 fills in "30".
        String original = cbPay.getText().toString();
        cbPay.setText(String.format(original, "" + item.getGold()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_close_pay:
                dismiss();
                break;
            case R.id.bn_use:
                // Only a checked VIP button takes this branch; every other state, including
                // neither button checked, goes to the gold path.
                if (cbVip.isChecked()) {
                    Intent intent = new Intent(getContext(), VipCenterActivity.class);
                    startActivityForResult(intent, ReqPayVip);
                } else {
                    payByGold();
                }
                break;
        }
    }

    private void payByGold() {
        // Compares against the locally cached balance. When it is short, a toast is shown, the
        // gold screen opens and no buy request is sent. onActivityResult ignores ReqPayGold, so
        // the user has to tap use again after topping up.
        if(MyContext.getUser().getGold() < item.getGold()) {
            ToastUtils.showShort(getContext(), R.string.less_gold);
            Intent intent = new Intent(getContext(), MyGoldActivity.class);
            startActivityForResult(intent, ReqPayGold);
            return;
        }

        TalreraRequestParams lp = AppUrl.getParams(AppUrl.WT_BUY);
        lp.add("sid", MyContext.getSid());
        lp.add("product_id", item.getMaterial_id());
        lp.add("product_type", ProductType.POSTER.name().toLowerCase());
        // Kept here: the reply may come after the dialog is closed and detached.
        final Context context = getContext();
        AppUrl.getRequest(lp, new BaseResponseListener() {
            @Override
            public void onSuccessdDele(TalreraResponse<JsonObject> response) {
                // The preview is marked as paid before its view is refreshed, so the refresh sees
                // the new state.
                PosterPreviewFragment f = ((PosterPreviewFragment) getTargetFragment());
                f.setItemPayed();
                f.updateViewAfterPay();

                // sub user gold
                User user = MyContext.getUser();
                // The cached balance is lowered without a fresh read from the server and clamped
                // at zero, e.g. a balance of 20 and a price of 30 give 0 rather than -10; the user
                // is then cached with the context kept above.
                user.setGold(Math.max(0, user.getGold() - item.getGold()));
                MyContext.cacheUser(context);
                dismiss();
            }

            @Override
            public void onFailed(Exception exception, int responseCode) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A VIP result only refreshes the preview's view; unlike the gold path, it does not call
        // setItemPayed.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == ReqPayVip) {
                ((PosterPreviewFragment) getTargetFragment()).updateViewAfterPay();
                taskDone = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (taskDone) {
            dismiss();
        }
    }
}
