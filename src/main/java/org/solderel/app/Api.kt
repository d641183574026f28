/*
 * Wraps the app's JSON-over-HTTP endpoints in one singleton that keeps a bearer token and a
 * language choice in the app's private preferences. init must run before lang, login, signup or
 * logout touch prefs, and it reloads any saved token so a returning user stays signed in. Every
 * endpoint method goes through call, which sends JSON, attaches the token when one is held, and
 * either returns the parsed reply or throws ApiError. login and signup store the token they
 * receive, and logout clears it even when the server request fails.
 */
package org.solderel.app

import android.content.Context
import android.content.SharedPreferences
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

/** REST API client; the bearer token is sent in the Authorization header. */
object Api {
    /** The server; the system property "solderel.api" points it elsewhere (tests and the start use the stub). */
    val BASE: String get() = hostOr("https://learn.example")
    /** host, unless the system property "solderel.api" points the app (its media too) at another server. */
    fun hostOr(host: String): String = System.getProperty("solderel.api") ?: host
    const val APP_V = "1.2.6"
    /**
     * Set only by init; reading lang or saving a token before init throws, because the lateinit
     * property is still uninitialised.
     */
    private lateinit var prefs: SharedPreferences
    /**
     * Null means signed out, and call then sends no Authorization header.
     */
    private var token: String? = null

    /** Initialise (call once from MainActivity). */
    fun init(ctx: Context) {
        prefs = ctx.getSharedPreferences("solderel", Context.MODE_PRIVATE)
        token = prefs.getString("token", null)
    }

    /**
     * Falls back to "en" both when the key is missing and when a null is stored.
     */
    var lang: String get() = prefs.getString("lang", "en") ?: "en"
        set(v) { prefs.edit().putString("lang", v).apply() }

    class ApiError(val status: Int, message: String) : Exception(message)

    /**
     * Blocking network I/O with a 15 s connect timeout and a 120 s read timeout; HTTP codes of 400
     * and above become an ApiError carrying the server's "error" text.
     */
    fun call(method: String, path: String, body: JSONObject? = null): JSONObject {
        val conn = (URL(BASE + path).openConnection() as HttpURLConnection)
        conn.requestMethod = method
        conn.connectTimeout = 15000
        conn.readTimeout = 120000
        conn.setRequestProperty("Content-Type", "application/json")
        token?.let { conn.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            conn.doOutput = true
            conn.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        val code = conn.responseCode
        /**
         * Error replies are read from errorStream, which can be null. A null stream or an
         * unparsable body becomes an empty object, so a 502 that returns an HTML page throws
         * ApiError(502, "error 502").
         */
        val stream = if (code < 400) conn.inputStream else conn.errorStream
        val text = stream?.bufferedReader()?.use { it.readText() } ?: "{}"
        conn.disconnect()
        val json = try { JSONObject(text) } catch (_: Exception) { JSONObject() }
        if (code >= 400) throw ApiError(code, json.optString("error", "error $code"))
        return json
    }

    fun login(email: String, password: String): JSONObject {
        val r = call("POST", "/api/login", JSONObject().put("email", email).put("password", password))
        // With a null fallback, token stays null when the reply has no "token" field, and that
        // null is what gets written to prefs.
        token = r.optString("token", null)
        prefs.edit().putString("token", token).apply()
        return r
    }
    /**
     * Any server error is swallowed, so the local token is always cleared.
     */
    fun logout() { try { call("POST", "/api/logout") } catch (_: Exception) {}
        token = null; prefs.edit().remove("token").apply() }
    fun signup(name: String, email: String, password: String): JSONObject {
        val r = call("POST", "/api/signup", JSONObject()
            .put("name", name).put("email", email).put("password", password)
            .put("language", lang).put("website", "").put("ref", ""))
        token = r.optString("token", null)
        prefs.edit().putString("token", token).apply()
        return r
    }
    fun mfa(code: String) = call("POST", "/api/mfa", JSONObject().put("code", code))
    /**
     * An "en" language is sent as "fa"; any other value passes through unchanged.
     */
    fun addStudent(name: String, birthYear: Int) =
        call("POST", "/api/students", JSONObject()
            .put("name", name).put("birth_year", birthYear)
            .put("language", if (lang == "en") "fa" else lang))

    fun tracks() = call("GET", "/api/tracks")
    fun enroll(courseId: Long) = call("POST", "/api/course/$courseId/enroll")
    fun me() = call("GET", "/api/me")
    fun selectProfile(studentId: Long, pin: String? = null) =
        call("POST", "/api/select-profile",
            JSONObject().put("student_id", studentId).apply { if (pin != null) put("pin", pin) })

    fun lessonQa(lessonId: Long) = call("GET", "/api/lesson/$lessonId/qa")
    fun askLessonQa(lessonId: Long, question: String) =
        call("POST", "/api/lesson/$lessonId/qa", JSONObject().put("question", question))
    fun home() = call("GET", "/api/my/home")
    fun course(id: Long) = call("GET", "/api/course/$id")
    fun lesson(id: Long) = call("GET", "/api/lesson/$id")
    fun progress(lessonId: Long, seconds: Int, position: Int) =
        call("POST", "/api/progress", JSONObject()
            .put("lesson_id", lessonId).put("seconds", seconds).put("position", position))
    fun quizSubmit(lessonId: Long, answers: JSONArray) =
        call("POST", "/api/quiz/$lessonId/submit", JSONObject().put("answers", answers))
    fun ustadAsk(lessonId: Long?, question: String, videoTime: Int) =
        call("POST", "/api/ustad/ask", JSONObject()
            .put("question", question).put("video_time", videoTime)
            .apply { if (lessonId != null) put("lesson_id", lessonId) })
    /**
     * A null lesson id is sent as 0.
     */
    fun ustadHistory(lessonId: Long?) =
        call("GET", "/api/ustad/history?lesson_id=${lessonId ?: 0}")
    fun speak(text: String): String {
        val r = call("POST", "/api/ustad/speak", JSONObject().put("text", text))
        // The reply's url is treated as a path on the same host, so a missing url yields BASE
        // alone.
        return BASE + r.optString("url")
    }
    fun pinUnlock(pin: String) = call("POST", "/api/pin/unlock", JSONObject().put("pin", pin))
    fun parentOverview() = call("GET", "/api/parent/overview")

    /**
     * Reports only whether a token is held, not whether the server still accepts it.
     */
    fun loggedIn(): Boolean = token != null
}
