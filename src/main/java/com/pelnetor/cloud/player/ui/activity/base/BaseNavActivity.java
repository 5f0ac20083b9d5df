package com.pelnetor.cloud.player.ui.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.afollestad.appthemeengine.e_2;

import timber.log.Timber;

/**
 * Themed activity that can be reached from the navigation drawer. It holds the billing processor
 * of the drawer's "remove ads" purchase; without a Play Store the processor never initialises and
 * the drawer tells the user billing is unavailable.
 */
public abstract class BaseNavActivity extends com.afollestad.appthemeengine.b_2 {

    public BillingProcessor billingProcessor;

    /** The theme this activity was created with. */
    private int createdTheme, createdPrimaryColor, createdAccentColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createdTheme = e_2.b(this);
        createdPrimaryColor = e_2.a((Context) this);
        createdAccentColor = e_2.d(this);
        // The processor binds to the Play Store billing service itself; no purchase is recorded
        // here, so "remove ads" stays unpaid.
        billingProcessor = new BillingProcessor(this, null, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                Timber.d("onProductPurchased " + productId);
            }

            @Override
            public void onPurchaseHistoryRestored() {
                Timber.d("onPurchaseHistoryRestored");
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                Timber.d("onBillingError " + errorCode);
            }

            @Override
            public void onBillingInitialized() {
                Timber.d("onBillingInitialized");
            }
        });
    }

    @Override
    protected void onResume() {
        // The settings may have changed the theme meanwhile; the activity is then recreated
        if (e_2.b(this) != createdTheme) {
            onThemeChanged();
        } else if (e_2.a((Context) this) != createdPrimaryColor || e_2.d(this) != createdAccentColor) {
            onThemeInvalidated();
        }
        super.onResume();
    }

    /**
     * Called on return when the base theme (light, dark, black) was changed meanwhile.
     */
    protected void onThemeChanged() {
    }

    /**
     * Called on return when the primary or accent colour was changed meanwhile.
     */
    protected void onThemeInvalidated() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase flow answers through this activity's result.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        billingProcessor.release();
        super.onDestroy();
    }
}
