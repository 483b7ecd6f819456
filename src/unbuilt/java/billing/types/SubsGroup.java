/*
 * Adds no members; it is the ProductGroup subtype that openSubsItem requires.
 */
package billing.types;

public interface SubsGroup extends ProductGroup {
}
