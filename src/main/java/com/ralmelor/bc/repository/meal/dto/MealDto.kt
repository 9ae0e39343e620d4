/*
 * Maps a meal to the Meal model and builds a plain-text summary from that model. toModel fills
 * missing values with defaults and parses the time, so every summary built from the DTO first
 * converts it and then formats the note and one line per ingredient.
 */
package com.ralmelor.bc.repository.meal.dto

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.ralmelor.bc.business.menus.model.Ingredient
import com.ralmelor.bc.business.menus.model.IngredientCategory
import com.ralmelor.bc.business.menus.model.IngredientChoice
import com.ralmelor.bc.business.menus.model.IngredientQuantity
import com.ralmelor.bc.business.menus.model.IngredientUnit
import com.ralmelor.bc.business.menus.model.Meal
import com.ralmelor.bc.business.menus.model.MealType
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * time must match HH:mm or toModel throws from LocalTime.parse; ingredients arrive under the key
 * "ingredients".
 */
data class MealDto(
    val id: Long,
    val menuId: Long,
    //TODO: school life, day count & Lunch / Breakfast... with picture / illustration + i18n ?
    val title: String,
    val type: String,
    val typeLabel: String,
    @SerializedName("ingredients")
    val lstIngredient: List<IngredientDto>?,
    val note: String?,
    // "HH:mm"
    val time: String
) {
    /**
     * Converting first means a malformed time fails here as well.
     */
    fun toSummary(context: Context): String = toSummary(toModel(), context)

    /**
     * A null ingredient list gives an empty list, and a type that MealType.fromLabel returns null
     * for becomes BREAKFAST.
     */
    fun toModel() = this.run {
        Meal(
            id = id,
            menuId = menuId,
            title = title,
            note = note ?: "",
            time = LocalTime.parse(time, DateTimeFormatter.ofPattern("HH:mm")),
            lstIngredient = lstIngredient?.map {
                Ingredient(
                    id = it.id,
                    name = it.name ?: "",
                    quantity = it.quantity?.run {
                        // An amount without a unit, or a unit without an amount, leaves the
                        // quantity null. A unit label that fromLabel returns null for falls back
                        // to GRAM, so 2 with such a unit becomes 2 grams.
                        if (quantity != null && unit != null)
                            IngredientQuantity(quantity, IngredientUnit.fromLabel(unit) ?: IngredientUnit.GRAM)
                        else null
                    },
                    category = IngredientCategory.fromLabel(it.category),
                    wholeGrain = it.wholeGrain ?: false,
                    choices = it.choices?.map { choiceDto ->
                        choiceDto.run {
                            IngredientChoice(
                                id,
                                label ?: "",
                                selected = selected ?: false,
                                isDefault = isDefault ?: false
                            )
                        }
                    } ?: listOf()
                )
            } ?: listOf(),
            type = MealType.fromLabel(type) ?: MealType.BREAKFAST,
            typeLabel = typeLabel,
        )
    }

    /**
     * trimMargin drops the blank first and last lines and strips text up to each leading "|". A
     * note "Hot" with ingredients A and B gives "Hot   \nA…\nB…".
     */
    fun toSummary(meal: Meal, context: Context): String {
        return """${if (meal.note.isBlank()) "" else meal.note}${
            if (meal.lstIngredient.isEmpty()) "" else """
                |   
                |${meal.lstIngredient.joinToString("\n") { toSummary(it, context) }}
            """.trimMargin("|")
        }"""
    }

    /**
     * The separating spaces stay even when parts are empty: Rice with no quantity and no choice
     * gives "Rice  ", followed by two spaces.
     */
    fun toSummary(ingredient: Ingredient, context: Context) =
        "${ingredient.name} ${ingredient.quantityLabel(context) ?: ""} ${if (ingredient.choice == null) "" else " (${ingredient.choice})"}"
}
