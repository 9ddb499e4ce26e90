// Stand-in for the colour picker library (not served by any registry here): `density` swatches of
// full colour round the hue circle, with the selected colour in the middle. A tap on a swatch
// selects it.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final Integer[] colors;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor;
    private OnColorSelectedListener selectedListener;

    public ColorPickerView(Context context, int density, int initialColor) {
        super(context);
        colors = new Integer[density];
        for (int i = 0; i < density; i++) {
            // Only fully saturated, full-brightness hues are offered, one per swatch. For example,
            // density 12 gives hues 0, 30, …, 330 degrees. The library's wheel also shows paler
            // colours towards its centre.
            colors[i] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
        }
        selectedColor = initialColor;
    }

    public Integer[] getAllColors() {
        return colors;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListener = listener;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
        if (selectedListener != null) selectedListener.onColorSelected(color);
    }

    private float ringRadius() {
        return Math.min(getWidth(), getHeight()) * 0.38f;
    }

    private float swatchRadius() {
        return Math.min(Math.min(getWidth(), getHeight()) * 0.09f, (float) (Math.PI * ringRadius() / colors.length) * 0.9f);
    }

    private float swatchX(int i) {
        return getWidth() / 2f + ringRadius() * (float) Math.cos(2 * Math.PI * i / colors.length);
    }

    private float swatchY(int i) {
        return getHeight() / 2f + ringRadius() * (float) Math.sin(2 * Math.PI * i / colors.length);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawCircle(swatchX(i), swatchY(i), swatchRadius(), paint);
        }
        paint.setColor(selectedColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, ringRadius() * 0.5f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < colors.length; i++) {
                if (Math.hypot(event.getX() - swatchX(i), event.getY() - swatchY(i)) <= swatchRadius()) {
                    setSelectedColor(colors[i]);
                    performClick();
                }
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
