/*
 * Sends the product-details query for a list of product ids once the billing client is ready. When
 * the client is ready, it builds one QueryProductDetailsParams.Product per id, each with the
 * product type of the owning PurchaseHistoryCallback. It sends them all in one asynchronous query
 * whose response goes to the ProductDetailsCallback. When the client is not ready, it posts a
 * ProductDetailsRetryTask to the worker executor instead, passing the owner and listener but not
 * the ids.
 */
package io.appmetrica.analytics.billingv6.impl;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryProductDetailsParams;

import io.appmetrica.analytics.coreutils.internal.executors.SafeRunnable;

import iterables.IterableSizes;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetailsQueryTask extends SafeRunnable {
    public final ProductDetailsCallback listener;
    public final List productIds;
    public final PurchaseHistoryCallback owner;

    public ProductDetailsQueryTask(PurchaseHistoryCallback owner, List productIds, ProductDetailsCallback productDetailsCallback) {
        super();
        this.owner = owner;
        this.productIds = productIds;
        this.listener = productDetailsCallback;
    }

    @Override
    public final void runSafety() {
        // Readiness is checked on each run; no query is sent while the client is not ready.
        if (this.owner.billingClient.isReady()) {
            BillingClient billingClient = this.owner.billingClient;
            QueryProductDetailsParams.Builder newBuilder = QueryProductDetailsParams.newBuilder();
            Iterable<String> iterable = this.productIds;
            PurchaseHistoryCallback owner = this.owner;
            // The capacity only presizes the list; it does not limit how many ids are added.
            ArrayList arrayList = new ArrayList(IterableSizes.sizeOrDefault(iterable, 10));
            for (String productId : iterable) {
                arrayList.add(
                        QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                                .setProductType(owner.productType).build());
            }
            billingClient.queryProductDetailsAsync(
                    newBuilder.setProductList(arrayList).build(), this.listener);
        } else {
            this.owner.utilsProvider.getWorkerExecutor().execute(new ProductDetailsRetryTask(this.owner, this.listener));
        }
    }
}
