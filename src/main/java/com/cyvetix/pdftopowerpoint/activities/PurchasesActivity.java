package com.cyvetix.pdftopowerpoint.activities;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvetix.pdftopowerpoint.R;
import com.cyvetix.pdftopowerpoint.iap.IabHelper;
import com.cyvetix.pdftopowerpoint.iap.SkuDetails;
import com.cyvetix.pdftopowerpoint.model.ConvertUtils;
import com.cyvetix.pdftopowerpoint.model.Preferences;

import java.util.Arrays;
import java.util.List;

/**
 * Offers the main and the extra product by the stored SKU indexes, with their prices, and shows
 * what is already owned.
 */
public class PurchasesActivity extends AppCompatActivity {
    IabHelper iabHelper;
    final PurchasesSetupListener setupListener = new PurchasesSetupListener(this);
    final PurchasesInventoryListener inventoryListener = new PurchasesInventoryListener(this);
    final LifetimePurchaseFinishedListener firstPurchaseListener = new LifetimePurchaseFinishedListener(this);
    final BusinessPurchaseFinishedListener secondPurchaseListener = new BusinessPurchaseFinishedListener(this);
    final PurchasesReceiver receiver = new PurchasesReceiver(this);
    List<String> skuList;
    SkuDetails mainSkuDetails;
    SkuDetails extraSkuDetails;
    Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchases);
        preferences = new Preferences(this);
        skuList = Arrays.asList(ConvertUtils.getMainSku(Integer.parseInt(preferences.getMainSkuIndex())),
                ConvertUtils.getExtraSku(Integer.parseInt(preferences.getExtraSkuIndex())));
        findViewById(R.id.main_buy_button).setOnClickListener(new PurchaseClickListener(this));
        findViewById(R.id.extra_buy_button).setOnClickListener(new SecondPurchaseClickListener(this));
        updatePurchaseState();
        iabHelper = new IabHelper(this);
        iabHelper.startSetup(setupListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(receiver, new IntentFilter(ConvertUtils.CONVERSION_FINISHED));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(receiver);
        super.onPause();
    }

    void showPrices() {
        ((TextView) findViewById(R.id.main_price)).setText(mainSkuDetails.getPrice());
        ((TextView) findViewById(R.id.extra_price)).setText(extraSkuDetails.getPrice());
    }

    /** An owned product's button says so and buys nothing more. */
    void updatePurchaseState() {
        Button mainButton = findViewById(R.id.main_buy_button);
        mainButton.setEnabled(!preferences.isLifetimePurchased());
        mainButton.setText(preferences.isLifetimePurchased() ? R.string.owned : R.string.buy);
        Button extraButton = findViewById(R.id.extra_buy_button);
        extraButton.setEnabled(!preferences.isBusinessExtensionPurchased());
        extraButton.setText(preferences.isBusinessExtensionPurchased() ? R.string.owned : R.string.buy);
    }
}
