/*
 * Lists the bundled fonts in a RecyclerView, each row showing a fixed sample sentence in its own
 * typeface, with one radio button that can be checked at a time. The adapter holds the row count
 * and the selected index. Tapping a row or its radio button stores that row's position as the
 * selection and rebinds every row, so only the chosen radio stays checked. It then passes the
 * index and the tapped view to the FontClickListner. Binding draws the preview first and then sets
 * the radio from the stored selection.
 */
package com.lanritra.dpmaker.whatsappdp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanritra.dpmaker.whatsappdp.interfaces.FontClickListner;

/**
 * Shows one row per bundled font; rows are numbered from 0 and row n uses the asset
 * "fonts/font<n>.ttf"; fontCount is the number of such files.
 */
public class Font_Adapter extends RecyclerView.Adapter<Font_Adapter.DataObjectHolder> {
    /**
     * Number of rows, so it must not exceed the number of font files in assets.
     */
    private int fontCount;
    private Context context;
    /**
     * A value of -1 matches no position, so no radio is checked until the user taps a row.
     */
    private int mSelectedItem = -1;
    private FontClickListner fontClickListner;

    public Font_Adapter(int fontCount, Context context,FontClickListner fontClickListner) {
        this.context = context;
        this.fontCount = fontCount;
        this.fontClickListner = fontClickListner;
    }

    @NonNull
    @Override
    public Font_Adapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.populateFonts(position);
        // Recycled holders keep their old checked state, so every bind has to set it again from
        // mSelectedItem.
        holder.mRadioButton.setChecked(position == mSelectedItem);
    }

    @Override
    public int getItemCount() {
        return fontCount;
    }


    class DataObjectHolder extends RecyclerView.ViewHolder {

        TextView font_txt;
        RadioButton mRadioButton;

        public DataObjectHolder(@NonNull View itemView) {
            super(itemView);
            font_txt = itemView.findViewById(R.id.font_txt);
            mRadioButton = itemView.findViewById(R.id.radio_btn);

            // One listener serves both the row and its radio button, so a tap on either one
            // selects the row the same way.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSelectedItem = getAdapterPosition();
                    // Rebinding every row is what unchecks the radio of the previously selected
                    // row.
                    notifyDataSetChanged();

                    // The listener is optional; when it is null the selection still changes but
                    // nobody is told.
                    if(fontClickListner!=null){
                        fontClickListner.onItemClickListener(mSelectedItem,view);
                    }
                }
            };

            itemView.setOnClickListener(listener);
            mRadioButton.setOnClickListener(listener);
        }

        public void populateFonts(Integer position) {
            String fontName = "font" + position;
            // The typeface is loaded from assets again on every bind; for example, position 3
            // reads "fonts/font3.ttf".
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf");
            font_txt.setTypeface(typeface);
            font_txt.setText("Hello! What's up?");
        }
    }
}
