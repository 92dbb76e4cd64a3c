/*
 * Hosts a web app in a WebView and exposes an auth bridge object to page scripts. The WebView
 * loads the link the activity was started with, or the build's default URL. After every finished
 * page load it reads the page's stored auth snapshot and passes it to the bridge. When started
 * with shared text, it asks the page to open its own share chooser and passes the page's answer to
 * a retry helper. If that helper reports failure, it builds a native dialog from the page's chat
 * list, filters it as the user types and sends the text to the picked chat through another page
 * function.
 */
package ru.pelnorix.webapp

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

class MainActivity : AppCompatActivity() {

    /**
     * One chat as listed by the page: the id is sent back to the page when the chat is picked, and
     * the title is what is shown and matched.
     */
    data class ShareChatItem(val id: String, val title: String)

    companion object {
        /**
         * Rebuilds the visible chat list for a query, keeping filtered and the adapter's titles in
         * the same order so that list row n is filtered[n]; the query is trimmed and matched
         * case-insensitively, an empty query keeps every chat, and " fAM " keeps "Family" but not
         * "Work".
         */
        fun applyChatFilter(
            filtered: MutableList<ShareChatItem>,
            source: List<ShareChatItem>,
            chatAdapter: ArrayAdapter<String>,
            query: String
        ) {
            filtered.clear()
            filtered.addAll(source.filter { it.title.contains(query.trim(), ignoreCase = true) })
            // The adapter is cleared as well as filtered, otherwise old titles would stay on
            // screen at rows that no longer match filtered.
            chatAdapter.clear()
            chatAdapter.addAll(filtered.map { it.title })
        }
    }

    var webShareOpenRetry = 0
    val sharePollHandler = Handler(Looper.getMainLooper())
    private lateinit var webView: WebView
    /**
     * Text from the starting intent's EXTRA_TEXT, or empty when absent; it is used both when
     * opening the page chooser and when sending to a chat.
     */
    private var shareText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val authBridge = Chat76AuthBridge(this)
        webView = findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Page scripts reach the bridge under this name, which needs the JavaScript setting above.
        webView.addJavascriptInterface(authBridge, "Chat76AuthBridge")
        webView.webViewClient = object : WebViewClient() {
            // Runs after each finished load, so the snapshot is refreshed on every navigation; a
            // JSON null makes the as? String cast yield null, so nothing is saved.
            override fun onPageFinished(view: WebView, url: String?) {
                // The item comes as a JSON value: a string, or null.
                view.evaluateJavascript("localStorage.getItem('auth_snapshot')") {
                    (JSONTokener(it).nextValue() as? String)?.let(authBridge::saveAuthSnapshot)
                }
            }
        }
        // A URI in the starting intent, such as a deep link, takes precedence over the build's
        // default URL.
        webView.loadUrl(intent.data?.toString() ?: BuildConfig.WEB_APP_URL)

        shareText = intent.getStringExtra(Intent.EXTRA_TEXT).orEmpty()
        // Only a send action with non-blank text starts the share flow; blank text does nothing.
        if (intent.action == Intent.ACTION_SEND && shareText.isNotBlank()) {
            tryOpenWebShareChooserWithRetry { opened -> if (!opened) showShareChatChooser() }
        }
    }

    /**
     * evaluateJavascript reports the page's result JSON-encoded, so the chooser counts as opened
     * only when the result is exactly "true". That flag goes to a WebShareOpenRetry built for this
     * activity and onDone.
     */
    fun tryOpenWebShareChooserWithRetry(onDone: (Boolean) -> Unit) {
        // JSONObject.quote turns the text into a valid JS string literal, so quotes or newlines in
        // shared text cannot break the script.
        webView.evaluateJavascript("window.chat76OpenShareChooser(${JSONObject.quote(shareText)})") {
            WebShareOpenRetry(this, onDone)(it == "true")
        }
    }

    private fun showShareChatChooser() {
        webView.evaluateJavascript("window.chat76ShareChats()") { value ->
            val chats = JSONTokener(value).nextValue() as? JSONArray ?: return@evaluateJavascript
            val source = (0 until chats.length()).map { chats.getJSONObject(it) }
                .map { ShareChatItem(it.optString("id"), it.optString("title")) }
            val filtered = mutableListOf<ShareChatItem>()
            val chatAdapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mutableListOf())
            // An empty query fills the list with every chat before the user types.
            applyChatFilter(filtered, source, chatAdapter, "")
            val search = EditText(this).apply { addTextChangedListener(ShareChatFilterWatcher(filtered, source, chatAdapter)) }
            val list = ListView(this).apply { adapter = chatAdapter }
            // Puts the search field above the list in a vertical layout; show() returns the dialog
            // so the click handler can dismiss it.
            val dialog = AlertDialog.Builder(this).setView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                addView(search)
                addView(list)
            }).show()
            list.setOnItemClickListener { _, _, row, _ ->
                val chat = JSONObject.quote(filtered[row].id)
                webView.evaluateJavascript("window.chat76ShareToChat($chat, ${JSONObject.quote(shareText)})", null)
                dialog.dismiss()
            }
        }
    }
}
