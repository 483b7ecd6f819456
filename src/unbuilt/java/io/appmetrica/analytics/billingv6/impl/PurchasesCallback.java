/*
 * Receives the billing client's purchases response. It hands the response to an AdLoadCoroutine on
 * the worker executor and does no work on the delivering thread.
 */
package io.appmetrica.analytics.billingv6.impl;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import functions.Action;

import io.appmetrica.analytics.billinginterface.internal.library.UtilsProvider;

import java.util.List;

public final class PurchasesCallback implements PurchasesResponseListener {
    public final UtilsProvider utilsProvider;
    public final Action repository;
    public final List productIds;
    public final List purchases;
    public final ListenerRegistry productGroup;

    public PurchasesCallback(UtilsProvider utilsProvider, Action repository,
            List productIds, List purchases, ListenerRegistry productGroup) {
        this.utilsProvider = utilsProvider;
        this.repository = repository;
        this.productIds = productIds;
        // This is the product-details list that ProductDetailsHandler passes in, not a list of
        // purchases.
        this.purchases = purchases;
        this.productGroup = productGroup;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        // The task gets this callback together with the result and list, so it can reach the
        // stored ids, lists and registry.
        this.utilsProvider.getWorkerExecutor().execute(new AdLoadCoroutine(this, billingResult, list));
    }
}
