/*
 * Reads and writes the "settings" SharedPreferences file and reports device facts. The constructor
 * writes the install id and first launch date once, the first time no install id is stored. Every
 * setter uses apply, so later reads see the value at once while the disk write happens in the
 * background.
 */
package com.cyvetix.pdftopowerpoint.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;
import java.util.UUID;

/**
 * The app's settings: who installed it and when, how often it started, the rating, the offered
 * SKU indexes and the purchased products.
 */
public class Preferences {
    private final Context context;
    private final SharedPreferences settings;

    public Preferences(Context context) {
        this.context = context;
        settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Keyed on install_id alone, so both values are written together once and then kept across
        // later constructions.
        if (!settings.contains("install_id"))
            settings.edit().putString("install_id", UUID.randomUUID().toString())
                    .putString("first_launch_date", ConvertUtils.currentDate()).apply();
    }

    public String getInstallId() { return settings.getString("install_id", ""); }

    public String getFirstLaunchDate() { return settings.getString("first_launch_date", ""); }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getDeviceModel() { return Build.MODEL; }

    /**
     * Either value may be empty when the default locale has no country or no language.
     */
    public String getCountryCode() { return Locale.getDefault().getCountry(); }

    public String getLanguage() { return Locale.getDefault().getLanguage(); }

    public int getLaunchCount() { return settings.getInt("launch_count", 0); }

    /**
     * Reads, then writes: a stored 4 becomes 5, and the default 0 makes the first launch count 1.
     */
    public void countLaunch() { settings.edit().putInt("launch_count", getLaunchCount() + 1).apply(); }

    public void setRating(int rating) { settings.edit().putInt("rating", rating).apply(); }

    /**
     * Kept as a string with default "0"; index 0 in ConvertUtils.getMainSku is the plain lifetime
     * SKU.
     */
    public String getMainSkuIndex() { return settings.getString("main_sku_index", "0"); }

    public String getExtraSkuIndex() { return settings.getString("extra_sku_index", "0"); }

    public boolean isLifetimePurchased() { return settings.getBoolean("lifetime", false); }

    public void setLifetimePurchased(boolean purchased) { settings.edit().putBoolean("lifetime", purchased).apply(); }

    public boolean isBusinessExtensionPurchased() { return settings.getBoolean("business_extension", false); }

    public void setBusinessExtensionPurchased(boolean purchased) { settings.edit().putBoolean("business_extension", purchased).apply(); }

    public void setBatchConversionsPurchased(boolean purchased) { settings.edit().putBoolean("batch_conversions", purchased).apply(); }
}
