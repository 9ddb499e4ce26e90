/*
 * Robolectric tests of the home screen. It shows a three-column grid of frame thumbnails per
 * category tab, with full-width banner rows in between and crowns on locked frames. Locked frames
 * are gated by a rewarded-video dialog, and watching the video stores an unlock. Other tests cover
 * the rate and more-apps links, with and without a store app, the privacy menu online and offline,
 * and the storage permission for my work. Each test starts from a new home screen with the result
 * flag cleared.
 */
package com.lanritra.dpmaker.whatsappdp;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanritra.dpmaker.whatsappdp.activities.EditStoryActivity;
import com.lanritra.dpmaker.whatsappdp.activities.HomeActivity;
import com.lanritra.dpmaker.whatsappdp.activities.MyCreationsActivity;
import com.lanritra.dpmaker.whatsappdp.adapter.StoryFrameAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private Application app;
    private HomeActivity home;
    private RecyclerView grid;

    @Before
    public void start() {
        // An editor test's change-frame click can leave this static flag set, and it would turn
        // frame taps into returned results.
        HomeActivity.startActivityForResult = false;
        app = RuntimeEnvironment.getApplication();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Steps.settle();
        grid = home.findViewById(R.id.recyclerFrames);
    }

    private StoryFrameAdapter.ViewHolder bind(int position) {
        return Steps.bind(home, position);
    }

    /**
     * Counts only thumbnail cells and skips the banner rows, so this gives the number of frames
     * and not the adapter's item count.
     */
    private int thumbnails() {
        int count = 0;
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (grid.getAdapter().getItemViewType(i) == StoryFrameAdapter.MENU_ITEM_VIEW_TYPE) count++;
        }
        return count;
    }

    @Test
    public void startShowsTrendingGridWithBannerRowsAndCrowns() {
        assertTrue(HomeActivity.trending_cat);
        assertEquals(57, thumbnails());
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(3, layout.getSpanCount());
        for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
            // A banner sits at position 6 and every 7th after it (13, 20, …) and spans all 3
            // columns; a thumbnail's frame is its position minus the banners before it, so
            // position 15 is frame 13.
            boolean banner = position == 6 || (position > 6 && (position - 6) % 7 == 0);
            assertEquals("position " + position, banner ? 3 : 1, layout.getSpanSizeLookup().getSpanSize(position));
        }
        // Frame 0 is free, frame 1 is locked, position 8 is frame 7 (locked), 9 is frame 8 (free).
        assertFalse(Steps.shows(bind(0).lock, R.drawable.crownicon));
        assertTrue(Steps.shows(bind(1).lock, R.drawable.crownicon));
        assertTrue(Steps.shows(bind(8).lock, R.drawable.crownicon));
        assertFalse(Steps.shows(bind(9).lock, R.drawable.crownicon));
    }

    @Test
    public void aRecycledCellShowsOnlyItsNewFrame() {
        // The memory cache is cleared so the next binds must load again and can still be pending.
        Glide.get(app).clearMemory();
        StoryFrameAdapter.ViewHolder shown = bind(9);
        Steps.settle();
        StoryFrameAdapter.ViewHolder cell = bind(58); // far down the list, so still loading
        ((StoryFrameAdapter) grid.getAdapter()).onBindViewHolder(cell, 9);
        Steps.settle();
        assertSame(((BitmapDrawable) shown.img.getDrawable()).getBitmap(), ((BitmapDrawable) cell.img.getDrawable()).getBitmap());
    }

    @Test
    public void eachTabFillsTheGridFromItsCategory() {
        int[] tabs = {R.id.love_tab, R.id.sad_tab, R.id.romantic_tab, R.id.attitude_tab, R.id.motivation_tab, R.id.trending_tab};
        int[][] frames = {DrawableClass.love_images, DrawableClass.sad_images, DrawableClass.romantic_images,
                DrawableClass.attitude_images, DrawableClass.motivational_images, DrawableClass.trendingThumbs};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // The flags are read again after each click; exactly one is true at a time, in the
            // tab's order.
            boolean[] flags = {HomeActivity.love_cat, HomeActivity.sad_cat, HomeActivity.romantic_cat,
                    HomeActivity.attitude_cat, HomeActivity.motivation_cat, HomeActivity.trending_cat};
            boolean[] expected = new boolean[tabs.length];
            expected[i] = true;
            assertArrayEquals(expected, flags);
            // The trending count is compared with trendingThumbs, the array the grid uses, while
            // the editor reads trendingFrames.
            assertEquals(frames[i].length, thumbnails());
        }
    }

    @Test
    public void freeFrameOpensTheEditorAfterTheInterstitial() {
        assertTrue(AppController.mInterstitialAd.isLoaded());
        bind(7).tryBtn.performClick(); // frame 6, free
        // The loaded interstitial is used up by the tap and shows before the editor opens.
        assertFalse(AppController.mInterstitialAd.isLoaded());
        Steps.settle();
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(EditStoryActivity.class.getName(), editor.getComponent().getClassName());
        // The extra carries the frame index, not the adapter position.
        assertEquals(6, editor.getIntExtra("imagePath", -1));
    }

    @Test
    public void lockedFrameAsksForTheVideoAndWatchingUnlocksAll() {
        // Tapping a locked frame's image opens the dialog, and no editor starts.
        bind(1).img.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        dialog.findViewById(R.id.watchVideo).performClick();
        Steps.settle();
        assertFalse(dialog.isShowing());
        // The unlock is stored in the rewardedCheck preferences under storyFrames, and a new home
        // screen reads it, so frames 1, 3, 4 and 8 lose their crowns.
        assertTrue(app.getSharedPreferences("rewardedCheck", Context.MODE_PRIVATE).getBoolean("storyFrames", false));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int position : new int[]{1, 3, 4, 8}) {
            assertFalse(Steps.shows(bind(position).lock, R.drawable.crownicon));
        }
    }

    @Test
    public void closingTheVideoDialogOpensNothing() {
        bind(1).tryBtn.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Closing the dialog stores no unlock and starts nothing.
        dialog.findViewById(R.id.closeDialog).performClick();
        Steps.settle();
        assertFalse(dialog.isShowing());
        assertFalse(app.getSharedPreferences("rewardedCheck", Context.MODE_PRIVATE).getBoolean("storyFrames", false));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Registers an activity for this exact URI; with activity checking on, only intents registered
     * this way can start.
     */
    private void installStore(String uri) {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), store);
    }

    @Test
    public void rateUsAndMoreAppsOpenTheStoreApp() {
        shadowOf(app).checkActivities(true);
        // Both store-scheme links resolve here, so the app opens them.
        installStore("market://details?id=com.lanritra.dpmaker.whatsappdp");
        installStore("market://developer?id=Example+Studio");
        home.findViewById(R.id.rateapp).performClick();
        assertEquals("market://details?id=com.lanritra.dpmaker.whatsappdp", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.moreapps).performClick();
        assertEquals("market://developer?id=Example+Studio", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateUsAndMoreAppsOpenTheWebPageWithoutAStoreApp() {
        shadowOf(app).checkActivities(true);
        // Only web links resolve here, so the app must fall back from the store scheme to these
        // addresses.
        installStore("https://play.google.com/store/apps/details?id=com.lanritra.dpmaker.whatsappdp");
        installStore(HomeActivity.App_Url);
        home.findViewById(R.id.rateapp).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.lanritra.dpmaker.whatsappdp",
                shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.moreapps).performClick();
        assertEquals(HomeActivity.App_Url, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void privacyPolicyOpensOnlineAndToastsOffline() {
        assertTrue(Steps.clickMenu(home, R.id.privacypolicy));
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://privacy.example/dp-maker/README.md", page.getDataString());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as offline, so no page opens and a toast is shown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(Steps.clickMenu(home, R.id.privacypolicy));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals("Internet not connected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myWorkAsksForStorageThenOpens() {
        home.findViewById(R.id.myworkTab).performClick();
        // Without storage permission, the first click requests only write access.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        shadowOf(home).getNextStartedActivity(); // the permission request

        // After both are granted, the same click opens MyCreationsActivity.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        home.findViewById(R.id.myworkTab).performClick();
        Intent myWork = shadowOf(home).getNextStartedActivity();
        assertNotNull(myWork);
        assertEquals(MyCreationsActivity.class.getName(), myWork.getComponent().getClassName());
    }
}
