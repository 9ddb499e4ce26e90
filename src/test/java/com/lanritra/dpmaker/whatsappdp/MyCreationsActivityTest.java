/*
 * Checks that the My Work screen lists the pictures saved in the app's external storage folder,
 * shows a placeholder when there are none or before storage permission is given, and hands a
 * tapped picture to ShareActivity. Each test first creates empty picture files with save, then
 * opens the screen, either from the home screen's button with permission already granted or
 * directly without it. Steps.settle drains the main looper before views or started intents are
 * read. ShareActivityTest reuses save and openMyWork to reach its own screen.
 */
package com.lanritra.dpmaker.whatsappdp;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanritra.dpmaker.whatsappdp.activities.HomeActivity;
import com.lanritra.dpmaker.whatsappdp.activities.MyCreationsActivity;
import com.lanritra.dpmaker.whatsappdp.activities.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MyCreationsActivityTest {

    /**
     * Creates an empty file under external storage in the folder the app lists. mkdirs may return
     * false when the folder already exists, so its result is ignored. createNewFile returns false
     * for a name that already exists, so each name can be saved only once per test.
     */
    static File save(String name) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "DP for Whatsapp");
        folder.mkdirs();
        File picture = new File(folder, name);
        assertTrue(picture.createNewFile());
        return picture;
    }

    /** Opens My Work from the home screen's button, with storage permission granted. */
    static MyCreationsActivity openMyWork() {
        // Permission is granted before any activity is built, so My Work lists files as soon as it
        // is created instead of asking for permission, which is the path the last test covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the work HomeActivity posted to the main looper, such as the ad loads, before its
        // button is clicked.
        Steps.settle();
        home.findViewById(R.id.myworkTab).performClick();
        // Robolectric only records the intent that the click started, so the test builds My Work
        // from that intent itself.
        MyCreationsActivity myWork = Robolectric.buildActivity(MyCreationsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Steps.settle();
        return myWork;
    }

    @Test
    public void listsSavedPicturesNewestFirstAndATapOpensShare() throws IOException {
        // The files are created in the order middle, oldest, newest, so creation order alone would
        // put the oldest at position 1. The test expects newest, middle, oldest, which is the
        // reverse order of the timestamps in the names.
        File middle = save("20260102_100000.jpg");
        save("20260101_100000.jpg");
        File newest = save("20260103_100000.jpg");
        MyCreationsActivity myWork = openMyWork();
        RecyclerView list = myWork.findViewById(R.id.rv_savedimages);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, myWork.findViewById(R.id.rlnoview).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());

        // Position 1 is the middle picture in the newest-first order.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Steps.settle(); // the interstitial shows and closes first
        Intent share = shadowOf(myWork).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share intent carries the file's absolute path under "uri" and the calling screen's
        // name under "activity".
        assertEquals(middle.getAbsolutePath(), share.getStringExtra("uri"));
        assertEquals("MyCreationsActivity", share.getStringExtra("activity"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Steps.settle();
        assertEquals(newest.getAbsolutePath(), shadowOf(myWork).getNextStartedActivity().getStringExtra("uri"));
    }

    @Test
    public void noPicturesShowsThePlaceholder() {
        MyCreationsActivity myWork = openMyWork();
        assertEquals(View.VISIBLE, myWork.findViewById(R.id.rlnoview).getVisibility());
        assertEquals(View.GONE, myWork.findViewById(R.id.rv_savedimages).getVisibility());
    }

    @Test
    public void withoutPermissionAsksAndListsOnceGranted() throws IOException {
        // The static folder name is set to the folder save writes into, because this test builds
        // My Work without going through HomeActivity.
        HomeActivity.FolderName = "DP for Whatsapp";
        save("20260101_100000.jpg");
        // No permission is granted here, so creating the screen requests both storage permissions.
        MyCreationsActivity myWork = Robolectric.buildActivity(MyCreationsActivity.class).setup().get();
        String[] asked = shadowOf(myWork).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, asked);
        assertEquals(View.VISIBLE, myWork.findViewById(R.id.rlnoview).getVisibility());
        // The test only requires that the list is not visible, which accepts either GONE or
        // INVISIBLE.
        assertFalse(myWork.findViewById(R.id.rv_savedimages).getVisibility() == View.VISIBLE);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Robolectric never delivers the permission result itself. The grant is recorded first, so
        // any permission check the activity makes passes. The request code 110 has to be the one
        // the activity checks in its result handler.
        myWork.onRequestPermissionsResult(110, asked, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        Steps.settle();
        RecyclerView list = myWork.findViewById(R.id.rv_savedimages);
        assertEquals(View.VISIBLE, list.getVisibility());
        // One saved file gives one item in the list.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
