/*
 * Declares no members; concrete subclasses must implement both OpenHelper and getDelegate.
 */
package app.invalidation;

import sqlite.OpenHelper;

public abstract class DelegatingDatabaseBase implements OpenHelper, DelegateProvider {
}
