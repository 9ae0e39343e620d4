/*
 * Builds an Intent-taking callback that ignores its argument entirely.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.rooms.meanoflogin

import android.content.Intent

private fun PreviewIntentHandler() = fun(it: Intent) = Unit
