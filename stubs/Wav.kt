// Stand-in for a text-to-speech voice: a short tone per character, as a real 8 kHz WAV file.
package org.solderel.stub

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin

// A real short PCM WAV (8 kHz mono 16-bit): one tone per character, at most 2 s in all.
internal object Wav {
    private const val RATE = 8000

    fun fromText(text: String): ByteArray {
        val chars = text.take(400).toList() // longer texts: only the first 400 chars sound
        val perChar = min(RATE / 8, 2 * RATE / chars.size.coerceAtLeast(1)) // samples per char, <= 125 ms
        val n = perChar * chars.size
        val buf = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN)
        buf.put("RIFF".toByteArray()).putInt(36 + 2 * n).put("WAVE".toByteArray())
        buf.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(RATE).putInt(RATE * 2).putShort(2).putShort(16)
        buf.put("data".toByteArray()).putInt(2 * n)
        for (c in chars) {
            val freq = 300.0 + (c.code % 64) * 15.0
            for (i in 0 until perChar) {
                val fade = min(1.0, min(i, perChar - 1 - i) / 40.0) // soften each tone's edges
                buf.putShort((sin(2 * PI * freq * i / RATE) * 8000 * fade).toInt().toShort())
            }
        }
        return buf.array()
    }
}
