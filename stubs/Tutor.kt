// Stand-in for the tutor model service ("Ustad"), which can't be had here:
// answers plainly from the question and the lesson's own text.
package org.solderel.stub

internal object Tutor {
    private val common = setOf("the", "and", "what", "does", "how", "why", "who", "where", "when", "which", "this", "that", "with", "are", "is", "can", "you")

    private fun words(s: String): Set<String> =
        Regex("[\\p{L}\\p{N}]+").findAll(s.lowercase()).map { it.value }.filter { it.length > 1 && it !in common }.toSet()

    fun answer(question: String, lesson: SeedLesson?): String {
        val asked = words(question)
        if (lesson != null) {
            val sentences = lesson.text.split(Regex("(?<=[.!?])\\s+")).filter { it.isNotBlank() }
            val best = sentences.maxByOrNull { (words(it) intersect asked).size }
            if (best != null && (words(best) intersect asked).isNotEmpty()) return "From \"${lesson.title}\": $best"
            return "You asked: \"${question.trim()}\". This lesson, \"${lesson.title}\", covers: ${sentences.first()}"
        }
        val titles = SeedData.courses.joinToString("; ") { c -> "${c.title} (${c.lessons.joinToString(", ") { it.title }})" }
        return "You asked: \"${question.trim()}\". The lessons cover: $titles."
    }
}
