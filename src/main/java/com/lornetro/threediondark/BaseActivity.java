/*
 * Gives subclasses shared helpers for app preferences, email and link intents, snackbars and
 * in-app purchases. A purchase starts in startPurchase, which builds a billing client with this
 * activity as its listener, connects, queries the single product, caches its details and launches
 * the store flow. The store then calls onPurchasesUpdated, which reads the cached price, records
 * each completed purchase through RemoteRepository and consumes it only after the server accepts
 * it. Setup, query and connection failures all end in the same unavailable toast.
 */
package com.lornetro.threediondark;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.material.snackbar.Snackbar;
import com.lornetro.threediondark.data.DatabaseObserver;
import com.lornetro.threediondark.data.RemoteRepository;

import app.theme.AppPreferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Shared activity helpers: settings, email and link intents, snackbars and the in-app purchase
 * flow through Google Play Billing.
 */
public class BaseActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    public BillingClient billingClient;
    /**
     * Details of the products queried from the store, by product id; a purchase's price is read
     * from here.
     */
    public final HashMap<String, SkuDetails> skuDetails = new HashMap<>();

    public AppPreferences getAppSettings() {
        return ThemeApp.getInstance().getAppPreferences();
    }

    /**
     * ActivityNotFoundException is a RuntimeException, so a device with no handler for ACTION_SEND
     * gets the error toast instead of a crash.
     */
    public void sendEmail(String to, String subject) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.setType("text/plain");
            startActivity(intent);
        } catch (RuntimeException e) {
            Toast.makeText(this, getString(R.string.snackbar_email_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any URL is accepted; only a missing handler for the VIEW intent is caught, and the message
     * names the Play Store whatever the link is.
     */
    public void openLink(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Cannot Find Play Store to open", Toast.LENGTH_SHORT).show();
        }
    }

    public void showSnackbar(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Connects to the store, looks up the in-app product and starts its purchase flow; without a
     * store the user is told that billing is unavailable.
     */
    public void startPurchase(String productId) {
        // Each call builds and connects a new client and replaces the field, so onPurchasesUpdated
        // consumes through whichever client was built last.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    onBillingUnavailable();
                    return;
                }
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(productId))
                        .setType(BillingClient.SkuType.INAPP)
                        .build();
                // Only one id is requested, so the first entry of a non-empty list is that
                // product.
                billingClient.querySkuDetailsAsync(params, (detailsResult, detailsList) -> {
                    if (detailsResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                            || detailsList == null || detailsList.isEmpty()) {
                        onBillingUnavailable();
                        return;
                    }
                    SkuDetails details = detailsList.get(0);
                    skuDetails.put(details.getSku(), details);
                    billingClient.launchBillingFlow(BaseActivity.this,
                            BillingFlowParams.newBuilder().setSkuDetails(details).build());
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                onBillingUnavailable();
            }
        });
    }

    /**
     * Posts to the UI thread so the toast can be shown from whichever thread delivers the billing
     * callbacks.
     */
    public void onBillingUnavailable() {
        runOnUiThread(() -> Toast.makeText(this, "Purchases are not available: Google Play Store not found", Toast.LENGTH_LONG).show());
    }

    /**
     * Each paid purchase (pending ones are not) is recorded on the server with the signed-in
     * email, then consumed, so that the store does not refund it and it can be bought again.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Cancelled or failed flows and null purchase lists return without any message.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            // The purchase's first product id is both the app name sent to the server and the key
            // into skuDetails.
            String app = purchase.getSkus().get(0);
            SkuDetails details = skuDetails.get(app);
            // A product not queried through this activity instance has no cached details, so it is
            // recorded with a null price.
            String price = details == null ? null : details.getPrice();
            RemoteRepository.addPurchase(purchase.getOrderId(), getAppSettings().getUserEmail(), app, price)
                    .subscribe(response -> {
                                showSnackbar(findViewById(android.R.id.content), "Purchase recorded, thank you!");
                                // Consumption starts only after the server accepted the record,
                                // and its result is not checked.
                                billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                                        (consumeResult, token) -> { });
                            },
                            throwable -> {
                                // On failure the purchase stays unconsumed.
                                DatabaseObserver.logError(throwable);
                                showSnackbar(findViewById(android.R.id.content), "Purchase could not be recorded");
                            });
        }
    }
}
