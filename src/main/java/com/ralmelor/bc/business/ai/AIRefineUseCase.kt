/*
 * Refines text through the AI DAO, either from injected code or from any ComponentActivity through
 * a callback.
 */
package com.ralmelor.bc.business.ai

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.ralmelor.bc.business.IoC
import com.ralmelor.bc.business.ai.model.AiRefine
import com.ralmelor.bc.dao.ai.AiDAO
import dagger.hilt.android.EntryPointAccessors
import javax.inject.Inject
import kotlinx.coroutines.launch

class AIRefineUseCase @Inject constructor(
    private val aiDAO: AiDAO
) {
    // The model argument is not forwarded; refinement always uses "gemini"
    suspend operator fun invoke(text: String, model: String?) = aiDAO.refine(text, "gemini")
}

/**
 * The result reaches the caller only through then, because the work runs in a coroutine.
 */
fun ComponentActivity.aiRefine(text: String, model: String?, then: (AiRefine?) -> Unit) {
    // The coroutine is bound to the activity lifecycle, so then is never called once the activity
    // is destroyed.
    lifecycleScope.launch {
        val point = EntryPointAccessors.fromApplication(
            this@aiRefine,
            IoC.BusinessEntryPoint::class.java
        )
        val useCase = point.aiRefine()
        // The suspend call finishes before then runs on the main dispatcher of lifecycleScope.
        then(useCase(text, model))
    }
}
