/*
 * Shows a bottom sheet that lets the user remove a poster's watermark, either by opening VIP or by
 * paying gold. newInstance stores the current price from MyContext in the arguments and keeps the
 * poster and callback in fields. onCreateDialog reads the price back, and onActivityCreated wires
 * the buttons and fills the price into the gold label. The use button either opens the VIP screen
 * for a result or calls payByGold, which sends the user to buy gold or posts a purchase request.
 * Both success paths run the callback and then dismiss the sheet.
 */
package com.talrera.wetool.poster;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.LocalBroadcastManager;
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

public class RemoveWatFragment extends BaseDialog implements View.OnClickListener {

    private RadioButton bnVip, bnGold;
    private Poster mPoster;
    /**
     * Price in gold, read from the "price" argument in onCreateDialog; it stays 0 until then, so
     * the label formatting and the balance check rely on that call coming first.
     */
    private int WATMARK_PRICE = 0;
    private Runnable successCallback;

    /**
     * Request codes that tell onActivityResult which launched screen returned; only OPEN_VIP is
     * acted on there.
     */
    private final int OPEN_VIP = 100;
    private final int BUY_GOLD = 200;

    public static RemoveWatFragment newInstance(Poster item, Runnable callback) {

        Bundle args = new Bundle();

        RemoveWatFragment fragment = new RemoveWatFragment();
        // The price is taken when the fragment is created, so a later price change does not reach
        // an already built dialog.
        args.putInt("price", MyContext.getWatPrice());
        fragment.setArguments(args);
        fragment.mPoster = item;
        fragment.successCallback = callback;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must run before onActivityCreated, which formats the gold label with this value.
        WATMARK_PRICE = getArguments().getInt("price");
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext(),
            R.style.BottomDialogTheme);
        bottomSheetDialog.setContentView(R.layout.remove_wat_frag);
        return bottomSheetDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.findViewById(R.id.bn_use).setOnClickListener(this);
        window.findViewById(R.id.bn_close_pay).setOnClickListener(this);
        bnVip = (RadioButton) window.findViewById(R.id.bn_vip_service);
        bnGold = (RadioButton) window.findViewById(R.id.bn_pay_gold);
        // The label's own text is the format pattern, and the price goes in as a string, so a
        // price of 5 fills its placeholder with "5".
        bnGold.setText(String.format(bnGold.getText().toString(), WATMARK_PRICE + ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_close_pay:
                dismiss();
                break;
            case R.id.bn_use:
                // If neither radio button is checked, pressing use does nothing.
                if (bnVip.isChecked()) {
                    Intent it = new Intent(getContext(), VipCenterActivity.class);
                    startActivityForResult(it, OPEN_VIP);
                } else if (bnGold.isChecked()) {
                    payByGold();
                }
                break;
        }

    }

    private void payByGold() {
        // Checks the locally cached balance, so with 3 gold and a price of 5 the user is sent to
        // MyGoldActivity; a return with BUY_GOLD triggers nothing in onActivityResult, so the user
        // must press use again.
        if (MyContext.getUser().getGold() < WATMARK_PRICE) {
            ToastUtils.showShort(getContext(), R.string.less_gold);
            Intent intent = new Intent(getContext(), MyGoldActivity.class);
            startActivityForResult(intent, BUY_GOLD);
        } else {
            TalreraRequestParams lp = AppUrl.getParams(AppUrl.WT_BUY);
            lp.add("sid", MyContext.getSid());
            lp.add("product_id", mPoster.getMaterial_id());
            // The product type is the enum constant's name in lower case.
            lp.add("product_type", ProductType.WATERMAKER.name().toLowerCase());
            // Kept here: the reply may come after the dialog is closed and detached.
            final Context context = getContext();
            AppUrl.getRequest(lp, new BaseResponseListener(getContext()) {
                @Override
                public void onSuccessdDele(TalreraResponse<JsonObject> response) {
                    // The broadcast carries the material id so receivers can tell which poster was
                    // paid for.
                    Intent intent = new Intent("action_payed_watmark");
                    intent.putExtra("poster", mPoster.getMaterial_id());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    User user = MyContext.getUser();
                    // Deducts the price locally, clamped at zero: 7 gold with price 5 leaves 2,
                    // and 3 gold with price 5 leaves 0; the updated user is then cached.
                    user.setGold(Math.max(0, user.getGold() - WATMARK_PRICE));
                    MyContext.cacheUser(context);
                    if (successCallback != null) {
                        successCallback.run();//刷新界面
                    }
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the sheet open so the user can choose again.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == OPEN_VIP) {
                if (successCallback != null) {//开通VIP成功
                    successCallback.run();
                }
                dismiss();
            }
        }
    }

}
