package com.app.core

import android.content.Context

/**
 * Holds the application context for code that has none of its own; [apiKey] hands it to the location client.
 */
object ApiKeyProvider {

    lateinit var applicationContext: Context

    fun apiKey(): Context = applicationContext
}
