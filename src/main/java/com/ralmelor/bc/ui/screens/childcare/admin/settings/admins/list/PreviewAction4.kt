package com.ralmelor.bc.ui.screens.childcare.admin.settings.admins.list

/**
 * Preview stub: invoking Action4 here has no effect at all.
 */
internal val PreviewAction4: () -> Unit = {
    // 预览状态：不需要处理 Action4
}
