/*
 * Keeps one observable toast slot, injected as a singleton; show and error overwrite it, and
 * dismiss empties it.
 */
package com.ralmelor.bc.ui.theme.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ToastHandler  @Inject constructor() :IToastHandler{

    /**
     * Null means no toast, and each write recomposes Compose readers of value.
     */
    override val toast: MutableState<ToastData?> =mutableStateOf<ToastData?>(null)

    override fun show(message:String){
        toast.value=ToastData(message)
    }

    override fun error(message:String){
        toast.value=ToastData(message,true)
    }

    override fun dismiss() {
        toast.value=null
    }
}
