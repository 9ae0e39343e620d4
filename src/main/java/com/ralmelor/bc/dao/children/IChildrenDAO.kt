/*
 * Declares a suspending kid lookup that returns a nullable map of nullable values.
 */
package com.ralmelor.bc.dao.children

interface IChildrenDAO {
    suspend fun loadKidFromServer(kidId: Long) : Map<String, Any?>?
}
