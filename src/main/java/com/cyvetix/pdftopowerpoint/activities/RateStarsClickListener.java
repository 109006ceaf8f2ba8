/*
 * Records a four-star rating from the rating dialog and sends the user to the app's store listing.
 * It updates the star images and label in place, marks MainActivity as rated, and saves the rating
 * in preferences. It logs the same value to Answers and to analytics, then dismisses the dialog
 * and opens the store.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetix.pdftopowerpoint.R;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

class RateStarsClickListener implements View.OnClickListener {
    final MainActivity activity;

    final ImageView star1;

    final ImageView star2;

    final ImageView star3;

    final ImageView star4;

    final ImageView star5;

    final TextView ratingText;

    final Dialog dialog;

    RateStarsClickListener(MainActivity activity, ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5, TextView ratingText, Dialog dialog) {
        this.activity = activity;

        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
        this.ratingText = ratingText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Stars one to four get the filled image and the fifth gets the empty one, matching the
        // fixed rating of 4 recorded below.
        star1.setImageResource(R.drawable.icon_star_filled_dialog);
        star2.setImageResource(R.drawable.icon_star_filled_dialog);
        star3.setImageResource(R.drawable.icon_star_filled_dialog);
        star4.setImageResource(R.drawable.icon_star_filled_dialog);
        star5.setImageResource(R.drawable.icon_star_dialog);
        ratingText.setVisibility(View.VISIBLE);
        ratingText.setText(activity.getString(R.string.four_star));

        activity.hasRated = true;

        activity.preferences.setRating(4);

        Answers.getInstance().logCustom(new CustomEvent("Rate & Recommend app").putCustomAttribute("Rate (Stars)", "4"));

        Bundle bundle = new Bundle();
        bundle.putInt("Rate_Stars", 4);
        activity.analytics.logEvent("A_Rate_and_recommend_app", bundle);

        // The store app is tried first through the market scheme; if no activity handles it,
        // ActivityNotFoundException switches to the web store page for the same package name.
        String packageName = activity.getPackageName();
        try {
            dialog.dismiss();
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // The try block already dismissed the dialog before the failed start, so this dismiss
            // repeats that step before the web fallback opens.
            dialog.dismiss();
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
