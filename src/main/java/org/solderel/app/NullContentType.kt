package org.solderel.app

class NullContentType : (Any?) -> Nothing? {
  /**
   * Always null, so every item shares one content type.
   */
  override fun invoke(p1: Any?): Nothing? {
      return null
  }
}
