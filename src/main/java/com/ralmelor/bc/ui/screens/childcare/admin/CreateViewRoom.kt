/*
 * Declares a single stateless ViewRoom value that has no fields of its own.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

object CreateViewRoom : ViewRoom
