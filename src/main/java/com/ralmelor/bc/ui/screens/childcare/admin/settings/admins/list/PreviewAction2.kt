package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.list

/**
 * Preview stub: invoking Action2 here has no effect at all.
 */
internal val PreviewAction2: () -> Unit = {
    // 预览状态：不需要处理 Action2
}
