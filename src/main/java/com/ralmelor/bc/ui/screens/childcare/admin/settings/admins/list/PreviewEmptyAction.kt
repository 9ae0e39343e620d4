package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.list

/**
 * Preview stub: invoking it here has no effect at all.
 */
internal val PreviewEmptyAction: () -> Unit = {
    // 预览状态：不需要处理
}
