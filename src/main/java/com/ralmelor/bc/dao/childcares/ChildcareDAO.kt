package com.ralmelor.bc.dao.childcares

import android.content.Context
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.childcares.model.Childcare
import com.ralmelor.bc.dao.users.IUserDAO
import com.ralmelor.bc.repository.cache.CachedData
import com.ralmelor.bc.repository.childcares.ChildcareHTTPRepository
import com.ralmelor.bc.repository.childcares.ChildcareLocalRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.threeten.bp.format.DateTimeFormatter

class ChildcareDAO @Inject constructor(
    @ApplicationContext
    private val context: Context,
    private val childcareHTTPRepository: ChildcareHTTPRepository,
    private val childcareLocalRepository: ChildcareLocalRepository,
    private val userDAO: IUserDAO
) : IChildcareDAO {

    /**
     * Lazy, so the server URL is read on first use and then kept; a later change to it is not
     * picked up. Each URL ends with an open parameter that the id is appended to.
     */
    private val staffPictureUrl by lazy {
        BCPreferences.getAppServerUrl() + "GetCmd?cmd=PhotoGet&thumb=1&staff="
    }
    private val parentPictureUrl by lazy {
        BCPreferences.getAppServerUrl() + "GetCmd?cmd=PhotoGet&thumb=1&parent="
    }
    private val kidPictureUrl by lazy {
        BCPreferences.getAppServerUrl() + "GetCmd?cmd=PhotoGet&thumb=1&index=1&kid="
    }

    /**
     * Z reads a numeric offset such as +0100, so parsed timestamps keep their zone.
     */
    private val backendZonedDateTimeFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault())

    private val birthdayDateFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.getDefault())

    // Emits the cached childcares, then refreshes from the server when the cache is expired or missing
    override fun getChildcaresFlow(): Flow<List<Childcare>> = flow {
        // flowOn(Dispatchers.IO) moves this cache read and any remote fetch off the collector's
        // dispatcher.
        when (val result = childcareLocalRepository.getChildcaresState()) {
            is CachedData.Valid -> emit(result.data.map { it.toChildcare() })
            is CachedData.Expired -> {
                // Stale entries are emitted before the refresh so collectors get data without
                // waiting on the network.
                emit(result.data.map { it.toChildcare() })
                fetchChildcaresRemote(this, false)
            }
            is CachedData.NotFound -> fetchChildcaresRemote(this, true)
        }
    }.flowOn(Dispatchers.IO)

}
