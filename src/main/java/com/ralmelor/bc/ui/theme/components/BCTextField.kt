package com.ralmelor.bc.ui.theme.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmelor.bc.ui.TextFieldValueHolder

/**
 * The text field colours of the app: the theme's background behind onBackground text, unless a
 * container colour is given.
 */
@Composable
fun bcTextFieldDefaultColors(
    focusedContainerColor: Color = MaterialTheme.colorScheme.background,
    unfocusedContainerColor: Color = MaterialTheme.colorScheme.background,
): TextFieldColors = TextFieldDefaults.colors(
    focusedTextColor = MaterialTheme.colorScheme.onBackground,
    unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
    focusedContainerColor = focusedContainerColor,
    unfocusedContainerColor = unfocusedContainerColor,
)

/**
 * A Material text field bound to a [TextFieldValueHolder]: it writes each edit into the holder,
 * then calls onValueChange with the old and new values (which may overwrite the holder again), and
 * shows the holder's error state and message. Without a holder it keeps its own.
 *
 * The screens give the same parameters other names: field, state, holder, model, text,
 * textFieldValueHolder or item for value; onChange, onTextChange or onValueChanged for
 * onValueChange; title, caption or hint for label; placeHolder for placeholder; keyBoardOptions or
 * options for keyboardOptions; actions for keyboardActions; isSingleLine for singleLine. Without
 * singleLine, the field is on one line unless more lines are asked for. enableAutoFill is
 * accepted; the field offers no autofill either way.
 */
@Composable
fun BCTextField(
    value: TextFieldValueHolder? = null,
    modifier: Modifier = Modifier,
    onValueChange: ((TextFieldValue, TextFieldValue) -> Unit)? = null,
    label: String? = null,
    placeholder: String? = null,
    keyboardOptions: KeyboardOptions? = null,
    keyboardActions: KeyboardActions? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    colors: TextFieldColors = bcTextFieldDefaultColors(),
    singleLine: Boolean? = null,
    maxLines: Int? = null,
    minLines: Int = 1,
    textStyle: TextStyle = bcTextStyleDefaults(),
    trailingIcon: (@Composable () -> Unit)? = null,
    enabled: Boolean = true,
    field: TextFieldValueHolder? = null,
    state: TextFieldValueHolder? = null,
    holder: TextFieldValueHolder? = null,
    model: TextFieldValueHolder? = null,
    text: TextFieldValueHolder? = null,
    textFieldValueHolder: TextFieldValueHolder? = null,
    item: TextFieldValueHolder? = null,
    onChange: ((TextFieldValue, TextFieldValue) -> Unit)? = null,
    onTextChange: ((TextFieldValue, TextFieldValue) -> Unit)? = null,
    onValueChanged: ((TextFieldValue, TextFieldValue) -> Unit)? = null,
    title: String? = null,
    caption: String? = null,
    hint: String? = null,
    placeHolder: String? = null,
    keyBoardOptions: KeyboardOptions? = null,
    options: KeyboardOptions? = null,
    actions: KeyboardActions? = null,
    isSingleLine: Boolean? = null,
    enableAutoFill: Boolean = true,
) {
    val fieldHolder = value ?: field ?: state ?: holder ?: model ?: text ?: textFieldValueHolder ?: item
        ?: remember { TextFieldValueHolder() }
    val placeholderText = placeholder ?: placeHolder
    BCTextFieldImpl(
        state = fieldHolder.text,
        isError = fieldHolder.isError.value,
        supportingText = fieldHolder.supportingText.value?.let { message -> { Text(message) } },
        modifier = modifier,
        onValueChange = onValueChange ?: onChange ?: onTextChange ?: onValueChanged,
        label = label ?: title ?: caption ?: hint,
        placeholder = placeholderText?.let { { Text(it) } },
        keyboardOptions = keyboardOptions ?: keyBoardOptions ?: options ?: KeyboardOptions.Default,
        keyboardActions = keyboardActions ?: actions ?: KeyboardActions.Default,
        visualTransformation = visualTransformation,
        colors = colors,
        singleLine = singleLine ?: isSingleLine,
        maxLines = maxLines,
        minLines = minLines,
        textStyle = textStyle,
        trailingIcon = trailingIcon,
        enabled = enabled,
    )
}

/**
 * The same field with a composed placeholder.
 */
@Composable
fun BCTextField(
    value: TextFieldValueHolder,
    modifier: Modifier = Modifier,
    onValueChange: ((TextFieldValue, TextFieldValue) -> Unit)? = null,
    placeholder: @Composable () -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    colors: TextFieldColors = bcTextFieldDefaultColors(),
    textStyle: TextStyle = bcTextStyleDefaults(),
    trailingIcon: (@Composable () -> Unit)? = null,
    onChange: ((TextFieldValue, TextFieldValue) -> Unit)? = null,
) {
    BCTextFieldImpl(
        state = value.text,
        isError = value.isError.value,
        supportingText = value.supportingText.value?.let { message -> { Text(message) } },
        modifier = modifier,
        onValueChange = onValueChange ?: onChange,
        label = null,
        placeholder = placeholder,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        visualTransformation = VisualTransformation.None,
        colors = colors,
        singleLine = null,
        maxLines = null,
        minLines = 1,
        textStyle = textStyle,
        trailingIcon = trailingIcon,
        enabled = true,
    )
}

/**
 * A Material text field bound to a text state, whose error flag and message the caller gives
 * (isError or error; keyboardOptions or options; keyboardActions or actions).
 */
@Composable
fun BCTextField(
    value: MutableState<TextFieldValue>,
    modifier: Modifier = Modifier,
    onValueChange: ((TextFieldValue, TextFieldValue) -> Unit)? = null,
    label: String? = null,
    isError: State<Boolean>? = null,
    supportingText: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions? = null,
    keyboardActions: KeyboardActions? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    colors: TextFieldColors = bcTextFieldDefaultColors(),
    singleLine: Boolean? = null,
    error: State<Boolean>? = null,
    options: KeyboardOptions? = null,
    actions: KeyboardActions? = null,
) {
    BCTextFieldImpl(
        state = value,
        isError = (isError ?: error)?.value ?: false,
        supportingText = supportingText,
        modifier = modifier,
        onValueChange = onValueChange,
        label = label,
        placeholder = null,
        keyboardOptions = keyboardOptions ?: options ?: KeyboardOptions.Default,
        keyboardActions = keyboardActions ?: actions ?: KeyboardActions.Default,
        visualTransformation = visualTransformation,
        colors = colors,
        singleLine = singleLine,
        maxLines = null,
        minLines = 1,
        textStyle = bcTextStyleDefaults(),
        trailingIcon = null,
        enabled = true,
    )
}

/**
 * The text-state field, with the state named state or textFieldValue (and the error flag
 * isError or error). Without a state it keeps its own.
 */
@Composable
fun BCTextField(
    modifier: Modifier = Modifier,
    state: MutableState<TextFieldValue>? = null,
    textFieldValue: MutableState<TextFieldValue>? = null,
    label: String? = null,
    isError: State<Boolean>? = null,
    error: State<Boolean>? = null,
    supportingText: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean? = null,
) = BCTextField(
    value = state ?: textFieldValue ?: remember { mutableStateOf(TextFieldValue()) },
    modifier = modifier,
    label = label,
    isError = isError ?: error,
    supportingText = supportingText,
    keyboardOptions = keyboardOptions,
    keyboardActions = keyboardActions,
    singleLine = singleLine,
)

@Composable
private fun BCTextFieldImpl(
    state: MutableState<TextFieldValue>,
    isError: Boolean,
    supportingText: (@Composable () -> Unit)?,
    modifier: Modifier,
    onValueChange: ((TextFieldValue, TextFieldValue) -> Unit)?,
    label: String?,
    placeholder: (@Composable () -> Unit)?,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    visualTransformation: VisualTransformation,
    colors: TextFieldColors,
    singleLine: Boolean?,
    maxLines: Int?,
    minLines: Int,
    textStyle: TextStyle,
    trailingIcon: (@Composable () -> Unit)?,
    enabled: Boolean,
) {
    val oneLine = singleLine ?: ((maxLines ?: 1) == 1 && minLines <= 1)
    TextField(
        value = state.value,
        onValueChange = { new ->
            val old = state.value
            state.value = new
            onValueChange?.invoke(old, new)
        },
        modifier = modifier,
        enabled = enabled,
        textStyle = textStyle,
        label = label?.let { { Text(it) } },
        placeholder = placeholder,
        trailingIcon = trailingIcon,
        supportingText = supportingText,
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = oneLine,
        maxLines = if (oneLine) 1 else maxOf(maxLines ?: Int.MAX_VALUE, minLines),
        minLines = if (oneLine) 1 else minLines,
        colors = colors,
    )
}

/**
 * A bare text field (no container) bound to a [TextFieldValueHolder]: each edit goes through
 * onValueChange, which returns the value to keep, into the holder. The placeholder shows while
 * the field is empty, a label above it, and a trailing icon after it. When the holder is in
 * error, its message shows below in the error colour.
 *
 * Other names the screens use: holder, value or text for state; placeholder, placeholderText or
 * hint for placeHolderText (the third positional argument); endAction for trailingIcon; style or
 * textStyles for textStyle; options and actions for the keyboard; labelText for label;
 * onValueChanged, transform or validation for onValueChange. A field with isTextField false is
 * multi-line.
 */
@Composable
fun BCBasicTextField(
    state: TextFieldValueHolder? = null,
    modifier: Modifier = Modifier,
    placeHolderText: String? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    label: String? = null,
    keyboardOptions: KeyboardOptions? = null,
    keyboardActions: KeyboardActions? = null,
    onValueChange: ((TextFieldValue) -> TextFieldValue)? = null,
    textStyle: TextStyle? = null,
    singleLine: Boolean? = null,
    maxLines: Int? = null,
    minLines: Int = 1,
    enabled: Boolean = true,
    holder: TextFieldValueHolder? = null,
    value: TextFieldValueHolder? = null,
    text: TextFieldValueHolder? = null,
    placeholder: String? = null,
    placeholderText: String? = null,
    hint: String? = null,
    labelText: String? = null,
    style: TextStyle? = null,
    textStyles: TextStyle? = null,
    options: KeyboardOptions? = null,
    actions: KeyboardActions? = null,
    onValueChanged: ((TextFieldValue) -> TextFieldValue)? = null,
    transform: ((TextFieldValue) -> TextFieldValue)? = null,
    validation: ((TextFieldValue) -> TextFieldValue)? = null,
    endAction: (@Composable () -> Unit)? = null,
    isTextField: Boolean = true,
) {
    BCBasicTextFieldImpl(
        holder = state ?: holder ?: value ?: text ?: remember { TextFieldValueHolder() },
        modifier = modifier,
        placeholder = placeHolderText ?: placeholder ?: placeholderText ?: hint,
        trailingIcon = trailingIcon ?: endAction,
        label = label ?: labelText,
        keyboardOptions = keyboardOptions ?: options ?: KeyboardOptions.Default,
        keyboardActions = keyboardActions ?: actions ?: KeyboardActions.Default,
        onValueChange = onValueChange ?: onValueChanged ?: transform ?: validation,
        textStyle = textStyle ?: style ?: textStyles ?: bcTextStyleDefaults(),
        singleLine = singleLine ?: (isTextField && (maxLines ?: 1) == 1 && minLines <= 1),
        maxLines = maxLines,
        minLines = minLines,
        enabled = enabled,
    )
}

/**
 * The bare field with a composed label, shown after the text like a trailing icon.
 */
@Composable
fun BCBasicTextField(
    holder: TextFieldValueHolder,
    label: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    hint: String? = null,
    onValueChanged: ((TextFieldValue) -> TextFieldValue)? = null,
) = BCBasicTextFieldImpl(
    holder = holder,
    modifier = modifier,
    placeholder = hint,
    trailingIcon = label,
    label = null,
    keyboardOptions = KeyboardOptions.Default,
    keyboardActions = KeyboardActions.Default,
    onValueChange = onValueChanged,
    textStyle = bcTextStyleDefaults(),
    singleLine = true,
    maxLines = null,
    minLines = 1,
    enabled = true,
)

@Composable
private fun BCBasicTextFieldImpl(
    holder: TextFieldValueHolder,
    modifier: Modifier,
    placeholder: String?,
    trailingIcon: (@Composable () -> Unit)?,
    label: String?,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    onValueChange: ((TextFieldValue) -> TextFieldValue)?,
    textStyle: TextStyle,
    singleLine: Boolean,
    maxLines: Int?,
    minLines: Int,
    enabled: Boolean,
) {
    Column(modifier) {
        label?.let {
            Text(it, style = bcTextStyleDefaults(12.sp, color = MaterialTheme.colorScheme.secondary))
        }
        BasicTextField(
            value = holder.text.value,
            onValueChange = { new -> holder.text.value = onValueChange?.invoke(new) ?: new },
            enabled = enabled,
            textStyle = textStyle,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            maxLines = if (singleLine) 1 else maxOf(maxLines ?: Int.MAX_VALUE, minLines),
            minLines = if (singleLine) 1 else minLines,
            cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
            decorationBox = { innerTextField ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.weight(1f)) {
                        if (holder.text.value.text.isEmpty() && placeholder != null) {
                            Text(placeholder, style = textStyle.copy(color = MaterialTheme.colorScheme.secondary))
                        }
                        innerTextField()
                    }
                    trailingIcon?.invoke()
                }
            },
        )
        holder.supportingText.value?.takeIf { holder.isError.value }?.let {
            Text(
                it,
                modifier = Modifier.padding(top = 4.dp),
                style = bcTextStyleDefaults(12.sp, color = MaterialTheme.colorScheme.error),
            )
        }
    }
}
