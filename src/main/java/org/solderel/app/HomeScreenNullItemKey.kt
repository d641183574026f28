package org.solderel.app

/**
 * Key function mapping every item, including null, to null.
 */
class HomeScreenNullItemKey : Function1<Any?, Void?> {
  override fun invoke(it: Any?) = null
}
