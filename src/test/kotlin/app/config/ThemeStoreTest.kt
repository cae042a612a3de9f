package app.config

import com.lf.weather.knowcloud.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeStoreTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun defaultThemeIsAppTheme() {
        assertEquals(R.style.AppTheme, theme)
    }
}
