/*
 * Composable function object that draws the activity's Main content with the same replaceView and
 * close callbacks, letting that content replace itself or close.
 */
package com.ralmelor.bc.ui.screens.home

import androidx.compose.runtime.Composable
import com.ralmelor.bc.ui.ChildMenuAbstractActivity

class AddOneTimeChargeComposable(private val activity: ChildMenuAbstractActivity,
                                 private val replaceView: ((@Composable () -> Unit) -> Unit),
                                 private val close: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        activity.Main(replaceView, close)
    }
}
