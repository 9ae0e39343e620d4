/*
 * Abstract base for displayable packages: each subclass supplies Compose selection state, an
 * integer sort value and a subscription code string.
 */
package com.ralmelor.bc.ui.screens.purchases.display.packages

import androidx.compose.runtime.MutableState

abstract class DisplayPackage {
    abstract val selected: MutableState<Boolean>
    abstract val sort: Int

    abstract val subscriptionCode: String

}
