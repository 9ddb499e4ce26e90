/*
 * Lets the user pick a sticker from a three-column grid of the drawables in DrawableClass.stickers
 * and returns it to the calling screen. The result intent carries no extras, so the chosen
 * drawable is kept in the static field sticker, which the caller reads after RESULT_OK. Before
 * returning, the shared interstitial from AppController is shown when it is ready, and the close
 * listener set in onResume then sends the result. A rewarded video ad is also loaded and offered
 * through a dialog; when it pays out, the activity is recreated.
 */
package com.lanritra.dpmaker.whatsappdp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanritra.dpmaker.whatsappdp.AppController;
import com.lanritra.dpmaker.whatsappdp.DrawableClass;
import com.lanritra.dpmaker.whatsappdp.R;
import com.lanritra.dpmaker.whatsappdp.adapter.StickerAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class StickerActivity extends AppCompatActivity implements StickerAdapter.ItemClickListener, RewardedVideoAdListener {

    /**
     * Drawable value taken from DrawableClass.stickers at the tapped position. It is static so the
     * caller can read it after this activity finishes.
     */
    public static int sticker;
    public GridLayoutManager layoutManager;
    StickerAdapter adapter;
    AdView mAdView;
    Dialog dialog;
    TextView msg;
    ImageView close, watchNow;
    RewardedVideoAd rewardedVideoAd;
    Bitmap bitmap;
    RecyclerView recyclerView;
    public int pos;
    RecyclerView.LayoutManager mLayoutManager;
    private List<Object> recyclerViewItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);

        // Unlike the other screens, which post their banner load 50 ms later, this one loads the
        // banner at once in onCreate.
        InitializeAds();

        recyclerView = findViewById(R.id.recyclerStickers);
        recyclerView.setHasFixedSize(true);

        //Request Add
        requestAd();

        // Load Rewarded Video Ad
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // This activity is the rewarded ad's listener, so the callbacks below fire on it.
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        // The grid gets an adapter only when EditStoryActivity.stickerClicked is set; otherwise
        // the list stays empty.
        if (EditStoryActivity.stickerClicked) {
            adapter = new StickerAdapter(this, this, DrawableClass.stickers, this);
            // Three columns.
            mLayoutManager = new GridLayoutManager(this, 3);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(int position) {
        // position indexes DrawableClass.stickers directly, because the adapter is built on the
        // same array.
        sticker = DrawableClass.stickers[position];
        // With an interstitial ready, the onResume listener returns the result once it closes.
        if (AppController.mInterstitialAd.isLoaded()) {
            AppController.mInterstitialAd.show();
        } else {
            // No interstitial is ready, so the result is sent at once, and the caller reads the
            // choice from sticker.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The rewarded ad holds this activity as its listener until it is destroyed.
        rewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The interstitial is shared with other screens that set their own listeners, so this one
        // is set again whenever this screen resumes.
        AppController.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
    private void loadRewardedVideoAd() {
        // Skips the request when a rewarded ad is already loaded. The ad unit id comes from the
        // adRewarded string.
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getResources().getString(R.string.adRewarded), new AdRequest.Builder().build());
        }
    }

    private boolean getPrefForRewarded(String key) {
        SharedPreferences getPref = getSharedPreferences("rewardedCheck", MODE_PRIVATE);
        return getPref.getBoolean(key, false);
    }

    private void InitializeAds() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void requestAd() {
        // Loads the shared interstitial only when it is neither ready nor loading, so onItemClick
        // has an ad to show.
        if (!AppController.mInterstitialAd.isLoaded() && !AppController.mInterstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            AppController.mInterstitialAd.loadAd(adRequest);
            Log.e("clickCounter", "AdRequested");
        }
    }

    private void showRewardedVideo() {
        // When no rewarded ad is ready, the user only sees a toast.
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            Toast.makeText(getApplicationContext(), "Ad Not Loaded", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Loads the next rewarded ad, since an ad that has been shown cannot be shown again.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // recreate() destroys and rebuilds this activity, so onDestroy releases the rewarded ad
        // and onCreate loads the ads and the grid again.
        Snackbar.make(findViewById(android.R.id.content), "Stickers Unlocked", Snackbar.LENGTH_SHORT).show();
        SharedPreferences getREWARDEDpref = getSharedPreferences("rewardedCheck", MODE_PRIVATE);
        getREWARDEDpref.edit().apply();
        recreate();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    public void showRewardedVideoDialog() {
        dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog cannot be dismissed by back or by an outside touch, so only the close and
        // watch buttons close it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rewarded_video_panel);
        close = dialog.findViewById(R.id.closeDialog);
        watchNow = dialog.findViewById(R.id.watchVideo);
        msg = dialog.findViewById(R.id.msg);
        msg.setText("Do you want to apply PRO stickers by watching a short video ad?");
        dialog.show();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Dismisses first, then shows the ad if one is loaded or a toast if not.
        watchNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showRewardedVideo();
            }
        });
    }

}
