/*
 * Click handler that sets showAdd to true, just as AddChildItem does.
 */
package org.solderel.app

import androidx.compose.runtime.MutableState

class ShowAddClick(
  private val showAdd: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
      showAdd.value = true
  }
}
