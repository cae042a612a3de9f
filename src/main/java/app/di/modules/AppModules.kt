/*
 * Defines Koin modules where view models get their constructor arguments from get() at creation
 * and repositories are app-wide singletons, so view models share one instance of each repository
 * type they request.
 */
package app.di.modules

import app.repository.FeedbackRepository
import app.repository.MainRepository
import app.repository.SplashRepository
import app.repository.WeatherRepository
import app.weather.remote.repository.WGRemoteDataSource
import com.ttgfhh.ausjz.FeedbackViewModel
import com.ttgfhh.ausjz.MainViewModel
import com.ttgfhh.ausjz.SplashViewModel
import com.ttgfhh.ausjz.WeatherViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin's viewModel binds each instance to an Android ViewModel lifecycle instead of keeping it for
 * the app's lifetime.
 */
val viewModelModule =module {

    viewModel { FeedbackViewModel(get()) }
    viewModel { SplashViewModel(get()) }
    viewModel { MainViewModel(get()) }
    viewModel { WeatherViewModel(get()) }
}

val singleModule =module {

    // One shared WGRemoteDataSource instance; every repository below resolves this same object through
    // get().
    single { WGRemoteDataSource() }
    single { FeedbackRepository(get()) }
    single { SplashRepository(get()) }
    single { MainRepository(get()) }
    single { WeatherRepository(get()) }

}

/**
 * Both modules go in one list because the get() calls in either module resolve only against
 * definitions in loaded modules.
 */
val modules = listOf(viewModelModule,singleModule)
