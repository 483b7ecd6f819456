/*
 * Processes a product-details response. When the response code is 0 and the list is non-empty, it
 * creates a PurchasesCallback that carries the details list, adds it to the shared
 * ListenerRegistry, and posts a PurchasesQueryTask to the UI executor. In every case it then
 * removes the details callback from that registry.
 */
package io.appmetrica.analytics.billingv6.impl;

import com.android.billingclient.api.BillingResult;

import io.appmetrica.analytics.coreutils.internal.executors.SafeRunnable;

import java.util.List;

public final class ProductDetailsHandler extends SafeRunnable {
    public final BillingResult billingResult;
    public final List products;
    public final ProductDetailsCallback owner;

    public ProductDetailsHandler(ProductDetailsCallback productDetailsCallback, BillingResult billingResult,
                                  List list) {
        super();
        this.owner = productDetailsCallback;
        this.billingResult = billingResult;
        this.products = list;
    }

    @Override
    public final void runSafety() {
        ProductDetailsCallback productDetailsCallback = this.owner;
        BillingResult billingResult = this.billingResult;
        List list = this.products;
        // The result is discarded; the call only throws if owner is null, before any work starts.
        productDetailsCallback.getClass();
        // Example: code 0 with an empty list skips the purchases query, yet the details callback
        // is still removed below.
        if (billingResult.getResponseCode() == 0 && !list.isEmpty()) {
            PurchasesCallback purchasesCallback = new PurchasesCallback(productDetailsCallback.utilsProvider,
                    productDetailsCallback.repository, productDetailsCallback.productIds,
                    list, productDetailsCallback.productGroup);
            // The new callback is registered before its query task is posted and before the
            // details callback is removed.
            productDetailsCallback.productGroup.listeners.add(purchasesCallback);
            productDetailsCallback.utilsProvider.getUiExecutor().execute(new PurchasesQueryTask(productDetailsCallback,
                    purchasesCallback));
        }
        // The details listener is released whatever the response was.
        this.owner.productGroup.remove(this.owner);
    }
}
