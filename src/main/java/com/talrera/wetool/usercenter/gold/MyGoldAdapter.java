/*
 * Binds a list of GoldPrice items to rows showing each title and original price, highlights the
 * row whose id equals the chosen id, and passes row clicks to a single outside listener.
 * setChooseId only stores the id, so the caller must refresh the list for the highlight to move.
 */
package com.talrera.wetool.usercenter.gold;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrera.wetool.R;

import java.util.ArrayList;

 class MyGoldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {


    private ArrayList<GoldPrice> lists;
    private int buyID;
    private Context context;
    private OnItemClickListener listener = null;

    /**
     * The list reference is kept as given, so later changes to the caller's list show up after the
     * next refresh.
     */
    public MyGoldAdapter(Context context, ArrayList lists) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gold_price, parent, false);
        // This adapter is the click listener for every row, and onClick only forwards the clicked
        // view.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder v = (ViewHolder) holder;
        v.type.setText(lists.get(position).getTitle());
        // The recommend badge is hidden on every row, whatever the item says.
        v.tuijian.setVisibility(View.GONE);
        v.money.setText("￥" + lists.get(position).getOriginalRmb());

        // buyID starts at 0, so until setChooseId is called no row is highlighted unless an item
        // has id 0.
        if (buyID == lists.get(position).getId()) {
            //选中
            v.view.setBackgroundResource(R.drawable.round_tv_bg5);
        } else {
            //未选中
            v.view.setBackgroundResource(R.drawable.round_tv_bg6);
        }
        // The item is stored as the tag of the inner item_gold_view, so a listener that needs the
        // GoldPrice reads it from that view's tag.
        v.view.setTag(lists.get(position));
    }

    public void setChooseId(int id) {
        buyID = id;
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * 底下金额的item
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView type;   //充值等级
        private TextView money; //价格
        private ImageView tuijian;//推荐等级
        private View view;      //整个view

        public ViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.item_gold_type);
            tuijian = itemView.findViewById(R.id.item_gold_tuijian);
            money = itemView.findViewById(R.id.item_gold_money);
            view = itemView.findViewById(R.id.item_gold_view);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v);
        }
    }

    //把RecyclerView的监听回调出去
    public void setOnMyGoldItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }
}
