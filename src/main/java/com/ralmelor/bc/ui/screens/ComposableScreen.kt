/*
 * Marks a screen launcher type that must be parcelable.
 */
package com.ralmelor.bc.ui.screens

import android.os.Parcelable

interface ComposableScreen: Parcelable
