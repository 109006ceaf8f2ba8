/*
 * Handles the five-star choice in MainActivity's rating dialog. It sets the same image on all five
 * stars, shows the five-star text, and records the rating on the activity and in preferences. It
 * then logs the rating to Answers and to the activity's analytics object, closes the dialog and
 * opens the app's store listing.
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

class RateFiveStarsClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog alertDialog;
    final TextView rateDescription;
    final ImageView star1;
    final ImageView star2;
    final ImageView star3;
    final ImageView star4;
    final ImageView star5;

    RateFiveStarsClickListener(MainActivity mainActivity, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, TextView textView, Dialog dialog) {
        this.activity = mainActivity;
        this.star1 = imageView;
        this.star2 = imageView2;
        this.star3 = imageView3;
        this.star4 = imageView4;
        this.star5 = imageView5;
        this.rateDescription = textView;
        this.alertDialog = dialog;
    }

    public void onClick(View view) {
        // All five stars receive the same image resource.
        this.star1.setImageResource(2131165445);
        this.star2.setImageResource(2131165445);
        this.star3.setImageResource(2131165445);
        this.star4.setImageResource(2131165445);
        this.star5.setImageResource(2131165445);
        this.rateDescription.setVisibility(View.VISIBLE);
        this.rateDescription.setText(this.activity.getString(R.string.five_star));
        // hasRated marks the activity as rated, and preferences store the value 5.
        this.activity.hasRated = true;
        this.activity.preferences.setRating(5);
        // Answers gets the rating as the string "5"; the analytics bundle below carries it as the
        // int 5.
        Answers.getInstance().logCustom(new CustomEvent("Rate & Recommend app").putCustomAttribute("Rate (Stars)", "5"));
        Bundle bundle = new Bundle();
        bundle.putInt("Rate_Stars", 5);
        this.activity.analytics.logEvent("A_Rate_and_recommend_app", bundle);
        // The package name comes from the running app, so the listing opened is this app's own.
        String packageName = this.activity.getPackageName();
        // The store app's scheme is tried first. If no activity can handle it, the
        // ActivityNotFoundException falls back to the web page for the same listing. The dialog is
        // dismissed on both paths.
        try {
            this.alertDialog.dismiss();
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            this.alertDialog.dismiss();
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
