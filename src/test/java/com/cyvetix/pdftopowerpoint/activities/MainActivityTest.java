/*
 * Checks the main screen's first start and holds waitUntil, the polling helper the other activity
 * tests use for background work.
 */
package com.cyvetix.pdftopowerpoint.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.widget.Button;
import android.widget.ListView;

import com.cyvetix.pdftopowerpoint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Runs the main looper until the background work that the condition waits for is done. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Runs up to 500 rounds of a 10 ms sleep, about five seconds. The sleep lets background
        // threads progress, and idle runs what they posted to the main looper.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a timeout fails with an assertion.
        assertTrue(condition.call());
    }

    @Test
    public void startsWithButtonsAndTaskList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Choose files", ((Button) activity.findViewById(R.id.choose_files_button)).getText().toString());
        ListView list = activity.findViewById(R.id.task_list);
        assertNotNull(list.getAdapter());
        assertEquals(0, list.getAdapter().getCount());
        // A first start counts as launch 1.
        assertEquals(1, activity.preferences.getLaunchCount());
    }
}
