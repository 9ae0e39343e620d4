/*
 * One toast's text, plus a flag selecting error colors, off by default.
 */
package com.ralmelor.bc.ui.theme.components

data class ToastData(val message:String,val error:Boolean=false)
