// Stand-in for the colour picker library (not served by any registry here).
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
