/*
 * Takes a remote data source but neither stores nor uses it.
 */
package app.repository

import app.weather.remote.repository.WGRemoteDataSource

class MainRepository(
    mainDatasource: WGRemoteDataSource
) {
}
