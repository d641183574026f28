/*
 * Passes playback seconds from page JavaScript into Compose state and sends some of them to the
 * server in the background.
 */
package org.solderel.app

import android.webkit.JavascriptInterface
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LessonProgressBridge(private val watched: MutableState<Int>, private val id: Long) {
    /**
     * Any sec whose remainder by 20 is 0 to 2 reports, so 41 sends while 43 does not.
     */
    @JavascriptInterface fun progress(sec: Int) {
        watched.value = sec
        // Report to the server roughly every 20 seconds of playback
        if (sec > 0 && sec % 20 < 3) CoroutineScope(Dispatchers.IO).launch { try { Api.progress(id, 20, sec) } catch (e: Exception) {} }
    }
}
