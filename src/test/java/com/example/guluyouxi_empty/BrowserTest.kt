/*
 * Drives BrowserActivity and TitleView through their observable effects. It covers the title and
 * link taken from extras, pull-to-refresh reloading, how the WebViewClient routes each kind of
 * link, back walking WebView history before finishing, and a certificate error being cancelled.
 * Robolectric's WebView shadow records loads, reloads and back calls, and the tests read those
 * records.
 */
package com.example.guluyouxi_empty

import android.content.Intent
import android.net.Uri
import android.view.View
import android.net.http.SslCertificate
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.guluyouxi_empty.request.BaseUrl
import com.example.guluyouxi_empty.utils.SpDatas
import com.example.guluyouxi_empty.utils.TitleView
import com.ruimingkeji.gulu.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class BrowserTest : AppTestBase() {

    /**
     * A fixed request for the WebResourceRequest overload of shouldOverrideUrlLoading. Only the
     * URL varies; it is always a main-frame GET with a gesture, no redirect and no headers.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun browser() = launch<BrowserActivity>(
        Intent(RuntimeEnvironment.getApplication(), BrowserActivity::class.java).putExtra(SpDatas.LINK, "https://www.appserver.example/a")
    )

    @Test
    fun browserShowsTitleLoadsLinkAndWalksHistory() {
        val intent = Intent(RuntimeEnvironment.getApplication(), BrowserActivity::class.java)
            .putExtra(SpDatas.TITLE, "隐私政策").putExtra(SpDatas.LINK, "https://www.appserver.example/a")
        val browser = launch<BrowserActivity>(intent)
        val web = shadowOf(browser.findViewById<WebView>(R.id.webview))
        assertEquals("隐私政策", browser.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals("https://www.appserver.example/a", web.lastLoadedUrl)

        // SwipeRefreshLayout has no getter for its refresh listener. Its private mListener field
        // is read by reflection, and onRefresh is called as a swipe would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(browser.findViewById(R.id.root)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertEquals(1, web.reloadInvocations)

        val client = web.webViewClient
        val view = browser.findViewById<WebView>(R.id.webview)
        // True means the client handled the link itself. For an https link it loads the link into
        // the same WebView with a Referer header equal to BaseUrl.httpUrl.
        assertTrue(client.shouldOverrideUrlLoading(view, request("https://www.appserver.example/b")))
        assertEquals("https://www.appserver.example/b", web.lastLoadedUrl)
        assertEquals(BaseUrl.httpUrl, web.lastAdditionalHttpHeaders["Referer"])
        // A link with another scheme leaves the app: an ACTION_VIEW intent carries the whole URL
        // as its data.
        assertTrue(client.shouldOverrideUrlLoading(view, request("weixin://wap/pay?id=1")))
        val other = startedIntent()!!
        assertEquals(Intent.ACTION_VIEW, other.action)
        assertEquals("weixin://wap/pay?id=1", other.dataString)

        // While the WebView can go back, back steps once through history and keeps the screen
        // open. Only without history does it finish.
        web.setCanGoBack(true)
        browser.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(browser.isFinishing)
        web.setCanGoBack(false)
        browser.onBackPressed()
        assertTrue(browser.isFinishing)
    }

    /**
     * Links with no // after the scheme. tel and mailto go out as intents, while about and
     * javascript load in the WebView. The string overload of shouldOverrideUrlLoading is exercised
     * alongside the request one.
     */
    @Test
    fun linksWithoutTwoSlashes() {
        val browser = browser()
        val view = browser.findViewById<WebView>(R.id.webview)
        val web = shadowOf(view)
        val client = web.webViewClient
        assertTrue(client.shouldOverrideUrlLoading(view, request("tel:10086")))
        assertEquals("tel:10086", startedIntent()!!.dataString)
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:kf@appserver.example"))
        assertEquals("mailto:kf@appserver.example", startedIntent()!!.dataString)
        assertTrue(client.shouldOverrideUrlLoading(view, request("about:blank")))
        assertEquals("about:blank", web.lastLoadedUrl)
        assertTrue(client.shouldOverrideUrlLoading(view, "javascript:void(0)"))
        assertEquals("javascript:void(0)", web.lastLoadedUrl)
    }

    @Test
    fun certificateErrorKeepsMixedContentBlocked() {
        val view = browser().findViewById<WebView>(R.id.webview)
        var cancelled = false
        val handler = object : SslErrorHandler() {
            override fun cancel() { cancelled = true }
        }
        // The certificate constructor is deprecated. The error is flagged SSL_UNTRUSTED, and the
        // handler subclass records whether cancel was called.
        @Suppress("DEPRECATION")
        val error = SslError(SslError.SSL_UNTRUSTED, SslCertificate("a", "b", "2026-01-01", "2027-01-01"))
        shadowOf(view).webViewClient.onReceivedSslError(view, handler, error)
        assertTrue(cancelled)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.settings.mixedContentMode)
    }

    @Test
    fun titleViewReadsItsAttrsAndCloseFinishes() {
        val activity = launch<VerifiedActivity>()
        // Attributes are built by hand so TitleView parses them as it would from XML. The asserted
        // paddings of 5 and 15 are what it derives from the 30px by 10px more-button size.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.text, "标题").addAttribute(R.attr.closeVisibility, "false")
            .addAttribute(R.attr.moreVisibility, "true").addAttribute(R.attr.moreWidth, "30px")
            .addAttribute(R.attr.moreHeight, "10px").build()
        val custom = TitleView(activity, attrs)
        assertEquals("标题", custom.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals(View.GONE, custom.findViewById<View>(R.id.close).visibility)
        val more = custom.findViewById<View>(R.id.titleMore)
        assertEquals(View.VISIBLE, more.visibility)
        assertEquals(listOf(5, 15), listOf(more.paddingLeft, more.paddingTop))

        // Without attributes titleMore stays hidden, and the close button finishes the hosting
        // activity.
        val plain = TitleView(activity)
        assertEquals(View.GONE, plain.findViewById<View>(R.id.titleMore).visibility)
        click(plain.findViewById(R.id.close))
        assertTrue(activity.isFinishing)
    }
}
