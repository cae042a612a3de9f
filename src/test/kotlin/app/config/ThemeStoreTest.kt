/*
 * Checks that MainActivity takes its theme from the stored value rather than the manifest. The
 * test writes a theme id straight into the preferences file the comment names, builds the activity
 * through its lifecycle, and compares the theme resource the shadow recorded.
 */
package app.config

import android.content.Context
import com.galrerio.home.MainActivity
import com.lf.weather.knowcloud.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThemeStoreTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun anActivityRunsWithTheStyleTheStoreHolds() {
        // the store (MMKV's default file) holds another style than the manifest's AppTheme
        RuntimeEnvironment.getApplication().getSharedPreferences("mmkv.default", Context.MODE_PRIVATE)
            .edit().putInt("theme", R.style.Theme_InputDialogStyle).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(R.style.Theme_InputDialogStyle, shadowOf(main).callGetThemeResId())
    }
}
