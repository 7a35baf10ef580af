/*
 * Shows the saved QR code history as a horizontal list whose first tile opens the photo picker and
 * whose other tiles each show one saved image. List positions are shifted by one, so position p
 * shows mData.get(p - 1), and the count is the list size plus one. Picking a new image goes
 * through the owning fragment's startActivityForResult with QrcodeOptFragment.PICK. Tapping a
 * history tile hands the bitmap currently shown in that tile to the fragment's drawQrcode.
 * changeData replaces the list and rebinds every tile.
 */
package com.talrera.wetool.picture.qrcode;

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
import com.talrera.wetool.picture.QrcodeOptFragment;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.widget.AnySizeBitmapTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QrcodeAdapter extends RecyclerView.Adapter<QrcodeAdapter.MyHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mData;
    private QrcodeOptFragment mFragment;

    public QrcodeAdapter(QrcodeOptFragment fragment, List<String> data) {
        this.mFragment = fragment;
        this.mContext = fragment.getContext();
        this.mInflater = LayoutInflater.from(mContext);
        // A null list becomes an empty one, so a fresh adapter still shows the single add tile.
        this.mData = data == null ? new ArrayList<String>() : data;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.list_qrcode, parent, false);
        MyHolder holder = new MyHolder(inflate);
        holder.tv = inflate.findViewById(R.id.tv_qrcode);
        holder.iv = inflate.findViewById(R.id.iv_qrcode);
        return holder;
    }

    public void changeData(List<String> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        View v = holder.itemView;
        // The width is set again on every bind from AndUtils.getWidth(mContext, 0.17F), so reused
        // holders get the same width.
        v.getLayoutParams().width = AndUtils.getWidth(mContext, 0.17F);
        // Position 0 is always the add tile. Its scale type, image and listener are set in full
        // here because a recycled history holder may land on this position.
        if (position == 0) {
            holder.tv.setText("添加二维码");
            holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.iv.setImageResource(R.drawable.ic_add_icon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setClass(mContext, PhotoAlbumActivity.class);
                    // The call goes through the fragment, not the context, so the picked result is
                    // delivered to the fragment under the PICK request code.
                    mFragment.startActivityForResult(intent, QrcodeOptFragment.PICK);
                }
            });
        } else {
            // The index is shifted by one to skip the add tile. For example, position 3 shows
            // mData.get(2).
            String imgPath = mData.get(position - 1);
            File file = new File(imgPath);
            holder.tv.setText("历史二维码");
            holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (file.exists()) {
                // The image loads asynchronously, so the tile keeps its old content until Glide
                // delivers the new bitmap.
                AnySizeBitmapTarget target = new AnySizeBitmapTarget(holder.iv);
                Glide.with(mContext).load(file)
                        .asBitmap().into(target);
            } else {
                // A recycled holder drops the load and the picture of its last item.
                Glide.clear(holder.iv);
                holder.iv.setImageDrawable(null);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click uses whatever the ImageView holds at that moment. Before the load
                    // finishes, or when the drawable is not a BitmapDrawable, the tap does
                    // nothing.
                    Drawable image = holder.iv.getDrawable();
                    BitmapDrawable bd;
                    if (image instanceof BitmapDrawable) {
                        bd = (BitmapDrawable) image;
                        if (bd != null) {
                            mFragment.drawQrcode(bd.getBitmap());
                        }
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // One extra item is added for the add tile. An empty history still yields a count of 1.
        return mData.size() + 1;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView iv;

        public MyHolder(View itemView) {
            super(itemView);
        }
    }
}
