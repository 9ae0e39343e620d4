/*
 * Joins the HTTP values contract with the child-picking form contract into one view-model type.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children

import com.ralmelor.bc.repository.http.IBCHttpValues

interface IEditChildrenVM : IBCHttpValues, IEditChildrenVMActions
