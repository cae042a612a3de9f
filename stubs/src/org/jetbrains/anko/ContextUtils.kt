/*
 * Stand-in for the one Anko function the app calls (org.jetbrains.anko, not served):
 * Context.startActivity<T>() starts activity T with a plain intent.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Unlike Anko's, this takes no extras pairs.
 */
inline fun <reified T : Activity> Context.startActivity() {
    startActivity(Intent(this, T::class.java))
}
