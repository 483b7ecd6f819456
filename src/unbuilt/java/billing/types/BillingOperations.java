/*
 * Declares, without implementing, the operations that the billing types are read and changed
 * through: opening views and cursors, copying and describing items, groups and entries, indexing
 * into lists, and yes/no queries about purchases and groups. InappGroup and SubsGroup extend
 * ProductGroup, which extends ProductItem, so every method taking a ProductItem also accepts any
 * group. The interface fixes no order of calls; any such rule belongs to an implementation.
 * Several methods take or return raw ArrayList, List or Collection, so element types are not
 * checked at compile time and callers cast what they read.
 */
package billing.types;

import keys.EntryKey;

import meta.AdStateListener;
import meta.GroupRecord;

import model.Entry;
import model.EntryDescriptor;
import model.GroupView;
import model.InterstitialCache;
import model.ItemView;
import model.RecordCursor;
import model.Source;
import model.VideoPlayerBridge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface BillingOperations {
    ItemView openRecord(ProductRecord purchase);

    void clearGroup(ProductGroup group);

    RecordCursor createCursor(ProductRecord purchase);

    /**
     * The raw ArrayList parameter means any element type compiles here.
     */
    EntryDescriptor createEntryFromList(ArrayList itemList);

    GroupView createGroupView(ProductGroup group);

    /**
     * One of four index-based lookups, alongside getGroupEntryAt, getItemEntryAt and
     * getPurchaseAt. None of these declarations fixes the valid index range or what happens
     * outside it.
     */
    Entry getEntryAt(EntryList items, int index);

    Entry getGroupEntryAt(ProductGroup group, int index);

    ProductGroup copyGroup(ProductGroup group);

    ProductItem copyItem(ProductItem item);

    int countEntries(EntryList items);

    InterstitialCache createResult(ProductItem request);

    GroupRecord createRecord(ProductGroup group);

    EntryDescriptor describeEntry(Entry item);

    EntryDescriptor describeInapp(InappGroup group);

    EntryDescriptor describeItem(ProductItem request);

    boolean isItemReady(ProductItem request);

    boolean isEntryPresent(EntryDescriptor item);

    boolean containsEntry(Entry item);

    boolean hasGroupItems(ProductGroup group);

    /**
     * Unlike openGroup, this takes a force flag; its effect is decided by the implementation.
     */
    ItemView fetchGroup(ProductGroup group, boolean force);

    void flushGroup(ProductGroup group);

    void refreshItem(ProductItem request);

    VideoPlayerBridge buildGroupRequest(ProductGroup group);

    ItemView openItem(ProductItem request);

    ItemView openCursor(ProductRecord purchase);

    ItemView openItemLink(ProductItem item);

    ItemView openGroup(ProductGroup pack);

    ItemView openSubsItem(SubsGroup pack);

    ItemView openItemReader(ProductItem item);

    boolean isAcknowledged(PurchaseItem purchase);

    boolean isAutoRenewing(PurchaseItem purchase);

    boolean isValidItem(ProductItem request);

    boolean isConsumable(InappGroup group);

    boolean isGroupActive(ProductGroup group);

    boolean isEmptyGroup(ProductGroup group);

    boolean isGroupFull(ProductGroup group);

    boolean isGroupReady(ProductGroup group);

    boolean isPending(PurchaseItem purchase);

    boolean isPendingItem(ProductItem request);

    boolean isPurchaseValid(PurchaseItem purchase);

    boolean isPurchased(PurchaseItem purchase);

    boolean isRemovable(PurchaseItem purchase);

    /**
     * One of two pairwise comparisons, with isSamePurchase. The declarations alone do not say
     * whether argument order matters.
     */
    boolean isSameGroup(ProductGroup first, ProductGroup second);

    boolean isAvailable(InappGroup group);

    PurchaseSlot getPurchaseAt(PurchaseItem purchase, int index);

    int getPurchaseState(PurchaseItem purchase);

    AdStateListener getDetails(InappGroup group);

    boolean hasPurchase(PurchaseItem purchase);

    List getItemList(ProductItem request);

    List getPurchaseTokens(PurchaseItem purchase);

    Collection getValues(PurchaseItem purchase);

    Collection getGroupValues(ProductGroup group);

    Entry getItemEntryAt(ProductItem request, int index);

    InappGroup getInappGroup(ProductGroup group);

    int indexOfEntry(Entry item);

    int indexOfPurchase(PurchaseSlot purchase);

    /**
     * Returns the EntryList form of a group, the type that getEntryAt and countEntries take.
     */
    EntryList toList(ProductGroup group);

    void addToGroup(ProductGroup group, PurchaseItem purchase);

    VideoPlayerBridge buildRequest(ProductItem request);

    int countItems(ProductItem request);

    Source resolveSource(ProductItem request);

    LegacyRandomImpl wrapInapp(InappGroup group);

    boolean isSamePurchase(PurchaseItem first, PurchaseItem second);

    Entry parseEntry(EntryKey item);

    /**
     * Takes the existing slot and a replacement item, and reports its outcome only as a boolean.
     */
    boolean replacePurchase(PurchaseSlot oldPurchase, PurchaseItem newPurchase);
}
