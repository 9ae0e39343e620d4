/*
 * Loads a kid by id from the server, builds a BCKid from the returned map, and adds it to the
 * active user's hidden kids; a null map changes nothing.
 */
package com.ralmelor.bc.business.children

import com.ralmelor.bc.core.BCKid
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.dao.children.ChildrenDAO
import javax.inject.Inject
import org.json.JSONObject

class LoadAndSetKidUseCase @Inject constructor(
    private val childrenDAO: ChildrenDAO
) {
    suspend operator fun invoke(id: Long) {
        val map = childrenDAO.loadKidFromServer(id)
        if (map != null) {
            val kid = BCKid().apply { setFromJSON(JSONObject(map)) }
            BCUser.getActiveUser()?.apply {
                // Creates the list first when it is null.
                hiddenKids = hiddenKids ?: mutableListOf()
                hiddenKids.add(kid)
            }
            BCUser.getActiveUser()?.setActiveUser()
        }
    }
}
