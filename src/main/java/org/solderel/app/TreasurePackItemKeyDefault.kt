/*
 * Default key function that returns null for every item, giving no explicit key.
 */
package org.solderel.app

private object TreasurePackItemKeyDefault : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
