/*
 * Shows a web page inside the app, with the URL and title taken from the starting intent. The
 * WebView gets JavaScript, storage, zoom and no-cache settings before the page loads.
 * Pull-to-refresh reloads the page, and back walks the page history before closing the screen. A
 * custom WebViewClient cancels on certificate errors and hands WeChat, Alipay, mail and phone
 * links to other apps. It loads every other link in place with a Referer header.
 */
package com.example.guluyouxi_empty

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.guluyouxi_empty.request.BaseUrl
import com.example.guluyouxi_empty.utils.SpDatas
import com.example.guluyouxi_empty.utils.TitleView
import com.ruimingkeji.gulu.R

class BrowserActivity : BaseActivity() {

    private var name: String? = null
    /**
     * Holds the current page URL; it is set from the intent and overwritten by each link the newer
     * navigation callback handles.
     */
    private var link: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)
        initData()
        initView()
    }

    private fun initData() {
        // A missing extra gives null, which toString turns into the text "null", so link is never
        // null.
        link = intent.getStringExtra(SpDatas.LINK).toString()
        name = intent.getStringExtra(SpDatas.TITLE)

        // With no title extra, the title bar is set to empty text.
        findViewById<TitleView>(R.id.titleView).setText(name ?: "")
    }

    private fun initView() {
        val webview = findViewById<WebView>(R.id.webview)
        val webSettings = webview.settings

        webview.apply {
            webSettings.apply {
                // 设置是否允许WebView使用File协议
                allowFileAccess = true;
                // 启用或禁用WebView内容的本地缩放功能。
                setSupportZoom(true);
                // 启用WebView内置的缩放机制
                builtInZoomControls = true;
                // 重写缓存的使用。
                // LOAD_NO_CACHE:始终从网络加载资源；
                // LOAD_CACHE_ELSE_NETWORK：无缓存时从网络加载或者反之；
                // LOAD_CACHE_ONLY：不从网络加载，无缓存则失败；
                // LOAD_DEFAULT：默认策略，根据cache-control解析
                cacheMode = WebSettings.LOAD_NO_CACHE;
                // 设置DomStorage的可用性，默认禁用。此接口提供空间存储的命名空间，包括键/值对。
                domStorageEnabled = true;
                // 启用数据库存储API
                databaseEnabled = true;
                // 媒体播放不需要用户手势触发
                mediaPlaybackRequiresUserGesture = false;
                // 为WebView启用JavaScript
                javaScriptEnabled = true
            }
            webview.loadUrl(link)
        }

        val root = findViewById<SwipeRefreshLayout>(R.id.root)
        // The spinner is cleared as soon as the reload starts, not when the page finishes.
        root.setOnRefreshListener {
            findViewById<WebView>(R.id.webview).reload()
            root.isRefreshing=false
        }

        webview.apply {
            webViewClient = object : WebViewClient() {

                @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                override fun onReceivedSslError(
                    view: WebView,
                    handler: SslErrorHandler,
                    error: SslError
                ) {
                    // Every certificate error cancels the request. Mixed content stays blocked on
                    // this WebView for later loads.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // 5.0以上不加载混合内容
                        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW;
                    }
                    // 证书校验失败时不继续加载
                    handler.cancel()
                }

                @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {

                    // Only this overload records the target in link; the String overload below
                    // leaves the field alone.
                    link = request.url.toString()

                    Log.e("回调地址", link)
                    // For example, tel:123 matches and opens the dialer through ACTION_VIEW, and
                    // the WebView is told the load is handled.
                    try {
                        if (link.startsWith("weixin://") || link.startsWith("alipays://") || link.startsWith(
                                "alipay://"
                            ) || link.startsWith("mailto:") || link.startsWith("tel:")
                        ) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                            startActivity(intent)
                            return true
                        }
                    } catch (e: Exception) {
                        // If starting the outside activity throws, such as when no app handles the
                        // scheme, returning false lets the WebView try the URL itself.
                        return false
                    }
                    // Every other URL is reloaded by this code so that the Referer header is sent;
                    // returning true stops the WebView's own load of it.
                    var extraHeaders = HashMap<String, String>()
                    extraHeaders.put("Referer", BaseUrl.httpUrl)
                    view.loadUrl(link, extraHeaders);
                    return true
                }

                // Older-platform form of the callback, taking a String URL; it applies the same
                // scheme routing and Referer reload.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    try {
                        if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith(
                                "alipay://"
                            ) || url.startsWith("mailto:") || url.startsWith("tel:")
                        ) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            startActivity(intent)
                            return true
                        }
                    } catch (e: Exception) {
                        return false
                    }
                    var extraHeaders = HashMap<String, String>()
                    extraHeaders.put("Referer", BaseUrl.httpUrl)
                    view.loadUrl(url, extraHeaders);
                    return true
                }
            }
        }

    }

    /**
     * Back steps through the WebView's page history and only closes the screen when there is none
     * left.
     */
    override fun onBackPressed() {
        val webview = findViewById<WebView>(R.id.webview)
        if (webview.canGoBack()) {
            webview.goBack()
        } else {
            finish()
        }
    }
}
