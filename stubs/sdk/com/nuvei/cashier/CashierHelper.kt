// Stands in for the Nuvei cashier SDK, which is not served: it attaches a JavaScript bridge to the
// deposit page, and every payment the page asks it for answers "unpaid" (no money moves).
package com.nuvei.cashier

import android.app.Activity
import android.webkit.JavascriptInterface
import android.webkit.WebView

object CashierHelper {
    private const val BRIDGE = "NuveiCashier"

    private var attached: WebView? = null

    /** What every payment answers; only a test's own call sets another value. */
    var paymentStatus = "unpaid"

    /** Attaches the cashier to the deposit page shown in [webView]. */
    fun q(webView: WebView, activity: Activity) {
        webView.addJavascriptInterface(Bridge(), BRIDGE)
        attached = webView
    }

    /** Releases the page the cashier was attached to. */
    fun s() {
        attached?.removeJavascriptInterface(BRIDGE)
        attached = null
    }

    class Bridge {
        @JavascriptInterface
        fun pay(amount: String): String = paymentStatus
    }
}
