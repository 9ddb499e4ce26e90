/*
 * Displays one saved image and lets the user share it to a chosen app, share it to any app through
 * the system chooser, or delete it. The starting intent must carry the image path as "uri" and the
 * caller's name as "activity"; onCreate reads both and loads the path into the image view with
 * Glide. onClick routes each button: three go to shareImage with a fixed package, "more" goes to
 * shareCompat, and delete asks through a dialog before delete_image removes the file and returns
 * to MyCreationsActivity. Both share paths send a FileProvider content URI on API 24 and above and
 * a file URI below it.
 */
package com.lanritra.dpmaker.whatsappdp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.lanritra.dpmaker.whatsappdp.R;
import com.brouding.simpledialog.SimpleDialog;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    Dialog dialog;
    TextView msg;
    Button dg_yes;
    ImageView close_dialogue;
    RelativeLayout rateus_dg;
    int rateus_counter;
    /**
     * Must equal the authority of the FileProvider declared for this app, because getUriForFile
     * looks the provider up by it.
     */
    private static final String SHARED_PROVIDER_AUTHORITY = "com.lanritra.dpmaker.whatsappdp.myfileprovider";
    private LinearLayout facebook, whatsapp, instagram, more;
    private ImageView imageView;
    /**
     * Prefix of the store listing link. The app's package name is appended to it to form the text
     * sent with each share.
     */
    private String URLshare = "https://play.google.com/store/apps/details?id=";
    private Bitmap mbitmap;
    private String imagePath, callingActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // An OutOfMemoryError while inflating the layout is printed, and the activity carries on.
        try {
            setContentView(R.layout.activity_share);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        //Toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The banner load is posted 50 ms later, and the banner is made visible only once an ad
        // arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdView mAdView = findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        mAdView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 50);
        imageView = findViewById(R.id.savedImg);
        facebook = findViewById(R.id.facebookLayout);
        whatsapp = findViewById(R.id.whtsappLayout);
        instagram = findViewById(R.id.instagramLayout);
        more = findViewById(R.id.moreLayout);

        // The facebook and whatsapp listener setups print and swallow any exception; the other
        // buttons are set up without a guard.
        try {
            facebook.setOnClickListener(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            whatsapp.setOnClickListener(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        instagram.setOnClickListener(this);
        more.setOnClickListener(this);
        findViewById(R.id.deleteImage).setOnClickListener(this);

        // getExtras() and both keys must be present; a missing extra makes these calls or the
        // equals below throw.
        imagePath = getIntent().getExtras().getString("uri");
        callingActivity = getIntent().getExtras().getString("activity");

        if (callingActivity.equals("MyCreationsActivity")) {
            Log.e("imagePath", "" + imagePath);
        }

        // Glide loads the image from the plain file path, using the application context so the
        // request follows the application's lifecycle rather than this activity's.
        Glide.with(getApplicationContext()).load(imagePath).into(imageView);

    }

    private void callBack(String whichMethod) {
        if (whichMethod.equals("onBackPressed")) {
            finish();
        } else {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onClick(View v) {
        // Switches on the clicked view's id; any view not listed does nothing.
        switch (v.getId()) {

            case R.id.whtsappLayout:
                // The whatsapp and more branches print and swallow exceptions, such as the
                // IllegalArgumentException FileProvider throws for a path outside its configured
                // roots. A failed share then leaves the screen as it is.
                try {
                    shareImage("com.whatsapp");
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.instagramLayout:
                shareImage("com.instagram.android");
                break;

            case R.id.facebookLayout:
                shareImage("com.facebook.katana");
                break;

            case R.id.moreLayout:
                try {
                    shareCompat();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.deleteImage:
                showDialog();
                break;
        }

    }

    /**
     * appPackage pins the intent to one package. If that app is not installed, resolveActivity
     * returns null and a toast is shown instead.
     */
    private void shareImage(String appPackage) {
        File file = new File(imagePath);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // EXTRA_TEXT is URLshare followed by this app's package name, sent along with the image.
        intent.putExtra(Intent.EXTRA_TEXT, URLshare + getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath));
        intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileProvider.getUriForFile(this, SHARED_PROVIDER_AUTHORITY, file) : Uri.parse("file://" + imagePath));
        intent.setType("image/*");
        intent.setPackage(appPackage);
        // resolveActivity finds no handler when the pinned package is not installed, and the toast
        // is shown instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "Choose Your choice"));
        } else {
            Toast.makeText(getApplicationContext(), "Not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares through the system chooser with no package fixed. On API 24 and above, where a file
     * URI may not leave the app, it uses a content URI and grants read access to the receiver.
     */
    public void shareCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(ShareActivity.this, SHARED_PROVIDER_AUTHORITY, new File(imagePath));
            Intent shareIntent = ShareCompat.IntentBuilder.from(ShareActivity.this)
                    .setType("image/*")
                    .setText(URLshare + getPackageName())
                    .addStream(uri)
                    .createChooserIntent();
            // The read grant lets the receiving app open the content URI, which it could not read
            // otherwise.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // When nothing can handle the intent, neither branch starts anything or shows a
            // message.
            if (shareIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(shareIntent);
            }
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, URLshare + getPackageName());
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath));
            intent.setType("image/*");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent, "Choose Your choice"));
            }
        }
    }

    public void delete_image(String location) {
        File file = new File(location);
        // Nothing happens if the file is already gone or delete() returns false, and the screen
        // stays open.
        if (file.exists()) {
            if (file.delete()) {
                // Tells the media scanner about the path so that media listings drop the deleted
                // file.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(location))));

                Intent intent = new Intent(ShareActivity.this, MyCreationsActivity.class);
                // CLEAR_TOP removes any activities above an existing MyCreationsActivity in the
                // task, and this screen is then finished as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        }
    }

    private void savePrefForRateus_Dialog(int pref_value) {
        SharedPreferences myPrefs = getSharedPreferences("rateus_dialogPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putInt("dialog_rateus", pref_value);
        editor.commit();
    }

    private int getPrefForRateus_Dialog(String key) {
        SharedPreferences getPref = getSharedPreferences("rateus_dialogPref", MODE_PRIVATE);
        return getPref.getInt(key, 0);
    }

    @Override
    public void onBackPressed() {
        // Finishes without the default back handling. onSupportNavigateUp also calls this, so the
        // up button closes the screen the same way.
        finish();
    }

    private void showDialog() {
        // Confirm calls delete_image with the path shown on screen; Cancel only dismisses the
        // dialog.
        new SimpleDialog.Builder(this)
                .setTitle("Alert !")
                .setContent("Do you want to delete this image?", 3)
                .setBtnConfirmText("Check!")
                .setBtnConfirmTextColor("#de413e")
                .setBtnCancelText("Cancel")
                .setBtnCancelTextColor("#de413e")
                .setCancelable(true)
                .setBtnConfirmText("Delete")
                .onConfirm(new SimpleDialog.BtnCallback() {
                    @Override
                    public void onClick(SimpleDialog dialog, SimpleDialog.BtnAction action) {
                        delete_image(imagePath);
                    }
                })
                .setBtnCancelText("Cancel", false)
                .onCancel(new SimpleDialog.BtnCallback() {
                    @Override
                    public void onClick(SimpleDialog dialog, SimpleDialog.BtnAction action) {
                        dialog.dismiss();
                    }
                }).show();
    }

}
