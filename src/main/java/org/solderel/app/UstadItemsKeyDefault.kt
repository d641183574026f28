/*
 * Default key function that returns null for every item.
 */
package org.solderel.app

val UstadItemsKeyDefault: (Any?) -> Any? = { null }
