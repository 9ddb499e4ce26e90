/*
 * Builds a story picture from three layers: the user's photo, the chosen frame, and a StickerView
 * holding text and stickers. Each button but one starts a child screen for a result under its own
 * request code, and onActivityResult dispatches on that code. Text and sticker results are not
 * read from the returned intent but from static fields of TextActivity and StickerActivity, so
 * those screens must fill them before finishing. The next button snapshots the StickerView into
 * finalImg and then opens EffectsActivity. A frame index is resolved against whichever category
 * HomeActivity's static flags select at the moment of the call.
 */
package com.lanritra.dpmaker.whatsappdp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lanritra.dpmaker.whatsappdp.DrawableClass;
import com.lanritra.dpmaker.whatsappdp.R;
import com.bumptech.glide.Glide;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

/**
 * The editor: the user's photo under the chosen frame, with text and stickers on top. The frame
 * index comes in the "imagePath" extra and is read in the category whose HomeActivity flag is set.
 */
public class EditStoryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * What the editor shows when the user goes on; EffectsActivity works on it.
     */
    public static Bitmap finalImg;
    /**
     * Set before StickerActivity opens, which fills its grid only when this is set.
     */
    public static boolean stickerClicked;
    /**
     * Four distinct request codes, so onActivityResult can tell which child screen answered.
     */
    private static final int IMAGE_PICK = 1;
    private static final int ADD_TEXT = 2;
    private static final int ADD_STICKER = 3;
    private static final int CHANGE_FRAME = 4;
    StickerView stickerView;
    ImageView userPhoto, storyFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_story);

        stickerView = findViewById(R.id.storyStickerView);
        userPhoto = findViewById(R.id.userPhoto);
        storyFrame = findViewById(R.id.storyFrame);
        findViewById(R.id.pickPhoto).setOnClickListener(this);
        findViewById(R.id.addText).setOnClickListener(this);
        findViewById(R.id.addSticker).setOnClickListener(this);
        findViewById(R.id.changeFrame).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);

        // A missing extra falls back to 0, the first frame of the category.
        setFrame(getIntent().getIntExtra("imagePath", 0));
    }

    /**
     * Frames of the category that HomeActivity flagged; trending when none is.
     */
    private int[] categoryFrames() {
        // The first flag that is set wins, so if several are true love comes before sad, and so
        // on; trending is used only when all five are false.
        if (HomeActivity.love_cat) {
            return DrawableClass.love_images;
        } else if (HomeActivity.sad_cat) {
            return DrawableClass.sad_images;
        } else if (HomeActivity.romantic_cat) {
            return DrawableClass.romantic_images;
        } else if (HomeActivity.attitude_cat) {
            return DrawableClass.attitude_images;
        } else if (HomeActivity.motivation_cat) {
            return DrawableClass.motivational_images;
        }
        return DrawableClass.trendingFrames;
    }

    private void setFrame(int index) {
        // The index must lie inside the current category's array; because the category is read
        // again on each call, a CHANGE_FRAME result is resolved against the flags HomeActivity
        // left set when the user picked there.
        storyFrame.setImageResource(categoryFrames()[index]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pickPhoto:
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                startActivityForResult(pick, IMAGE_PICK);
                break;

            case R.id.addText:
                startActivityForResult(new Intent(this, TextActivity.class), ADD_TEXT);
                break;

            case R.id.addSticker:
                stickerClicked = true;
                startActivityForResult(new Intent(this, StickerActivity.class), ADD_STICKER);
                break;

            case R.id.changeFrame:
                // HomeActivity then hands the picked frame back instead of opening a new editor.
                HomeActivity.startActivityForResult = true;
                startActivityForResult(new Intent(this, HomeActivity.class), CHANGE_FRAME);
                break;

            case R.id.next:
                // The snapshot is taken before the next screen starts, so EffectsActivity finds
                // finalImg already set when it is created.
                finalImg = stickerView.createBitmap();
                startActivity(new Intent(this, EffectsActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the editor as it was, and every read of data below is reached
        // only on RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case IMAGE_PICK:
                Glide.with(this).load(data.getData()).into(userPhoto);
                break;

            case ADD_TEXT:
                // The rebuilt drawable is stored back into TextActivity's static field before it
                // is wrapped, so that field and the new sticker hold the same drawable.
                TextActivity.textDrawable = textDrawable(TextActivity.preview_txt);
                stickerView.addSticker(new DrawableSticker(TextActivity.textDrawable));
                break;

            case ADD_STICKER:
                // StickerActivity.sticker holds a drawable resource id, which is turned into a
                // drawable here.
                stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(this, StickerActivity.sticker)));
                break;

            case CHANGE_FRAME:
                setFrame(data.getIntExtra("imagePath", 0));
                break;
        }
    }

    /**
     * Draws the preview's text with its paint, so the colour, shadow and typeface come along.
     */
    private BitmapDrawable textDrawable(TextView preview) {
        String text = preview.getText().toString();
        Paint paint = preview.getPaint();
        // This writes to the preview's own paint object, so the drawn colour is the view's current
        // text colour.
        paint.setColor(preview.getCurrentTextColor());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The margin on each side is |dx| + |dy| + radius, rounded up; for dx 4, dy 6 and radius 2
        // it is 12 px, so the offset shadow is not clipped.
        int shadow = (int) Math.ceil(Math.abs(preview.getShadowDx()) + Math.abs(preview.getShadowDy())
                + preview.getShadowRadius());
        int width = (int) Math.ceil(paint.measureText(text)) + 2 * shadow;
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * shadow;
        // Bitmap.createBitmap rejects a zero size, so empty text with no shadow still gets a 1x1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        // Ascent is negative, so the baseline sits at shadow plus the ascent height; with ascent
        // -30 and shadow 12, the baseline is at y = 42 and the tallest glyph starts 12 px below
        // the top.
        new Canvas(bitmap).drawText(text, shadow, shadow - metrics.ascent, paint);
        return new BitmapDrawable(getResources(), bitmap);
    }
}
