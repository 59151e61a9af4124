package com.bvdkfs.kdjaiz.saoekd

import android.app.Application
import android.content.Context
import app.di.modules.modules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The application class: keeps the application context for the helpers that take none and loads
 * the Koin modules.
 */
class AdManager : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        startKoin {
            androidContext(this@AdManager)
            modules(modules)
        }
    }

    companion object {
        lateinit var context: Context
    }
}
