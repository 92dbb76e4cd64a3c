/*
 * Refilters the share-chat list on every keystroke: onTextChanged passes the current text (empty
 * when null) to MainActivity.applyChatFilter, along with the shared filtered list, the source list
 * and the adapter.
 */
package ru.pelnorix.webapp

import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter

class ShareChatFilterWatcher(
    private val filtered: MutableList<MainActivity.ShareChatItem>,
    private val source: List<MainActivity.ShareChatItem>,
    private val chatAdapter: ArrayAdapter<String>
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        MainActivity.applyChatFilter(filtered, source, chatAdapter, s?.toString().orEmpty())
    }

    override fun afterTextChanged(s: Editable?) = Unit
}
