/*
 * One tone alternative whose type, key and text may each be null.
 */
package com.ralmelor.bc.business.ai.model

data class AiToneModel(
    val type: String?,
    val key: String?,
    val text: String?
)
