/*
 * Function object that maps any item to null, so no content type is given.
 */
package org.solderel.app

private object EmptyContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
