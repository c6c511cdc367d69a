/*
 * Switches to the main thread, waits 200 ms, then calls addWorldShipFunc on mainWebViewClient.
 */
package com.zaltanix.cdt.pages

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun HomeActivity.resumeWorldShip() {
    withContext(Dispatchers.Main) {
        // Unlike redrawLastTrack, the pause comes after the switch to Main; it suspends without
        // blocking that thread.
        delay(200)
        mainWebViewClient.addWorldShipFunc()
    }
}
