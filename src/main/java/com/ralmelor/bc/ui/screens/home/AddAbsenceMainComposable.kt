/*
 * Composable function object that renders the activity's Main content, passing on replaceView and
 * close so that content can swap in other views or close itself.
 */
package com.ralmelor.bc.ui.screens.home

import androidx.compose.runtime.Composable
import com.ralmelor.bc.ui.ChildMenuAbstractActivity

class AddAbsenceMainComposable(private val activity: ChildMenuAbstractActivity,
                               private val replaceView: ((@Composable () -> Unit) -> Unit),
                               private val close: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        activity.Main(replaceView, close)
    }
}
