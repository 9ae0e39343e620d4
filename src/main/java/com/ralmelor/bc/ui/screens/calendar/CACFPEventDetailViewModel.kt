/*
 * Reads a launcher object from saved state, loads the user's privileges and one meal, and turns
 * that meal into Compose state that the event detail screen observes. Call load() before anything
 * else, because privileges is lateinit and the meal mapping reads it. An ingredient's choices
 * become selectable entries only for a childcare screen whose user holds the menu edition
 * privilege. saveChoices sends the chosen option and replaces the meal state with the meal that
 * comes back.
 */
package com.ralmelor.bc.ui.screens.calendar

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralmelor.bc.business.menus.GetMealUseCase
import com.ralmelor.bc.business.menus.SetIngredientChoiceUseCase
import com.ralmelor.bc.business.menus.model.Ingredient
import com.ralmelor.bc.business.menus.model.IngredientCategory
import com.ralmelor.bc.business.menus.model.IngredientChoice
import com.ralmelor.bc.business.menus.model.Meal
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.model.Privilege
import com.ralmelor.bc.business.user.model.UserPrivileges
import com.ralmelor.bc.core.BCCalendarEvent
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.format
import com.ralmelor.bc.ui.formatHour
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.CACFPMenuDetailScreenLauncher
import com.ralmelor.bc.utils.MyContextWrapper

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class CACFPEventDetailViewModel @Inject constructor(
    @ApplicationContext val applicationContext: Context,
    savedStateHandle: SavedStateHandle,
    private val getMeal: GetMealUseCase,
    private val userPrivileges: GetUserPrivilegesUseCase,
    private val setChoice: SetIngredientChoiceUseCase
) : ViewModel(), ICACFPEventDetailViewModel {
    /**
     * Assigned in load() before the meal is mapped; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var privileges: UserPrivileges

    private val context: Context get() = MyContextWrapper.wrap(applicationContext)
    /**
     * The non-null assertion makes construction fail with a NullPointerException when no "screen"
     * entry was saved.
     */
    private val input = savedStateHandle.get<CACFPMenuDetailScreenLauncher>("screen") !!

    override val meal = mutableStateOf<MealView?>(null)
    override val loading = mutableStateOf(false)
    override val canSaveFoodEntry = mutableStateOf(false)
    override val event: BCCalendarEvent = input.event

    override fun load() {
        launchLoading(loading) {
            // Privileges must be fetched before getMeal, because toView reaches toChoices, which
            // reads them. A null forChildcare is sent as 0, and only the first emitted value is
            // used.
            privileges = userPrivileges(input.forChildcare ?: 0).first()
            // When getMeal returns null, toView is skipped and meal keeps its previous value,
            // which starts as null.
            getMeal(input.mealId, input.menuId, input.forChildcare)?.let(::toView)

            // Food entries may be saved by the event's childcare or by the user owning the event
            event.run {
                // This when has no else branch, so when neither case matches, canSaveFoodEntry
                // keeps its current value. The code here only ever sets it to true. Example: ccId
                // 0 and userId 5 with an active user id of 5 takes the second branch.
                when {
                    ccId > 0 && BCUser.getActiveUser().childCare != null && BCUser.getActiveUser().childCare.ccId == ccId -> canSaveFoodEntry.value = true
                    userId > 0 && BCUser.getActiveUser().userId == userId -> canSaveFoodEntry.value = true
                }
            }
        }
    }

    /**
     * Uses the first choice whose selected flag is true. With none selected, then() runs and no
     * save call is made. The forChildcare assertion holds for choices built by toChoices, which
     * yields null unless forChildcare is set.
     */
    override fun saveChoices(ingredient: IngredientView, then: () -> Unit) {
        viewModelScope.launch {
            val choice = ingredient.choices?.find {
                it.selected.value
            } ?: return@launch then()

            setChoice(input.mealId, input.menuId, input.forChildcare !!, ingredient.id, choice.id)?.let(::toView)
            then()
        }
    }

    /**
     * Rebuilds the whole MealView. The date comes from the launcher input rather than the meal,
     * rooms is always empty, and a blank note becomes a null description.
     */
    private fun toView(source: Meal) {
        meal.value = MealView(
            meal = source.typeLabel,
            title = source.title,
            date = input.date.atStartOfDay().format(),
            time = source.time.formatHour(applicationContext),
            rooms = emptyList(),
            description = source.note.ifBlank { null },
            ingredients = source.lstIngredient.map {
                IngredientView(
                    id = it.id,
                    name = it.name,
                    category = when (it.category) {
                        // The mapping is one to one, so every domain category has a matching view
                        // category.
                        IngredientCategory.MEAT -> IngredientCategoryView.MEAT
                        IngredientCategory.VEGETABLES -> IngredientCategoryView.VEGETABLES
                        IngredientCategory.FRUITS -> IngredientCategoryView.FRUITS
                        IngredientCategory.MILK -> IngredientCategoryView.MILK
                        IngredientCategory.GRAINS -> IngredientCategoryView.GRAINS
                        IngredientCategory.OTHER -> IngredientCategoryView.OTHER
                    },
                    quantity = it.quantityLabel(context),
                    wholeGrain = it.wholeGrain,
                    choice = it.choice,
                    choices = it.toChoices(privileges)
                )
            }
        )
    }

    /**
     * Yields null when the ingredient has no choices, the screen is not for a childcare, or the
     * edition privilege is missing. Otherwise it keeps the stored selections, or falls back to
     * defaults when none is selected. Example: A (not selected, default) and B (not selected, not
     * default) give A selected.
     */
    private fun Ingredient.toChoices(privileges: UserPrivileges) =
        takeIf {
            choices.any()
        }?.let {
            when {
                input.forChildcare == null || privileges.has(Privilege.SUBSCRIPTION_MENUS_CALENDAR_EDITION).not() -> null
                else -> choices.map { it.toSelectedChoice() }.let { choices ->
                    choices.takeIf {
                        choices.any { it.selected.value }
                    } ?: this@toChoices.toDefaultChoice()
                }
            }
        }

    /**
     * Each entry starts selected exactly when its choice is marked as the default.
     */
    private fun Ingredient.toDefaultChoice() =
        choices.map {
            ChoiceView(
                id = it.id,
                label = it.label,
                selected = mutableStateOf(it.isDefault)
            )
        }

    /**
     * Copies the stored selected flag into a new MutableState for the screen to toggle.
     */
    private fun IngredientChoice.toSelectedChoice() =
        ChoiceView(
            id = id,
            label = label,
            selected = mutableStateOf(selected)
        )

    data class MealView(
        val meal: String,
        val title: String,
        val date: String,
        val time: String,
        val rooms: List<String>,
        val description: String?,
        val ingredients: List<IngredientView>
    )

    data class IngredientView(
        val id: String,
        val name: String,
        val category: IngredientCategoryView,
        val quantity: String?,
        val wholeGrain: Boolean?,
        val choice: String?,
        val choices: List<ChoiceView>?
    )

    /**
     * selected is mutable so the screen can flip it, and saveChoices reads it to find the chosen
     * option.
     */
    data class ChoiceView(
        val id: String,
        val label: String,
        val selected: MutableState<Boolean>
    )

    /**
     * Each category carries a fixed ARGB color for the screen to use.
     */
    enum class IngredientCategoryView(val color: Color) {
        MEAT(Color(0xFFCF461F)),
        VEGETABLES(Color(0xFF00BA34)),
        FRUITS(Color(0xFFB80E8E)),
        MILK(Color(0xFF007AFF)),
        GRAINS(Color(0xFFDBA009)),
        OTHER(Color(0xFFCECECE))
    }
}
