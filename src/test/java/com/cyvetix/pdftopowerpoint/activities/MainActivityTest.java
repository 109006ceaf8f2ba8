package com.cyvetix.pdftopowerpoint.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.Button;
import android.widget.ListView;

import com.cyvetix.pdftopowerpoint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithButtonsAndTaskList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Choose files", ((Button) activity.findViewById(R.id.choose_files_button)).getText().toString());
        ListView list = activity.findViewById(R.id.task_list);
        assertNotNull(list.getAdapter());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(1, activity.preferences.getLaunchCount());
    }
}
