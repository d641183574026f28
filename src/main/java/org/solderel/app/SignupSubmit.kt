package org.solderel.app

import androidx.compose.runtime.MutableState
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun signupSubmit(
    onDone: () -> Unit,
    pname: MutableState<String>,
    email: MutableState<String>,
    pass: MutableState<String>,
    childName: MutableState<String>,
    childAge: MutableState<String>,
    err: MutableState<String>,
    busy: MutableState<Boolean>,
    signedUp: MutableState<Boolean>,
) {
    try {
        // All three calls share one block, so a failure after signup skips the rest; the account
        // then exists, and signedUp makes the next try go on with it instead of signing up again.
        withContext(Dispatchers.IO) {
            if (!signedUp.value) { Api.signup(pname.value.trim(), email.value.trim(), pass.value); signedUp.value = true }
            val year = Calendar.getInstance().get(Calendar.YEAR)
            val name = childName.value.trim()
            val age = childAge.value
            // The child's age falls back to 8 when it is not a number.
            val created = Api.addStudent(
                name,
                year - (age.toIntOrNull() ?: 8),
            )
            Api.selectProfile(created.getJSONObject("student").getLong("id"))
        }
        onDone()
    } catch (e: Exception) {
        val msg =
            if ((e as? Api.ApiError)?.status == 409) {
                tr(
                    "This email already has an account — go back and log in.",
                    "این ایمیل حساب دارد — برگردید و وارد شوید.",
                    "دا ایمیل حساب لري — بېرته لاړ شئ او ننوځئ.",
                )
            } else {
                e.message ?: "error"
            }
        err.value = msg
    }
    // Runs after both success and failure, so busy is always cleared.
    busy.value = false
}
