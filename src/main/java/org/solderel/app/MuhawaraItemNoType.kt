/*
 * Returns a lambda that ignores its argument and always yields null.
 */
package org.solderel.app

fun MuhawaraItemNoType(): (Any?) -> Nothing? = { null }
