/*
 * Returns fixed one-element iterators holding the Android main dispatcher factory and the Android
 * exception pre-handler, building a new instance on each call. Any throwable raised while building
 * one is rethrown as a ServiceConfigurationError, which is the error type a ServiceLoader lookup
 * uses.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import kotlinx.coroutines.android.AndroidDispatcherFactory;

/** Fixed provider lists for the coroutine services, failing like a service lookup. */
public final class CoroutineServiceProviders {

  public static Iterator mainDispatcherFactories() {
    try {
      return Arrays.<MainDispatcherFactory>asList(new AndroidDispatcherFactory()).iterator();
    } catch (Throwable t) {
      // The original throwable is kept as the cause, and its message is reused, which may be null.
      throw new ServiceConfigurationError(t.getMessage(), t);
    }
  }

  public static Iterator exceptionPreHandlers() {
    try {
      return Arrays.<CoroutineExceptionHandler>asList(new AndroidExceptionPreHandler()).iterator();
    } catch (Throwable t) {
      throw new ServiceConfigurationError(t.getMessage(), t);
    }
  }
}
