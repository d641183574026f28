/*
 * Draws the learner's home, course and lesson screens from JSON that loader functions fetch on the
 * IO dispatcher. Each screen follows the same cycle: remembered state starts null, a
 * LaunchedEffect keyed on a tick counter loads it, and the body returns early into LoadState until
 * it arrives. LoadState's retry bumps the tick, which reruns the effect. The home screen lists the
 * enrolled courses or offers courses to enrol in, the course screen lists lessons, and the lesson
 * screen plays a video or runs a quiz, with a questions-and-answers feed under it.
 */
package org.solderel.app

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/** Greeting, goal and chips; the enrolled courses, or the courses to choose a first one from; the profile menu. */
@Composable
fun HomeScreen(
    onOpenCourse: (Long) -> Unit, onOpenTreasures: () -> Unit, onOpenSprint: () -> Unit, onSwitchRole: () -> Unit,
    onLogout: () -> Unit, onToggleFont: () -> Unit, onOpen: (Screen) -> Unit,
) {
    // Stays null until a load fully succeeds, and the early return below keeps the list hidden
    // until then.
    val home = remember { mutableStateOf<JSONObject?>(null) }
    val tracks = remember { mutableStateOf<List<JSONObject>>(emptyList()) }
    val err = remember { mutableStateOf("") }
    // Only a change to this counter reruns the effect, so incrementing it is how a retry is made.
    val tick = remember { mutableStateOf(0) }
    val name = remember { mutableStateOf("") }
    val menuOpen = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // The error is cleared at the start of each attempt so an earlier failure's message doesn't
    // linger during the retry.
    LaunchedEffect(tick.value) {
        err.value = ""
        try {
            val h = withContext(Dispatchers.IO) { loadHome() }
            // Falls back to an empty name when the home data has no student object.
            name.value = h.optJSONObject("student")?.optString("name") ?: ""
            // The course catalogue is fetched only when there are no enrolled courses; a missing
            // array counts as zero. If this second fetch fails, home stays null and the error
            // screen shows.
            if ((h.optJSONArray("courses")?.length() ?: 0) == 0)
                tracks.value = withContext(Dispatchers.IO) { loadTracks() }.optJSONArray("courses").objects()
            // Assigned last so the list never renders before the tracks are ready.
            home.value = h
        } catch (e: Exception) { err.value = e.message ?: "error" }
    }
    // Treasures and Sprint go to their own callbacks; every other screen goes to onOpen.
    val onGo = { s: Screen -> when (s) { Screen.Treasures -> onOpenTreasures(); Screen.Sprint -> onOpenSprint(); else -> onOpen(s) } }
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 12.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) { ProfileLabel(name).invoke() }
            // Flips the shared largeFont state first, then tells the caller.
            TextButton(onClick = { largeFont.value = !largeFont.value; onToggleFont() }) { Text("Aa", color = navy, fontWeight = FontWeight.Bold) }
            Box {
                TextButton(onClick = OpenMenuAction(menuOpen)) { Text("☰", color = navy, fontSize = 20.sp) }
                DropdownMenu(expanded = menuOpen.value, onDismissRequest = CloseMenuAction(menuOpen)) {
                    // The logout lambda awaits Api.logout on IO and only then calls onLogout.
                    HomeScreenDropdownContent(onSwitchRole, ParentOpener(onOpen),
                        { scope.launch { withContext(Dispatchers.IO) { Api.logout() }; onLogout() } }, name, menuOpen)
                }
            }
        }
        val h = home.value
        // The return leaves HomeScreen from inside the inline Column, so the header row still
        // shows while the list is skipped.
        if (h == null) { LoadState(err.value) { tick.value++ }; return }
        val courses = h.optJSONArray("courses").objects()
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
            // The header item always comes first, whether or not the student is enrolled.
            item { HomeScreenItem(h, name, UstadOpener(onOpen), ParentOpener(onOpen), onGo) }
            if (courses.isNotEmpty()) {
                // The card renderer is built once and then invoked per index, not rebuilt for each
                // row.
                val card = HomeScreenItem(courses) { c -> HomeScreenCourseAction(onOpenCourse, c)() }
                items(courses.size) { i -> with(card) { invoke(i) } }
            } else courseItems(tracks.value, scope) { c -> HomeScreenEnrollAction(scope, onOpenCourse, c)() }
            item { Spacer(Modifier.height(24.dp)) }
        }
    }
}

/** The course's lessons with their done / locked / quiz marks. */
@Composable
fun CourseScreen(id: Long, onLesson: (Long) -> Unit, onBack: () -> Unit) {
    val data = remember { mutableStateOf<JSONObject?>(null) }
    val err = remember { mutableStateOf("") }
    val tick = remember { mutableStateOf(0) }
    // Reloads when the course id changes or on retry. data isn't keyed on id, so the previous
    // course stays on screen until the new one replaces it.
    LaunchedEffect(id, tick.value) {
        err.value = ""
        try { data.value = withContext(Dispatchers.IO) { loadCourse(id) } } catch (e: Exception) { err.value = e.message ?: "error" }
    }
    Column(Modifier.fillMaxSize()) {
        val d = data.value
        // The TopBar is drawn before the early return, so back works while loading or after an
        // error.
        TopBar(d?.optJSONObject("course")?.let { localizedTitle(it) } ?: "…", onBack)
        if (d == null) { LoadState(err.value) { tick.value++ }; return }
        val lessons = d.optJSONArray("lessons").objects()
        val locked = d.optJSONArray("locked") ?: JSONArray()
        // Locked ids become a Set<Long> for lookup, so [3, 7] gives {3, 7}. A missing locked array
        // or progress object becomes empty.
        val row = CourseLessonItem(lessons, d.optJSONObject("progress") ?: JSONObject(), List(locked.length()) { locked.getLong(it) }.toSet(), onLesson)
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 14.dp)) {
            items(lessons.size) { i -> row.invoke(this, i) }
        }
    }
}

/** The page that plays the video and reports each playback second to LessonProgressBridge ("Android"). */
private fun videoPage(src: String) = """<html><body style="margin:0;background:#000">
<video id="v" src="$src" controls playsinline style="width:100%;height:100%"></video>
<script>var v=document.getElementById('v'),last=-1;
v.addEventListener('timeupdate',function(){var s=Math.floor(v.currentTime);if(s!=last){last=s;Android.progress(s);}});</script>
</body></html>"""

/** A video or quiz lesson, its questions-and-answers feed, Previous / Next and Ask Ustad. */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun LessonScreen(lessonId: Long, pop: () -> Unit, onOpenUstad: () -> Unit, onReplaceLesson: (Long) -> Unit) {
    // Per lesson, so a swapped-out lesson's cancelled load can't write into the new one's state.
    val lesson = remember(lessonId) { mutableStateOf<JSONObject?>(null) }
    // State keyed on lessonId resets when Previous/Next swaps the lesson.
    val err = remember(lessonId) { mutableStateOf("") }
    val tick = remember { mutableStateOf(0) }
    // Seconds watched, written by LessonProgressBridge as the page reports them.
    val watched = remember(lessonId) { mutableStateOf(0) }
    // Maps each question index to the chosen choice index, at most one choice per question.
    val answers = remember(lessonId) { mutableStateOf<Map<Int, Int>>(emptyMap()) }
    val quizResult = remember(lessonId) { mutableStateOf<JSONObject?>(null) }
    val quizErr = remember(lessonId) { mutableStateOf("") }
    val qaList = remember(lessonId) { mutableStateOf<List<JSONObject>>(emptyList()) }
    // Not keyed on lessonId, so a half-typed question survives moving to another lesson.
    val qaInput = remember { mutableStateOf("") }
    val qaBusy = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so it doesn't restart on a lesson change. It is disposed only when the screen
    // leaves composition.
    DisposableEffect(Unit, effect = LessonScreenDispose)
    LaunchedEffect(lessonId, tick.value) {
        err.value = ""
        try {
            // The lesson is set before the Q&A fetch, so if that fetch fails the lesson still
            // shows, with an empty feed and the error message not visible.
            lesson.value = withContext(Dispatchers.IO) { LessonLoader(lessonId).load() }
            qaList.value = withContext(Dispatchers.IO) { fetchLessonQa(lessonId) }.optJSONArray("qa").objects()
        } catch (e: Exception) { err.value = e.message ?: "error" }
    }
    Column(Modifier.fillMaxSize()) {
        val l = lesson.value
        TopBar(if (l == null) "…" else localizedTitle(l), pop)
        if (l == null) { LoadState(err.value) { tick.value++ }; return }
        val card = Modifier.fillMaxWidth().padding(vertical = 5.dp).clip(RoundedCornerShape(16.dp)).background(Color.White).padding(14.dp)
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 14.dp)) {
            item { with(LessonTopGap) { invoke() } }
            // Any kind other than "quiz" is rendered as a video lesson.
            if (l.optString("kind") == "quiz") {
                val qs = l.optJSONArray("questions") ?: JSONArray()
                // Null until submission, which keeps the choices clickable.
                val results = quizResult.value?.optJSONArray("results")
                for (qi in 0 until qs.length()) item {
                    val q = qs.getJSONObject(qi)
                    // Results are matched to questions by position. If results[1] has correct
                    // false, the second question reads "2. … ✗".
                    val mark = results?.optJSONObject(qi)?.let { if (it.optBoolean("correct")) " ✓" else " ✗" } ?: ""
                    Column(card) {
                        Text("${qi + 1}. ${localized(q, "q")}$mark", color = navy, fontWeight = FontWeight.Bold)
                        val ch = q.optJSONArray("choices") ?: JSONArray()
                        for (ci in 0 until ch.length()) {
                            val chosen = answers.value[qi] == ci
                            Text((if (chosen) "● " else "○ ") + ch.optString(ci), color = if (chosen) navy else ink,
                                modifier = Modifier.fillMaxWidth().clickable(enabled = quizResult.value == null) {
                                    // Adding the pair replaces that question's earlier choice, so
                                    // {0:2} followed by a tap on choice 1 gives {0:1}.
                                    answers.value = answers.value + (qi to ci)
                                }.padding(8.dp))
                        }
                    }
                }
                item {
                    val r = quizResult.value
                    ErrorLine(quizErr.value)
                    // submitQuizAnswers is given the states it fills, either quizResult or
                    // quizErr.
                    if (r == null) Button({ scope.launch { submitQuizAnswers(qs, answers, lessonId, quizResult, quizErr) } }, colors = ButtonDefaults.buttonColors(navy)) {
                        with(SubmitLabel) { invoke() }
                    } else Column(card, horizontalAlignment = Alignment.CenterHorizontally) {
                        // A score of 7 out of 10 shows as "7/10 · 70%".
                        Text("${r.optInt("score")}/${r.optInt("total")} · ${r.optInt("pct")}%", color = navy, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                        // Clearing both the answers and the result re-enables the choices and
                        // brings back Submit. The label depends on whether the attempt passed.
                        Button({ answers.value = emptyMap(); quizResult.value = null }, colors = ButtonDefaults.buttonColors(gold, navy)) {
                            if (r.optBoolean("passed")) with(RetakeLabel) { invoke() }
                            else with(QuizTryAgainLabel) { invoke() }
                        }
                    }
                }
            } else item {
                // The AndroidView factory runs once per instance, so without this key Next would
                // keep the old WebView, still playing the old video with its bridge bound to the
                // old lessonId.
                key(lessonId) {
                    AndroidView({ ctx ->
                        WebView(ctx).apply {
                            // The page's script needs JavaScript enabled to call Android.progress.
                            settings.javaScriptEnabled = true
                            // Registered before the page loads so its timeupdate handler can find
                            // the "Android" object.
                            addJavascriptInterface(LessonProgressBridge(watched, lessonId), "Android")
                            // Api.BASE as the base URL lets a relative video src resolve against
                            // the API host.
                            loadDataWithBaseURL(Api.BASE, videoPage(l.optString("video")), "text/html", "utf-8", null)
                        }
                    }, Modifier.fillMaxWidth().height(220.dp))
                }
                // 125 seconds shows as "⏱ 2:05".
                Text("⏱ %d:%02d".format(watched.value / 60, watched.value % 60), color = muted, fontSize = 12.sp)
            }
            if (l.optString("text").isNotEmpty()) item { Text(l.optString("text"), color = ink, fontSize = 15.sp, modifier = card) }
            item {
                Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // org.json's isNull is true for both a missing key and a JSON null, so the
                    // first lesson has no Previous button and the last has no Next.
                    if (!l.isNull("prev")) OutlinedButton({ onReplaceLesson(l.getLong("prev")) }) { with(PreviousLabel) { invoke() } }
                    Button(onOpenUstad, colors = ButtonDefaults.buttonColors(gold, navy)) { Text("🧑‍🏫 " + tr("Ask Ustad", "از استاد بپرس", "له استاده وپوښته")) }
                    if (!l.isNull("next")) OutlinedButton({ onReplaceLesson(l.getLong("next")) }) { Text(tr("Next", "بعدی", "بل") + " ▶", fontWeight = FontWeight.Bold) }
                }
            }
            item { with(QaSectionGap) { invoke() } }
            item {
                Text(tr("Questions and answers", "پرسش و پاسخ", "پوښتنې او ځوابونه"), color = navy, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(qaInput.value, { qaInput.value = it }, Modifier.weight(1f), placeholder = { QuestionPlaceholder.invoke() })
                    Spacer(Modifier.width(8.dp))
                    // Disabled while a send is in flight. Blank or whitespace-only input is
                    // ignored, and sendLessonQuestion receives the states it updates.
                    Button(enabled = !qaBusy.value, onClick = {
                        val q = qaInput.value.trim()
                        if (q.isNotEmpty()) { qaBusy.value = true; scope.launch { sendLessonQuestion(lessonId, q, qaInput, qaList, qaBusy) } }
                    }, colors = ButtonDefaults.buttonColors(navy)) { Text("➤") }
                }
            }
            items(qaList.value) { qa ->
                Column(card) {
                    Text(qa.optString("question"), color = navy, fontWeight = FontWeight.Bold)
                    Text(qa.optString("by"), color = muted, fontSize = 11.sp)
                    // Questions without an answer yet show only the question and who asked it.
                    if (!qa.isNull("answer")) Text(qa.optString("answer"), color = ink, modifier = Modifier.padding(top = 6.dp))
                }
            }
            item { with(LessonBottomGap) { invoke() } }
        }
    }
}
