/*
 * Drives the admin screen where a childcare picks which home categories parents see, and in what
 * order. load reads the saved selection, builds one CategoryData per labelled category and sorts
 * the picked ones first in their saved order. The screen reads categories and loading as Compose
 * state. checkCategory saves at once, but moveCategory only reorders the list in memory, so a new
 * order is stored on the next saveCategories call.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.security.parentshomecustomization

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.business.childcares.settings.GetChildcareSecuritySettingsUseCase
import com.ralmelor.bc.business.childcares.settings.SetChildcareParentsHomeCustomizationOrderUseCase
import com.ralmelor.bc.core.BCStatus
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.settings.CustomizeHome
import com.ralmelor.bc.ui.theme.components.IToastHandler
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlin.math.abs

@HiltViewModel
class ChildcareParentsHomeCustomizationViewModel @Inject constructor(
    savedStateHandle : SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    nav : ScreenChildcareParentsHomeCustomizationNav,
    private val getSecuritySettings : GetChildcareSecuritySettingsUseCase,
    private val saveCategoriesOrder : SetChildcareParentsHomeCustomizationOrderUseCase,
    private val toast : IToastHandler
) : ViewModel(), IChildcareParentsHomeCustomizationViewModel {

    /**
     * Live item for one category: selected is Compose state the screen can toggle, and order is
     * only used for the first sort in load.
     */
    data class CategoryData(
        override val order : Int,
        override val category : Int,
        override val label : String,
        override val selected : MutableState<Boolean>
    ) : ICategoryData {
        /**
         * Caches the first non-null icon from BCStatus. A null result is not cached, so the lookup
         * runs again on the next read. The field sits outside the constructor, so it plays no part
         * in equals or copy.
         */
        private var _icon : Bitmap? = null
        override val icon : Bitmap?
            get() {
                if (_icon == null) {
                    BCStatus.getIcon(category)?.let {
                        _icon = it
                    }
                }
                return _icon
            }
    }

    override val childcareId = nav.extractchildCareId(savedStateHandle)
    override val loading = mutableStateOf(false)
    override val categories = mutableStateOf(emptyList<CategoryData>())
    /**
     * Wraps the application context again on each call; both the error handling and the toast text
     * use this wrapped context.
     */
    private fun getContext() : Context = MyContextWrapper.wrap(applicationContext)

    override fun checkCategory(category : ICategoryData, checked : Boolean) {
        category.selected.value = checked
        saveCategories()
    }

    override fun load() {
        launchLoading(loading) {
            val activeCategories = getSecuritySettings(childcareId).parentsCustomization

            // Negative codes are folded with abs, and a category whose label is null or blank is
            // dropped. Example: saved [5, 2] and source [2, -7, 5] give orders 1, MAX_VALUE and 0,
            // which sort to 5, 2, 7.
            categories.value = CustomizeHome.getCategories(null, false).map { category ->
                val absCategory = abs(category)
                BCStatus.getCategoryLabel(absCategory)?.takeIf { it.isNotBlank() }?.let { label ->
                    // Categories the childcare has not picked go after the picked ones
                    val indexOf = activeCategories.indexOf(absCategory).let { if (it == -1) Int.MAX_VALUE else it }
                    CategoryData(
                        order = indexOf,
                        category = absCategory,
                        label = label,
                        selected = mutableStateOf(activeCategories.contains(absCategory))
                    )
                }
            }.filterNotNull().sortedBy { it.order }
        }
    }

    override fun moveCategory(from: Int, to: Int) {
        // The item is removed first, so to counts in the shortened list: [a, b, c] with from 0 and
        // to 2 gives [b, c, a].
        categories.value = categories.value.toMutableList().apply { add(to, removeAt(from)) }
    }

    override fun saveCategories() {
        viewModelScope.launch {
            // Only the picked codes are stored, in their on-screen order.
            val activeCategories = categories.value.filter { it.selected.value }.map { it.category }
            // The toast shows only when manageErrors returns true.
            if (saveCategoriesOrder(childcareId, activeCategories).manageErrors(context = getContext())) {
                this@ChildcareParentsHomeCustomizationViewModel.toast.show(
                    getContext().getString(com.ralmelor.bc.R.string.adminchildcare_childcare_parents_home_customization_customization_saved)
                )
            }
        }
    }

    data class PreviewCategoryData(
        override val order : Int,
        override val category : Int,
        override val label : String,
        override val selected : MutableState<Boolean>
    ) : ICategoryData {
        /**
         * Fixed 200 by 200 bitmap of crossed lines drawn with a default Paint, built when the item
         * is created without any BCStatus lookup.
         */
        override val icon : Bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply {
            val canvas = Canvas(this)
            canvas.drawLine(0f, 0f, 200f, 200f, Paint())
            canvas.drawLine(200f, 0f, 0f, 200f, Paint())
            canvas.drawLine(0f, 0f, 200f, 0f, Paint())
            canvas.drawLine(0f, 0f, 0f, 200f, Paint())
            canvas.drawLine(200f, 0f, 200f, 200f, Paint())
            canvas.drawLine(0f, 200f, 200f, 0f, Paint())
        }
    }

    interface ICategoryData {
        val order : Int
        val category : Int
        val label : String
        val icon : Bitmap?
        val selected : MutableState<Boolean>
    }

}
