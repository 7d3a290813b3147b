/*
 * Shows a privacy policy page in a WebView with a transparent background, laid out to fit the
 * screen width. The back image closes the activity.
 */
package com.pririnor.stepcount.pages

import android.graphics.Color
import android.os.Bundle
import android.webkit.WebSettings
import com.pririnor.stepcount.R
import com.pririnor.stepcount.pages.mainPage.BaseActivity
import kotlinx.android.synthetic.main.privacypolicy.*

class PrivateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacypolicy)
        val settings = webview.settings
        // Together with the wide viewport, overview mode zooms the page out so its full width fits
        // the screen.
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.defaultZoom = WebSettings.ZoomDensity.FAR
        webview.setBackgroundColor(Color.TRANSPARENT)
        webview.loadUrl("http://policy.example/隐私声明-74")
        back_img.setOnClickListener{ finish() }
    }
}
