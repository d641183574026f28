/*
 * Holds a question's text, its integer answer, and its integer options.
 */
package org.solderel.app

data class Q(val text: String, val answer: Int, val options: List<Int>)
