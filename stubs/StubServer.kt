// Stand-in for the app's REST server (run in-process by tests, or alone: see README)
package org.solderel.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.LocalDate
import java.util.Collections
import org.json.JSONArray
import org.json.JSONObject

private class ApiError(val status: Int, message: String) : Exception(message)

private fun fail(status: Int, message: String): Nothing = throw ApiError(status, message)

private class Account(val email: String, val name: String, val passHash: String, val mfa: Boolean, val parentPin: String?) {
    val children = mutableListOf<Child>()
}

private class Child(val id: Int, val name: String, val birthYear: Int, val language: String, val pin: String?)

private class Session(val account: Account, var verified: Boolean) {
    var selected: Int? = null
    var parentUnlocked = false
    var code: String? = null
    var codeExpires = 0L
    var tries = 0
}

private class Progress(val child: Int, val lesson: Int, val day: LocalDate, val seconds: Int, val position: Double)

private class QuizResult(val child: Int, val lesson: Int, val score: Int, val total: Int, val day: LocalDate) {
    val pct get() = score * 100 / total
}

private class Qa(val id: Int, val child: Child, val question: String, val answer: String?, val created: LocalDate)

/** One request: bearer token, query, path groups; the JSON body is parsed on first use. */
private class Call(val token: String?, val query: Map<String, String>, val args: List<String>, private val text: String) {
    val body: JSONObject by lazy {
        if (text.isBlank()) JSONObject() else try { JSONObject(text) } catch (e: Exception) { fail(400, "Bad request") }
    }
    val id get() = args[0].toIntOrNull() ?: -1
}

private class Route(val method: String, val pattern: Regex, val handle: (Call) -> Any)

/** A string field, "" when missing or null. */
private fun JSONObject.str(key: String): String = opt(key).let { if (it == null || it == JSONObject.NULL) "" else it.toString() }

private fun json(vararg pairs: Pair<String, Any?>) = JSONObject().apply { for ((k, v) in pairs) put(k, JSONObject.wrap(v) ?: JSONObject.NULL) }

private fun ok() = json("ok" to true)

private fun sha256(s: String) = MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

private const val TOO_MANY = "Too many tries — log in again"

class StubServer(port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port: Int get() = server.address.port
    val mail: MutableList<String> = Collections.synchronizedList(mutableListOf())
    /** Milliseconds now; a test moves it on to let a code expire. */
    internal var clock: () -> Long = System::currentTimeMillis

    private val random = SecureRandom()
    private val accounts = LinkedHashMap<String, Account>() // e-mail -> account
    private val sessions = HashMap<String, Session>()
    private val children = HashMap<Int, Child>()
    private val enrolments = LinkedHashSet<Pair<Int, Int>>() // (child, course)
    private val progress = mutableListOf<Progress>()
    private val done = HashMap<Int, MutableMap<Int, LocalDate>>() // child -> lesson -> day done
    private val quizResults = mutableListOf<QuizResult>()
    private val qa = HashMap<Int, MutableList<Qa>>() // lesson -> feed, oldest first
    private val ustad = HashMap<Pair<Int, Int>, MutableList<Pair<String, String>>>() // (child, lesson or 0) -> turns
    private val threads = HashMap<Pair<Int, String>, MutableList<Pair<String, String>>>() // (child, scene) -> turns
    private val achievements = HashMap<Int, LinkedHashSet<String>>()
    private val bests = HashMap<Pair<Int, String>, Int>() // (child, game) -> best
    private val audio = HashMap<Int, ByteArray>()
    private val tts = HashMap<String, JSONObject>()
    private var nextChild = 1
    private var nextQa = 1
    private var nextAudio = 1

    private val courses = SeedData.courses
    private val lessons = courses.flatMap { it.lessons }.associateBy { it.id }
    private val courseOf = courses.flatMap { c -> c.lessons.map { it.id to c } }.toMap()
    private val packs = SeedData.packs.associateBy { it.slug }
    private val scenes = SeedData.scenes.associateBy { it.id }
    /** The words with a recording (in the voice of /api/ustad/speak): the animal pack's; others go through speak. */
    private val recorded = packs.getValue("animals").items.map { it.word }
    private val routes = mutableListOf<Route>()

    fun start(): StubServer = apply { server.start() }

    fun stop() = server.stop(0)

    // ---- HTTP frame ----

    private fun on(method: String, path: String, handle: (Call) -> Any) {
        routes += Route(method, Regex(path), handle)
    }

    private fun handle(ex: HttpExchange) {
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        var type = "application/json; charset=utf-8"
        var status = 200
        val bytes = try {
            val path = ex.requestURI.path
            val matches = routes.mapNotNull { r -> r.pattern.matchEntire(path)?.let { r to it.groupValues.drop(1) } }
            if (matches.isEmpty()) fail(404, "Not found")
            val (route, args) = matches.firstOrNull { it.first.method == ex.requestMethod } ?: fail(405, "Method not allowed")
            val token = ex.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("Bearer ") }?.substring(7)?.trim()
            val call = Call(token, query(ex.requestURI.rawQuery), args, text)
            when (val out = synchronized(this) { route.handle(call) }) {
                is ByteArray -> out.also { type = if (path.endsWith(".png")) "image/png" else "audio/wav" }
                else -> out.toString().toByteArray()
            }
        } catch (e: ApiError) {
            status = e.status
            json("error" to e.message).toString().toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
            status = 500
            json("error" to "Server error").toString().toByteArray()
        }
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore("="), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter("=", ""), Charsets.UTF_8)
    }

    // ---- state helpers ----

    private fun newToken(s: Session): String {
        val t = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        sessions[t] = s
        return t
    }

    private fun anySession(c: Call): Session = c.token?.let { sessions[it] } ?: fail(401, "Please log in again")

    private fun session(c: Call): Session = anySession(c).also { if (!it.verified) fail(401, "Please log in again") }

    private fun child(c: Call): Child = session(c).selected?.let { children[it] } ?: fail(400, "Choose a profile first")

    private fun addChild(acc: Account, name: String, birthYear: Int, language: String, pin: String?): Child {
        val ch = Child(nextChild++, name, birthYear, language, pin)
        children[ch.id] = ch
        acc.children += ch
        return ch
    }

    private fun course(id: Int) = courses.firstOrNull { it.id == id } ?: fail(404, "No such course")

    private fun lesson(id: Int) = lessons[id] ?: fail(404, "No such lesson")

    private fun today() = LocalDate.now()

    private fun doneOf(child: Int) = done.getOrPut(child) { mutableMapOf() }

    private fun markDone(child: Int, lesson: Int) = doneOf(child).putIfAbsent(lesson, today())

    /** Not enrolled: all but the first lesson; enrolled: a lesson until the one before it is done. */
    private fun locked(child: Int, co: SeedCourse): List<Int> {
        val enrolled = (child to co.id) in enrolments
        return co.lessons.indices.filter { i -> i > 0 && (!enrolled || co.lessons[i - 1].id !in doneOf(child)) }.map { co.lessons[it].id }
    }

    private fun checkOpen(child: Int, l: SeedLesson) {
        if (l.id in locked(child, courseOf.getValue(l.id))) fail(403, "This lesson is locked")
    }

    /** Consecutive days with a lesson done, ending today (or yesterday). */
    private fun streak(child: Int): Int {
        val days = doneOf(child).values.toSet()
        var day = today().let { if (it in days) it else it.minusDays(1) }
        var n = 0
        while (day in days) { n++; day = day.minusDays(1) }
        return n
    }

    private fun bestStreak(child: Int): Int {
        var best = 0
        var run = 0
        var prev: LocalDate? = null
        for (d in doneOf(child).values.toSortedSet()) {
            run = if (prev != null && d == prev.plusDays(1)) run + 1 else 1
            best = maxOf(best, run)
            prev = d
        }
        return best
    }

    private fun brief(ch: Child) = json("id" to ch.id, "name" to ch.name, "language" to ch.language, "has_pin" to (ch.pin != null))

    private fun courseJson(co: SeedCourse) =
        json("id" to co.id, "title" to co.title, "title_fa" to co.titleFa, "title_ps" to co.titlePs, "cover" to co.cover, "grade" to co.grade)

    private fun lessonJson(l: SeedLesson) =
        json("id" to l.id, "title" to l.title, "title_fa" to l.titleFa, "title_ps" to l.titlePs, "kind" to l.kind, "duration_s" to l.durationS)

    private fun packJson(p: SeedPack) =
        json("slug" to p.slug, "emoji" to p.emoji, "title" to p.title, "title_fa" to p.titleFa, "title_ps" to p.titlePs)

    private fun turns(list: List<Pair<String, String>>?) = list.orEmpty().map { json("role" to it.first, "content" to it.second) }

    // ---- endpoints ----

    init {
        for (a in SeedData.accounts) {
            val acc = Account(a.email, a.name, sha256(a.password), a.mfa, a.parentPin)
            accounts[a.email] = acc
            for (ch in a.children) addChild(acc, ch.name, ch.birthYear, ch.language, ch.pin)
        }
        tts["tr"] = JSONObject(recorded.withIndex().associate { (i, word) -> "dari|$word" to "/tts/dari/$i.wav" })
        server.createContext("/") { handle(it) }

        on("POST", "/api/login") { c ->
            val acc = accounts[c.body.str("email").trim().lowercase()]
            if (acc == null || acc.passHash != sha256(c.body.str("password"))) fail(401, "Wrong e-mail or password")
            val s = Session(acc, verified = !acc.mfa)
            if (acc.mfa) {
                val code = "%06d".format(random.nextInt(1_000_000))
                s.code = code
                s.codeExpires = clock() + 5 * 60_000
                val line = "to ${acc.email}: your code is $code" // the log stands in for e-mail
                mail += line
                println(line)
            }
            json("token" to newToken(s), "mfa_required" to acc.mfa)
        }
        on("POST", "/api/mfa") { c ->
            val s = anySession(c)
            val code = s.code ?: return@on ok() // already verified
            if (clock() > s.codeExpires) fail(410, "The code has expired — log in again")
            if (s.tries >= 5) fail(429, TOO_MANY)
            if (c.body.str("code").trim() != code) {
                if (++s.tries >= 5) fail(429, TOO_MANY) // the 5th wrong code already locks
                fail(400, "Wrong code")
            }
            s.verified = true
            s.code = null
            ok()
        }
        on("POST", "/api/logout") { c -> anySession(c); sessions.remove(c.token); ok() }
        on("POST", "/api/signup") { c ->
            val b = c.body
            if (b.str("website").isNotEmpty()) fail(400, "Sign-up refused") // honeypot
            val name = b.str("name").trim()
            val email = b.str("email").trim().lowercase()
            if (name.isEmpty() || "@" !in email) fail(400, "Enter your name and a valid e-mail")
            if (b.str("password").length < 6) fail(400, "Password must be at least 6 characters")
            if (email in accounts) fail(409, "Email already registered")
            val acc = Account(email, name, sha256(b.str("password")), mfa = false, parentPin = null)
            accounts[email] = acc
            json("token" to newToken(Session(acc, verified = true)))
        }
        on("POST", "/api/students") { c ->
            val s = session(c)
            val name = c.body.str("name").trim()
            if (name.isEmpty()) fail(400, "Enter the child's name")
            val year = c.body.optInt("birth_year", 0)
            if (today().year - year !in 2..18) fail(400, "Check the child's age")
            val ch = addChild(s.account, name, year, c.body.str("language"), null)
            json("student" to brief(ch).put("birth_year", year))
        }
        on("GET", "/api/me") { c ->
            val acc = session(c).account
            json("name" to acc.name, "email" to acc.email, "students" to acc.children.map { brief(it) })
        }
        on("POST", "/api/select-profile") { c ->
            val s = session(c)
            val ch = children[c.body.optInt("student_id", -1)]?.takeIf { it in s.account.children } ?: fail(404, "No such profile")
            if (ch.pin != null && c.body.str("pin") != ch.pin) fail(403, "Wrong PIN")
            s.selected = ch.id
            json("student" to brief(ch))
        }
        on("GET", "/api/my/home") { c ->
            val ch = child(c)
            val d = doneOf(ch.id)
            val list = enrolments.filter { it.first == ch.id }.map { e ->
                val co = course(e.second)
                val n = co.lessons.count { it.id in d }
                courseJson(co).put("progress", json("pct" to n * 100 / co.lessons.size, "done" to n, "total" to co.lessons.size))
            }
            json("student" to json("id" to ch.id, "name" to ch.name), "streak" to json("current" to streak(ch.id)),
                "today_done" to d.values.count { it == today() }, "daily_goal" to 2, "courses" to list)
        }
        on("GET", "/covers/([\\w-]+)\\.png") { c ->
            StubServer::class.java.getResourceAsStream("/covers/${c.args[0]}.png")?.use { it.readBytes() } ?: fail(404, "Not found")
        }
        on("GET", "/api/tracks") { c -> session(c); json("courses" to courses.map { courseJson(it) }) }
        on("POST", "/api/course/(\\d+)/enroll") { c -> enrolments += child(c).id to course(c.id).id; ok() }
        on("GET", "/api/course/(\\d+)") { c ->
            val ch = child(c)
            val co = course(c.id)
            val doneOn = JSONObject()
            for (l in co.lessons) doneOf(ch.id)[l.id]?.let { doneOn.put(l.id.toString(), json("done_on" to it.toString())) }
            json("course" to courseJson(co), "enrolled" to ((ch.id to co.id) in enrolments),
                "lessons" to co.lessons.map { lessonJson(it) }, "progress" to doneOn, "locked" to locked(ch.id, co))
        }
        on("GET", "/api/lesson/(\\d+)") { c ->
            val ch = child(c)
            val l = lesson(c.id)
            checkOpen(ch.id, l)
            val co = courseOf.getValue(l.id)
            val i = co.lessons.indexOf(l)
            val o = lessonJson(l).put("course_id", co.id).put("text", l.text)
                .put("prev", co.lessons.getOrNull(i - 1)?.id ?: JSONObject.NULL).put("next", co.lessons.getOrNull(i + 1)?.id ?: JSONObject.NULL)
            if (l.kind == "video") o.put("video", l.video)
            else o.put("questions", JSONArray(l.questions.map { json("q" to it.q, "q_fa" to it.qFa, "q_ps" to it.qPs, "choices" to it.choices) }))
        }
        on("POST", "/api/progress") { c ->
            val ch = child(c)
            val l = lesson(c.body.optInt("lesson_id", -1))
            checkOpen(ch.id, l)
            val position = c.body.optDouble("position", 0.0)
            progress += Progress(ch.id, l.id, today(), c.body.optInt("seconds", 0), position)
            if (l.kind == "video" && position >= 0.8 * l.durationS) markDone(ch.id, l.id)
            json("ok" to true, "done" to (l.id in doneOf(ch.id)))
        }
        on("POST", "/api/quiz/(\\d+)/submit") { c ->
            val ch = child(c)
            val l = lesson(c.id)
            if (l.kind != "quiz") fail(400, "Not a quiz")
            val answers = c.body.optJSONArray("answers") ?: JSONArray()
            if (answers.length() != l.questions.size) fail(400, "Answer every question")
            val correct = l.questions.mapIndexed { k, q ->
                val a = answers.optJSONArray(k) ?: JSONArray()
                (0 until a.length()).map { a.optInt(it, -1) }.toSet() == q.right
            }
            val r = QuizResult(ch.id, l.id, correct.count { it }, l.questions.size, today())
            quizResults += r
            if (r.pct >= 60) markDone(ch.id, l.id)
            json("score" to r.score, "total" to r.total, "pct" to r.pct, "passed" to (r.pct >= 60),
                "results" to l.questions.indices.map { json("correct" to correct[it], "right" to l.questions[it].right.sorted()) })
        }
        on("GET", "/api/lesson/(\\d+)/qa") { c ->
            child(c)
            json("qa" to qa[lesson(c.id).id].orEmpty().reversed().map {
                json("id" to it.id, "question" to it.question, "by" to it.child.name, "answer" to it.answer, "created" to it.created.toString())
            })
        }
        on("POST", "/api/lesson/(\\d+)/qa") { c ->
            val ch = child(c)
            val l = lesson(c.id)
            val q = c.body.str("question").trim()
            if (q.isEmpty()) fail(400, "Write a question")
            val item = Qa(nextQa++, ch, q, Tutor.answer(q, l), today())
            qa.getOrPut(l.id) { mutableListOf() } += item
            json("ok" to true, "id" to item.id)
        }
        on("POST", "/api/ustad/ask") { c ->
            val ch = child(c)
            val q = c.body.str("question").trim()
            if (q.isEmpty()) fail(400, "Write a question")
            val lessonId = c.body.optInt("lesson_id", 0)
            val answer = Tutor.answer(q, lessons[lessonId])
            ustad.getOrPut(ch.id to lessonId) { mutableListOf() } += listOf("user" to q, "assistant" to answer)
            json("answer" to answer)
        }
        on("GET", "/api/ustad/history") { c ->
            val ch = child(c)
            json("history" to turns(ustad[ch.id to (c.query["lesson_id"]?.toIntOrNull() ?: 0)]))
        }
        on("POST", "/api/ustad/speak") { c ->
            session(c)
            val text = c.body.str("text").trim()
            if (text.isEmpty()) fail(400, "Nothing to say")
            val n = nextAudio++
            audio[n] = Wav.fromText(text)
            json("url" to "/audio/$n.wav")
        }
        on("GET", "/audio/(\\d+)\\.wav") { c -> audio[c.id] ?: fail(404, "Not found") }
        on("POST", "/api/pin/unlock") { c ->
            val s = session(c)
            if (s.account.parentPin != null && c.body.str("pin") != s.account.parentPin) fail(403, "Wrong PIN")
            s.parentUnlocked = true
            ok()
        }
        on("GET", "/api/parent/overview") { c ->
            val s = session(c)
            if (s.account.parentPin != null && !s.parentUnlocked) fail(403, "Parent PIN required")
            val since = today().minusDays(6)
            json("children" to s.account.children.map { ch ->
                // furthest position per video lesson reported this week
                val seconds = progress.filter { it.child == ch.id && it.day >= since && lessons[it.lesson]?.kind == "video" }
                    .groupBy { it.lesson }.values.sumOf { recs -> recs.maxOf { it.position } }
                val quizzes = quizResults.filter { it.child == ch.id && it.day >= since }
                val avg = if (quizzes.isEmpty()) null else Math.round(quizzes.map { it.pct }.average() * 10) / 10.0
                json("id" to ch.id, "name" to ch.name, "streak" to json("current" to streak(ch.id)), "week" to json(
                    "lessons" to doneOf(ch.id).values.count { it >= since }, "minutes" to (seconds / 60).toInt(), "quizAvg" to avg))
            })
        }
        on("GET", "/api/treasures") { c ->
            session(c)
            json("packs" to packs.values.map {
                packJson(it).put("desc", it.desc).put("desc_fa", it.descFa).put("desc_ps", it.descPs).put("prompts", JSONArray(it.prompts))
            })
        }
        on("GET", "/api/treasure/([^/]+)") { c ->
            session(c)
            val p = packs[c.args[0]] ?: fail(404, "No such pack")
            packJson(p).put("items", JSONArray(p.items.map {
                json("word" to it.word, "emoji" to it.emoji, "en" to it.en, "fa" to it.fa, "ps" to it.ps, "hidden" to it.hidden)
            }))
        }
        on("GET", "/api/muhawara") { c ->
            session(c)
            json("scenes" to scenes.values.map {
                json("id" to it.id, "title" to it.title, "title_fa" to it.titleFa, "title_ps" to it.titlePs,
                    "desc" to it.desc, "desc_fa" to it.descFa, "desc_ps" to it.descPs)
            })
        }
        on("GET", "/api/muhawara/thread") { c ->
            val ch = child(c)
            val scene = scenes[c.query["scene"]] ?: fail(404, "No such scene")
            json("thread" to turns(threads[ch.id to scene.id]))
        }
        on("POST", "/api/muhawara/say") { c ->
            val ch = child(c)
            val scene = scenes[c.body.str("scene")] ?: fail(404, "No such scene")
            val say = c.body.str("say").trim()
            if (say.isEmpty()) fail(400, "Say something")
            val thread = threads.getOrPut(ch.id to scene.id) { mutableListOf() }
            val sent = c.body.optJSONArray("history")?.let { a -> List(a.length()) { a.optJSONObject(it) ?: JSONObject() } }
            val history = sent?.map { it.str("role") to it.str("content") } ?: thread.toList()
            val reply = TalkPartner.reply(scene, say, c.body.str("lang").ifEmpty { "en" }, history)
            thread += listOf("user" to say, "satu" to reply)
            val total = threads.filterKeys { it.first == ch.id }.values.sumOf { t -> t.count { it.first == "user" } }
            val mine = achievements.getOrPut(ch.id) { LinkedHashSet() }
            // each is earned once per child: the set refuses repeats
            val earned = listOfNotNull("First words", "${scene.title} visitor", "Chatterbox".takeIf { total >= 10 }).filter { mine.add(it) }
            json("reply" to reply, "achievements" to earned)
        }
        on("POST", "/api/game/score") { c ->
            val ch = child(c)
            val score = c.body.opt("score")
            if (score !is Int || score < 0) fail(400, "Bad score")
            val key = ch.id to c.body.str("game")
            bests[key] = maxOf(bests[key] ?: 0, score)
            json("best" to bests[key])
        }
        on("GET", "/api/trophies") { c ->
            val id = child(c).id
            json("knots" to doneOf(id).size, "best_streak" to bestStreak(id),
                "heroes" to quizResults.filter { it.child == id && it.pct >= 60 }.map { it.lesson }.distinct().size,
                "outfits" to achievements[id].orEmpty().size, "salah_days" to 0,
                "taught" to qa.values.sumOf { feed -> feed.count { it.child.id == id } },
                "sprint_best" to (bests[id to "sprint"] ?: 0), "match_best" to (bests[id to "match"] ?: 0))
        }
        on("GET", "/tts/dari/(\\d+)\\.wav") { c -> recorded.getOrNull(c.id)?.let { Wav.fromText(it) } ?: fail(404, "Not found") }
        on("GET", "/api/tts/map") { c -> session(c); json("map" to (tts[c.query["ns"]] ?: JSONObject())) }
    }
}

fun main(args: Array<String>) {
    val server = StubServer(args.firstOrNull()?.toIntOrNull() ?: 8080).start()
    println("stub server on http://127.0.0.1:${server.port}")
    Thread.currentThread().join() // blocks until the process is stopped
}
