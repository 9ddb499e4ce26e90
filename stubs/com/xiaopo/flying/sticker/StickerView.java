// Stand-in for the sticker library's StickerView (not served by any registry here): a FrameLayout
// that draws its stickers over its children. A new sticker starts in the middle; dragging moves
// the topmost sticker under the finger. save() writes what the view shows as a JPEG.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    private final List<DrawableSticker> stickers = new ArrayList<>();
    private DrawableSticker dragged;
    private float lastX;
    private float lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSticker(DrawableSticker sticker) {
        stickers.add(sticker);
        invalidate();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public void removeAllStickers() {
        stickers.clear();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (DrawableSticker sticker : stickers) {
            if (!sticker.placed) {
                sticker.x = (getWidth() - sticker.drawable.getBounds().width()) / 2f;
                sticker.y = (getHeight() - sticker.drawable.getBounds().height()) / 2f;
                sticker.placed = true;
            }
            canvas.save();
            canvas.translate(sticker.x, sticker.y);
            sticker.drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_DOWN && findSticker(event.getX(), event.getY()) != null;
    }

    /**
     * This stub only moves a sticker by dragging it with one finger, unlike the library's
     * StickerView, which also lets the user zoom and rotate a sticker with two fingers.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = findSticker(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.x += event.getX() - lastX;
                    dragged.y += event.getY() - lastY;
                    invalidate();
                }
                break;
            default:
                dragged = null;
        }
        lastX = event.getX();
        lastY = event.getY();
        return dragged != null;
    }

    private DrawableSticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).placed && stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * What the view shows, children and stickers, as a bitmap of its size.
     */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public void save(File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            createBitmap().compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
