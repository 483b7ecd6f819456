/*
 * Adds no members; it only narrows ProductGroup so that methods such as describeInapp can require
 * it.
 */
package billing.types;

public interface InappGroup extends ProductGroup {
}
