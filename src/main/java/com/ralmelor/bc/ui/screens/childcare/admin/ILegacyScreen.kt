/*
 * Gives a legacy screen its childcare id and admin menu screen.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

interface ILegacyScreen {
    val childcareId: Long
    val screen: ChildcareAdminMenuScreen
}
