package org.solderel.app

private object TreasurePackItemKeyDefault : (Any?) -> Void? {
    /**
     * Always returns null, whatever the item passed in.
     */
    override fun invoke(p1: Any?): Void? {
        return null
    }
}
