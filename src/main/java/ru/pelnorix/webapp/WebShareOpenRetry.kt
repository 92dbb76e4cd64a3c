/*
 * Retries opening the web share chooser. Each failure bumps the host's counter and calls
 * tryOpenWebShareChooserWithRetry again after 500 ms. At 60 failures it gives up and reports
 * false.
 */
package ru.pelnorix.webapp

class WebShareOpenRetry(
    private val host: MainActivity,
    private val onDone: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(ok: Boolean) {
        if (ok) {
            onDone(true)
            return
        }
        host.webShareOpenRetry++
        if (host.webShareOpenRetry >= 60) {
            onDone(false)
        } else {
            host.sharePollHandler.postDelayed(
                { host.tryOpenWebShareChooserWithRetry(onDone) },
                500L
            )
        }
    }
}
