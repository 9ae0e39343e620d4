/*
 * A chat sentence is one of two cases: written by the user or by the model.
 */
package com.ralmelor.bc.business.ai.model

sealed interface ISentence {
    val sentence: String

    data class SentenceUser(
        override val sentence: String
    ) : ISentence

    data class SentenceModel(
        override val sentence: String
    ) : ISentence
}
