/*
 * Key function that returns null for every item it receives.
 */
package org.solderel.app

class HomeScreenNullItemKey : (Any?) -> Nothing? {
  override fun invoke(item: Any?): Nothing? = null
}
