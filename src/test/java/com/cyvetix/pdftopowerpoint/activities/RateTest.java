/*
 * Tests the rating dialog opened from main's menu. Tapping a star closes the dialog, marks main as
 * rated, stores the rating in the settings preferences, fills the stars up to the one tapped and
 * opens the app's store page. Each test gets a fresh main, since JUnit creates a new instance for
 * every test method.
 */
package com.cyvetix.pdftopowerpoint.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetix.pdftopowerpoint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateTest {
    static final String WEB = "http://play.google.com/store/apps/details?id=com.cyvetix.pdftopowerpoint";
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Opens the dialog, taps the star and checks what every rating shares. The dialog is returned
     * so its star images can still be read after it closes.
     */
    Dialog tapStar(int star, int expectedRating) {
        shadowOf(main).clickMenuItem(R.id.action_rate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(star).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.hasRated);
        assertEquals(expectedRating, main.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("rating", 0));
        return dialog;
    }

    static int drawable(Dialog dialog, int star) {
        // The drawable's shadow reports the resource id it was loaded from, which tells a filled
        // star from an empty one.
        return shadowOf(((ImageView) dialog.findViewById(star)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fourStarsFillFourAndOpenTheStore() {
        Dialog dialog = tapStar(R.id.star4, 4);
        assertEquals(R.drawable.icon_star_filled_dialog, drawable(dialog, R.id.star4));
        assertEquals(R.drawable.icon_star_dialog, drawable(dialog, R.id.star5));
        assertEquals(main.getString(R.string.four_star), ((TextView) dialog.findViewById(R.id.rate_text)).getText().toString());
        assertEquals("market://details?id=com.cyvetix.pdftopowerpoint", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void fiveStarsFillAllWithThePinnedDrawable() {
        Dialog dialog = tapStar(R.id.star5, 5);
        // Ties the filled star to a fixed resource id, so this test fails if the generated ids
        // change.
        assertEquals(0x7f070105, R.drawable.icon_star_filled_dialog);
        assertEquals(R.drawable.icon_star_filled_dialog, drawable(dialog, R.id.star1));
        assertEquals(R.drawable.icon_star_filled_dialog, drawable(dialog, R.id.star5));
        assertEquals(main.getString(R.string.five_star), ((TextView) dialog.findViewById(R.id.rate_text)).getText().toString());
        assertEquals("market://details?id=com.cyvetix.pdftopowerpoint", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutAStoreAppTheWebPageOpens() {
        // With this setting, starting an intent that no activity resolves throws
        // ActivityNotFoundException. Only the web intent gets a browser here, so the store link
        // fails and the web page opens instead.
        shadowOf(main.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        tapStar(R.id.star4, 4);
        assertEquals(WEB, shadowOf(main).getNextStartedActivity().getDataString());
    }
}
