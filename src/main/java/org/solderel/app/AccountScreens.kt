/*
 * Builds the account screens in Compose: logging in, signing up, confirming the e-mailed code and
 * choosing a child. Each screen keeps its form values, error text and a busy flag in remembered
 * state. It hands these, with its navigation callbacks, to a suspend function launched in the
 * screen's coroutine scope. Busy is set before each launch, so the submit button stays disabled
 * while it is set. PickerScreen loads the account in a LaunchedEffect keyed on a counter, and a
 * when over its state picks a PIN prompt, an add-child form, the loading state or the child list.
 */
package org.solderel.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** An error message in red; nothing when there is none. */
@Composable
internal fun ErrorLine(text: String?) {
    if (!text.isNullOrEmpty()) Text(text, color = Color(0xFFB3261E), modifier = Modifier.padding(top = 6.dp))
}

/** A labelled text field bound to state; password fields hide their text. */
@Composable
private fun Field(state: MutableState<String>, label: @Composable () -> Unit, password: Boolean = false, number: Boolean = false) {
    // The field's value and its edits both go through state, so the caller reads the typed text
    // from the same MutableState it passed in. A number field gets the NumberPassword keyboard,
    // which offers digits only.
    OutlinedTextField(
        state.value, { state.value = it }, Modifier.fillMaxWidth().padding(vertical = 4.dp),
        label = label, singleLine = true,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = if (number) KeyboardType.NumberPassword else KeyboardType.Text),
    )
}

@Composable
private fun FormColumn(content: @Composable ColumnScope.() -> Unit) {
    // Scrolling comes before padding, so the 24 dp margin scrolls with the content.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally, content = content)
}

@Composable
private fun MainButton(text: String, enabled: Boolean, onClick: () -> Unit) {
    Button(onClick, Modifier.fillMaxWidth().padding(top = 12.dp).height(50.dp), enabled = enabled,
        colors = ButtonDefaults.buttonColors(navy, Color.White)) { Text(text, fontWeight = FontWeight.Bold) }
}

/** E-mail and password; onDone gets the next screen (Mfa or Picker); onLang follows a language switch. */
@Composable
fun LoginScreen(onDone: (Screen) -> Unit, onSignup: () -> Unit, onLang: () -> Unit) {
    // A fresh LoginScreen composition starts with empty fields and no error, because remember
    // keeps these only while the screen stays composed.
    val email = remember { mutableStateOf("") }
    val pass = remember { mutableStateOf("") }
    val err = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    FormColumn {
        Row(horizontalArrangement = Arrangement.Center) {
            // Each pair is a language code and its label written in that language, so a user can
            // find their own language whatever language the app is showing.
            for ((code, label) in listOf("en" to "English", "fa" to "دری", "ps" to "پښتو")) {
                // Api.lang is set before onLang runs, so whatever onLang triggers already sees the
                // new language.
                TextButton(onClick = { Api.lang = code; onLang() }) {
                    // The three codes themselves go through tr, so the result equals code only for
                    // the language in use, and that button is drawn bold.
                    Text(label, color = navy, fontWeight = if (tr("en", "fa", "ps") == code) FontWeight.Bold else FontWeight.Normal)
                }
            }
        }
        Text("Solderel", color = navy, fontSize = 30.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(vertical = 16.dp))
        Field(email, { Text(tr("E-mail", "ایمیل", "بریښنالیک")) })
        Field(pass, { PasswordLabel() }, password = true)
        ErrorLine(err.value)
        MainButton(tr("Log in", "ورود", "ننوتل"), !busy.value) {
            // Setting busy disables MainButton at once, so a second tap cannot launch a second
            // login while one is running. Clearing err removes the previous attempt's message.
            busy.value = true; err.value = null
            // MfaToggle wraps onDone before performLogin gets it. The states are passed as objects
            // so the coroutine can write the error and busy values back.
            scope.launch { performLogin(MfaToggle(onDone), email, pass, err, busy) }
        }
        TextButton(onClick = onSignup) { Text(tr("New here? Create an account", "حساب ندارید؟ ثبت‌نام", "نوی یاست؟ حساب جوړ کړئ"), color = navy) }
        Spacer(Modifier.height(24.dp))
        VersionLabel.invoke()
    }
}

/** The parent's account and the first child; onDone leads back to log in. */
@Composable
fun SignupScreen(onDone: () -> Unit, onBack: () -> Unit) {
    val pname = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val pass = remember { mutableStateOf("") }
    val childName = remember { mutableStateOf("") }
    val childAge = remember { mutableStateOf("") }
    // Here the error starts as an empty string rather than null. ErrorLine hides both, so either
    // value means no message.
    val err = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val signedUp = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    Column(Modifier.fillMaxSize()) {
        TopBar(tr("Create an account", "ساخت حساب", "حساب جوړول"), onBack)
        FormColumn {
            Field(pname, { YourNameLabel.invoke() })
            Field(email, { Text(tr("E-mail", "ایمیل", "بریښنالیک")) })
            Field(pass, { PasswordLabel() }, password = true)
            Field(childName, { ChildNameLabel() })
            // The age uses the digit keyboard but is kept as a string, and signupSubmit receives
            // it unparsed.
            Field(childAge, { ChildAgeLabel() }, number = true)
            ErrorLine(err.value)
            MainButton(tr("Sign up", "ثبت‌نام", "نوم لیکنه"), !busy.value) {
                busy.value = true; err.value = ""
                // The coroutine gets all five field states plus err, busy and signedUp. It reads
                // the values when it runs, not when the button is tapped.
                scope.launch { signupSubmit(onDone, pname, email, pass, childName, childAge, err, busy, signedUp) }
            }
        }
    }
}

/** The code sent by e-mail: onDone on success, onCancel when it expired or was tried too often. */
@Composable
fun MfaScreen(onCancel: () -> Unit, onDone: () -> Unit) {
    val code = remember { mutableStateOf("") }
    val err = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    Column(Modifier.fillMaxSize()) {
        TopBar(tr("Check your e-mail", "ایمیل خود را ببینید", "خپل بریښنالیک وګورئ"), onCancel)
        FormColumn {
            Text(tr("Enter the code we sent you.", "کدی را که فرستادیم وارد کنید.", "هغه کوډ ولیکئ چې موږ درولېږه."), color = muted)
            Field(code, { Text(tr("Code", "کد", "کوډ")) }, number = true)
            ErrorLine(err.value)
            MainButton(tr("Confirm", "تأیید", "تایید"), !busy.value) {
                busy.value = true; err.value = ""
                // onCancel goes to mfaSubmit as well as to the top bar, so the submit path can
                // also leave this screen.
                scope.launch { mfaSubmit(code, err, busy, onDone, onCancel) }
            }
        }
    }
}

/** The account's children: pick one (with its PIN when it has one), add one, or log out. */
@Composable
fun PickerScreen(onLogout: () -> Unit, onSignedOut: () -> Unit, onPick: () -> Unit) {
    val students = remember { mutableStateOf<List<JSONObject>>(emptyList()) }
    val loaded = remember { mutableStateOf(false) }
    // Each increment of this counter reruns the load effect below, which serves as the retry and
    // reload switch.
    val loadTick = remember { mutableStateOf(0) }
    val err = remember { mutableStateOf("") }
    val pinFor = remember { mutableStateOf<JSONObject?>(null) }
    val pin = remember { mutableStateOf("") }
    val showAdd = remember { mutableStateOf(false) }
    val childName = remember { mutableStateOf("") }
    val childAge = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // The trailing Unit makes the lambda return Unit instead of the launched Job. A missing PIN is
    // passed on as an empty string.
    val openProfile = { s: JSONObject, p: String? -> scope.launch { pickerOpenProfile(s, onPick, p ?: "", pinFor, err) }; Unit }

    // The effect restarts whenever loadTick changes. It clears the error first, so an old message
    // does not stay up while the reload runs.
    LaunchedEffect(loadTick.value) {
        err.value = ""
        try {
            val me = withContext(Dispatchers.IO) { loadMe() }
            // A successful load replaces the whole child list and marks the screen loaded. Nothing
            // in this effect sets loaded back to false.
            students.value = me.optJSONArray("students").objects()
            loaded.value = true
        } catch (e: Exception) {
            // The server no longer accepts the held token: drop it and log in again.
            if ((e as? Api.ApiError)?.status == 401) { withContext(Dispatchers.IO) { Api.logout() }; onSignedOut() }
            else err.value = e.message ?: "error"
        }
    }
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().background(navy).padding(horizontal = 16.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(tr("Who is learning?", "چه کسی یاد می‌گیرد؟", "څوک زده کوي؟"), color = Color.White, fontSize = 18.sp,
                fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            // The logout runs on the IO dispatcher and finishes before onLogout is called.
            TextButton(onClick = { scope.launch { withContext(Dispatchers.IO) { Api.logout() }; onLogout() } }) {
                ProvideTextStyle(TextStyle(color = Color.White)) { LogOutLabel() }
            }
        }
        val p = pinFor.value
        when {
            // The branches are checked in order: an open PIN prompt wins over the add form, and
            // both win over the loading state and the list.
            p != null -> FormColumn {
                Text("🔒 " + p.optString("name"), color = navy, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Field(pin, { Text("PIN") }, password = true, number = true)
                ErrorLine(err.value)
                Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Cancelling clears the selected child, the typed PIN and any error, so the
                    // next prompt starts empty.
                    OutlinedButton(onClick = { pinFor.value = null; pin.value = ""; err.value = "" }) { CancelLabel() }
                    // pin.value is read as the argument before the field is cleared, so the typed
                    // PIN is still sent and the field empties at once.
                    Button(onClick = { openProfile(p, pin.value); pin.value = "" }) { with(OpenLabel) { invoke() } }
                }
            }
            showAdd.value -> FormColumn {
                Field(childName, { ChildNameLabel() })
                Field(childAge, { ChildAgeLabel() }, number = true)
                ErrorLine(err.value)
                Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    OutlinedButton(onClick = { showAdd.value = false; err.value = "" }) { CancelLabel() }
                    // busy disables Add between the tap and the moment submitChild clears it.
                    // submitChild also gets loaded and loadTick, so it can change the list state.
                    Button(enabled = !busy.value, onClick = {
                        busy.value = true; err.value = ""
                        scope.launch { submitChild(childName, childAge, showAdd, loaded, loadTick, err, busy) }
                    }) { Text(tr("Add", "افزودن", "اضافه کړئ"), fontWeight = FontWeight.Bold) }
                }
            }
            // Shown until the first successful load. Its retry bumps loadTick, which reruns the
            // effect.
            !loaded.value -> LoadState(err.value) { loadTick.value++ }
            else -> LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
                // After a reload fails, loaded stays true, so the message shows above the last
                // list that loaded.
                if (err.value.isNotEmpty()) item { ErrorLine(err.value) }
                // For an account with no children, a tappable hint is shown, and its click comes
                // from ShowAddClick with showAdd.
                if (students.value.isEmpty()) item {
                    Text(tr("No child yet.", "هنوز فرزندی نیست.", "تر اوسه ماشوم نشته."), color = muted,
                        modifier = Modifier.fillMaxWidth().clickable(onClick = ShowAddClick(showAdd)).padding(top = 20.dp))
                }
                // Each child becomes its own lazy item, in the order the server listed them.
                for (s in students.value) item {
                    Row(
                        Modifier.fillMaxWidth().padding(top = 10.dp).clip(RoundedCornerShape(16.dp)).background(Color.White)
                            .clickable(onClick = ChildRowClick(s, openProfile, err, pinFor)).padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(s.optString("name"), color = navy, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                        // optBoolean is false when has_pin is missing, so such children get no
                        // lock mark.
                        if (s.optBoolean("has_pin")) Text("🔒")
                    }
                }
                // The add-child entry comes after every child row, and also after the empty hint.
                item { AddChildItem(showAdd) }
            }
        }
    }
}
