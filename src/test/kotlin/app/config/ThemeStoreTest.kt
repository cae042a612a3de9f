package app.config

import android.content.Context
import org.robolectric.RuntimeEnvironment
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
    fun defaultThemeUntilOneIsStored() {
        assertEquals(R.style.AppTheme, theme)

        RuntimeEnvironment.getApplication().getSharedPreferences("mmkv.default", Context.MODE_PRIVATE)
            .edit().putInt("theme", android.R.style.Theme_Material).commit()
        assertEquals(android.R.style.Theme_Material, theme)
    }
}
