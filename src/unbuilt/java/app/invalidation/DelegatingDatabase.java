/*
 * An abstract type that is both an OpenHelper and a provider of a delegate OpenHelper.
 */
package app.invalidation;

import sqlite.OpenHelper;

public abstract class DelegatingDatabase implements OpenHelper, DelegateProvider {
}
