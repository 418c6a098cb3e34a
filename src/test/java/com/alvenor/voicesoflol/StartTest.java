/*
 * Follows the app's start: UpdateActivity runs until it starts the next activity or finishes,
 * having set the download address to the local test server on AppTestSupport.PORT.
 * MainListActivity, started with an empty intent, then fills its grid with five entries and shows
 * its content in place of the progress text.
 */
package com.alvenor.voicesoflol;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppTestSupport.setUp();
    }

    @Test
    public void launcherLoadsServiceDataThenOpensTheFilledList() {
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        // Either outcome counts as loading done.
        AppTestSupport.await(() -> shadowOf(update).getNextStartedActivity() != null || update.isFinishing());
        assertEquals("http://127.0.0.1:" + AppTestSupport.PORT + "/download", SoundboardApplication.downloadUrl);

        MainListActivity list = Robolectric.buildActivity(MainListActivity.class, new Intent()).setup().get();
        GridView grid = list.findViewById(R.id.main_list);
        AppTestSupport.await(() -> grid.getAdapter() != null);
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.main_container_layout).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.main_progress_text).getVisibility());
    }
}
