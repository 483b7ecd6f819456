/*
 * A single-method interface that returns an OpenHelper through getDelegate.
 */
package app.invalidation;

import sqlite.OpenHelper;

public interface DelegateProvider {
    OpenHelper getDelegate();
}
