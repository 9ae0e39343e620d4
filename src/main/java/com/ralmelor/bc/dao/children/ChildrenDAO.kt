/*
 * Passes a kid lookup straight to the HTTP repository behind the IChildrenDAO contract, with no
 * local caching.
 */
package com.ralmelor.bc.dao.children

import com.ralmelor.bc.repository.children.ChildrenHTTPRepository

import javax.inject.Inject

class ChildrenDAO @Inject constructor(private val childrenHTTPRepository: ChildrenHTTPRepository) :
    IChildrenDAO {

    override suspend fun loadKidFromServer(kidId: Long) = childrenHTTPRepository.getKidInfo(kidId)

}
