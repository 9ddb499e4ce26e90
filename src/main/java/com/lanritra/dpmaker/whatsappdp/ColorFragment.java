/*
 * A fragment whose controls restyle the static preview text and edit field of TextActivity. Two
 * seek bars set the shadow's horizontal and vertical offsets, and two image buttons each open a
 * colour-wheel dialog, one for the text colour and one for the shadow colour. Every shadow change
 * re-applies the whole shadow layer from the fixed radius, the current values of both bars and the
 * static shadowColor, so the bars and the shadow picker read one another's state. Each change is
 * written to both TextActivity.preview_txt and TextActivity.editText so they stay styled alike,
 * and those views must exist before any listener fires.
 */
package com.lanritra.dpmaker.whatsappdp;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lanritra.dpmaker.whatsappdp.activities.TextActivity;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.xw.repo.BubbleSeekBar;

public class ColorFragment extends Fragment {
    /**
     * Static, so it outlives this fragment instance and is shared by both bar listeners and
     * changeShadowColor; it starts as black until the shadow picker's OK button changes it.
     */
    public  static int shadowColor=Color.BLACK;
  BubbleSeekBar shadowX_bar,shadowY_bar;
  /**
   * Taken from the container and used to build both picker dialogs and resolve the edit-text
   * colour.
   */
  Context ctx;
  int text_color=Color.WHITE;
  ImageView  textColor_bar,shadowColor_bar;
  /**
   * Blur radius for every setShadowLayer call here; nothing in this class changes it, so the
   * shadow is always drawn with radius 1.
   */
  float radius=1.f;
  private int pickerStartColor = Color.WHITE;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.color_fragment, container,false);
    ctx=container.getContext();
       shadowX_bar = view.findViewById(R.id.shadowX);
      // The moved bar supplies the new x offset and the Y bar is read directly, so one call keeps
      // both offsets; for example, X moved to 3.5 with Y at 2 gives setShadowLayer(1, 3.5, 2,
      // shadowColor).
      shadowX_bar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
        @Override
        public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
          TextActivity.preview_txt.setShadowLayer(radius,progressFloat,shadowY_bar.getProgressFloat(),shadowColor);
          TextActivity.editText.setShadowLayer(radius,progressFloat,shadowY_bar.getProgressFloat(),shadowColor);
        }

        // Left empty because the shadow is already applied live in onProgressChanged.
        @Override
        public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

        }

        @Override
        public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

        }
      });


    shadowY_bar = view.findViewById(R.id.shadowY);
    // Mirror of the X listener: this bar supplies y while x is read from shadowX_bar.
    shadowY_bar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
      @Override
      public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        TextActivity.preview_txt.setShadowLayer(radius,shadowX_bar.getProgressFloat(),progressFloat,shadowColor);
        TextActivity.editText.setShadowLayer(radius,shadowX_bar.getProgressFloat(),progressFloat,shadowColor);
      }

      @Override
      public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

      }

      @Override
      public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

      }
    });

    // Opens a fresh picker dialog on each tap; only its OK button changes the text colour.
    textColor_bar = view.findViewById(R.id.colorpicker_txtbar);
    textColor_bar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The dialog opens on pickerStartColor, which only changeTextColor updates. It
        // always starts from the last text colour, or white if none was chosen.
        ColorPickerDialogBuilder  builder = ColorPickerDialogBuilder
            .with(ctx)
            .setTitle("Choose color")
            .showAlphaSlider(false)
            .initialColor(pickerStartColor)
            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
            .density(12)
            .setOnColorChangedListener(new OnColorChangedListener() {
              // Only logs the colour as the wheel moves; nothing is applied to the text until OK.
              @Override
              public void onColorChanged(int selectedColor) {
                // Handle on color change
                Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
              }
            })
            .setOnColorSelectedListener(new OnColorSelectedListener()
            {
              // Picking a swatch applies nothing by itself; the positive button does that.
              @Override
              public void onColorSelected(int selectedColor) {
              }

            })
            .setPositiveButton("ok", new ColorPickerClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                // Applies the final colour to both text views and makes it the next dialog's start
                // colour.
                changeTextColor(selectedColor);
                if (allColors != null) {
                  StringBuilder sb = null;
                  // Null entries are skipped, and sb is only created at the first non-null colour,
                  // so it stays null when every entry is null.
                  for (Integer color : allColors) {
                    if (color == null)
                      continue;
                    if (sb == null)
                      sb = new StringBuilder("Color List:");
                    // toHexString gives the full ARGB value, so opaque green 0xFF00FF00 becomes
                    // the line "#FF00FF00".
                    sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                  }

                }
              }
            })
            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
              // Cancel leaves the text colour and pickerStartColor as they were.
              @Override
              public void onClick(DialogInterface dialog, int which) {

              }
            }).showColorEdit(true)
            .setColorEditTextColor(ContextCompat.getColor(ctx, android.R.color.holo_blue_dark));
        // A new builder and dialog are made per tap, so no dialog state carries over between taps.
        builder.build().show();
      }


    });
    // Opens the same kind of dialog, but OK routes the colour to the shadow instead of the text.
    shadowColor_bar = view.findViewById(R.id.colorpicker_shadowbar);
    shadowColor_bar.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Starts from the last text colour, not the current shadow colour, because it reuses
        // pickerStartColor.
        ColorPickerDialogBuilder  builder = ColorPickerDialogBuilder
            .with(ctx)
            .setTitle("Choose color")
            .showAlphaSlider(false)
            .initialColor(pickerStartColor)
            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
            .density(12)
            .setOnColorChangedListener(new OnColorChangedListener() {
              @Override
              public void onColorChanged(int selectedColor) {
                // Handle on color change
                Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
              }
            })
            .setOnColorSelectedListener(new OnColorSelectedListener()
            {
              @Override
              public void onColorSelected(int selectedColor) {
              }

            })
            .setPositiveButton("ok", new ColorPickerClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                // Re-applies the shadow with the new colour, keeping the offsets the bars
                // currently show.
                changeShadowColor(selectedColor);
                if (allColors != null) {
                  StringBuilder sb = null;
                  for (Integer color : allColors) {
                    if (color == null)
                      continue;
                    if (sb == null)
                      sb = new StringBuilder("Color List:");
                    sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                  }

                }
              }
            })
            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {

              }
            }).showColorEdit(true)
            .setColorEditTextColor(ContextCompat.getColor(ctx, android.R.color.holo_blue_dark));
        // Built and shown per tap, like the text-colour dialog.
        builder.build().show();
      }
    });


    return view;
  }



    /**
     * Records the colour twice, as the next picker start colour and as text_color, then writes it
     * to both text views.
     */
    private void changeTextColor (int selectedColor){
      pickerStartColor = selectedColor;
      text_color=selectedColor;
      TextActivity.preview_txt.setTextColor(text_color);
      TextActivity.editText.setTextColor(text_color);
    }

    /**
     * Stores the colour in the static field, then rebuilds the shadow from the current bar offsets
     * so a colour change keeps the offsets; the colour is also copied to
     * TextActivity.shadowColor_last.
     */
    private void changeShadowColor(int selectedColor){
      shadowColor=selectedColor;
      TextActivity.preview_txt.setShadowLayer(radius,shadowX_bar.getProgressFloat(),shadowY_bar.getProgressFloat(),shadowColor);
      TextActivity.editText.setShadowLayer(radius,shadowX_bar.getProgressFloat(),shadowY_bar.getProgressFloat(),shadowColor);
      TextActivity.shadowColor_last=selectedColor;
      Log.e("shadowcolor",""+TextActivity.shadowColor_last);
    }
  }
