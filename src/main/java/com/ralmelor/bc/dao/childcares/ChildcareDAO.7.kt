package com.ralmelor.bc.dao.childcares

import android.net.Uri
import com.ralmelor.bc.business.childcares.model.Child
import com.ralmelor.bc.business.childcares.model.ChildStatus
import com.ralmelor.bc.business.childcares.model.ChildcareSettings
import com.ralmelor.bc.business.childcares.model.Parent
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.childcares.ChildcareHTTPRepository
import com.ralmelor.bc.repository.childcares.ChildcareLocalRepository
import com.ralmelor.bc.repository.http.HttpOk

class ChildcareDAO(
    private val childcareHTTPRepository: ChildcareHTTPRepository,
    private val childcareLocalRepository: ChildcareLocalRepository
) : IChildcareDAO {

    suspend fun uploadAdminPhoto(
        childcareId: Long,
        adminId: Long,
        picture: Uri
    ): Result<Unit> {
        val response = childcareHTTPRepository.uploadStaffPhoto(adminId, picture)
        // Caches are touched only after the upload succeeds, so a failed upload leaves the cached
        // staff list and images as they were.
        if(response is HttpOk) {
            cleanStaffImageCache(adminId)
            childcareLocalRepository.replaceStaffs(childcareId, null) // cache invalidation
            // Called only to refill the cache, so its return value is ignored; it must run after
            // the invalidation above or it could read the stale list.
            getStaff(childcareId, adminId) // cache re-init
        }
        // Success carries no payload, so the mapping block is empty.
        return response.toResult {

        }
    }

    suspend fun uploadTeacherPhoto(
        childcareId: Long,
        teacherId: Long,
        picture: Uri
    ): Result<Unit> {
        val response = childcareHTTPRepository.uploadStaffPhoto(teacherId, picture)
        if(response is HttpOk) {
            cleanStaffImageCache(teacherId)
            childcareLocalRepository.replaceStaffs(childcareId, null) // cache invalidation
            getStaff(childcareId, teacherId) // cache re-init
        }
        return response.toResult {

        }
    }

    override suspend fun getParents(childcareId: Long): List<Parent> = childcareId.onValidOrEmpty {
        return@onValidOrEmpty getParentsDto(childcareId)
            .map {
                it.toParent()
            }
    }

    override suspend fun clearParentsCache(childcareId: Long) {
        childcareLocalRepository.replaceParents(childcareId, null)
    }

    override suspend fun clearChildrenCache(childcareId: Long) {
        childcareLocalRepository.removeChildren(childcareId)
    }

    override suspend fun getChildren(childcareId: Long, status: List<ChildStatus>): List<Child> = childcareId.onValidOrEmpty {
        return@onValidOrEmpty getChildrenDto(childcareId, status)
            .map { it.toChild() }
    }

    override suspend fun getChild(childcareId: Long, childId: Long): Child? = childcareId.onValidOrNull {
        // A cache hit skips the network. On a miss, all children are fetched with no status filter
        // and the one whose id matches is picked, or null if none does.
        childcareLocalRepository.getChild(childcareId, childId)?.let { return@onValidOrNull it.toChild() }
        val dto = getChildrenDto(childcareId, null).firstOrNull { it.id == childId }
        return@onValidOrNull  dto?.let { it.toChild() }
    }

    override suspend fun getSettings(childcareId: Long): ChildcareSettings? = childcareId.onValidOrNull {
        childcareLocalRepository.getSettings(childcareId)?.let { return@onValidOrNull it.toChildcareSettings() }
        val dto = childcareHTTPRepository.getSettings(childcareId)
        // Only a non-null response is cached, so a failed fetch is retried on the next call.
        if(dto != null) {
            childcareLocalRepository.setSettings(dto)
        }
        return@onValidOrNull dto.toChildcareSettings()
    }

}
