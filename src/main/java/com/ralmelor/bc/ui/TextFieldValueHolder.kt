/*
 * Holds a text field's value and cursor, plus its validation message, as Compose state, so any
 * change recomposes the readers. Screens build it from a string or a number and test its text with
 * predicates or the email check. They then call setError or clearErrors to update what the field
 * shows. clear resets all three states at once.
 */
package com.ralmelor.bc.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

data class TextFieldValueHolder (
    val text: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    val supportingText: MutableState<String?> = mutableStateOf<String?>(null),
    val isError: MutableState<Boolean> = mutableStateOf(false)
) {
    fun setError(message: String) {
        isError.value = true
        supportingText.value = message
    }

    fun clearErrors() {
        supportingText.value = null
        isError.value = false
    }

    fun isInvalid(condition: (String) -> Boolean): Boolean {
       return !isValid(condition)
    }

    fun isValid(condition: (String) -> Boolean): Boolean  {
        // The predicate receives the raw text, including any surrounding spaces.
        return condition(text.value.text)
    }

    fun isBlank(): Boolean  {
        return text.value.text.isBlank()
    }

    fun isInvalidEmail(): Boolean {
        return !isValidEmail(text.value.text)
    }

    /**
     * A null text gives an empty field with the cursor at the start.
     */
    constructor(text: String?, range: TextRange? = null): this(mutableStateOf<TextFieldValue>(
            TextFieldValue(text ?: "", range ?: TextRange.Zero)))

    // Without an explicit range the cursor is placed after the number
    constructor(number: Number?, range: TextRange? = null): this((number?.toString() ?: "").let { numberText ->
            mutableStateOf<TextFieldValue>(TextFieldValue(numberText, range ?: TextRange(numberText.length)))
        })

    fun textOrNull(): String? =
        text.value.text.let {
            // Whitespace-only text such as "  " counts as empty and gives null, while textOrBlank
            // returns it unchanged.
            if (it.isBlank())
                null
            else
                it
        }

    fun textOrBlank(): String =
        text.value.text

    fun clear() {
        text.value = TextFieldValue()
        supportingText.value = null
        isError.value = false
    }
}
