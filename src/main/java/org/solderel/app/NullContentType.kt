/*
 * Content-type function that returns null for every item it is given.
 */
package org.solderel.app

class NullContentType : (Any?) -> Nothing? {
  override fun invoke(item: Any?): Nothing? {
      return null
  }
}
