/*
 * Shows the tutor chat and the parent area. UstadScreen loads earlier turns for a lesson, or for
 * none, and adds the user's own turns locally. askAndPlay completes each exchange through the
 * shared thread and busy states. ParentScreen loads the overview through loadOverview. A 403
 * switches the screen to a PIN form, whose button hands the PIN to parentLoad, while other
 * failures fall back to LoadState, whose retry calls loadOverview again.
 */
package org.solderel.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The tutor: the earlier conversation (for this lesson, or none), a question box; answers are spoken. */
@Composable
fun UstadScreen(lessonId: Long?, onBack: () -> Unit) {
    // Turns as (role, content) pairs in display order. History holds the server's roles, and local
    // questions use "user".
    val thread = remember { mutableStateOf<List<Pair<String, String>>>(emptyList()) }
    val input = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    DisposableEffect(Unit, effect = UstadDisposeEffect)
    // History is prepended, so a question sent before it arrives stays below it. Load failures are
    // swallowed and the thread simply starts empty.
    LaunchedEffect(lessonId) {
        try {
            val history = withContext(Dispatchers.IO) { loadUstadHistory(lessonId) }.optJSONArray("history").objects()
            thread.value = history.map { t -> t.optString("role") to t.optString("content") } + thread.value
        } catch (_: Exception) {}
    }
    Column(Modifier.fillMaxSize()) {
        TopBar("🧑‍🏫 " + tr("Ask Ustad", "از استاد بپرس", "له استاده وپوښته"), onBack)
        LazyColumn(Modifier.weight(1f).padding(horizontal = 14.dp)) {
            // UstadItemContent receives the whole thread and the scope and renders turn i.
            items(thread.value.size) { i -> with(UstadItemContent(thread.value, scope)) { invoke(i) } }
        }
        Row(Modifier.fillMaxWidth().background(Color.White).padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // maxLines caps the box at three visible lines.
            OutlinedTextField(input.value, { input.value = it }, Modifier.weight(1f), placeholder = { QuestionPlaceholder.invoke() }, maxLines = 3)
            Spacer(Modifier.width(8.dp))
            Button(enabled = !busy.value, onClick = {
                val q = input.value.trim()
                if (q.isNotEmpty()) {
                    // Clearing the input and setting busy happen before the launch, so a second
                    // tap can't send the same question again.
                    input.value = ""; busy.value = true
                    // The question appears at once, before any answer.
                    thread.value = thread.value + ("user" to q)
                    scope.launch { askAndPlay(lessonId, q, thread, busy) }
                }
            }, colors = ButtonDefaults.buttonColors(gold, navy)) { Text(if (busy.value) "…" else "➤") }
        }
    }
}

/** Fetches the parent overview; a 403 means the server wants the parent PIN first. */
internal fun loadOverview(scope: CoroutineScope, overview: MutableState<JSONObject?>, needPin: MutableState<Boolean>, err: MutableState<String>) {
    // Not a suspend function: it launches into the given scope so that both the first load and
    // LoadState's retry can call it.
    scope.launch {
        err.value = ""
        try {
            overview.value = withContext(Dispatchers.IO) { loadParentOverview() }
            needPin.value = false
        } catch (e: Exception) {
            // Only status 403 turns on the PIN form, and it leaves err empty. Any other failure
            // shows its message.
            if ((e as? Api.ApiError)?.status == 403) needPin.value = true else err.value = e.message ?: "error"
        }
    }
}

/** The parent area: behind the parent PIN when the server asks for it, one week card per child. */
@Composable
fun ParentScreen(onBack: () -> Unit) {
    val overview = remember { mutableStateOf<JSONObject?>(null) }
    val needPin = remember { mutableStateOf(false) }
    val err = remember { mutableStateOf("") }
    val pin = remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    // The load runs in the remembered scope rather than in the effect's own coroutine.
    LaunchedEffect(Unit) { loadOverview(scope, overview, needPin, err) }
    Column(Modifier.fillMaxSize()) {
        TopBar(tr("Parents", "والدین", "مور و پلار"), onBack)
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            ParentAreaLabel()
            val o = overview.value
            // The PIN form takes precedence over both the loading state and the children list.
            if (needPin.value) {
                OutlinedTextField(pin.value, { pin.value = it }, Modifier.fillMaxWidth().padding(top = 12.dp), label = { Text(tr("Parent PIN", "پین والدین", "د والدینو پین")) },
                    singleLine = true, visualTransformation = PasswordVisualTransformation(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword))
                ErrorLine(err.value)
                // parentLoad gets the PIN along with every state it may update.
                Button({ scope.launch { parentLoad(pin, scope, overview, needPin, err) } }, Modifier.padding(top = 12.dp), colors = ButtonDefaults.buttonColors(navy)) {
                    with(OpenLabel) { invoke() }
                }
            } else if (o == null) LoadState(err.value) { loadOverview(scope, overview, needPin, err) }
            else {
                val children: List<Any> = o.optJSONArray("children").objects()
                // WeekItem draws one card per child, by index.
                LazyColumn(Modifier.fillMaxSize()) { items(children.size) { i -> WeekItem(children, i) } }
            }
        }
    }
}
