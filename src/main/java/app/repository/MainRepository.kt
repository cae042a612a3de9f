package app.repository

import app.weather.remote.repository.AppModules as WGRemoteDataSource

/**
 * The data source is not stored as a property.
 */
class MainRepository(
    mainDatasource: WGRemoteDataSource
) {
}
