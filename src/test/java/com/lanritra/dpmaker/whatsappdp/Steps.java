package com.lanritra.dpmaker.whatsappdp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lanritra.dpmaker.whatsappdp.activities.HomeActivity;
import com.lanritra.dpmaker.whatsappdp.adapter.StoryFrameAdapter;

import java.time.Duration;

/** What the tests do as the host and the user would. */
final class Steps {

    private Steps() {
    }

    /** Lets the main thread run what is due, Glide's work on its own threads included. */
    static void settle() {
        // idleFor moves the main looper's clock and runs what falls due; the short real sleep lets
        // other threads post their results. 30 rounds give 3 s of looper time for about 0.3 s of
        // real time.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Picks an options-menu item from the action bar, where AppCompat keeps the menu. */
    static boolean clickMenu(Activity activity, int id) {
        // AppCompat builds the menu in a posted task, so the menu is empty until the looper runs.
        settle();
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        // Returns false when no item has the id.
        return bar.getMenu().performIdentifierAction(id, 0);
    }

    /** Binds the home grid's item at the list position, as the grid does when it shows it. */
    static StoryFrameAdapter.ViewHolder bind(HomeActivity home, int position) {
        RecyclerView grid = home.findViewById(R.id.recyclerFrames);
        StoryFrameAdapter adapter = (StoryFrameAdapter) grid.getAdapter();
        // Made and bound by hand, so positions the grid has not laid out can be checked too.
        StoryFrameAdapter.ViewHolder holder = (StoryFrameAdapter.ViewHolder) adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** Whether the image view shows the drawable resource id. */
    static boolean shows(ImageView view, int drawable) {
        // Each getDrawable call gives a new Drawable; the same resource shares one ConstantState,
        // so these are compared instead.
        return view.getDrawable() != null && view.getDrawable().getConstantState()
                == view.getContext().getDrawable(drawable).getConstantState();
    }
}
