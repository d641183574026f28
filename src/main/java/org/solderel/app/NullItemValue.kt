package org.solderel.app

// Default item key for the grid: no explicit key.
object NullItemValue : (Any?) -> Nothing? {
    /**
     * A null key or content type lets the grid use its own default.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
