/*
 * Wraps a nullable list of tone alternatives, each one an AiToneModel.
 */
package com.ralmelor.bc.business.ai.model

data class AiRefine(
    val alternatives: List<AiToneModel>?
)
