/*
 * Sets up analytics and push when the app process starts: it builds an AppMetrica config from the
 * build-time API key, activates analytics, then activates push.
 */
package ru.pelnorix.webapp

import android.app.Application

import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.push.AppMetricaPush

class Chat76Application : Application() {
    override fun onCreate() {
        super.onCreate()
        val config = AppMetricaConfig.newConfigBuilder(BuildConfig.APPMETRICA_API_KEY).build()
        AppMetrica.activate(this, config)
        AppMetricaPush.activate(applicationContext)
    }
}
