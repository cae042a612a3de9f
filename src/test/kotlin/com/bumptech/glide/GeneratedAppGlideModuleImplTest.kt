/*
 * Checks that Glide.with on a view returns the app's CustomRequestManager, that its defaults are
 * CustomRequestOptions and that load gives a CustomRequestBuilder.
 */
package com.bumptech.glide

import android.content.Intent
import android.widget.ImageView
import app.di.modules.CustomRequestBuilder
import app.di.modules.CustomRequestManager
import app.di.modules.CustomRequestOptions
import com.app.home.ui.city.CityListActivity
import com.lf.weather.knowcloud.R
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GeneratedAppGlideModuleImplTest {

    @After
    fun tearDown() {
        // Resets the Glide singleton so the next test builds it again.
        Glide.tearDown()
        stopKoin()
    }

    @Test
    fun glideWithGivesCustomManagerBuildersAndOptions() {
        // Any activity can host the view. CityListActivity is started here with an empty intent.
        val activity = Robolectric.buildActivity(CityListActivity::class.java, Intent()).setup().get()
        val view = ImageView(activity)
        activity.setContentView(view)

        // As BannerImageAdapter gets it: Glide.with(itemView).load(res).into(imageView).
        val manager = Glide.with(view)
        assertTrue(manager is CustomRequestManager)
        assertTrue(manager.defaultRequestOptions is CustomRequestOptions)
        val builder = manager.load(R.mipmap.banner_one)
        assertTrue(builder is CustomRequestBuilder<*>)
        // into returns a target that holds the request it started.
        assertNotNull(builder.into(view).request)
    }
}
