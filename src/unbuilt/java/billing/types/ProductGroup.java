/*
 * Adds no members; every group can be passed wherever a ProductItem is accepted.
 */
package billing.types;

public interface ProductGroup extends ProductItem {
}
