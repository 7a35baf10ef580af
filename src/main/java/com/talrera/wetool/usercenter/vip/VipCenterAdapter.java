/*
 * Displays a list of GoldPrice offers as selectable cards in a RecyclerView. Each card shows the
 * offer's title, price, description, saving and an optional recommend badge. The card whose id
 * equals the value given to setChooseId is drawn in the highlighted colour and background. A tap
 * on a card's inner view goes to the single listener set through setOnItemClick, and that view
 * carries the bound GoldPrice as its tag.
 */
package com.talrera.wetool.usercenter.vip;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrera.wetool.R;
import com.talrera.wetool.usercenter.gold.GoldPrice;

import java.util.ArrayList;

class VipCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Kept by reference from the constructor; the raw ArrayList parameter is assigned unchecked,
     * so a non-GoldPrice element would only fail when it is bound.
     */
    private ArrayList<GoldPrice> lists;
    private Context context;
    /**
     * Starts at 0 until setChooseId is called, so an offer whose id is 0 shows as chosen from the
     * first bind.
     */
    private int buyID;

    public VipCenterAdapter(Context context, ArrayList lists) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip, parent, false);
        // The adapter is the handler, and it is attached to the inner item_vip_view, not the row
        // root, so only taps on that view reach the listener.
        view.findViewById(R.id.item_vip_view).setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder v = (ViewHolder) holder;
        GoldPrice g = lists.get(position);
        v.type.setText(g.getTitle());
        if (g.getRecommend() == 1) {
            v.tuijian.setVisibility(View.VISIBLE);
        } else {
            v.tuijian.setVisibility(View.GONE);
        }

        // Every bind sets both branches explicitly, because a recycled view may still carry the
        // highlight from a previous offer.
        if (buyID == lists.get(position).getId()) {
            v.type.setTextColor(context.getResources().getColor(R.color.colorThird));
            v.view.setBackgroundResource(R.drawable.shape_vip_round_2);
        } else {
            v.type.setTextColor(context.getResources().getColor(R.color.ff323232));
            v.view.setBackgroundResource(R.drawable.shape_vip_round_1);
        }
        // The yuan sign is prepended to the price, and the discount is wrapped in text meaning
        // "save … yuan".
        v.money.setText("￥" + g.getRmb());
        v.desc.setText(g.getDescribe());
        v.discount.setText("节省" + g.getDiscount() + "元");
        // The tag is rewritten on each bind so that a recycled view hands the listener its current
        // offer, not an earlier one.
        v.view.setTag(g);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Only stores the id; rows show the new choice once they are bound again.
     */
    public void setChooseId(int id) {
        this.buyID = id;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (listener != null) {
            listener.onItemClick(v);
        }
    }

    private OnItemClickListener listener = null;

    public void setOnItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView type;
        private ImageView tuijian;
        private TextView money;
        private TextView desc;
        private TextView discount;
        private View view;

        public ViewHolder(View itemView) {
            super(itemView);

            type = itemView.findViewById(R.id.item_vip_type);
            tuijian = itemView.findViewById(R.id.item_vip_tuijian);
            money = itemView.findViewById(R.id.item_vip_money);
            view = itemView.findViewById(R.id.item_vip_view);
            desc = itemView.findViewById(R.id.item_vip_desc);
            discount = itemView.findViewById(R.id.item_vip_discount);
        }
    }
}
