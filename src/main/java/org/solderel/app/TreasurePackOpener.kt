/*
 * Pushes Screen.TreasurePack built from the given collection string.
 */
package org.solderel.app

class TreasurePackOpener(private val push: (Screen) -> Unit) : (String) -> Unit {
    override fun invoke(collection: String) = push(Screen.TreasurePack(collection))
}
