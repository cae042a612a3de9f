/*
 * Accepts a remote data source without storing it and defines no members.
 */
package app.repository

import app.weather.remote.repository.WGRemoteDataSource

class SplashRepository(
    splashWGRemoteDataSource: WGRemoteDataSource
) {

}
