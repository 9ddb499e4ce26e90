// Stand-in for the sticker library's DrawableSticker (not served by any registry here): a drawable
// and where it sits in its StickerView.
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

public class DrawableSticker {

    final Drawable drawable;
    /**
     * A plain offset here; the real sticker keeps a full matrix.
     */
    float x;
    float y;
    boolean placed;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1));
    }

    boolean contains(float px, float py) {
        return drawable.getBounds().contains((int) (px - x), (int) (py - y));
    }
}
