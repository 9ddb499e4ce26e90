/*
 * Shows one grid cell per drawable id in the array, loading each through Glide into the cell's
 * ImageView. The click listener is attached once per holder, in its constructor. It reports
 * getAdapterPosition, so a recycled holder reports the position it currently shows rather than the
 * one it was created for.
 */
package com.lanritra.dpmaker.whatsappdp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanritra.dpmaker.whatsappdp.R;
import com.bumptech.glide.Glide;

/**
 * Grid of sticker images, given as drawable ids; a tap hands the sticker's position on.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    Context context;
    Activity activity;
    /**
     * The item count is this array's length, and position i shows stickers[i].
     */
    int[] stickers;
    ItemClickListener mClickListener;

    public StickerAdapter(Context context, Activity activity, int[] stickers, ItemClickListener itemClickListener) {
        this.context = context;
        this.activity = activity;
        this.stickers = stickers;
        this.mClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.creation_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide tied to the activity's lifecycle; loading into the same view replaces any earlier
        // pending request, so a recycled cell does not end up with its old image.
        Glide.with(activity).load(stickers[position]).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return stickers.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.imageview);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the tap is ignored; the position can be
                    // RecyclerView.NO_POSITION (-1) while an update is pending, and it is passed
                    // on as is.
                    if (mClickListener != null) mClickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
