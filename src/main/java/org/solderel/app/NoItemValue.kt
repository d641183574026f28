/*
 * A single shared function object that ignores its item and always returns null.
 */
package org.solderel.app

private object NoItemValue : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
