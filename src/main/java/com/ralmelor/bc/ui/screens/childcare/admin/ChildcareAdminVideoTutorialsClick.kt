/*
 * Builds a click callback that asks the model to show video tutorials.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

fun ChildcareAdminVideoTutorialsClick(
    model: IChildcareAdminMainLayoutViewModel,
    nav: BCNavController
): () -> Unit = { model.showVideoTutorials(nav) }
