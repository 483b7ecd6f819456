/*
 * Raw ArrayList that also serves as an EntryList and rejects lookups and removals of anything that
 * is not an Entry. For such arguments, contains and remove return false and indexOf and
 * lastIndexOf return -1 without searching the list.
 */
package billing.types;

import model.Entry;

import java.util.ArrayList;

public final class TypedProductList extends ArrayList implements EntryList {
    @Override
    public final boolean contains(final Object item) {
        // Null fails instanceof, so null is reported absent even if one was added. Adding is not
        // filtered, and neither is remove by index.
        if (!(item instanceof Entry)) {
            return false;
        }
        return super.contains(item);
    }

    @Override
    public final int indexOf(final Object item) {
        if (!(item instanceof Entry)) {
            return -1;
        }
        return super.indexOf(item);
    }

    @Override
    public final int lastIndexOf(final Object item) {
        if (!(item instanceof Entry)) {
            return -1;
        }
        return super.lastIndexOf(item);
    }

    @Override
    public final boolean remove(final Object item) {
        if (!(item instanceof Entry)) {
            return false;
        }
        return super.remove(item);
    }
}
