/*
 * Shows a grid of story frames mixed with banner ads, and reports the frame the user picks. Each
 * element of the list becomes one row: an AdView becomes an ad row, and anything else is loaded as
 * an image by Glide. To bind a frame, the adapter turns its list position into a frame index. It
 * then uses the category flags in HomeActivity and a rewarded-unlock preference to decide whether
 * that frame shows a crown. Taps on the frame pass the same index to ItemClickListener. Ad rows
 * move the AdView from the list into their container.
 */
package com.lanritra.dpmaker.whatsappdp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanritra.dpmaker.whatsappdp.R;
import com.lanritra.dpmaker.whatsappdp.activities.HomeActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class StoryFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int MENU_ITEM_VIEW_TYPE = 0;
    public static final int BANNER_AD_VIEW_TYPE = 1;

    /**
     * The mixed list. An AdView element is shown as a banner, and any other element is passed to
     * Glide.load as the frame source.
     */
    List<Object> bg;
    Context context;
    ItemClickListener mClickListener;

    /**
     * Static and overwritten on every frame bind, so it holds the lock result of the most recently
     * bound frame cell, not of any chosen frame.
     */
    public static boolean framesLocked;
    int pos;

    /**
     * The listener given here can later be replaced through setClickListener.
     */
    public StoryFrameAdapter(List<Object> bg, Context context, ItemClickListener itemClickListener) {
        this.bg = bg;
        this.context = context;
        this.mClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than MENU_ITEM_VIEW_TYPE gets the ad container layout and an
        // AdViewHolder.
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                View menuItemLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.template_item, parent, false);
                viewHolder = new ViewHolder(menuItemLayoutView);
                break;
            case BANNER_AD_VIEW_TYPE:
            default:
                View bannerLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.banner_ad_container, parent, false);
                viewHolder = new AdViewHolder(bannerLayoutView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is read again from the list rather than from the holder, so the cast below
        // matches what onCreateViewHolder built for this position.
        switch (getItemViewType(position)) {
            case MENU_ITEM_VIEW_TYPE:
                final ViewHolder menuItemHolder = (ViewHolder) holder;
                try
                {
                    // Images are decoded at 290x290 to limit memory. Loading into the view cancels
                    // the load of the holder's previous bind, so a recycled cell shows only its own
                    // frame; on a load error it is left empty.
                    Glide.with(context).load(bg.get(position)).apply(new RequestOptions().override(290, 290)).into(menuItemHolder.img);
                } catch (OutOfMemoryError e) {
                    // Load failures, including running out of memory, are printed and binding goes
                    // on, so the lock and click setup below still run.
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // convert the list position into a frame index
                int index = position;
                // Positions 0 to 5 keep their value. From 6 on, each block of seven positions
                // subtracts one more: 6 to 12 subtract 1, 13 to 19 subtract 2, up to 279 to 285,
                // which subtract 40. So positions 5 and 6 both give index 5. Position 15 lies in
                // 13 to 19 and gives 13, position 285 gives 245, and any position from 286 gives
                // 0.
                if (position >= 6 && position < 13)
                    index = position - 1;
                else if (position >= 13 && position < 20)
                    index = position - 2;
                else if (position >= 20 && position < 27)
                    index = position - 3;
                else if (position >= 27 && position < 34)
                    index = position - 4;
                else if (position >= 34 && position < 41)
                    index = position - 5;
                else if (position >= 41 && position < 48)
                    index = position - 6;
                else if (position >= 48 && position < 55)
                    index = position - 7;
                else if (position >= 55 && position < 62)
                    index = position - 8;
                else if (position >= 62 && position < 69)
                    index = position - 9;
                else if (position >= 69 && position < 76)
                    index = position - 10;
                else if (position >= 76 && position < 83)
                    index = position - 11;
                else if (position >= 83 && position < 90)
                    index = position - 12;
                else if (position >= 90 && position < 97)
                    index = position - 13;
                else if (position >= 97 && position < 104)
                    index = position - 14;
                else if (position >= 104 && position < 111)
                    index = position - 15;
                else if (position >= 111 && position < 118)
                    index = position - 16;
                else if (position >= 118 && position < 125)
                    index = position - 17;
                else if (position >= 125 && position < 132)
                    index = position - 18;
                else if (position >= 132 && position < 139)
                    index = position - 19;
                else if (position >= 139 && position < 146)
                    index = position - 20;
                else if (position >= 146 && position < 153)
                    index = position - 21;
                else if (position >= 153 && position < 160)
                    index = position - 22;
                else if (position >= 160 && position < 167)
                    index = position - 23;
                else if (position >= 167 && position < 174)
                    index = position - 24;
                else if (position >= 174 && position < 181)
                    index = position - 25;
                else if (position >= 181 && position < 188)
                    index = position - 26;
                else if (position >= 188 && position < 195)
                    index = position - 27;
                else if (position >= 195 && position < 202)
                    index = position - 28;
                else if (position >= 202 && position < 209)
                    index = position - 29;
                else if (position >= 209 && position < 216)
                    index = position - 30;
                else if (position >= 216 && position < 223)
                    index = position - 31;
                else if (position >= 223 && position < 230)
                    index = position - 32;
                else if (position >= 230 && position < 237)
                    index = position - 33;
                else if (position >= 237 && position < 244)
                    index = position - 34;
                else if (position >= 244 && position < 251)
                    index = position - 35;
                else if (position >= 251 && position < 258)
                    index = position - 36;
                else if (position >= 258 && position < 265)
                    index = position - 37;
                else if (position >= 265 && position < 272)
                    index = position - 38;
                else if (position >= 272 && position < 279)
                    index = position - 39;
                else if (position >= 279 && position < 286)
                    index = position - 40;
                else if (position >= 286)
                    index = 0;

                // When the "rewardedCheck" preference has "storyFrames" set, every frame counts as
                // unlocked and the crown logic is skipped.
                if (!getPrefForRewarded("storyFrames")) {
                    // Category flags are tested in a fixed order and the first true one decides.
                    // If none is true, this bind changes neither the lock image nor framesLocked.
                    if (HomeActivity.trending_cat) {
                        // Indices listed here are free and get a transparent lock image; every
                        // other index gets the crown. For example, index 3 is not listed, so it
                        // shows the crown and sets framesLocked to true.
                        if (index == 0 || index == 2 || index == 5 || index == 6 || index == 8 || index == 9 || index == 10 || index == 12 || index == 13 || index == 17 || index == 18 ||
                                index == 20 || index == 22 || index == 23 || index == 24 || index == 26 || index == 27 || index == 28 || index == 31 || index == 32 || index == 33 ||
                                index == 34 || index == 36 || index == 38 || index == 40 || index == 41 || index == 43 || index == 44 || index == 45 || index == 46 || index == 48 ||
                                index == 49 || index == 50 || index == 52 || index == 55 || index == 56)
                        {
                            menuItemHolder.lock.setImageResource(R.color.transparent);
                            framesLocked = false;
                        }
                        else {
                            menuItemHolder.lock.setImageResource(R.drawable.crownicon);
                            framesLocked = true;
                        }
                    }
                    else if (HomeActivity.love_cat) {
                        // Same rule with the love category's free list; for example, index 0 is
                        // not in it, so it is crowned.
                        if (index == 1 || index == 2 || index == 4 || index == 6 || index == 7 || index == 10 || index == 11 || index == 13 || index == 14 || index == 15 ||
                                index == 17 || index == 18 || index == 20 || index == 21 || index == 22 ||
                                index == 23 || index == 25 || index == 26 || index == 27 || index == 28 || index == 32 || index == 34 ||
                                index == 35 || index == 36 || index == 37)
                        {
                            menuItemHolder.lock.setImageResource(R.color.transparent);
                            framesLocked = false;
                        }
                        else {
                            menuItemHolder.lock.setImageResource(R.drawable.crownicon);
                            framesLocked = true;
                        }
                    }
                    else if (HomeActivity.sad_cat) {
                        // Sad category: index 2 is not listed, so it gets the crown.
                        if (index == 0 || index == 1 || index == 5 || index == 6 || index == 7 || index == 11 ||
                                index == 13 || index == 15 || index == 16 || index == 17 || index == 18 || index == 20 ||
                                index == 21 || index == 22 || index == 24 || index == 25 || index == 27)
                        {
                            menuItemHolder.lock.setImageResource(R.color.transparent);
                            framesLocked = false;
                        }
                        else {
                            menuItemHolder.lock.setImageResource(R.drawable.crownicon);
                            framesLocked = true;
                        }
                    }
                    else if (HomeActivity.romantic_cat) {
                        // Romantic category: even indices such as 0, 2 and 4 are absent from the
                        // list, so they are crowned.
                        if (index == 1 || index == 3 || index == 5 || index == 7 || index == 9 || index == 11 || index == 12 || index == 13 || index == 16 ||
                                index == 17 || index == 18 || index == 19 || index == 20 || index == 22 || index == 23 || index == 24 || index == 26)
                        {
                            menuItemHolder.lock.setImageResource(R.color.transparent);
                            framesLocked = false;
                        }
                        else {
                            menuItemHolder.lock.setImageResource(R.drawable.crownicon);
                            framesLocked = true;
                        }
                    }
                    else if (HomeActivity.attitude_cat) {
                        // Attitude category: index 0 is not listed, so it gets the crown.
                        if (index == 1 || index == 3 || index == 5 || index == 6 || index == 9 || index == 10 || index == 11 || index == 12 || index == 14 ||
                                index == 16 || index == 18 || index == 19 || index == 21 || index == 22 || index == 23 || index == 24 || index == 25)
                        {
                            menuItemHolder.lock.setImageResource(R.color.transparent);
                            framesLocked = false;
                        }
                        else {
                            menuItemHolder.lock.setImageResource(R.drawable.crownicon);
                            framesLocked = true;
                        }
                    }
                    else if (HomeActivity.motivation_cat) {
                        // Motivation category: index 2 is not listed, so it gets the crown.
                        if (index == 0 || index == 1 || index == 3 || index == 5 || index == 7 || index == 8 || index == 9 || index == 11 ||
                                index == 13 || index == 14 || index == 15 || index == 16 || index == 18 || index == 19 || index == 20 ||
                                index == 21 || index == 22 || index == 24 || index == 26)
                        {
                            menuItemHolder.lock.setImageResource(R.color.transparent);
                            framesLocked = false;
                        }
                        else {
                            menuItemHolder.lock.setImageResource(R.drawable.crownicon);
                            framesLocked = true;
                        }
                    }
                }
                else
                    framesLocked = false;

                // A tap on the image goes through the try button's listener, so both taps report
                // the same index.
                menuItemHolder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuItemHolder.tryBtn.performClick();
                    }
                });

                menuItemHolder.tryBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured when this cell was bound, not the holder's
                        // current adapter position. The mapping repeats the one above, so the
                        // index reported on a click matches the index used for the lock decision;
                        // the two must be changed together.
                        int pos = position;
                        if (pos >= 6 && pos < 13)
                            pos = pos - 1;
                        else if (pos >= 13 && pos < 20)
                            pos = pos - 2;
                        else if (pos >= 20 && pos < 27)
                            pos = pos - 3;
                        else if (pos >= 27 && pos < 34)
                            pos = pos - 4;
                        else if (pos >= 34 && pos < 41)
                            pos = pos - 5;
                        else if (pos >= 41 && pos < 48)
                            pos = pos - 6;
                        else if (pos >= 48 && pos < 55)
                            pos = pos - 7;
                        else if (pos >= 55 && pos < 62)
                            pos = pos - 8;
                        else if (pos >= 62 && pos < 69)
                            pos = pos - 9;
                        else if (pos >= 69 && pos < 76)
                            pos = pos - 10;
                        else if (pos >= 76 && pos < 83)
                            pos = pos - 11;
                        else if (pos >= 83 && pos < 90)
                            pos = pos - 12;
                        else if (pos >= 90 && pos < 97)
                            pos = pos - 13;
                        else if (pos >= 97 && pos < 104)
                            pos = pos - 14;
                        else if (pos >= 104 && pos < 111)
                            pos = pos - 15;
                        else if (pos >= 111 && pos < 118)
                            pos = pos - 16;
                        else if (pos >= 118 && pos < 125)
                            pos = pos - 17;
                        else if (pos >= 125 && pos < 132)
                            pos = pos - 18;
                        else if (pos >= 132 && pos < 139)
                            pos = pos - 19;
                        else if (pos >= 139 && pos < 146)
                            pos = pos - 20;
                        else if (pos >= 146 && pos < 153)
                            pos = pos - 21;
                        else if (pos >= 153 && pos < 160)
                            pos = pos - 22;
                        else if (pos >= 160 && pos < 167)
                            pos = pos - 23;
                        else if (pos >= 167 && pos < 174)
                            pos = pos - 24;
                        else if (pos >= 174 && pos < 181)
                            pos = pos - 25;
                        else if (pos >= 181 && pos < 188)
                            pos = pos - 26;
                        else if (pos >= 188 && pos < 195)
                            pos = pos - 27;
                        else if (pos >= 195 && pos < 202)
                            pos = pos - 28;
                        else if (pos >= 202 && pos < 209)
                            pos = pos - 29;
                        else if (pos >= 209 && pos < 216)
                            pos = pos - 30;
                        else if (pos >= 216 && pos < 223)
                            pos = pos - 31;
                        else if (pos >= 223 && pos < 230)
                            pos = pos - 32;
                        else if (pos >= 230 && pos < 237)
                            pos = pos - 33;
                        else if (pos >= 237 && pos < 244)
                            pos = pos - 34;
                        else if (pos >= 244 && pos < 251)
                            pos = pos - 35;
                        else if (pos >= 251 && pos < 258)
                            pos = pos - 36;
                        else if (pos >= 258 && pos < 265)
                            pos = pos - 37;
                        else if (pos >= 265 && pos < 272)
                            pos = pos - 38;
                        else if (pos >= 272 && pos < 279)
                            pos = pos - 39;
                        else if (pos >= 279 && pos < 286)
                            pos = pos - 40;
                        else if (pos >= 286)
                            pos = 0;

                        // With no listener set, the tap is ignored.
                        if (mClickListener != null)
                            mClickListener.onItemClick(pos);
                    }
                });
                break;

            case BANNER_AD_VIEW_TYPE:
                // fall through
            default:
                final AdViewHolder bannerHolder = (AdViewHolder) holder;

                // The element at this position must be an AdView here; getItemViewType returns the
                // banner type only for AdView elements.
                AdView adView = (AdView) bg.get(position);
                ViewGroup adCardView = (ViewGroup) bannerHolder.itemView;
                adCardView.setVisibility(View.VISIBLE);
                // Clears the container so that a recycled holder never shows two banners.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // A View can have only one parent, and addView throws if the AdView is still
                // attached elsewhere, for example to a holder bound earlier.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adCardView.addView(adView);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return bg.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the banner type for an AdView element and the frame type for any other non-null
        // element. A null element fails both checks and returns its own position; for positions up
        // to 255 that number then falls to the ad layout in onCreateViewHolder, because it differs
        // from 0, while position 0 still returns MENU_ITEM_VIEW_TYPE. Positions past the end of
        // the list count as frames.
        if (position < bg.size()) {
            Object recyclerViewItem = bg.get(position);
            if (recyclerViewItem instanceof AdView) {
                return BANNER_AD_VIEW_TYPE;
            } else if (recyclerViewItem instanceof Object) {
                return MENU_ITEM_VIEW_TYPE;
            }
            return position;
        } else {
            return MENU_ITEM_VIEW_TYPE;
        }
    }

    /**
     * Holds the frame image, the lock overlay and the try button that onBindViewHolder updates.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img, lock, tryBtn, category;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            img = itemView.findViewById(R.id.bgImg);
            lock = itemView.findViewById(R.id.free);
            tryBtn = itemView.findViewById(R.id.tryBtn);
            category = itemView.findViewById(R.id.category);

            itemView.setTag(itemView);
        }
    }

    /**
     * Holds no views of its own; its itemView is the container that the AdView is added to.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Receives the mapped frame index, not the raw list position.
     */
    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Reads from the private "rewardedCheck" preferences; a missing key counts as locked (false).
     */
    private boolean getPrefForRewarded(String key) {
        SharedPreferences prefs;
        prefs = context.getSharedPreferences("rewardedCheck", Context.MODE_PRIVATE);
        boolean check = prefs.getBoolean(key, false);
        return check;
    }
}
