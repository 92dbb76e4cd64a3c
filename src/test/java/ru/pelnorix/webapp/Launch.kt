/*
 * Starts the app through the package's launch intent, optionally with a link and shared text, and
 * returns the WebView of the activity the first screen hands off to. The launch test takes link
 * and share from system properties and prints what the page loaded and evaluated. The start
 * function is shared with the other tests.
 */
package ru.pelnorix.webapp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the app as the launcher would: mvn -q test -Dtest=Launch [-Dlink=URL] [-Dshare=TEXT] */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun launch() {
        val page = shadowOf(start(System.getProperty("link"), System.getProperty("share")))
        println("Loaded: ${page.lastLoadedUrl}\nEvaluated: ${page.lastEvaluatedJavascript}")
    }

    companion object {
        /**
         * The intent's component must be set; its class is loaded so that whichever activity the
         * intent names is built and set up.
         */
        private fun open(intent: Intent) =
            buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

        fun start(link: String?, share: String?): WebView {
            val app = RuntimeEnvironment.getApplication()
            // The !! throws if the package declares no launcher activity.
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            link?.let { intent.data = Uri.parse(it) }
            // Shared text turns the launch into a send action, the same condition MainActivity
            // checks before opening a chooser.
            share?.let { intent.setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, it) }
            val splash = open(intent)
            // 1100 ms of idling lets the first activity's delayed work run; Kotlin's assert checks
            // that it has finished only when JVM assertions are enabled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
            assert(splash.isFinishing)
            // The WebView is looked up in the activity the first screen started, not in the first
            // screen itself.
            return open(shadowOf(splash).nextStartedActivity).findViewById(R.id.webView)
        }
    }
}
