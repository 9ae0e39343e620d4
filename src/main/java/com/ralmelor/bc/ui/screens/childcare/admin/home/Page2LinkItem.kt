/*
 * Renders a group's optional link as a lazy-list item: a clickable text between a 5 dp and a 15 dp
 * spacer. A group whose link is null emits nothing.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.ui.theme.components.FullClickableText

@ExperimentalFoundationApi
internal class Page2LinkItem(
    private val group: ChildcareHomeViewStatGroup
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        group.link?.let { link ->
            Spacer(modifier = Modifier.height(5.dp))
            FullClickableText(label = link.label, link = link.link)
            Spacer(modifier = Modifier.height(15.dp))
        }
    }
}
