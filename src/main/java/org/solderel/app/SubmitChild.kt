/*
 * Saves the add-child form on the IO dispatcher. On success it empties the fields, sets showAdd
 * false and marks the data for reloading. On failure it keeps the fields and stores the error
 * message.
 */
package org.solderel.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun submitChild(
    childName: MutableState<String>,
    childAge: MutableState<String>,
    showAdd: MutableState<Boolean>,
    loaded: MutableState<Boolean>,
    loadTick: MutableState<Int>,
    err: MutableState<String>,
    busy: MutableState<Boolean>,
) {
    try {
        withContext(Dispatchers.IO) { addChild(childName, childAge) }
        childName.value = ""
        childAge.value = ""
        showAdd.value = false
        loaded.value = false
        // Incrementing gives a new value on every save, even when loaded was already false.
        loadTick.value = loadTick.value + 1
    } catch (e: Exception) {
        // An exception without a message is shown as "error".
        err.value = e.message ?: "error"
    }
    // Runs after either outcome, so busy is released once the attempt ends.
    busy.value = false
}
