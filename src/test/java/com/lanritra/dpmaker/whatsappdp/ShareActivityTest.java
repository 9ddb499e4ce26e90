/*
 * Checks the share screen reached by tapping the single saved picture in My Work: sharing to one
 * app through a chooser, the toast for apps that are not installed, the general chooser, the
 * Android 7 path, and deleting after a confirm dialog. Before each test, openFromMyWork clears
 * FileProvider's cache, saves one picture, opens My Work and builds ShareActivity from the intent
 * the tap started. Each test then makes an app look installed by registering a ResolveInfo with
 * Robolectric's package manager, clicks a layout and inspects the next started intent.
 * assertSharesPictureAsContent holds the rule every share must meet.
 */
package com.lanritra.dpmaker.whatsappdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.brouding.simpledialog.SimpleDialog;
import com.lanritra.dpmaker.whatsappdp.activities.MyCreationsActivity;
import com.lanritra.dpmaker.whatsappdp.activities.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private File picture;
    private ShareActivity share;

    @Before
    public void openFromMyWork() throws Exception {
        // FileProvider caches its roots in a static map, which outlives Robolectric's storage
        // folder of an earlier test.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The cache has to be cleared before anything builds a content URI for this test's
        // picture.
        picture = MyCreationsActivityTest.save("20260101_100000.jpg");
        MyCreationsActivity myWork = MyCreationsActivityTest.openMyWork();
        androidx.recyclerview.widget.RecyclerView list = myWork.findViewById(R.id.rv_savedimages);
        // The list holds only this picture, so it sits at position 0.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Steps.settle();
        // Building from the intent the tap started passes the "uri" and "activity" extras on to
        // ShareActivity.
        share = Robolectric.buildActivity(ShareActivity.class, shadowOf(myWork).getNextStartedActivity()).setup().get();
        Steps.settle();
    }

    /**
     * Makes a package-manager lookup for this intent return an activity in the given package.
     * "Share" is only the activity name that the lookup reports.
     */
    private static void install(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = "Share";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private void assertSharesPictureAsContent(Intent send) {
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.lanritra.dpmaker.whatsappdp.myfileprovider", stream.getAuthority());
        // Only the tail of the path is checked, because the part before it depends on how the file
        // provider maps folders. For this test's picture the path must end in
        // "/20260101_100000.jpg".
        assertTrue(stream.getPath().endsWith("/" + picture.getName()));
        assertEquals("image/*", send.getType());
    }

    @Test
    public void sharesToAnInstalledApp() {
        // The registered intent uses the same action, type and package that the screen looks up
        // for this app.
        install(new Intent(Intent.ACTION_SEND).setType("image/*").setPackage("com.whatsapp"), "com.whatsapp");
        share.findViewById(R.id.whtsappLayout).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual ACTION_SEND intent travels inside the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertSharesPictureAsContent(send);
    }

    @Test
    public void aMissingAppSaysNotInstalled() {
        // Neither app is registered here. getNextStartedActivity consumes what it returns, so null
        // after each click means that click started nothing.
        for (int app : new int[]{R.id.instagramLayout, R.id.facebookLayout}) {
            share.findViewById(app).performClick();
            assertNull(shadowOf(share).getNextStartedActivity());
            assertEquals("Not Installed", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void moreOpensTheChooserWithAContentUri() {
        // Registers the system package as handling ACTION_CHOOSER, so a lookup for a chooser
        // activity finds one.
        install(new Intent(Intent.ACTION_CHOOSER), "android"); // the system's chooser
        share.findViewById(R.id.moreLayout).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Comparing with assertEquals requires the read-URI grant to be the only flag set on the
        // chooser.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, chooser.getFlags());
        assertSharesPictureAsContent(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    public void onAndroid7BothSharesSendAContentUri() {
        install(new Intent(Intent.ACTION_SEND).setType("image/*").setPackage("com.whatsapp"), "com.whatsapp");
        install(new Intent(Intent.ACTION_CHOOSER), "android");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to N (24) so the screen takes its Android 7 branch. The finally block
        // restores the real value even when an assertion fails, so later tests in the same JVM are
        // not affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N);
        try {
            share.findViewById(R.id.whtsappLayout).performClick();
            // Each click's intent is read straight away, because getNextStartedActivity returns
            // started intents one at a time.
            assertSharesPictureAsContent(shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
            share.findViewById(R.id.moreLayout).performClick();
            assertSharesPictureAsContent(shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Finds a dialog button by its text. Only a Button is accepted, because the dialog's message
     * text may contain the same word. The lookup matches the button's set text, not the text shown
     * after all-caps is applied.
     */
    private View button(SimpleDialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof android.widget.Button) return view;
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void deleteAsksThenDeletesAndReopensMyWork() {
        share.findViewById(R.id.deleteImage).performClick();
        // Cast to SimpleDialog: the latest dialog is the one opened by the delete click.
        SimpleDialog dialog = (SimpleDialog) ShadowDialog.getLatestDialog();
        // Cancel first: the dialog must close, the file must stay, and no screen may start.
        button(dialog, "Cancel").performClick();
        assertFalse(dialog.isShowing());
        assertTrue(picture.exists());
        assertNull(shadowOf(share).getNextStartedActivity());

        share.findViewById(R.id.deleteImage).performClick();
        dialog = (SimpleDialog) ShadowDialog.getLatestDialog();
        // Confirming deletes the file, starts My Work again and finishes the share screen.
        button(dialog, "Delete").performClick();
        assertFalse(picture.exists());
        assertEquals(MyCreationsActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }
}
