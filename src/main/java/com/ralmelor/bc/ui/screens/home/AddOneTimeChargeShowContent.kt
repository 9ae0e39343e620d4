/*
 * On invocation, replaces the current view with a new AddOneTimeChargeComposable built from the
 * same activity, replaceView and close, so the new content can swap views or close in turn.
 */
package com.ralmelor.bc.ui.screens.home

import androidx.compose.runtime.Composable
import com.ralmelor.bc.ui.ChildMenuAbstractActivity

class AddOneTimeChargeShowContent(
    private val replaceView: ((@Composable () -> Unit) -> Unit),
    private val activity: ChildMenuAbstractActivity,
    private val close: () -> Unit
) : () -> Unit {
    override fun invoke() {
        replaceView(AddOneTimeChargeComposable(activity = activity, replaceView, close))
    }
}
