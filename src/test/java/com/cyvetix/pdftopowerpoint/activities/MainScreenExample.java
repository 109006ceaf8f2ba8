/*
 * Starts the main activity under Robolectric and prints its title, its buttons and the rows of its
 * task list by walking the view tree. It asserts nothing, so it fails only on an exception.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric and prints what its main screen shows (see README). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenExample {
    @Test
    public void printMainScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    /**
     * A ListView is printed through its adapter: each row is built fresh with a null convertView
     * and read from its text1 and text2 views. The else keeps a ListView's children from being
     * walked again, while any other ViewGroup is walked depth first.
     */
    static void print(View view) {
        if (view instanceof Button)
            System.out.println("[" + ((Button) view).getText() + "]");
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            System.out.println("task list: " + list.getAdapter().getCount() + " tasks");
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                System.out.println("  " + ((TextView) row.findViewById(android.R.id.text1)).getText()
                        + " | " + ((TextView) row.findViewById(android.R.id.text2)).getText());
            }
        } else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
