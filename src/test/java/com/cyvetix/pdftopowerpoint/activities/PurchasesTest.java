/*
 * Tests the purchases screen and the restore action against BillingService, whose static state is
 * reset before each test so no purchase carries over. A test marks products as paid or owned,
 * opens the screen through main's go-pro button and waits until the prices are loaded. Results are
 * read from the settings preferences, which hold a boolean flag per product, from the prices
 * preferences, from toasts and from PurchaseEventLogger's log lines.
 */
package com.cyvetix.pdftopowerpoint.activities;

import static com.cyvetix.pdftopowerpoint.activities.ConversionTest.notifications;
import static com.cyvetix.pdftopowerpoint.activities.MainActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.cyvetix.pdftopowerpoint.R;
import com.cyvetix.pdftopowerpoint.model.ConvertUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {
    static final String LIFETIME = "com.cyvetix.pdftopowerpoint.lifetime";
    static final String EXTENSION = "com.cyvetix.pdftopowerpoint.businessextension";
    MainActivity main;

    @Before
    public void start() {
        BillingService.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Owned elsewhere: bought through the billing stand-in, not through this screen. */
    static void own(String sku) {
        // markBought followed by buy uses up the paid mark and adds the product to the owned set.
        // A later buy from the screen then returns 7, already owned.
        BillingService.markBought(sku);
        BillingService.buy("com.cyvetix.pdftopowerpoint", sku);
    }

    SharedPreferences preferences(String name) {
        return main.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    PurchasesActivity openPurchases() throws Exception {
        main.findViewById(R.id.go_pro_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PurchasesActivity.class.getName(), intent.getComponent().getClassName());
        PurchasesActivity purchases = Robolectric.buildActivity(PurchasesActivity.class, intent).setup().get();
        // Prices load in the background, and extraSkuDetails turns non-null once they are there.
        waitUntil(() -> purchases.extraSkuDetails != null);
        return purchases;
    }

    @Test
    public void purchasesScreenShowsAndStoresPricesAndAnswersTheFinishedMessage() throws Exception {
        PurchasesActivity purchases = openPurchases();
        // BillingService prices a product containing .lifetime at $9.99 and one containing
        // .businessextension at $4.99.
        assertEquals("$9.99", ((TextView) purchases.findViewById(R.id.main_price)).getText().toString());
        assertEquals("$4.99", ((TextView) purchases.findViewById(R.id.extra_price)).getText().toString());
        assertEquals("$4.99", preferences("prices").getString("extra_price", null));
        // The screen handles the conversion-finished message itself, so no notification is posted.
        ConvertUtils.sendConversionFinished(purchases);
        assertEquals(0, notifications());
    }

    @Test
    public void buyingUnlocksOnlyWhatIsPaidOrAlreadyOwned() throws Exception {
        PurchasesActivity purchases = openPurchases();
        Button buyMain = purchases.findViewById(R.id.main_buy_button);
        // Nothing is marked paid, so buy returns 1: the attempt is logged and the lifetime flag
        // stays unset.
        buyMain.performClick();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PurchaseEventLogger");
        assertTrue(logs.get(logs.size() - 1).msg.contains(" lifetime ") && logs.get(logs.size() - 1).msg.contains(" 0 "));
        assertFalse(preferences("settings").getBoolean("lifetime", false));

        BillingService.markBought(LIFETIME);
        // With the paid mark, buy returns 0. The result is a thanks toast, the flag set and the
        // button shown as Owned and disabled.
        buyMain.performClick();
        assertEquals(purchases.getString(R.string.thanks_lifetime), ShadowToast.getTextOfLatestToast());
        assertTrue(preferences("settings").getBoolean("lifetime", false));
        assertEquals("Owned", buyMain.getText().toString());
        assertFalse(buyMain.isEnabled());

        own(EXTENSION);
        // An owned product returns 7, which the screen treats like a paid purchase.
        purchases.findViewById(R.id.extra_buy_button).performClick();
        assertEquals(purchases.getString(R.string.thanks_business_extension), ShadowToast.getTextOfLatestToast());
        assertTrue(preferences("settings").getBoolean("business_extension", false));
    }

    @Test
    public void buyingBeforeSetupStartsSetupAgain() throws Exception {
        PurchasesActivity purchases = openPurchases();
        // With setup marked as not done, a purchase shows the unavailable toast and runs setup
        // again.
        purchases.iabHelper.setupDone = false;
        purchases.findViewById(R.id.extra_buy_button).performClick();
        assertEquals(purchases.getString(R.string.service_unavailable), ShadowToast.getTextOfLatestToast());
        assertTrue(purchases.iabHelper.setupDone);
    }

    @Test
    public void restoreSetsTheFlagsThatThePurchasesScreenShows() throws Exception {
        own(LIFETIME);
        own("com.cyvetix.pdftopowerpoint.batch_conversions");
        shadowOf(main).clickMenuItem(R.id.action_restore_purchases);
        // Restore both stores the prices and starts the purchases screen, and the test waits for
        // both.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null && preferences("prices").contains("extra_price"));
        assertTrue(preferences("settings").getBoolean("lifetime", false));
        assertTrue(preferences("settings").getBoolean("batch_conversions", false));
        // The default of true makes this pass only when the flag is stored as false, not when it
        // is absent.
        assertFalse(preferences("settings").getBoolean("business_extension", true));
        PurchasesActivity purchases = Robolectric.buildActivity(PurchasesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertFalse(purchases.<Button>findViewById(R.id.main_buy_button).isEnabled());
    }

    @Test
    public void failedRestoreShowsTheFailureAndOpensNothing() throws Exception {
        // An unavailable service answers 3 to the support check and throws on getPurchases.
        BillingService.setAvailable(false);
        shadowOf(main).clickMenuItem(R.id.action_restore_purchases);
        waitUntil(() -> main.getString(R.string.restore_purchase_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The pending flag is cleared after the failure, and no screen is started.
        assertFalse(main.restorePurchasesPending);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
