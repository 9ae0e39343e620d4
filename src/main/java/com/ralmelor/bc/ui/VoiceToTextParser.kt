/*
 * One SpeechRecognizer at a time is kept in recognizer. It is created on the first startListening
 * and reused by later starts until a final result or an error destroys it, so the next start
 * builds a fresh one. Listening ends in one of three ways: onResults after its transcript,
 * onError, or stopListening, which reports onEnd at once.
 */
package com.ralmelor.bc.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer

/**
 * Turns speech into text with the platform's SpeechRecognizer: partial and final transcripts go to
 * onPartialResult and onResult; onStart, onEnd and onError tell when listening starts and stops.
 * Without a recognition service on the device, startListening reports onError at once.
 */
class VoiceToTextParser(
    private val context: Context,
    private val onPartialResult: (String) -> Unit,
    private val onResult: (String) -> Unit,
    private val onStart: () -> Unit,
    private val onEnd: () -> Unit,
    private val onError: () -> Unit,
) : RecognitionListener {

    /**
     * Null before the first start and after each final result or error; only startListening sets
     * it.
     */
    private var recognizer: SpeechRecognizer? = null

    /**
     * languageCode is a "language-country" tag such as "en-US".
     */
    fun startListening(languageCode: String) {
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            this.onError.invoke()
            return
        }
        // A new recognizer gets this object as its listener before it is stored, so all its
        // callbacks come back to the methods below.
        val speech = recognizer ?: SpeechRecognizer.createSpeechRecognizer(context).also {
            it.setRecognitionListener(this)
            recognizer = it
        }
        speech.startListening(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode)
            // With partial results on, the recognizer calls onPartialResults while the user
            // speaks, before the final onResults.
            putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        })
    }

    /**
     * The recognizer is only stopped, not destroyed, so a later startListening reuses it.
     */
    fun stopListening() {
        recognizer?.stopListening()
        onEnd()
    }

    /**
     * Null when the bundle or its list is missing or the list is empty, so callers skip the
     * callback rather than pass an empty string.
     */
    private fun Bundle?.firstResult(): String? =
        this?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()

    override fun onReadyForSpeech(params: Bundle?) = onStart()

    override fun onPartialResults(partialResults: Bundle?) {
        partialResults.firstResult()?.let(onPartialResult)
    }

    /**
     * The transcript goes out before the recognizer is released and onEnd runs, so here onResult
     * comes before onEnd.
     */
    override fun onResults(results: Bundle?) {
        results.firstResult()?.let(onResult)
        releaseRecognizer()
        onEnd()
    }

    /**
     * The error code is not passed on; releasing first means the next startListening creates a new
     * recognizer.
     */
    override fun onError(error: Int) {
        releaseRecognizer()
        this.onError.invoke()
    }

    private fun releaseRecognizer() {
        recognizer?.destroy()
        recognizer = null
    }

    /**
     * The remaining RecognitionListener callbacks have nothing to do here.
     */
    override fun onEndOfSpeech() = Unit
    override fun onBeginningOfSpeech() = Unit
    override fun onRmsChanged(rmsdB: Float) = Unit
    override fun onBufferReceived(buffer: ByteArray?) = Unit
    override fun onEvent(eventType: Int, params: Bundle?) = Unit
}
