package analytics.events.purchase.tracking;

import android.content.Context;
import android.util.Log;

/** Stand-in for the maker's purchase analytics: it logs each purchase event. */
public class PurchaseEventLogger {
    final Context context;

    public PurchaseEventLogger(Context context) {
        this.context = context;
    }

    public void logPurchase(String app, String installId, String appVersion, String deviceModel, String product,
                            String countryCode, String offer, String numberOfFiles, String purchased,
                            String language, String firstLaunchDate, int launchCount) {
        Log.i("PurchaseEventLogger", app + " " + installId + " " + appVersion + " " + deviceModel + " " + product + " "
                + countryCode + " " + offer + " " + numberOfFiles + " " + purchased + " " + language + " "
                + firstLaunchDate + " " + launchCount);
    }
}
