/*
 * Robolectric tests drive the editor along the user's path. The editor is opened from a real home
 * screen, each child screen is built from the intent the editor recorded, and results are handed
 * back with receiveResult. The field request links next and returnTo, so a result always answers
 * the intent that was actually started. The tests cover frame choice, photo pick, frame change,
 * styled text, stickers, effects, and saving with and without read permission.
 */
package com.lanritra.dpmaker.whatsappdp;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanritra.dpmaker.whatsappdp.activities.EditStoryActivity;
import com.lanritra.dpmaker.whatsappdp.activities.EffectsActivity;
import com.lanritra.dpmaker.whatsappdp.activities.HomeActivity;
import com.lanritra.dpmaker.whatsappdp.activities.ShareActivity;
import com.lanritra.dpmaker.whatsappdp.activities.StickerActivity;
import com.lanritra.dpmaker.whatsappdp.activities.TextActivity;
import com.xiaopo.flying.sticker.StickerView;
import com.xw.repo.BubbleSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics make bitmaps hold real drawn pixels; the text test reads pixel colours and the
 * save test decodes the written JPEG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditStoryActivityTest {

    private EditStoryActivity editor;
    private StickerView stickers;
    private Intent request;

    @Before
    public void openTrendingFrameZero() {
        // Saving writes under the external storage directory, so storage is reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // This static flag outlives a test once changeFrame has set it; clearing it makes a frame
        // tap on home open a new editor rather than return a result.
        HomeActivity.startActivityForResult = false;
        editor = openEditor(R.id.trending_tab, 0);
        stickers = editor.findViewById(R.id.storyStickerView);
    }

    /** Opens the editor as the home screen does, from a free frame's list position. */
    private static EditStoryActivity openEditor(int tab, int position) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Steps.settle();
        home.findViewById(tab).performClick();
        // Per the home tests, trending frame 0 is free, so its try button leads to the editor and
        // not to the unlock dialog.
        Steps.bind(home, position).tryBtn.performClick();
        Steps.settle();
        EditStoryActivity editor = Robolectric.buildActivity(EditStoryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Steps.settle();
        return editor;
    }

    /** Starts the activity the editor asked for, as the system would. */
    private <T extends Activity> T next(Class<T> type) {
        // A for-result start is also queued as a plain started activity; comparing the two also
        // drains the second queue, so later getNextStartedActivity calls do not see this intent.
        request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(request, shadowOf(editor).getNextStartedActivity());
        assertEquals(type.getName(), request.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, request).setup().get();
        Steps.settle();
        return activity;
    }

    /** Hands a finished activity's result back to the editor. */
    private void returnTo(Activity from) {
        // The result is read only once the screen is finishing, when its code and intent are
        // final.
        assertTrue(from.isFinishing());
        // request is the intent saved by next, so the editor receives the request code it used
        // itself.
        shadowOf(editor).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Steps.settle();
    }

    private ImageView frame() {
        return editor.findViewById(R.id.storyFrame);
    }

    @Test
    public void showsTheChosenFrameOfTheChosenCategory() {
        assertTrue(Steps.shows(frame(), DrawableClass.trendingFrames[0]));
        // A second editor is built from a new home with the love tab set, so love_images is the
        // array used.
        editor = openEditor(R.id.love_tab, 1);
        assertTrue(Steps.shows(frame(), DrawableClass.love_images[1]));
    }

    @Test
    public void showsThePickedPhoto() throws Exception {
        editor.findViewById(R.id.pickPhoto).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A real PNG in the cache directory gives Glide a file it can decode from the file URI.
        File photo = new File(editor.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Steps.settle();
        // A drawable is present only if the picked image was loaded into the view.
        assertNotNull(((ImageView) editor.findViewById(R.id.userPhoto)).getDrawable());
    }

    @Test
    public void changesTheFrameThroughHome() {
        editor.findViewById(R.id.changeFrame).performClick();
        HomeActivity home = next(HomeActivity.class);
        home.findViewById(R.id.love_tab).performClick();
        Steps.bind(home, 2).tryBtn.performClick(); // love frame 2, free
        Steps.settle();
        // With the flag set, home starts nothing and returns the pick as its result.
        assertNull(shadowOf(home).getNextStartedActivity());
        // The flag is cleared after one use, so home goes back to opening editors.
        assertFalse(HomeActivity.startActivityForResult);
        returnTo(home);
        assertTrue(Steps.shows(frame(), DrawableClass.love_images[2]));
    }

    /**
     * Clicking a colour bar opens a dialog; the hex code goes into its first text field and is
     * confirmed with the positive button.
     */
    private void pickColour(int bar, String hex) {
        TextActivity.preview_txt.getRootView().findViewById(bar).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = findEditText((ViewGroup) dialog.getWindow().getDecorView());
        field.setText(hex);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Steps.settle();
    }

    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) return (EditText) child;
            // Depth-first search that returns the first EditText found; a subtree is searched a
            // second time to return its hit.
            if (child instanceof ViewGroup && findEditText((ViewGroup) child) != null) return findEditText((ViewGroup) child);
        }
        return null;
    }

    @Test
    public void addsStyledTextAsASticker() {
        editor.findViewById(R.id.addText).performClick();
        TextActivity text = next(TextActivity.class);
        // Typing into TextActivity's static field updates the preview directly, as the next
        // assertion checks.
        TextActivity.editText.setText("Hello");
        TextView preview = TextActivity.preview_txt;
        assertEquals("Hello", preview.getText().toString());

        pickColour(R.id.colorpicker_txtbar, "#FF0000");
        assertEquals(Color.RED, preview.getCurrentTextColor());
        // Written without a leading '#', unlike the text colour, and still read as blue.
        pickColour(R.id.colorpicker_shadowbar, "0000FF");
        assertEquals(Color.BLUE, preview.getShadowColor());
        ((BubbleSeekBar) text.findViewById(R.id.shadowX)).setProgress(4);
        ((BubbleSeekBar) text.findViewById(R.id.shadowY)).setProgress(6);
        // The shadow offsets equal the seek bar progress, one to one.
        assertEquals(4f, preview.getShadowDx(), 0f);
        assertEquals(6f, preview.getShadowDy(), 0f);

        ((ViewPager) text.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 of the pager holds the font list; position 3 is tapped, and its typeface is both
        // kept in FontFragment and set on the preview.
        Steps.settle();
        RecyclerView fonts = text.findViewById(R.id.font_recycler);
        assertEquals(38, fonts.getAdapter().getItemCount());
        fonts.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertNotNull(FontFragment.typeface_last);
        assertEquals(FontFragment.typeface_last, preview.getTypeface());

        text.findViewById(R.id.done_textEd).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        returnTo(text);
        assertEquals(1, stickers.getStickerCount());
        // Scans for any exactly red pixel and stops at the first one, which shows the sticker was
        // drawn with the preview's text colour.
        Bitmap drawn = ((BitmapDrawable) TextActivity.textDrawable).getBitmap();
        boolean red = false;
        for (int x = 0; x < drawn.getWidth() && !red; x++) {
            for (int y = 0; y < drawn.getHeight() && !red; y++) red = drawn.getPixel(x, y) == Color.RED;
        }
        assertTrue(red);
    }

    @Test
    public void emptyTextAddsNothing() {
        editor.findViewById(R.id.addText).performClick();
        TextActivity text = next(TextActivity.class);
        text.findViewById(R.id.done_textEd).performClick();
        // Empty text gives a toast and RESULT_CANCELED, so the editor's early return adds nothing.
        assertEquals("You did not select any text", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(text).getResultCode());
        returnTo(text);
        assertEquals(0, stickers.getStickerCount());
    }

    @Test
    public void addsThePickedSticker() {
        editor.findViewById(R.id.addSticker).performClick();
        // The flag is checked right after the click, before the sticker screen is created.
        assertTrue(EditStoryActivity.stickerClicked);
        StickerActivity stickerScreen = next(StickerActivity.class);
        RecyclerView grid = stickerScreen.findViewById(R.id.recyclerStickers);
        assertEquals(51, grid.getAdapter().getItemCount());
        // The ad is loaded, so the tap shows it first and the screen finishes only once it is
        // closed.
        assertTrue(AppController.mInterstitialAd.isLoaded());
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertFalse(stickerScreen.isFinishing()); // the interstitial shows first
        Steps.settle();
        // The static field holds the drawable id at the tapped position, 4.
        assertEquals(DrawableClass.stickers[4], StickerActivity.sticker);
        assertEquals(Activity.RESULT_OK, shadowOf(stickerScreen).getResultCode());
        returnTo(stickerScreen);
        assertEquals(1, stickers.getStickerCount());
    }

    private EffectsActivity effects() {
        editor.findViewById(R.id.next).performClick();
        // finalImg has the StickerView's width.
        assertEquals(stickers.getWidth(), EditStoryActivity.finalImg.getWidth());
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(EffectsActivity.class.getName(), intent.getComponent().getClassName());
        EffectsActivity effects = Robolectric.buildActivity(EffectsActivity.class, intent).setup().get();
        Steps.settle();
        return effects;
    }

    @Test
    public void effectsApplyAndSaveWritesAJpegThatShareReceives() {
        EffectsActivity effects = effects();
        ImageView picture = effects.findViewById(R.id.ImgFinal);
        ImageView overlay = effects.findViewById(R.id.gradImage);
        ((SeekBar) effects.findViewById(R.id.opacity_seek)).setProgress(200);
        // The alpha is 255 minus the progress: 255 - 200 = 55.
        assertEquals(55, picture.getImageAlpha());
        ((SeekBar) effects.findViewById(R.id.sideblur_seek)).setProgress(30);
        // The blur amount is recorded as the picture's content description.
        assertEquals("30", picture.getContentDescription());
        // Effect three gives the overlay a background, the original effect hides the overlay, and
        // effect eight shows it again.
        effects.findViewById(R.id.effect_three).performClick();
        Steps.settle();
        assertNotNull(overlay.getBackground());
        effects.findViewById(R.id.effect_original).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        effects.findViewById(R.id.effect_eight).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // With both permissions granted, saving goes straight on to writing the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        assertTrue(Steps.clickMenu(effects, R.id.save));
        Steps.settle(); // the interstitial shows and closes first
        Intent share = shadowOf(effects).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("uri"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DP for Whatsapp"), saved.getParentFile());
        // The name is eight digits, an underscore, six digits and .jpg.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpg"));
        BitmapFactory.Options jpeg = new BitmapFactory.Options();
        assertNotNull(BitmapFactory.decodeFile(saved.getPath(), jpeg));
        // Decoding checks the file's real format, not only its extension.
        assertEquals("image/jpeg", jpeg.outMimeType);
    }

    @Test
    public void saveWithoutReadPermissionAsksForIt() {
        // Only write permission is granted, so saving first asks for both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        EffectsActivity effects = effects();
        assertTrue(Steps.clickMenu(effects, R.id.save));
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                shadowOf(effects).getLastRequestedPermission().requestedPermissions);
        Steps.settle();
        File folder = new File(Environment.getExternalStorageDirectory(), "DP for Whatsapp");
        // Passes when the folder is missing or empty, meaning nothing was written.
        assertFalse(folder.exists() && folder.list().length > 0);
    }
}
