// Stand-in for the AppMetrica push SDK, an outside service: activation only logs.
package io.appmetrica.analytics.push

import android.content.Context
import android.util.Log

object AppMetricaPush {
    fun activate(context: Context) {
        Log.i("AppMetricaPush", "activated for ${context.packageName}")
    }
}
