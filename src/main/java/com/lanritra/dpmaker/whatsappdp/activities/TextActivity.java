/*
 * Lets the user type text and pick colours and fonts for it, with a live preview, then closes the
 * screen with a result. onCreate inflates the layout and builds a two-tab pager (colours, fonts).
 * It wires the edit box to the preview and starts loading a banner and a shared interstitial ad.
 * Both the toolbar button and the menu item end in setTextImageview. The menu path first shows the
 * interstitial when one is loaded, and closing that ad then calls setTextImageview.
 */
package com.lanritra.dpmaker.whatsappdp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanritra.dpmaker.whatsappdp.AppController;
import com.lanritra.dpmaker.whatsappdp.ColorFragment;
import com.lanritra.dpmaker.whatsappdp.FontFragment;
import com.lanritra.dpmaker.whatsappdp.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

public class TextActivity extends AppCompatActivity {


    public static int shadowColor_last;
    /**
     * Static, so code outside this activity can reach the edit box and preview. Both are
     * reassigned each time onCreate runs.
     */
    public static EditText editText;
    public static TextView preview_txt;
    public static Drawable textDrawable;
    public static Typeface typeface;
    AdView mAdView;
    public ImageView done_text;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar();
        try
        {
            setContentView(R.layout.text_layout);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }catch (RuntimeException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Banner loading is posted 50 ms later on the main thread, so onCreate returns without
        // waiting for it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InitializeAds();
            }
        }, 50);
        // The interstitial object comes from AppController and is shared. setAdListener replaces
        // any listener set earlier, so after this screen opens, closing the ad always finishes
        // this activity.
        mInterstitialAd = AppController.mInterstitialAd;
        requestAd();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                setTextImageview();
            }
        });

        ViewPager viewPager = findViewById(R.id.viewpager);
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
        preview_txt = findViewById(R.id.preview_);
        editText = findViewById(R.id.typetxt_edt);
        // Each edit copies the whole current text into the preview; the before and after callbacks
        // do nothing.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                preview_txt.setText(editText.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        done_text = findViewById(R.id.done_textEd);
        // This button finishes the screen at once; only the menu item shows the interstitial
        // first.
        done_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextImageview();
            }
        });
    }

    /**
     * Reads a flag from the private "inAppPurchase" preferences; a missing key counts as false.
     */
    private boolean getPrefForInAPPPurchase(String key) {
        SharedPreferences prefs = getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        boolean check = prefs.getBoolean(key, false);
        return check;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Users with the "inApp" flag get no menu, so for them the done button is the only way to
        // finish.
        if (!getPrefForInAPPPurchase("inApp")) {
            getMenuInflater().inflate(R.menu.launcher, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.done_text) {
            // If the ad is loaded, finishing is deferred to onAdClosed; otherwise the screen
            // finishes at once.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                setTextImageview();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Pager adapter that provides the color and font tabs.
     */
    class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

        private Context mContext;

        public SimpleFragmentPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
        }


        @Override
        public Fragment getItem(int position) {
            // Position 0 is colours and 1 is fonts; getCount caps pages at two.
            if (position == 0) {
                return new ColorFragment();
            } else if (position == 1) {
                return new FontFragment();
            } else {
                return new ColorFragment();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Colors";
                case 1:
                    return "Fonts";
                default:
                    return null;
            }


        }

    }
    private void requestAd() {
        // Skips the request while an ad is already loaded or loading, so repeated calls do not
        // start overlapping loads.
        if (!mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
            Log.e("clickCounter", "AdRequested");
        }
    }
    private void InitializeAds() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The banner is made visible only once a load succeeds.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Show the banner once the ad is loaded
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }
    private void setTextImageview() {
        // With empty text, the screen finishes without calling setResult, so the caller gets the
        // default cancelled result. Otherwise it returns RESULT_OK with an Intent that carries no
        // extras.
        if (editText.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "You did not select any text", Toast.LENGTH_LONG).show();
            finish();
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

}
