/*
 * A function returning null for any item it receives.
 */
package org.solderel.app

object TreasuresNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
