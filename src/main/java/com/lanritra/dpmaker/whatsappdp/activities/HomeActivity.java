/*
 * Shows a three-column grid of story frame thumbnails for one of six categories, with banner ads
 * mixed into the list, and sends a tapped frame to EditStoryActivity through either an
 * interstitial or a rewarded-video gate. Each category button sets the static flags so only its
 * own flag is true, refills the shared item list from a DrawableClass array, inserts AdView
 * objects, and installs a fresh StoryFrameAdapter. onItemClick stores the editor intent in a
 * field; the interstitial close listener set in onResume, or showInterstitialAd when no ad is
 * loaded, then starts that intent or returns it as a result. A finished rewarded video saves a
 * preference that sends every later tap down the interstitial path, then recreates the activity.
 * Toolbar icons open store pages and, once storage permission is granted, the creations screen.
 */
package com.lanritra.dpmaker.whatsappdp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanritra.dpmaker.whatsappdp.AppController;
import com.lanritra.dpmaker.whatsappdp.DrawableClass;
import com.lanritra.dpmaker.whatsappdp.R;
import com.lanritra.dpmaker.whatsappdp.adapter.StoryFrameAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class HomeActivity extends AppCompatActivity implements StoryFrameAdapter.ItemClickListener, RewardedVideoAdListener {
    ImageView moreapps;
    /**
     * Public static, so other classes can read it without a reference to this activity; onCreate
     * assigns it on every creation.
     */
    public static String FolderName = "";
    ImageView mystudio, rateus, attitude, motivation, love, sad, trending, romantic;
    /**
     * First list position that gets a banner, and where sequential banner loading starts; with
     * ITEMS_PER_AD = 7, banners end up at positions 6, 13, 20 and so on.
     */
    public int index = 6;
    ImageView close, watchNow;
    RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    /**
     * Step between banner positions in the final list, so six frames sit between two ads;
     * addBannerAds and loadBannerAd both step by it, and those positions must line up for the cast
     * in loadBannerAd to succeed.
     */
    public static final int ITEMS_PER_AD = 7;

    /**
     * Category flags: after any category click only the clicked one is true, and onItemClick reads
     * them to pick which set of positions may open without a reward.
     */
    public static boolean love_cat = false;
    public static boolean sad_cat = false;
    public static boolean trending_cat = false;
    public static boolean romantic_cat = false;
    public static boolean attitude_cat = false;
    public static boolean motivation_cat = false;
    /**
     * When true, the next editor hand-off sets the intent as RESULT_OK and finishes instead of
     * starting the editor; each path that reads it clears it first.
     */
    public static boolean startActivityForResult = false;
    StoryFrameAdapter adapter;
    private static final int WRITE_CODE = 200;
    /**
     * Mixed list of thumbnail entries and AdView objects; the same list object is handed to each
     * new adapter, so clearing and refilling it here changes what the adapter shows.
     */
    private List<Object> recyclerViewItems;
    public static final String App_Url = "https://play.google.com/store/apps/developer?id=Example+Studio";
    private static final String Rate_App = "https://play.google.com/store/apps/details?id=com.lanritra.dpmaker.whatsappdp";
    private static final String Sub_Rate_app = "market://details?id=com.lanritra.dpmaker.whatsappdp";
    /**
     * Last editor intent built by onItemClick; the interstitial close listener and
     * showInterstitialAd read it later, so it must be set before either can run.
     */
    Intent intent;
    AdView mAdView, adView1;
    Dialog dialog;
    RewardedVideoAd rewardedVideoAd;
    /**
     * Set when addBannerAds inserted at least one banner, and cleared once loading has been
     * started.
     */
    Boolean chkad = false;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        // Assigned before any view work, so the value is in place for the rest of the activity's
        // life.
        FolderName = "DP for Whatsapp";
        mystudio = findViewById(R.id.myworkTab);
        rateus = findViewById(R.id.rateapp);
        moreapps = findViewById(R.id.moreapps);
        trending = findViewById(R.id.trending_tab);
        love = findViewById(R.id.love_tab);
        sad = findViewById(R.id.sad_tab);
        romantic = findViewById(R.id.romantic_tab);
        attitude = findViewById(R.id.attitude_tab);
        motivation = findViewById(R.id.motivation_tab);

        // Tries the market: scheme first; if no installed app handles it,
        // ActivityNotFoundException falls back to the https page in a browser.
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Sub_Rate_app));
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Rate_App));
                    startActivity(rateIntent);
                }
            }
        });
        // Same market-then-web fallback as the rating button, pointing at the developer page.
        moreapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent moreapp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=" + "Example+Studio"));
                    startActivity(moreapp);
                } catch (ActivityNotFoundException e) {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(App_Url)));
                }
            }
        });

        // Below API 23, storage permission is granted at install, so the screen opens at once.
        // From API 23 the runtime grant is checked; when it is missing, only the request is sent,
        // and the screen opens on a later tap once granted.
        mystudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Intent myWorkIntent = new Intent(HomeActivity.this, MyCreationsActivity.class);
                    startActivity(myWorkIntent);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, WRITE_CODE);
                    } else {
                        Intent myWorkIntent = new Intent(HomeActivity.this, MyCreationsActivity.class);
                        startActivity(myWorkIntent);
                    }
                }
            }
        });

        // Created before any category click fills it; the click handlers reuse this one list for
        // every category.
        recyclerViewItems = new ArrayList<>();

        // Preloads the app-wide interstitial. The rewarded instance gets this activity as its
        // listener before its first load so that no callback is missed.
        requestAd();
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();


        recyclerView = findViewById(R.id.recyclerFrames);
        recyclerView.setHasFixedSize(true);

        // Three columns. The lookup gives one column to MENU_ITEM_VIEW_TYPE entries and the full
        // width of three to any other view type, so each banner sits on its own row. It reads the
        // adapter field, which a category click sets before the grid is laid out.
        layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case StoryFrameAdapter.MENU_ITEM_VIEW_TYPE:
                        return 1;
                    default:
                        return 3;
                }
            }
        });

        // Order matters: set the flags, rebuild the list, insert and start loading ads, then
        // attach a new adapter built on the finished list.
        trending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trending_cat = true;
                love_cat = false;
                sad_cat = false;
                romantic_cat = false;
                attitude_cat = false;
                motivation_cat = false;

                // Leftover frames and AdViews from the previous category are dropped, so positions
                // start again from zero.
                if (recyclerViewItems.size() > 0){
                    recyclerViewItems.clear();

                }
                for (int i = 0; i < DrawableClass.trendingThumbs.length; i++) {
                    recyclerViewItems.add(DrawableClass.trendingThumbs[i]);
                }

                // addBannerAds inserts AdViews at the fixed positions; loadBannerAds then starts
                // the one-at-a-time load chain at the first of them.
                addBannerAds();
                loadBannerAds();

                recyclerView.setLayoutManager(layoutManager);
                // A new adapter each time, with this activity as both context and click listener,
                // so taps reach onItemClick.
                adapter = new StoryFrameAdapter(recyclerViewItems, HomeActivity.this, HomeActivity.this);
                recyclerView.setAdapter(adapter);
            }
        });
        // Same sequence as the trending button, filled from sad_images.
        sad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trending_cat = false;
                love_cat = false;
                sad_cat = true;
                romantic_cat = false;
                attitude_cat = false;
                motivation_cat = false;


                if (recyclerViewItems.size() > 0){
                    recyclerViewItems.clear();

                }
                for (int i = 0; i < DrawableClass.sad_images.length; i++) {
                    recyclerViewItems.add(DrawableClass.sad_images[i]);
                }

                addBannerAds();
                loadBannerAds();

                recyclerView.setLayoutManager(layoutManager);
                adapter = new StoryFrameAdapter(recyclerViewItems, HomeActivity.this, HomeActivity.this);
                recyclerView.setAdapter(adapter);
            }
        });
        // Same sequence as the trending button, filled from love_images.
        love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trending_cat = false;
                love_cat = true;
                romantic_cat = false;
                sad_cat = false;
                attitude_cat = false;
                motivation_cat = false;

                if (recyclerViewItems.size() > 0){
                    recyclerViewItems.clear();

                }
                for (int i = 0; i < DrawableClass.love_images.length; i++) {
                    recyclerViewItems.add(DrawableClass.love_images[i]);
                }

                addBannerAds();
                loadBannerAds();

                recyclerView.setLayoutManager(layoutManager);
                adapter = new StoryFrameAdapter(recyclerViewItems, HomeActivity.this, HomeActivity.this);
                recyclerView.setAdapter(adapter);
            }
        });
        // Same sequence as the trending button, filled from romantic_images.
        romantic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trending_cat = false;
                love_cat = false;
                sad_cat = false;
                romantic_cat = true;
                attitude_cat = false;
                motivation_cat = false;

                if (recyclerViewItems.size() > 0){
                    recyclerViewItems.clear();

                }
                for (int i = 0; i < DrawableClass.romantic_images.length; i++) {
                    recyclerViewItems.add(DrawableClass.romantic_images[i]);
                }
                addBannerAds();
                loadBannerAds();

                recyclerView.setLayoutManager(layoutManager);
                adapter = new StoryFrameAdapter(recyclerViewItems, HomeActivity.this, HomeActivity.this);
                recyclerView.setAdapter(adapter);
            }
        });
        // Same sequence as the trending button, filled from attitude_images.
        attitude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trending_cat = false;
                love_cat = false;
                sad_cat = false;
                romantic_cat = false;
                attitude_cat = true;
                motivation_cat = false;

                if (recyclerViewItems.size() > 0){
                    recyclerViewItems.clear();

                }
                for (int i = 0; i < DrawableClass.attitude_images.length; i++) {
                    recyclerViewItems.add(DrawableClass.attitude_images[i]);
                }

                addBannerAds();
                loadBannerAds();

                recyclerView.setLayoutManager(layoutManager);
                adapter = new StoryFrameAdapter(recyclerViewItems, HomeActivity.this, HomeActivity.this);
                recyclerView.setAdapter(adapter);
            }
        });
        // Same sequence as the trending button, filled from motivational_images.
        motivation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trending_cat = false;
                love_cat = false;
                sad_cat = false;
                romantic_cat = false;
                attitude_cat = false;
                motivation_cat = true;
                if (recyclerViewItems.size() > 0){
                    recyclerViewItems.clear();

                }
                for (int i = 0; i < DrawableClass.motivational_images.length; i++) {
                    recyclerViewItems.add(DrawableClass.motivational_images[i]);
                }
                addBannerAds();
                loadBannerAds();

                recyclerView.setLayoutManager(layoutManager);
                adapter = new StoryFrameAdapter(recyclerViewItems, HomeActivity.this, HomeActivity.this);
                recyclerView.setAdapter(adapter);
            }
        });
        // Fills the grid with the trending category on first launch and after recreate(), because
        // onCreate fills no list by itself.
        trending.performClick();
    }

    /**
     * Returns false when getActiveNetworkInfo gives null, which happens when there is no default
     * network, and true only for a network that reports it is connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    protected void onDestroy() {
        // The rewarded ad holds this activity as its listener until it is destroyed.
        rewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    /**
     * The interstitial lives in AppController and is shared, so its listener is replaced on each
     * resume. Closing the ad then acts on this activity and its current intent field.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppController.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Consumes the flag, then returns the intent to the caller instead of opening the
                // editor.
                if (startActivityForResult) {
                    startActivityForResult = false;
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        return true;
    }

    /**
     * Handles only the privacy item. Connectivity is checked first, so the user gets a toast
     * instead of a page that would fail to load; if no app can open the link, the exception is
     * only logged.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.privacypolicy) {
            if (isNetworkConnected()) {
                try {
                    Uri uri = Uri.parse("https://privacy.example/dp-maker/README.md");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }


            } else {
                Toast.makeText(getApplicationContext(), "Internet not connected", Toast.LENGTH_LONG).show();
            }
            // Returning true consumes the selection so the superclass does not handle it again.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads only when the shared interstitial is neither loaded nor loading, so repeated onCreate
     * calls never start a second request or replace an ad that is ready.
     */
    private void requestAd() {
        if (!AppController.mInterstitialAd.isLoaded() && !AppController.mInterstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            AppController.mInterstitialAd.loadAd(adRequest);
            Log.e("clickCounter", "AdRequested");
        }
    }

    /**
     * The bound uses <= and the list grows on each insert, so the bound moves. With 20 frames:
     * insert at 6 (size 21), at 13 (size 22), at 20 (size 23); then i = 27 > 23 stops the loop. A
     * failed AdView setup is skipped, and that slot stays a frame.
     */
    private void addBannerAds() {
        // Loop through the items array and place a new banner ad in every ith position in
        // the items List.

        for (int i = index; i <= recyclerViewItems.size(); i += ITEMS_PER_AD) {
            try {
                adView1 = new AdView(this);
                adView1.setAdSize(AdSize.SMART_BANNER);
                adView1.setAdUnitId(getResources().getString(R.string.adbanner_c));
                recyclerViewItems.add(i, adView1);
                chkad = true;
            } catch (Exception e) {

            }
        }
        if (chkad) {
            loadBannerAds();
            chkad = false;
        }
    }

    /**
     * Sets up and loads the banner ads.
     */
    private void loadBannerAds() {
        // Starts the chain at the first banner position; each later banner is reached from the
        // previous one's listener.
        loadBannerAd(index);
    }

    /**
     * Loads banners one at a time: each listener calls this again at index + ITEMS_PER_AD whether
     * the load worked or failed. The item at index must be an AdView, as addBannerAds places them.
     * With 23 items it loads 6, then 13, then 20, and stops at 27 because 27 >= 23.
     */
    private void loadBannerAd(final int index) {

        // Stops the chain once the next position is past the end of the list; an empty list
        // returns at once.
        if (index >= recyclerViewItems.size()) {
            return;
        }

        Object item = recyclerViewItems.get(index);

        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadBannerAd(index + ITEMS_PER_AD);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous banner ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e("MainActivity", "The previous banner ad failed to load. Attempting to"
                        + " load the next banner ad in the items list.");
                loadBannerAd(index + ITEMS_PER_AD);
            }
        });

        // Load the banner ad.
        if (adView.getAdSize() != null && adView.getAdUnitId() != null) {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows only a loaded ad; otherwise a toast. No load is started here: loads come from onCreate
     * and onRewardedVideoAdClosed.
     */
    private void showRewardedVideo() {
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            Toast.makeText(getApplicationContext(), "Ad Not Loaded", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The tapped adapter position goes to the editor as the int extra "imagePath". The intent is
     * stored before any branch, because the ad callbacks read the field later. Without the saved
     * "storyFrames" unlock, each category has a fixed set of positions that take the interstitial
     * path; any other position shows the rewarded dialog and opens nothing. If no category flag is
     * true, the tap does nothing.
     */
    @Override
    public void onItemClick(int position) {
        intent = new Intent(this, EditStoryActivity.class);
        intent.putExtra("imagePath", position);

        if (!getPrefForRewarded("storyFrames")) {
            if (trending_cat) {
                // For trending, a tap at position 2 is listed and opens through the interstitial;
                // position 1 is not, so it shows the rewarded dialog.
                if ((position == 0) || (position == 2) || (position == 5) || (position == 6) || (position == 8) || (position == 9)
                        || (position == 10) || (position == 12) || (position == 13) || (position == 17) || (position == 18)
                        || (position == 20) || (position == 22) || (position == 23) || (position == 24) || (position == 26)
                        || (position == 27) || (position == 28) || (position == 31) || (position == 32) || (position == 33)
                        || (position == 34) || (position == 36) || (position == 38) || (position == 40) || (position == 41)
                        || (position == 43) || (position == 44) || (position == 45) || (position == 46) || (position == 48)
                        || (position == 49) || (position == 50) || (position == 52) || (position == 55) || (position == 56)) {
                    // If showing the ad throws, the editor is started directly so the tap still
                    // opens it.
                    try {
                        showInterstitialAd();
                    } catch (Exception e) {
                        startActivity(intent);
                    }
                } else {
                    // Errors from building the dialog are only logged; the tap then has no visible
                    // effect.
                    try {
                        showRewardedVideoDialog();
                    } catch (OutOfMemoryError ex) {
                        ex.printStackTrace();
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (love_cat) {
                // Positions in the love category that open through the interstitial path without a
                // reward.
                if ((position == 1) || (position == 2) || (position == 4) || (position == 6) || (position == 7) || (position == 10) ||
                        (position == 11) || (position == 13) || (position == 14) || (position == 15) || (position == 17) || (position == 18)
                        || (position == 20) || (position == 21) || (position == 22) || (position == 23) || (position == 25) || (position == 26)
                        || (position == 27) || (position == 28) || (position == 32) || (position == 34) || (position == 35) || (position == 36)
                        || (position == 37)) {
                    try {
                        showInterstitialAd();
                    } catch (Exception e) {
                        startActivity(intent);
                    }
                } else {
                    try {
                        showRewardedVideoDialog();
                    } catch (OutOfMemoryError ex) {
                        ex.printStackTrace();
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (sad_cat) {
                // Positions in the sad category that open through the interstitial path without a
                // reward.
                if ((position == 0) || (position == 1) || (position == 5) || (position == 6) || (position == 7) || (position == 11)
                        || (position == 13) || (position == 15) || (position == 16) || (position == 17) || (position == 18) || (position == 20)
                        || (position == 21) || (position == 22) || (position == 24) || (position == 25) || (position == 27)) {
                    try {
                        showInterstitialAd();
                    } catch (Exception e) {
                        startActivity(intent);
                    }
                } else {
                    try {
                        showRewardedVideoDialog();
                    } catch (OutOfMemoryError ex) {
                        ex.printStackTrace();
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (romantic_cat) {
                // Positions in the romantic category that open through the interstitial path
                // without a reward.
                if ((position == 1) || (position == 3) || (position == 5) || (position == 7) || (position == 9) || (position == 11) || (position == 12) || (position == 13) ||
                        (position == 16) || (position == 17) || (position == 18) || (position == 19) || (position == 20)
                        || (position == 22) || (position == 23) || (position == 24) || (position == 26)) {
                    try {
                        showInterstitialAd();
                    } catch (Exception e) {
                        startActivity(intent);
                    }
                } else {
                    try {
                        showRewardedVideoDialog();
                    } catch (OutOfMemoryError ex) {
                        ex.printStackTrace();
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


            } else if (attitude_cat) {
                // Positions in the attitude category that open through the interstitial path
                // without a reward.
                if ((position == 1) || (position == 3) || (position == 5) || (position == 6) || (position == 9) || (position == 10) || (position == 11) ||
                        (position == 12) || (position == 14) || (position == 16) || (position == 18) || (position == 19) || (position == 21) || (position == 22)
                        || (position == 23) || (position == 24) || (position == 25)) {
                    try {
                        showInterstitialAd();
                    } catch (Exception e) {
                        startActivity(intent);
                    }
                } else {
                    try {
                        showRewardedVideoDialog();
                    } catch (OutOfMemoryError ex) {
                        ex.printStackTrace();
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            } else if (motivation_cat) {
                // Positions in the motivation category that open through the interstitial path
                // without a reward.
                if ((position == 0) || (position == 1) || (position == 3) || (position == 5) || (position == 7) ||
                        (position == 8) || (position == 9) || (position == 11) || (position == 13) || (position == 14)
                        || (position == 15) || (position == 16) || (position == 18) || (position == 19) || (position == 20)
                        || (position == 21) || (position == 22) || (position == 24) || (position == 26)) {
                    try {
                        showInterstitialAd();
                    } catch (Exception e) {
                        startActivity(intent);
                    }
                } else {
                    try {
                        showRewardedVideoDialog();
                    } catch (OutOfMemoryError ex) {
                        ex.printStackTrace();
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        } else {
            // Unlocked by a past reward: every position in every category opens through the
            // interstitial path.
            try {
                showInterstitialAd();
            } catch (Exception e) {
                startActivity(intent);
            }
        }

    }

    /**
     * With a loaded ad, only the ad is shown; the hand-off happens later in the onAdClosed
     * listener set in onResume. Without one, the same result-or-start rule runs at once, so the
     * tap never waits on an ad.
     */
    private void showInterstitialAd() {
        if (AppController.mInterstitialAd.isLoaded()) {
            AppController.mInterstitialAd.show();
        } else {
            if (startActivityForResult) {
                startActivityForResult = false;
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                startActivity(intent);
            }
        }
    }

    /**
     * Reads from the "rewardedCheck" file that onRewarded writes, and returns false when the key
     * has never been stored.
     */
    private boolean getPrefForRewarded(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("rewardedCheck", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Skips loading when an ad is already loaded, so a ready ad is never replaced.
     */
    private void loadRewardedVideoAd() {
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getResources().getString(R.string.adRewarded),
                    new AdRequest.Builder().build());
        }
    }


    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Reloads after each close, so the next rewarded dialog can have an ad to show.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * getPrefForRewarded sees the unlock right away. recreate() then runs onCreate again, which
     * reloads trending through performClick.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        Snackbar.make(findViewById(android.R.id.content), "Frames Unlocked", Snackbar.LENGTH_LONG).show();
        SharedPreferences sharedPreferences = getSharedPreferences("rewardedCheck", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("storyFrames", true);
        editor.apply();
        recreate();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Builds a new dialog on each call. It is not cancelable, so only its two buttons close it.
     * requestWindowFeature must come before setContentView, because Android rejects window
     * features once content has been added.
     */
    public void showRewardedVideoDialog() {
        dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rewarded_video_panel);
        close = dialog.findViewById(R.id.closeDialog);
        watchNow = dialog.findViewById(R.id.watchVideo);
        dialog.show();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        watchNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the dialog is not left behind the full-screen ad.
                dialog.dismiss();
                showRewardedVideo();
            }
        });
    }

    /**
     * A grant does nothing further, and the creations screen opens on the next tap. An empty
     * grantResults array, as when the request is cancelled, counts as a denial and shows the
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == WRITE_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(HomeActivity.this, "permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

}
