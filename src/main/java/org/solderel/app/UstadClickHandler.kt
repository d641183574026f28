/*
 * Wraps a callback as a function object, and invoking it runs that callback.
 */
package org.solderel.app

class UstadClickHandler(private val onUstad: () -> Unit) : () -> Unit {
    override fun invoke() = onUstad()
}
