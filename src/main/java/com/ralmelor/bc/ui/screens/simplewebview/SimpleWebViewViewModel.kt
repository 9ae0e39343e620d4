package com.ralmelor.bc.ui.screens.simplewebview

import androidx.lifecycle.ViewModel

import com.ralmelor.bc.repository.http.BCHttpValues

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import android.content.Context

/**
 * ViewModel for the simple web view screen.
 *
 * Acts as a pure barrel that delegates all behavior to [SimpleWebViewDelegate].
 */
@HiltViewModel
class SimpleWebViewViewModel @Inject constructor(
    @ApplicationContext applicationContext: Context,
    bcHttpValues: BCHttpValues,
) : ViewModel(), ISimpleWebViewViewModel by SimpleWebViewDelegate(applicationContext, bcHttpValues) {

    /**
     * Releases the delegate's resources when the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        // This class has no override of clear(), so the call goes to the SimpleWebViewDelegate
        // created in the constructor, after the base cleanup.
        clear()
    }
}
