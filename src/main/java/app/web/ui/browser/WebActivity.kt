package app.web.ui.browser

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.lf.weather.knowcloud.R
import com.weather.home.initTitleBar

/**
 * 网页：标题栏加 WebView，打开 "url"，标题为 "title"
 */
class WebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        initTitleBar(intent.getStringExtra("title"))
        findViewById<WebView>(R.id.web_view).apply {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            loadUrl(intent.getStringExtra("url") ?: "")
        }
    }

    companion object {
        fun start(activity: Activity, url: String, title: String) {
            activity.startActivity(
                Intent(activity, WebActivity::class.java).putExtra("url", url).putExtra("title", title)
            )
        }
    }
}
