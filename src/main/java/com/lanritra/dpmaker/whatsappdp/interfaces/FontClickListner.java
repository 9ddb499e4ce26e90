package com.lanritra.dpmaker.whatsappdp.interfaces;

import android.view.View;

/**
 * Told which font row was tapped; the position is the n of assets/fonts/font<n>.ttf.
 */
public interface FontClickListner {
    /**
     * font_pos picks the font file; view is the row that was tapped.
     */
    void onItemClickListener(int font_pos, View view);
}
