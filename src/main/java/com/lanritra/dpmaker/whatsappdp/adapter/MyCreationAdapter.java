package com.lanritra.dpmaker.whatsappdp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanritra.dpmaker.whatsappdp.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid of saved images. Each entry in the list is a source Glide can load, such as a path or URI.
 */
public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list is held directly, so changes to it show after a notify call.
     */
    private ArrayList<String> mImages;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public MyCreationAdapter(Context context, ArrayList<String> data) {
        this.mContext = context;
        this.mImages = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.creation_items, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the ImageView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Glide is bound to the constructor context, not the parent's context, so loads follow
        // that context's lifecycle.
        Glide.with(mContext).load(mImages.get(position)).into(holder.pictureView);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mImages.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView pictureView;

        ViewHolder(View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.imageview);
            pictureView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION (-1) while the item is being removed or laid
            // out, and that value is passed to the listener as is.
            if (mClickListener != null) mClickListener.onItemClickSavedImage(view, getAdapterPosition());
        }
    }


    // convenience method for getting data at click position
    public String getItem(int id) {
        return mImages.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implemented by the caller to respond to click events
    public interface ItemClickListener {
        void onItemClickSavedImage(View view, int position);
    }
    /**
     * Positions serve as IDs, so IDs are stable only while the list is not reordered.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }
}
