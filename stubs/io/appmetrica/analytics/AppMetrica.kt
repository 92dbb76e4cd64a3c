// Stand-in for the AppMetrica analytics SDK, an outside service: activation only logs.
package io.appmetrica.analytics

import android.content.Context
import android.util.Log

class AppMetricaConfig(val apiKey: String) {
    class Builder(val apiKey: String) {
        fun build() = AppMetricaConfig(apiKey)
    }

    companion object {
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}

object AppMetrica {
    fun activate(context: Context, config: AppMetricaConfig) {
        Log.i("AppMetrica", "activated with key ${config.apiKey}")
    }
}
