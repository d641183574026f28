// Stand-in for the talk-practice partner model service ("Satu"):
// replies with the scene's next line, echoing a word of the child's message.
package org.solderel.stub

internal object TalkPartner {
    private val heard = mapOf("en" to "You said \"%s\".", "fa" to "گفتی «%s».", "ps" to "تا وویل «%s».")

    /** history: earlier turns as (role, content); its user turns pick the scene's next line. */
    fun reply(scene: SeedScene, say: String, lang: String, history: List<Pair<String, String>>): String {
        val code = if (lang in heard && scene.lines[lang] != null) lang else "en"
        val lines = scene.lines.getValue(code)
        val line = lines[history.count { it.first == "user" } % lines.size]
        val word = Regex("\\p{L}+").findAll(say).map { it.value }.maxByOrNull { it.length }
            ?: return line
        return heard.getValue(code).format(word) + " " + line
    }
}
