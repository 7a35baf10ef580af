/*
 * Shows the saved watermark history as a horizontal list whose first tile launches the photo
 * picker with the Cons.ACTION_PICK_WATMARK action. The other tiles each show one saved image.
 * Position p shows mData.get(p - 1), and the item count is the list size plus one. The picked
 * result returns to the owning fragment under WatmarkOptFragment.PICK. Tapping a history tile
 * passes its currently displayed bitmap to the fragment's drawWatmark. changeData swaps in a new
 * path list and rebinds every tile.
 */
package com.talrera.wetool.picture.watermark;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrera.wetool.R;
import com.talrera.wetool.pickmedia.PhotoAlbumActivity;
import com.talrera.wetool.picture.WatmarkOptFragment;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.widget.AnySizeBitmapTarget;
import com.talrera.wetool.utils.Cons;

import java.io.File;
import java.util.List;

public class WatmarkAdapter extends RecyclerView.Adapter<WatmarkAdapter.MyViewHolder> {

    private List<String> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    private WatmarkOptFragment mFragment;

    public WatmarkAdapter(WatmarkOptFragment fragment, List<String> data) {
        this.mFragment = fragment;
        this.mData = data;
        this.mContext = fragment.getContext();
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.list_watermark, parent, false);
        MyViewHolder holder = new MyViewHolder(inflate);
        holder.tv = inflate.findViewById(R.id.tv_watermark);
        holder.iv = inflate.findViewById(R.id.iv_watermark);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        View v = holder.itemView;
        // The width is reapplied on every bind from AndUtils.getWidth(mContext, 0.17F), so reused
        // holders keep the same tile width.
        v.getLayoutParams().width = AndUtils.getWidth(mContext, 0.17F);
        // Position 0 is always the add tile. Its image, scale type and listener are all reset here
        // because recycled holders are reused across positions.
        if (position == 0) {
            holder.tv.setText("添加水印");
            holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.iv.setImageResource(R.drawable.ic_add_icon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The custom action tells PhotoAlbumActivity that the pick is for a watermark.
                    // The explicit class still decides which activity opens.
                    Intent intent = new Intent(Cons.ACTION_PICK_WATMARK);
                    intent.setClass(mContext, PhotoAlbumActivity.class);
                    mFragment.startActivityForResult(intent, WatmarkOptFragment.PICK);
                }
            });
        } else {
            // The index is shifted by one to skip the add tile. For example, position 1 shows the
            // newest path, mData.get(0).
            String imgPath = mData.get(position - 1);
            File file = new File(imgPath);
            holder.tv.setText("历史水印");
            holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // A missing file skips loading altogether.
            if (file.exists()) {
                AnySizeBitmapTarget target = new AnySizeBitmapTarget(holder.iv);
                Glide.with(mContext).load(file).asBitmap()
                        .into(target);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap reads whatever the ImageView shows at that moment. Before a bitmap
                    // has arrived, or when the drawable is not a BitmapDrawable, nothing happens.
                    Drawable image = holder.iv.getDrawable();
                    BitmapDrawable bd;
                    if (image instanceof BitmapDrawable) {
                        bd = (BitmapDrawable) image;
                        if (bd != null) {
                            mFragment.drawWatmark(bd.getBitmap());
                        }
                    }
                }
            });
        }
    }

    public void changeData(List<String> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra item is added for the add tile.
        return mData.size() + 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
