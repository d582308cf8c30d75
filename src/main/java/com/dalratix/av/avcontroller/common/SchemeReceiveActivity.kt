/*
 * Handles incoming view links with scheme avcontroller and authority airable-lwa, handing their
 * state query parameter to the application's TempData. onCreate sends the launch intent through
 * onNewIntent, so a first launch and a redelivered intent take the same path.
 */
package com.dalratix.av.avcontroller.common

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity

import com.dalratix.av.avcontroller.TempData

/** Receives avcontroller://airable-lwa links, stores the state parameter and closes itself. */
class SchemeReceiveActivity : FragmentActivity() {

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent != null) {
            when (intent.action) {
                Intent.ACTION_VIEW -> intent.data?.let {
                    if(it.scheme == "avcontroller" && it.authority == "airable-lwa") {
                        val state = it.getQueryParameter("state")
                        val text = "AIRABLE_LWA state=${state}"
                        (application as TempData).setLwaState(state)
                    }
                }
            }
        }

        // Runs whether or not the intent matched, so the activity always closes after handling one
        // intent.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onNewIntent(intent)
    }
}
