package com.lf.weather.knowcloud

import android.app.Application
import app.di.modules.modules
import com.app.core.ApiKeyProvider
import com.tencent.mmkv.MMKV
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        ApiKeyProvider.applicationContext = this
        MMKV.initialize(this)
        startKoin {
            androidContext(this@App)
            modules(modules)
        }
    }
}
