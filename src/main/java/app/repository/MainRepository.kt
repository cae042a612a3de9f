package app.repository

import app.data.repository.remote.WGRemoteDataSource

/**
 * The data source is not stored as a property.
 */
class MainRepository(
    mainDatasource: WGRemoteDataSource
) {
}
