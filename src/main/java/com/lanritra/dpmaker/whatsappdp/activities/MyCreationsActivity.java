/*
 * Shows the images saved in the app's folder on external storage as a two-column grid, newest
 * first, and opens ShareActivity for a tapped image. onCreate checks storage permission, and if it
 * is granted, getFromSdcard fills images before the adapter is built. Otherwise
 * onRequestPermissionsResult fills the same list later and refreshes the adapter. A tap stores the
 * ShareActivity intent in a field and then shows the interstitial held statically in
 * AppController; the close listener set in onResume starts that intent. Banner and interstitial
 * loading is posted to run 50 ms after onCreate.
 */
package com.lanritra.dpmaker.whatsappdp.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanritra.dpmaker.whatsappdp.AppController;
import com.lanritra.dpmaker.whatsappdp.R;
import com.lanritra.dpmaker.whatsappdp.adapter.MyCreationAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class MyCreationsActivity extends AppCompatActivity implements MyCreationAdapter.ItemClickListener {

    /**
     * Static, so it outlives this screen; onBackPressed sets it back to zero.
     */
    public static int clickCounter;
    Menu menu;
    private ArrayList<String> images;
    private File[] listFile;
    private RecyclerView recyclerView;
    private RelativeLayout noPicsLayout;
    private MyCreationAdapter myCreationAdapter;
    /**
     * ShareActivity intent built by the last tap. showInterstitialAd and the interstitial close
     * listener both read it later, so it must be set before the ad is shown.
     */
    Intent intent;
    Animation removead_anim;
    private int minClickAction = 1;
    public AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creations);

        // Queues InitializeAds on this thread's message queue to run 50 ms later, after onCreate
        // has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InitializeAds();
            }
        }, 50);

        //Toolbar
        getSupportActionBar().setTitle("My Work");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        images = new ArrayList<>();
        noPicsLayout = findViewById(R.id.rlnoview);
        recyclerView = findViewById(R.id.rv_savedimages);

        // Loads the file list synchronously only when storage permission is already granted. If
        // the request is shown instead, onRequestPermissionsResult loads it once access is granted.
        checkPermissions();

        // Chooses between the grid and the empty-state layout from what checkPermissions loaded.
        // While permission is still pending the list is empty here, so the empty layout shows
        // until onRequestPermissionsResult updates it.
        if (images.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noPicsLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noPicsLayout.setVisibility(View.GONE);
        }

        // getFromSdcard lists the timestamped names oldest first, so reversing shows the newest
        // first.
        Collections.reverse(images);
        myCreationAdapter = new MyCreationAdapter(this, images);
        myCreationAdapter.setClickListener(this);
        // Two columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(myCreationAdapter);
        recyclerView.setHasFixedSize(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The interstitial is one shared object, and StickerActivity also sets its listener in its
        // own onResume. So this screen sets its listener each time it comes to the front, making a
        // closed ad open the pending ShareActivity and preload the next ad.
        AppController.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(intent);
                requestAd();
            }
        });
    }

    private void InitializeAds() {
        // The banner is made visible only once an ad has loaded. MobileAds is then initialised
        // with the app id from resources, and requestAd preloads the shared interstitial.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        MobileAds.initialize(MyCreationsActivity.this, getResources().getString(R.string.app_id));
        requestAd();
    }

    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void requestAd() {
        // Requests only when the shared interstitial is neither ready nor already loading, so
        // repeated calls do not start duplicate loads.
        if (!AppController.mInterstitialAd.isLoaded() && !AppController.mInterstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            AppController.mInterstitialAd.loadAd(adRequest);
            Log.e("clickCounter", "AdRequested");
        }
    }

    private void showInterstitialAd() {
        // If an ad is ready, the close listener set in onResume opens ShareActivity after it. If
        // not, ShareActivity opens at once and a new ad is requested for the next tap.
        if (AppController.mInterstitialAd.isLoaded()) {
            AppController.mInterstitialAd.show();
        } else {
            startActivity(intent);
            requestAd();
        }
    }

    @Override
    public void onBackPressed() {
        // Also resets minClickAction to 1 before the normal back handling finishes this screen.
        clickCounter = 0;
        minClickAction = 1;
        super.onBackPressed();
    }

    private void checkPermissions() {
        // Both read and write permission must be granted to list the folder, so the request asks
        // for both.
        if (ActivityCompat.checkSelfPermission(MyCreationsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(MyCreationsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                // Exceptions from listing the folder are printed and swallowed; images keeps
                // whatever was added before the failure.
                getFromSdcard();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 110 is the request code; onRequestPermissionsResult handles the result.
            ActivityCompat.requestPermissions(MyCreationsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 110);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once both are granted, the grid is filled and shown as onCreate does it.
        if (requestCode == 110 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // Permission is now granted, so this call takes the branch that runs getFromSdcard.
            // Any other result, including a denial of either permission, leaves the empty layout
            // shown.
            checkPermissions();
            Collections.reverse(images);
            myCreationAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
            noPicsLayout.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public void getFromSdcard() {
        String folder = HomeActivity.FolderName;
        // The folder is HomeActivity.FolderName directly under the external storage root. If that
        // path is not a directory, for example because nothing was saved yet, images is left
        // unchanged.
        File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "/" + folder);
        if (file.isDirectory()) {
            listFile = file.listFiles();
            // listFiles() gives no guaranteed order; the yyyyMMdd_HHmmss names sort by time.
            Arrays.sort(listFile);

            // Every entry is added, with no filter on file type, and images is appended to rather
            // than cleared.
            for (int i = 0; i < listFile.length; i++) {
                images.add(listFile[i].getAbsolutePath());
                Log.e("images", "" + images.get(i));
            }
        }
    }

    @Override
    public void onItemClickSavedImage(View view, int position) {
        intent = new Intent(this, ShareActivity.class);
        // position indexes the reversed list, so it matches the grid order. ShareActivity.onCreate
        // reads both extras, and "uri" holds the absolute file path.
        intent.putExtra("uri", images.get(position));
        intent.putExtra("activity", "MyCreationsActivity");
        // Any exception from the ad path falls back to opening ShareActivity directly.
        try {
            showInterstitialAd();
        } catch (Exception e) {
            startActivity(intent);
        }
    }
}
