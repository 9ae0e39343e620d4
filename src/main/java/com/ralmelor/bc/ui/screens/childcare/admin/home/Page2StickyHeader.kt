/*
 * Renders a group's label as an uppercase, heavily weighted heading for use as a lazy-list item,
 * with extra space above it and a little below.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmelor.bc.ui.theme.components.BCText

@ExperimentalFoundationApi
internal class Page2StickyHeader(
    private val group: ChildcareHomeViewStatGroup
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The style copies titleLarge and overrides only size, weight and letter spacing, so the
        // font family and other attributes still come from the theme.
        val style = MaterialTheme.typography.titleLarge.copy(
            fontSize = 13.sp,
            fontWeight = FontWeight(800), letterSpacing = 1.sp
        )
        // The background is applied before padding, so the surface color covers the whole padded
        // header and content beneath it does not show through.
        BCText(text = group.label.uppercase(),
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface)
                .fillMaxWidth()
                .padding(top = 20.dp, bottom = 5.dp),
            style = style
        )
    }
}
