/*
 * Five fixed tab constants; each ordinal follows declaration order, from zero.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

enum class AdminChildcaresMainTabs {
    HOME,
    PARENT_COMMUNICATION,
    CHILDCARE_SETTINGS,
    HELP_CENTER,
    VIDEO_TUTORIALS,
}
