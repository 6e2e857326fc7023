/*
 * Empty final class; it declares no members and holds no state.
 */
package com.ralviria.storemanager;

public final class StoreManagerApp_ComponentTreeDeps {
}
