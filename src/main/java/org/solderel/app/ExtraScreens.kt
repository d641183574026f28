/*
 * Builds the Compose screens for treasure packs, a single pack's stones, a timed math sprint, a
 * trophy grid and a scene-based chat, and each one draws a TopBar wired to its onBack callback.
 * The loading screens follow one pattern: a LaunchedEffect keyed on a tick counter loads JSON on
 * Dispatchers.IO into remembered state and keeps any exception message in err. The callback handed
 * to LoadState increments tick, which reruns the load. Both screens that play speech stop Tts when
 * they leave composition. SprintScreen calls makeQuestion after every correct answer with the new
 * score, so difficulty climbs, and saves the final score once its countdown ends.
 */
package org.solderel.app

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject

/** Treasures: a grid of packs; tapping one opens it. */
@Composable
fun TreasuresScreen(onPack: (String) -> Unit, onBack: () -> Unit) {
    // Packs stay as raw JSONObjects and the list is empty until a load succeeds, so the grid shows
    // nothing while loading.
    var packs by remember { mutableStateOf<List<JSONObject>>(emptyList()) }
    var err by remember { mutableStateOf("") }
    // tick serves only as the LaunchedEffect key, and each increment cancels any running load and
    // starts a new one.
    var tick by remember { mutableStateOf(0) }
    // A load or parse error shows its message with a retry, which bumps tick to load again.
    LaunchedEffect(tick) {
        // Clearing err first means a retry leaves the error branch below at once and shows the
        // grid again while the new load runs.
        err = ""
        try {
            val d = withContext(Dispatchers.IO) { App.loadPacks() }
            // optJSONArray gives null for a missing or non-array "packs", and that is turned into
            // an empty grid rather than an error.
            val arr = d.optJSONArray("packs") ?: JSONArray()
            packs = (0 until arr.length()).map { arr.getJSONObject(it) }
        } catch (e: Exception) { err = e.message ?: "error" }
    }
    Column(Modifier.fillMaxSize()) {
        TopBar("💎 " + tr("Treasures", "گنجینه", "خزانه"), onBack)
        // Column is inline, so this return exits TreasuresScreen itself and the grid is never
        // composed while an error is shown.
        if (err.isNotEmpty()) { LoadState(err) { tick++ }; return }
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxSize().padding(12.dp),
        ) {
            items(packs) { pk ->
                val prompts = pk.optJSONArray("prompts")?.length() ?: 0
                TileCard(
                    title = pk.optString("emoji") + " " + App.localizedTitle(pk),
                    desc = App.localizedDesc(pk),
                    badge = "$prompts×",
                    gradient = listOf(gold.toArgb(), 0xFFB8860B.toInt()),
                    onClick = { onPack(pk.optString("slug")) },
                )
            }
        }
    }
}

/** One treasure pack and its items. */
@Composable
fun TreasurePackScreen(slug: String, onBack: () -> Unit) {
    // pack is null both while loading and after a failure, and only err tells the two apart when
    // LoadState is shown.
    var pack by remember { mutableStateOf<JSONObject?>(null) }
    var err by remember { mutableStateOf("") }
    var tick by remember { mutableStateOf(0) }
    val scope = rememberCoroutineScope()

    // Keying on slug as well as tick reloads the pack whenever the screen is shown for a different
    // slug.
    LaunchedEffect(slug, tick) {
        err = ""
        try { pack = withContext(Dispatchers.IO) { App.loadPack(slug) } }
        catch (e: Exception) { err = e.message ?: "error" }
    }
    // With the Unit key this runs once, when the screen leaves composition, and it silences speech
    // started by the listen buttons.
    DisposableEffect(Unit) {
        onDispose { Tts.stop() }
    }

    Column(Modifier.fillMaxSize()) {
        val p = pack
        TopBar(
            if (p == null) "…" else p.optString("emoji") + " " + localizedTitle(p),
            onBack,
        )
        if (p == null) { LoadState(err) { tick++ }; return }

        // A pack without an "items" array shows only the hint text and the bottom spacer.
        val items = p.optJSONArray("items") ?: JSONArray()
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 14.dp)) {
            item {
                Text(
                    tr(
                        "Tap a stone to learn its word.",
                        "هر سنگ را لمس کن تا کلمه‌اش را یاد بگیری.",
                        "هر ډبرې ته لاس ورکړه ترڅو کلمه یې زده کړې.",
                    ),
                    color = muted, fontSize = 15.sp, textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                )
            }
            val stones = (0 until items.length()).map { items.getJSONObject(it) }
            items(stones) { s ->
                val item = App.localizedItem(s)
                // A stone counts as hidden only when its JSON says so explicitly, because the flag
                // defaults to false.
                val hidden = s.optBoolean("hidden", false)
                // Progress is looked up by the stone's word, and a stored entry with rating 0
                // still counts as undiscovered.
                val st = App.progress.stones[s.optString("word")]
                val discovered = st != null && st.rating > 0
                // A tap stores App.Stone(1) under the word, and its rating of 1 passes the rating
                // > 0 test, so the stone then reads as discovered and its click is disabled;
                // hidden stones get a gold border.
                Card(
                    colors = CardDefaults.cardColors(Color.White),
                    shape = RoundedCornerShape(16.dp),
                    border = if (hidden) BorderStroke(1.dp, Color(0xFFE7C98A)) else null,
                    // A tap discovers a new stone; hidden ones wait for their puzzles.
                    modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp)
                        .clickable(enabled = !hidden && !discovered) { App.progress.stones[s.optString("word")] = App.Stone(1) },
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.padding(12.dp),
                    ) {
                        // The order of the branches matters: a hidden stone that has been
                        // discovered skips the first branch and shows its real emoji, for example
                        // hidden=true with rating 2 gives s.optString("emoji").
                        Text(
                            when {
                                hidden && !discovered -> "❓"
                                discovered -> s.optString("emoji")
                                else -> "🪨"
                            },
                            fontSize = 30.sp,
                        )
                        Spacer(Modifier.size(10.dp))
                        Column(Modifier.weight(1f)) {
                            Text(
                                when {
                                    hidden && !discovered -> tr("Hidden stone", "سنگ پنهان", "پټه ډبره")
                                    discovered -> item.word
                                    else -> tr("New stone", "سنگ تازه", "نوی ډبره")
                                },
                                fontWeight = FontWeight.Bold, color = ink,
                            )
                            // A discovered stone shows its meaning on one line, truncated with an
                            // ellipsis; undiscovered ones get a coloured hint instead.
                            if (discovered) {
                                Text(
                                    item.meaning, fontSize = 13.sp,
                                    color = muted, maxLines = 1, overflow = TextOverflow.Ellipsis,
                                )
                            } else {
                                Text(
                                    if (hidden) tr("Discover it by answering all its puzzles!",
                                        "با حل همهٔ چالش‌هایش کشفش کن!",
                                        "د ټولو اټکلونو په حل سره یې وومومه!")
                                    else tr("Tap to discover!", "لمس کن تا کشفش کنی!",
                                        "د کشفولو لپاره لاس ورکړه!"),
                                    fontSize = 13.sp,
                                    color = if (hidden) goldDeep else Green,
                                    fontWeight = FontWeight.SemiBold,
                                )
                            }
                        }
                        if (discovered) {
                            // Speech is launched in the screen's coroutine scope, which is
                            // cancelled when the screen leaves composition, while the haptic tap
                            // fires immediately.
                            IconButton(onClick = { scope.launch { Tts.speak(item.word, 0) }; Haptic.tap() }) {
                                Icon(Icons.Filled.VolumeUp, contentDescription = "listen",
                                    tint = Color(0xFF2B6CB0))
                            }
                        }
                    }
                }
            }
            // The trailing spacer keeps the last card from sitting flush against the bottom edge.
            item { Spacer(Modifier.size(40.dp)) }
        }
    }
}

/** Math Sprint: answer as many questions as possible in 60 seconds. */
@Composable
fun SprintScreen(onBack: () -> Unit) {
    var score by remember { mutableStateOf(0) }
    // The countdown starts at 60 and drops by one per loop pass below.
    var timeLeft by remember { mutableStateOf(60) }
    var over by remember { mutableStateOf(false) }
    // best stays null until the save returns, and the Best line is drawn only once it has a value.
    var best by remember { mutableStateOf<Int?>(null) }
    // The first question is built with score 0, which always falls in the easiest tier.
    var q by remember { mutableStateOf(makeQuestion(0)) }
    // Keyed on Unit, the timer runs once per visit; each pass waits a second before decrementing,
    // so it takes 60 passes to reach 0.
    LaunchedEffect(Unit) {
        while (timeLeft > 0) { delay(1000); timeLeft -= 1 }
        // over is set before saving so the results appear at once, and the best value fills in
        // when the save answers.
        over = true
        // The score read here is the final one, and any save failure is swallowed, so best stays
        // null and the Best line never shows.
        try {
            val d = withContext(Dispatchers.IO) { App.saveScore(score) }
            best = d.optInt("best")
        } catch (_: Exception) {}
    }
    Column(Modifier.fillMaxSize()) {
        TopBar("🧮 " + tr("Math Sprint", "مسابقه\u0654 ریاضی", "د ریاضي سیالي"), onBack)
        if (over) {
            Column(
                Modifier.fillMaxSize().padding(30.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The badge depends on the score thresholds: 20 or more earns 🏆, 10 to 19 earns 🌟,
                // and anything lower earns 👏, so a score of 15 shows 🌟.
                Text(if (score >= 20) "🏆" else if (score >= 10) "🌟" else "👏", fontSize = 60.sp)
                Text("$score", color = navy, fontSize = 44.sp, fontWeight = FontWeight.Bold)
                best?.let { Text(tr("Best", "بهترین", "غوره") + ": $it", color = muted, fontSize = 15.sp) }
            }
            return
        }
        Column(
            Modifier.fillMaxSize().padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text("⏱ $timeLeft", color = navy, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text("⭐ $score", color = goldDeep, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(50.dp))
            Text(q.text, color = navy, fontSize = 44.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(36.dp))
            // The options are laid out two per row, so four options make two rows of equal-weight
            // buttons.
            for (row in q.options.chunked(2)) {
                Row(
                    Modifier.fillMaxWidth().padding(vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    for (opt in row) {
                        // A right answer adds a point and draws a fresh question at the new
                        // score's tier; a wrong one subtracts a point, never below 0, and keeps
                        // the same question on screen.
                        Button(
                            onClick = {
                                if (opt == q.answer) { score += 1; q = makeQuestion(score) }
                                else score = maxOf(0, score - 1)
                            },
                            modifier = Modifier.weight(1f).height(64.dp),
                            colors = ButtonDefaults.buttonColors(Color.White, navy),
                        ) {
                            Text("$opt", fontSize = 24.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
    }
}

/** Builds a question whose difficulty rises every 5 points; nums holds a, b, operator and answer. */
fun makeQuestion(score: Int): Q {
    // Every 5 points raise the tier, capped at 3: scores 0–4 map to tier 0, 5–9 to 1, 10–14 to 2,
    // and 15 or more to 3.
    val tier = minOf(3, score / 5)
    val nums: List<Int> = when (tier) {
        // nextInt's upper bound is exclusive, so b runs from 1 to 10−a and the sum never exceeds
        // 10; for example, a=7 allows b up to 3.
        0 -> { val a = Random.nextInt(1, 10); val b = Random.nextInt(1, 11 - a); listOf(a, b, 0, a + b) }
        1 -> {
            // Here b is drawn below a, so a subtraction such as 12 − 5 always gives a positive
            // answer.
            val a = Random.nextInt(5, 20); val b = Random.nextInt(1, a)
            if (Random.nextBoolean()) listOf(a, b, 0, a + b) else listOf(a, b, 1, a - b)
        }
        // Tier 2 multiplies factors from 2 to 6, giving answers from 4 to 36, while tier 3 below
        // widens to a in 3–10 and b in 2–9.
        2 -> { val a = Random.nextInt(2, 7); val b = Random.nextInt(2, 7); listOf(a, b, 2, a * b) }
        else -> { val a = Random.nextInt(3, 11); val b = Random.nextInt(2, 10); listOf(a, b, 2, a * b) }
    }
    // The four list entries destructure into a, b, the operator code 0/1/2 and the answer, and the
    // code then picks the symbol.
    val (a, b, op, ans) = nums
    val sym = when (op) { 0 -> "+"; 1 -> "−"; else -> "×" }
    val opts = mutableSetOf(ans)
    // Each distractor is the answer plus an offset from −4 to 4, clamped at 0; the set drops
    // repeats and the loop runs until there are 4 distinct values, the answer included.
    while (opts.size < 4) opts.add(maxOf(0, Random.nextInt(-4, 5) + ans))
    // The set lists the answer first, and shuffling hides its position among the four buttons.
    return Q("$a $sym $b = ?", ans, opts.shuffled())
}

/** My Trophies: a grid of achievement counts. */
@Composable
fun TrophiesScreen(onBack: () -> Unit) {
    // d is null while loading and after a failure, in which case LoadState shows err with a retry.
    var d by remember { mutableStateOf<JSONObject?>(null) }
    var err by remember { mutableStateOf("") }
    var tick by remember { mutableStateOf(0) }
    LaunchedEffect(tick) {
        err = ""
        try { d = withContext(Dispatchers.IO) { App.loadTrophies() } }
        catch (e: Exception) { err = e.message ?: "error" }
    }
    Column(Modifier.fillMaxSize()) {
        TopBar("🏆 " + tr("My Trophies", "افتخارات من", "زما ویاړونه"), onBack)
        val trophies = d
        if (trophies == null) { LoadState(err) { tick++ }; return }
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxSize().padding(12.dp),
        ) {
            // optInt returns 0 for missing keys, so an absent count shows as 0 instead of failing;
            // the eight cells fill four rows of two.
            val cells = listOf(
                Triple("🧶", trophies.optInt("knots"), tr("knots", "گره", "غوټې")),
                Triple("🔥", trophies.optInt("best_streak"), tr("best streak", "بهترین پیوستگی", "غوره پرله پسې")),
                Triple("🏅", trophies.optInt("heroes"), tr("hero cards", "کارت قهرمان", "اتل کارتونه")),
                Triple("👘", trophies.optInt("outfits"), tr("outfits", "لباس‌ها", "جامې")),
                Triple("🕌", trophies.optInt("salah_days"), tr("salah days", "روز نماز", "د لمانځه ورځې")),
                Triple("🧑‍🏫", trophies.optInt("taught"), tr("lessons taught", "درس داده", "ورکړل شوي درسونه")),
                Triple("🧮", trophies.optInt("sprint_best"), tr("math sprint", "مسابقه\u0654 ریاضی", "ریاضي")),
                Triple("🃏", trophies.optInt("match_best"), tr("letter match", "جفت‌یابی", "د تورو جوړه")),
            )
            items(cells) { (emo, v, label) ->
                Card(
                    colors = CardDefaults.cardColors(Color.White),
                    shape = RoundedCornerShape(16.dp),
                    modifier = Modifier.padding(4.dp),
                ) {
                    Column(
                        Modifier.padding(14.dp).fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(emo, fontSize = 30.sp)
                        Text("$v", color = navy, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                        Text(label, color = muted, fontSize = 12.sp)
                    }
                }
            }
        }
    }
}

/** Talk practice: pick a scene, then chat in its thread. */
@Composable
fun MuhawaraScreen(onBack: () -> Unit) {
    var scenes by remember { mutableStateOf<List<JSONObject>>(emptyList()) }
    var scene by remember { mutableStateOf<String?>(null) }
    // Each thread entry pairs a role with its text, and the role "satu" marks replies, which are
    // drawn on the left.
    var thread by remember { mutableStateOf<List<Pair<String, String>>>(emptyList()) } // role, content
    var input by remember { mutableStateOf("") }
    // busy disables the send button while a reply is pending, so only one request runs at a time.
    var busy by remember { mutableStateOf(false) }
    var err by remember { mutableStateOf("") }
    var tick by remember { mutableStateOf(0) }
    val scope = rememberCoroutineScope()

    // Scene ids found in this map get their emoji, and any other id falls back to 💬.
    val EMO = mapOf("bazaar" to "🏪", "mehman" to "🫖", "school" to "🏫", "doctor" to "🩺")

    // A failed scene list shows its message with a retry, which bumps tick to load again.
    LaunchedEffect(tick) {
        err = ""
        try {
            val d = withContext(Dispatchers.IO) { App.loadScenes() }
            val arr = d.optJSONArray("scenes") ?: JSONArray()
            scenes = (0 until arr.length()).map { arr.getJSONObject(it) }
        } catch (e: Exception) { err = e.message ?: "error" }
    }
    // Keyed on scene, this loads the saved thread for each newly picked scene; a null scene or a
    // failed load leaves the thread as it is.
    LaunchedEffect(scene) {
        if (scene == null) return@LaunchedEffect
        try {
            val d = withContext(Dispatchers.IO) { App.loadThread(scene!!) }
            val arr = d.optJSONArray("thread") ?: JSONArray()
            thread = (0 until arr.length()).map {
                val t = arr.getJSONObject(it)
                t.optString("role") to t.optString("content")
            }
        } catch (_: Exception) {}
    }
    DisposableEffect(Unit) { onDispose { Tts.stop() } }

    Column(Modifier.fillMaxSize()) {
        // Inside a scene, back returns to the scene list, and only from the list does it call
        // onBack.
        TopBar(
            "🗣️ " + tr("Talk practice", "تمرین گفتگو", "د خبرو تمرین"),
            { if (scene != null) scene = null else onBack() },
        )
        if (scene == null) {
            if (err.isNotEmpty()) { LoadState(err) { tick++ }; return }
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.fillMaxSize().padding(12.dp),
            ) {
                // Picking a scene empties the thread before setting the id, so the previous
                // scene's messages never appear while the new thread loads.
                items(scenes) { sc ->
                    TileCard(
                        title = (EMO[sc.optString("id")] ?: "💬") + " " +
                            App.localizedTitle(sc),
                        desc = App.localizedDesc(sc),
                        badge = tr("start", "شروع", "پیل"),
                        gradient = listOf(0xFF2B6CB0.toInt(), 0xFF6B46C1.toInt()),
                    ) { thread = emptyList(); scene = sc.optString("id") }
                }
            }
            return
        }

        // Thread chat
        LazyColumn(
            Modifier.weight(1f).padding(horizontal = 14.dp),
        ) {
            item {
                Text(
                    tr("A little conversation, like a short story. Talk or type back!",
                        "یک گفتگوی کوتاه، مثل داستان. حرف بزن یا بنویس!",
                        "یوه لنډه خبرې اترې، لکه کیسه. وغږېږه یا وړل!"),
                    color = muted, fontSize = 15.sp, textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                )
            }
            // Replies align to the start on white, and every other role aligns to the end on pink.
            items(thread) { (role, text) ->
                val isSatu = role == "satu"
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = if (isSatu) Arrangement.Start else Arrangement.End,
                ) {
                    Card(
                        colors = CardDefaults.cardColors(
                            if (isSatu) Color.White else Color(0xFFFFE7F1)),
                        shape = RoundedCornerShape(14.dp),
                        modifier = Modifier
                            .padding(vertical = 4.dp)
                            .widthIn(max = 300.dp)
                            .clickable {
                                // Tapping a bubble speaks its text in the screen's scope and gives
                                // a haptic tap.
                                scope.launch { Tts.speak(text) }; Haptic.tap()
                            },
                    ) {
                        Text(text, color = ink, fontSize = 16.sp,
                            modifier = Modifier.padding(12.dp))
                    }
                }
            }
        }
        Row(
            Modifier.fillMaxWidth().background(Color.White).padding(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            OutlinedTextField(
                value = input, onValueChange = { input = it },
                modifier = Modifier.weight(1f),
                placeholder = { Text(tr("Your turn…", "نوبت تو…", "ستا نوبت…")) },
                maxLines = 2,
            )
            Spacer(Modifier.width(8.dp))
            // Sending trims the input and ignores blank text; otherwise it clears the field, sets
            // busy and shows the message at once, before any reply arrives.
            Button(
                enabled = !busy,
                onClick = {
                    val msg = input.trim()
                    if (msg.isEmpty()) return@Button
                    input = ""; busy = true
                    thread = thread + ("user" to msg)
                    // The reply joins only the scene it was asked in, should the child have picked another since.
                    val sc = scene!!
                    scope.launch {
                        try {
                            // history: the non-satu messages, without the one just added
                            val hist = JSONArray()
                            // For example, with thread [satu "Salaam", user "hi", satu "how", user
                            // "fine"], dropping the last entry and skipping satu leaves a history
                            // of just user "hi".
                            for ((role, text) in thread.dropLast(1)) {
                                if (role == "satu") continue
                                hist.put(JSONObject().put("role", role).put("content", text))
                            }
                            val d = withContext(Dispatchers.IO) {
                                App.sendThread(sc, msg, hist)
                            }
                            if (scene == sc) thread = thread + ("satu" to d.optString("reply"))
                            // Any achievement names sent with the reply are passed to
                            // Achievements.show as a list of strings.
                            d.optJSONArray("achievements")?.let { a ->
                                Achievements.show((0 until a.length()).map { a.optString(it) })
                            }
                        } catch (e: Exception) {
                            // On any failure a placeholder reply is added in its scene, so the turn still ends.
                            if (scene == sc) thread = thread + ("satu" to tr("…", "…", "…"))
                        }
                        // busy is cleared after both success and failure, which re-enables the
                        // send button.
                        busy = false
                    }
                },
                colors = ButtonDefaults.buttonColors(
                    containerColor = gold, contentColor = Color(0xFF251300)),
            ) { Text(if (busy) "…" else "➤", fontWeight = FontWeight.Bold) }
        }
    }
}
