/*
 * Stores a web page's auth state in private SharedPreferences and hands it back to JavaScript.
 * saveAuthSnapshot writes the JSON snapshot and its token together. getAuthSnapshot returns that
 * snapshot, or builds a token-only JSON from the backup. clearAuthBackup removes both keys. Only
 * the two methods marked @JavascriptInterface can be called from the page.
 */
package ru.pelnorix.webapp

import android.content.Context
import android.webkit.JavascriptInterface

import org.json.JSONObject

class Chat76AuthBridge(private val context: Context) {

    companion object {
        const val PREFS_NAME = "chat76_auth"
        const val PREF_AUTH_SNAPSHOT = "auth_snapshot"
        const val PREF_JWT_BACKUP = "jwt_backup"
    }

    @JavascriptInterface
    fun getAuthSnapshot(): String {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val snapshot = prefs.getString(PREF_AUTH_SNAPSHOT, "").orEmpty().trim()
        // A missing or blank snapshot falls through to the token backup. When neither is stored,
        // an empty string is returned.
        if (snapshot.isNotBlank()) return snapshot

        val jwt = prefs.getString(PREF_JWT_BACKUP, "").orEmpty().trim()
        if (jwt.isBlank()) return ""

        // Builds a minimal snapshot from the backed-up token alone.
        return JSONObject().apply {
            put("token", jwt)
            put("profile", "")
            put("userid", "")
            put("login", "")
        }.toString()
    }

    @JavascriptInterface
    fun clearAuthBackup() {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .remove(PREF_AUTH_SNAPSHOT)
            .remove(PREF_JWT_BACKUP)
            .apply()
    }

    fun saveAuthSnapshot(json: String) {
        val normalized = json.trim()
        // Blank input, text that is not JSON, and JSON without a non-blank "token" are all
        // dropped, so the stored values stay as they were.
        if (normalized.isBlank()) return

        try {
            val obj = JSONObject(normalized)
            val jwt = obj.optString("token", "").trim()
            if (jwt.isBlank()) return

            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(PREF_AUTH_SNAPSHOT, normalized)
                .putString(PREF_JWT_BACKUP, jwt)
                .apply()
        } catch (_: Exception) {
            // Ignore malformed payload.
        }
    }
}
