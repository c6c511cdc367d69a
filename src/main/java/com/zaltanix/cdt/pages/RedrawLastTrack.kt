/*
 * Waits 200 ms, then re-runs historyList with the activity's resultBean on the main thread.
 */
package com.zaltanix.cdt.pages

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun HomeActivity.redrawLastTrack() {
    delay(200)
    withContext(Dispatchers.Main) {
        // resultBean is read only after the pause, so any value set during it is used.
        historyList(resultBean)
    }
}
