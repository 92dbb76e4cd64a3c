/*
 * Robolectric tests drive the app through shadow WebViews. Each evaluateJavascript call is
 * answered by hand through its last registered callback, and the main looper clock is advanced so
 * posted work runs. The tests cover the launcher path with a link and shared text, the default
 * load with the auth backup, the native chooser fallback after repeated refusals, and the bridge's
 * snapshot storage rules.
 */
package ru.pelnorix.webapp

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.*
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class Chat76AppTest {
    private val app = RuntimeEnvironment.getApplication()
    private val share = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "hi")
    /**
     * The script expected for the shared text "hi", which JSONObject.quote renders as "\"hi\"".
     */
    private val chooser = "window.chat76OpenShareChooser(\"hi\")"

    /**
     * Advances the main looper's clock so that delayed posts within ms run.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun view(intent: Intent): WebView =
        buildActivity(MainActivity::class.java, intent).setup().get().findViewById(R.id.webView)

    /**
     * Feeds a JSON-encoded result to the latest callback, the way a WebView returns script
     * results.
     */
    private fun ShadowWebView.answer(value: String) = lastEvaluatedJavascriptCallback.onReceiveValue(value)

    @Test
    fun launchForwardsLinkAndShareToPageChooserUntilItOpens() {
        assertTrue(app is Chat76Application)
        val page = shadowOf(Launch.start("https://h/", "hi"))
        assertEquals("https://h/", page.lastLoadedUrl)
        assertEquals(chooser, page.lastEvaluatedJavascript)
        val asked = page.lastEvaluatedJavascriptCallback
        // After a "true" answer, five idle seconds must register no new callback, so no further
        // chooser attempt follows.
        page.answer("true")
        idle(5000)
        assertSame(asked, page.lastEvaluatedJavascriptCallback)
    }

    @Test
    fun mainLoadsHomeWithAuthBridgeAndBacksUpAuthAfterLoad() {
        val view = view(Intent())
        val page = shadowOf(view)
        assertEquals(BuildConfig.WEB_APP_URL, page.lastLoadedUrl)
        assertTrue(page.getJavascriptInterface("Chat76AuthBridge") is Chat76AuthBridge)
        // The page-finished callback is what triggers the auth read; the later load and idle let
        // that script be evaluated so its callback can be answered.
        page.performSuccessfulPageLoadClientCallbacks()
        view.loadUrl("https://h/")
        idle(0)
        // The answer is a JSON string whose content is JSON, which the activity decodes to
        // {"token":"t"}.
        page.answer("\"{\\\"token\\\":\\\"t\\\"}\"")
        // A fresh bridge reads the same value, so the snapshot is stored outside the bridge
        // instance.
        assertEquals("{\"token\":\"t\"}", Chat76AuthBridge(app).getAuthSnapshot())
    }

    @Test
    fun nativeChooserAfterSixtyRefusalsFiltersAndSends() {
        val page = shadowOf(view(share))
        // Fifty-nine refusals, each followed by 500 ms of idling, still leave the chooser call as
        // the latest script, so retries continue. The sixtieth refusal switches to the page chat
        // list, which the next answer supplies.
        repeat(59) { page.answer("false"); idle(500) }
        assertEquals(chooser, page.lastEvaluatedJavascript)
        page.answer("false")
        page.answer("""[{"id":"1","title":"Work"},{"id":"2","title":"Family"}]""")
        val dialog = ShadowDialog.getLatestDialog()
        // AlertDialog places a custom view inside the android.R.id.custom frame; in that layout,
        // child 0 is the search field and child 1 is the list.
        val content = dialog.findViewById<FrameLayout>(android.R.id.custom).getChildAt(0) as LinearLayout
        val list = content.getChildAt(1) as ListView
        (content.getChildAt(0) as EditText).setText(" fAM ")
        assertEquals(listOf("Family"), (0 until list.count).map { list.adapter.getItem(it) })
        shadowOf(list).performItemClick(0)
        // The only remaining row is "Family", whose id is "2".
        assertEquals("window.chat76ShareToChat(\"2\", \"hi\")", page.lastEvaluatedJavascript)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun authBridgeKeepsTokenSnapshotsAndFallsBackToToken() {
        val bridge = Chat76AuthBridge(app)
        // JSON null, malformed JSON and a blank token are all rejected, leaving the snapshot
        // empty.
        listOf("null", "{bad", "{\"token\":\" \"}").forEach(bridge::saveAuthSnapshot)
        assertEquals("", bridge.getAuthSnapshot())
        bridge.saveAuthSnapshot(" {\"token\":\"t\"} ")
        assertEquals("{\"token\":\"t\"}", bridge.getAuthSnapshot())
        // With the stored snapshot removed, getAuthSnapshot rebuilds one from the token, with
        // empty profile, userid and login fields.
        app.getSharedPreferences("chat76_auth", 0).edit().remove("auth_snapshot").apply()
        assertEquals("{\"token\":\"t\",\"profile\":\"\",\"userid\":\"\",\"login\":\"\"}", bridge.getAuthSnapshot())
        // After clearing, even that token fallback yields an empty snapshot.
        bridge.clearAuthBackup()
        assertEquals("", bridge.getAuthSnapshot())
    }
}
