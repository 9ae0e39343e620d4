/*
 * Holds one cached composable lambda, created once under a fixed key, that draws nothing. When it
 * runs, it only opens and closes a trace event while tracing is active.
 */
package com.ralmelor.bc.ui.screens.qrcodescanning

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

@Suppress("ClassName", "UNCHECKED_CAST")
object `ComposableSingletons$ScanQRCodeActivityKt` {
  internal val `lambda$448140656`: Function2<Composer, Int, Unit> = composableLambdaInstance(448140656,
      false) { composer: Composer, i: Int ->
    sourceInformation(composer, "C:ScanQRCodeActivity.kt#a8abou")
    // When the low two bits of i equal 2 and the composer is skipping, the body is not run and the
    // group is skipped to its end.
    if ((i and 3) == 2 && composer.skipping) composer.skipToGroupEnd()
    else {
      if (isTraceInProgress()) {
        traceEventStart(448140656, i, -1,
            "com.ralmelor.bc.ui.screens.qrcodescanning.ComposableSingletons\$ScanQRCodeActivityKt.lambda\$448140656.<anonymous> (ScanQRCodeActivity.kt:166)")
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
    Unit
  } as Function2<Composer, Int, Unit>
}
