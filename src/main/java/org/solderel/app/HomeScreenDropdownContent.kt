/*
 * Fills a dropdown menu in which every item first closes the menu by setting menuOpen to false,
 * and three of the items then run the switch, parent and logout callbacks.
 */
package org.solderel.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun ColumnScope.HomeScreenDropdownContent(onSwitch: () -> Unit,onParent: () -> Unit,onLogout: () -> Unit,name: MutableState<String>,menuOpen: MutableState<Boolean>){
    // Shows the current value of name, and reading it inside Text lets recomposition pick up
    // changes.
    DropdownMenuItem(text={Text(name.value)},onClick={menuOpen.value=false})
    DropdownMenuItem(text={Text("\u2696 Switch account")},onClick={menuOpen.value=false;onSwitch()})
    DropdownMenuItem(text={Text("\u2696 Parent view")},onClick={menuOpen.value=false;onParent()})
    DropdownMenuItem(text={Text("\u2195 \u0635\u0628\u064a\u0631\u0629")},onClick={menuOpen.value=false;onLogout()})
    DropdownMenuItem(text={Text("\u270E Revise progress check")},onClick={menuOpen.value=false})
}
