/*
 * Handles a billing-setup result. When the response code is 0, it starts one purchase-history
 * query per product type in the list built from "inapp" and "subs". For each type, it creates a
 * PurchaseHistoryCallback, adds it to the shared ListenerRegistry and posts a
 * PurchaseHistoryQueryTask to the UI executor. Any other response code starts nothing.
 */
package io.appmetrica.analytics.billingv6.impl;

import com.android.billingclient.api.BillingResult;

import io.appmetrica.analytics.coreutils.internal.executors.SafeRunnable;

import java.util.List;

public final class ProductTypesTask extends SafeRunnable {
    public final BillingResult billingResult;
    public final BillingSetupCallback parent;

    public ProductTypesTask(BillingSetupCallback parent, BillingResult billingResult) {
        super();
        this.parent = parent;
        this.billingResult = billingResult;
    }

    @Override
    public final void runSafety() {
        BillingSetupCallback parent = this.parent;
        BillingResult billingResult = this.billingResult;
        // The result is discarded; the call only throws if parent is null.
        parent.getClass();
        if (billingResult.getResponseCode() == 0) {
            for (String productType :
                    (List<String>) com.bumptech.glide.f_2.d1(new String[]{"inapp", "subs"})) {
                PurchaseHistoryCallback historyCallback = new PurchaseHistoryCallback(parent.config,
                        parent.billingClient, parent.utilsProvider, productType, parent.listenerRegistry);
                ListenerRegistry registry = parent.listenerRegistry;
                // Each callback is registered before its query task is posted.
                registry.listeners.add(historyCallback);
                parent.utilsProvider.getUiExecutor().execute(
                        new PurchaseHistoryQueryTask(parent, productType, historyCallback));
            }
        }
    }
}
