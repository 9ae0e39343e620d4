/*
 * Returns one meal by meal and menu id from the menus DAO, or null; the childcare id may be null.
 */
package com.ralmelor.bc.business.menus

import com.ralmelor.bc.business.menus.model.Meal
import com.ralmelor.bc.dao.menus.MenusDao
import javax.inject.Inject

class GetMealUseCase @Inject constructor(
    private val menusDao: MenusDao
) {
    suspend operator fun invoke(id: Long, menuId: Long, forChildcare: Long?): Meal? {
        return menusDao.getMeal(id, menuId, forChildcare)
    }
}
