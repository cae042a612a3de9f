/*
 * Checks that the first main dispatcher factory from CoroutineServiceProviders makes a dispatcher
 * whose work runs on Android's main looper.
 */
package unnamed

import android.os.Looper
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.MainDispatcherFactory
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class CoroutineServiceProvidersTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @OptIn(InternalCoroutinesApi::class)
    @Test
    fun mainDispatcherRunsOnMainLooper() {
        // next() takes the first factory the iterator offers and throws if there is none.
        val factory = CoroutineServiceProviders.mainDispatcherFactories().next() as MainDispatcherFactory
        val dispatcher = factory.createDispatcher(listOf(factory))
        var ranOn: Looper? = null
        // Dispatching from a background thread only posts the task, so ranOn is still null until
        // the main looper is idled.
        thread { dispatcher.dispatch(EmptyCoroutineContext, Runnable { ranOn = Looper.myLooper() }) }.join()
        assertNull(ranOn)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(Looper.getMainLooper(), ranOn)
    }
}
