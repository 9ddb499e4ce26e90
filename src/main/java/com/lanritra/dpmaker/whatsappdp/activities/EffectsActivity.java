/*
 * Restyles the picture left in EditStoryActivity.finalImg. One seek bar fades it, another feathers
 * its edges with a blurred mask, and eight effect buttons show a frame drawable in an overlay
 * view. The unblurred source is kept in side_blur_bitmap, so each blur starts from it. Opacity is
 * set on the ImageView rather than on a bitmap, so it survives a new blur. Saving from the menu
 * first checks storage permissions. If an interstitial ad is loaded it is shown and the save runs
 * when the ad closes; otherwise the save runs at once, and ShareActivity then opens with the file
 * path.
 */
package com.lanritra.dpmaker.whatsappdp.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lanritra.dpmaker.whatsappdp.FileUtil;
import com.lanritra.dpmaker.whatsappdp.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;

public class EffectsActivity extends AppCompatActivity {
    /**
     * img shows the picture being styled, gradImage is the overlay whose background holds the
     * chosen effect frame, and the effect_ views are the nine effect buttons.
     */
    ImageView img, gradImage,
            effect_one, effect_two, effect_three, effect_four, effect_five, effect_six, effect_seven, effect_eight, effect_original;
    SeekBar sideblur_seek, opacity_seek;
    StickerView stickerView;
    /**
     * Unblurred source for every sideblur call, set from EditStoryActivity.finalImg in onCreate;
     * while it is null the blur bar changes nothing.
     */
    Bitmap side_blur_bitmap;
    Intent intent;

    /**
     * Last blur radius applied; it is 0 on a new instance and at least 1 once the blur bar has
     * moved.
     */
    int sideBlurRadius;
    private static final int IMAGE_PICK = 1;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Inflation errors, OutOfMemoryError included, are only printed and not rethrown.
        try {
            setContentView(R.layout.activity_effects);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        img = findViewById(R.id.ImgFinal);
        gradImage = findViewById(R.id.gradImage);
        stickerView = findViewById(R.id.sticker_img);

        sideblur_seek = findViewById(R.id.sideblur_seek);

        opacity_seek = findViewById(R.id.opacity_seek);
        opacity_seek.setMax(255);
        // A progress of 125 leaves the image at about half opacity: 255 - 125 = 130. The listener
        // is not attached yet, so the image gets that alpha here.
        opacity_seek.setProgress(125);
        img.setImageAlpha(opacity_seek.getMax() - opacity_seek.getProgress());
        // The blur bar runs from 0 to 255 and starts at sideBlurRadius; its listener is attached
        // later, so this line blurs nothing.
        sideblur_seek.setMax(255);
        sideblur_seek.setProgress(sideBlurRadius);
        // Static state shared with EditStoryActivity, which has to set finalImg before this screen
        // opens.
        side_blur_bitmap = EditStoryActivity.finalImg;
        effect_one = findViewById(R.id.effect_one);
        effect_two = findViewById(R.id.effect_two);
        effect_three = findViewById(R.id.effect_three);
        effect_four = findViewById(R.id.effect_four);
        effect_five = findViewById(R.id.effect_five);
        effect_six = findViewById(R.id.effect_six);
        effect_seven = findViewById(R.id.effect_seven);
        effect_eight = findViewById(R.id.effect_eight);
        effect_original = findViewById(R.id.effect_original);
        // The ad is requested only here. When the ad was shown from checkWritePermissions, its
        // close callback is what saves, so the save waits until the user dismisses the ad.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.adinterstitial_c));
        requestAd();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                saveBitmap();
            }
        });

        // The image starts unblurred, with the alpha already set above.
        img.setImageBitmap(EditStoryActivity.finalImg);
        try {
            // Any stickers already on the sticker view are removed so it starts empty; errors are
            // only printed.
            if (stickerView.getStickerCount() > 0) {
                stickerView.removeAllStickers();
            }
        } catch (NullPointerException e) {

            e.printStackTrace();
        } catch (RuntimeException e) {

            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }

        effect_original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the overlay's image and hides the view, so a frame set earlier as its
                // background is no longer visible, although it stays set.
                gradImage.setImageResource(R.color.transparent);
                if (gradImage.getVisibility() == View.VISIBLE) {
                    gradImage.setVisibility(View.GONE);
                }
            }
        });

        opacity_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Higher progress makes the image more transparent
                int alpha = opacity_seek.getMax() - i;
                // The alpha belongs to the ImageView, not to the bitmap, so it stays when the blur
                // bar swaps in a new bitmap.
                img.setImageAlpha(alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sideblur_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                try {
                    if (seekBar != null && side_blur_bitmap != null) {
                        // BlurMaskFilter needs a radius above 0, so progress 0 is treated as
                        // radius 1 and gives only a slight softening.
                        if (progress == 0) {
                            img.setImageBitmap(sideblur(side_blur_bitmap, 1));
                            img.setContentDescription("" + 1);
                            sideBlurRadius = 1;
                        } else {
                            // Each move blurs a fresh copy of the untouched source, so dragging
                            // back to a small value sharpens the edges again instead of stacking
                            // blurs.
                            img.setImageBitmap(sideblur(side_blur_bitmap, progress));
                            img.setContentDescription("" + progress);
                            sideBlurRadius = progress;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // All eight effect buttons work the same way and differ only in the frame drawable. Each
        // shows the overlay if it is hidden, then sets the loaded frame as the overlay's
        // background, which replaces any earlier frame.
        effect_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradImage.getVisibility() == View.GONE) {
                    gradImage.setVisibility(View.VISIBLE);
                }
                // The load uses the application context, so Glide does not tie it to this
                // activity's lifecycle, and the background is set whenever the drawable is ready.
                Glide.with(getApplicationContext())
                        .asDrawable()
                        .load(R.drawable.effect1_frame)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                gradImage.setBackground(resource);
                            }
                        });
            }
        });

        effect_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradImage.getVisibility() == View.GONE) {
                    gradImage.setVisibility(View.VISIBLE);
                }
                Glide.with(getApplicationContext())
                        .asDrawable()
                        .load(R.drawable.effect2_frame)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                gradImage.setBackground(resource);
                            }
                        });
            }
        });

        effect_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradImage.getVisibility() == View.GONE) {
                    gradImage.setVisibility(View.VISIBLE);
                }
                Glide.with(getApplicationContext())
                        .asDrawable()
                        .load(R.drawable.effect3_frame)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                gradImage.setBackground(resource);
                            }
                        });
            }
        });

        effect_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradImage.getVisibility() == View.GONE) {
                    gradImage.setVisibility(View.VISIBLE);
                }
                Glide.with(getApplicationContext())
                        .asDrawable()
                        .load(R.drawable.effect4_frame)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                gradImage.setBackground(resource);
                            }
                        });
            }
        });

        effect_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradImage.getVisibility() == View.GONE) {
                    gradImage.setVisibility(View.VISIBLE);
                }
                Glide.with(getApplicationContext())
                        .asDrawable()
                        .load(R.drawable.effect5_frame)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                gradImage.setBackground(resource);
                            }
                        });
            }
        });
        effect_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradImage.getVisibility() == View.GONE) {
                    gradImage.setVisibility(View.VISIBLE);
                }
                Glide.with(getApplicationContext())
                        .asDrawable()
                        .load(R.drawable.effect6_frame)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                gradImage.setBackground(resource);
                            }
                        });
            }
        });
        effect_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradImage.getVisibility() == View.GONE) {
                    gradImage.setVisibility(View.VISIBLE);
                }
                Glide.with(getApplicationContext())
                        .asDrawable()
                        .load(R.drawable.effect7_frame)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                gradImage.setBackground(resource);
                            }
                        });
            }
        });
        effect_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradImage.getVisibility() == View.GONE) {
                    gradImage.setVisibility(View.VISIBLE);
                }
                Glide.with(getApplicationContext())
                        .asDrawable()
                        .load(R.drawable.effect8_frame)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                gradImage.setBackground(resource);
                            }
                        });
            }
        });
    }

    // Draws the bitmap clipped to a blurred-edge rectangle inset by the given radius
    Bitmap sideblur(Bitmap bitmap, int radius) {

        Bitmap output;
        // The output has the source's size and config and starts fully transparent, so everything
        // outside the drawn mask stays clear.
        output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),bitmap.getConfig());
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // One radius sets both the blur width and how far the mask rectangle is inset from each
        // edge.
        BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(filter);

        // For a 500 by 400 bitmap and radius 40, the path is the rectangle from (40,40) to
        // (460,360). Its blurred outline fades toward the borders.
        Path path = new Path();
        path.moveTo(radius, radius);

        path.lineTo(canvas.getWidth() - radius, radius);
        path.lineTo(canvas.getWidth() - radius, canvas.getHeight() - radius);
        path.lineTo(radius, canvas.getHeight() - radius);
        path.lineTo(radius, radius);
        path.close();

        // The mask has to be drawn first, because the next draw depends on the alpha it leaves in
        // output.
        canvas.drawPath(path, paint);
        // SRC_IN keeps the bitmap's pixels only where the mask has alpha, scaled by that alpha, so
        // the picture takes on the soft edge.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated save menu appear.
        getMenuInflater().inflate(R.menu.save_menu_new, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The save item is consumed here, and any other item goes to the default handling.
        if (item.getItemId() == R.id.save) {
            checkWritePermissions();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
 private void checkWritePermissions() {
        // Both permissions have to be granted before saving, so the request below asks for both.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // With both permissions granted, a loaded ad is shown and the save happens in
            // onAdClosed; if no ad is ready, the image is saved at once.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                saveBitmap();
            }
        } else {
            // When either permission is missing, this branch only asks for them and saves nothing.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 110);
        }
    }

    private void saveBitmap() {
        // FileUtil gives a new file under HomeActivity.FolderName. A null result means no file was
        // made, and the user gets only an error toast.
        File imageFile = FileUtil.getNewFile(this, HomeActivity.FolderName);
        if (imageFile != null) {
            // The sticker view writes the file. Its absolute path is then sent to ShareActivity as
            // the "uri" extra, along with a fixed "activity" extra.
            stickerView.save(imageFile);
            intent = new Intent(EffectsActivity.this, ShareActivity.class);
            intent.putExtra("uri", imageFile.getAbsolutePath());
            intent.putExtra("activity", "FramesEditActivity");
            Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_SHORT).show();
            startActivity(intent);
        } else {
            Toast.makeText(EffectsActivity.this, "File not Saved", Toast.LENGTH_SHORT).show();
        }

    }

    private void requestAd() {
        // The request is skipped while an ad is already loaded or loading, so calling this again
        // does not start a duplicate load.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            Log.e("clickCounter", "AdRequested");
        }
    }
}
