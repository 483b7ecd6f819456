/*
 * Receives the billing client's product-details response. It hands the response to a
 * ProductDetailsHandler on the worker executor, so no handling runs on the thread that delivered
 * it. The fields are the context of the query this callback was built for. The handler reads
 * utilsProvider, repository, productIds and productGroup through this object.
 */
package io.appmetrica.analytics.billingv6.impl;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;

import functions.Action;

import io.appmetrica.analytics.billinginterface.internal.library.UtilsProvider;

import java.util.List;

public final class ProductDetailsCallback implements ProductDetailsResponseListener {
    public final BillingClient billingClient;
    public final String productType;
    public final Action repository;
    public final List productIds;
    public final ListenerRegistry productGroup;
    public final UtilsProvider utilsProvider;

    public ProductDetailsCallback(String productType, final BillingClient billingClient,
            UtilsProvider utilsProvider, BillingInfoAction repository, List productIds, ListenerRegistry productGroup) {
        super();
        this.productType = productType;
        this.billingClient = billingClient;
        this.utilsProvider = utilsProvider;
        // The constructor requires a BillingInfoAction, but the field keeps it only as an Action.
        this.repository = repository;
        this.productIds = productIds;
        this.productGroup = productGroup;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List list) {
        // Only the result and the list are captured per call; everything else is reached through
        // this callback.
        this.utilsProvider.getWorkerExecutor().execute(new ProductDetailsHandler(this, billingResult, list));
    }
}
