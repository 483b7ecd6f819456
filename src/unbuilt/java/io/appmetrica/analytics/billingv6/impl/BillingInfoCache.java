/*
 * Keeps billing info in memory, keyed by product id, and writes the whole set back to storage
 * whenever it changes. The constructor loads both the entries and the first-inapp-check flag from
 * storage. LinkedHashMap keeps insertion order, which is the order saved. update and
 * markFirstInappCheckOccurred each persist the full value list together with the current flag.
 */
package io.appmetrica.analytics.billingv6.impl;

import collections.CollectionUtils;

import io.appmetrica.analytics.billinginterface.internal.BillingInfo;
import io.appmetrica.analytics.billinginterface.internal.storage.BillingInfoManager;
import io.appmetrica.analytics.billinginterface.internal.storage.BillingInfoStorage;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BillingInfoCache implements BillingInfoManager {
    public final LinkedHashMap billingInfoMap;
    public boolean firstInappCheckOccurred;
    public final BillingInfoStorage storage;

    public BillingInfoCache(BillingInfoStorage billingInfoStorage) {
        this.storage = billingInfoStorage;
        this.firstInappCheckOccurred = billingInfoStorage.isFirstInappCheckOccurred();
        Iterable billingInfo = billingInfoStorage.getBillingInfo();
        LinkedHashMap map = new LinkedHashMap();
        for (Object next : billingInfo) {
            // A later record with the same productId replaces the earlier value but keeps the
            // earlier position.
            map.put(((BillingInfo) next).productId, next);
        }
        this.billingInfoMap = map;
    }

    @Override
    public final BillingInfo get(String productId) {
        return (BillingInfo) billingInfoMap.get(productId);
    }

    @Override
    public final boolean isFirstInappCheckOccurred() {
        return this.firstInappCheckOccurred;
    }

    @Override
    public final void markFirstInappCheckOccurred() {
        // Only the first call flips the flag and writes to storage; later calls change nothing.
        if (!this.firstInappCheckOccurred) {
            this.firstInappCheckOccurred = true;
            this.storage.saveInfo(CollectionUtils.toList(this.billingInfoMap.values()), this.firstInappCheckOccurred);
        }
    }

    @Override
    public final void update(Map<String, ? extends BillingInfo> map) {
        // Keys come from each value's productId, not the incoming map's keys, and existing ids are
        // overwritten. Storage is written even when the map is empty.
        for (BillingInfo billingInfo : map.values()) {
            this.billingInfoMap.put(billingInfo.productId, billingInfo);
        }
        this.storage.saveInfo(CollectionUtils.toList(this.billingInfoMap.values()), this.firstInappCheckOccurred);
    }
}
