package com.lanritra.dpmaker.whatsappdp;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lanritra.dpmaker.whatsappdp.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Test
    public void startShowsTrendingGrid() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recyclerFrames);
        assertEquals(57 + 8, grid.getAdapter().getItemCount());
    }
}
