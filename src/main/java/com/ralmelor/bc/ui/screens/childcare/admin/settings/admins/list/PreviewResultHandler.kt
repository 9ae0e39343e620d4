/*
 * Supplies an intent result handler that discards every result it receives.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.list

import android.content.Intent

internal val PreviewResultHandler: (Intent) -> Unit = {
    // 预览状态：不需要处理结果
}
