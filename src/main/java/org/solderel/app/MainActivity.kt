/*
 * Initialises Api before composing the UI, so AppContent finds the preferences and any saved token
 * ready.
 */
package org.solderel.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Api.init(this)
        setContent { AppContent() }
    }
}
