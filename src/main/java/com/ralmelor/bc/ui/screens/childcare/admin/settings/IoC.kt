/*
 * Hilt module that gathers every admin settings screen navigation entry into one SettingsNav list.
 * Hilt resolves each screen's navigation object from the singleton graph and passes it to
 * provideSettingsNav, which copies the objects into the list in a fixed order. Code that injects
 * SettingsNav then sees all these screens as one collection, in the order the add calls are
 * written.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings

import com.ralmelor.bc.ui.screens.childcare.admin.settings.childcares.edit.ScreenChildcareEditNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.childcares.list.ScreenChildcareListNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.children.ScreenChildcareChildrenNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.edit.ScreenChildcareParentEditNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.parents.list.ScreenChildcareParentsNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.messages.ScreenChildcareSendMessageNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinedocument.ScreenChildcarePostDocumentMessageOnTimelineNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.posts.timelinetext.ScreenChildcarePostTextMessageOnTimelineNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.list.ScreenChildcareRoomsNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.meanoflogin.ScreenRoomsChangeMeanOfLoginNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.rooms.room.ScreenChildcareRoomNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.security.ScreenChildcareSecuritySettingsNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.security.parentshomecustomization.ScreenChildcareParentsHomeCustomizationNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.signinkiosk.ScreenChildcareSignInKioskConfigurationNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.edit.ScreenChildcareStaffEditNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.staff.list.ScreenChildcareAdminsNav
import com.ralmelor.bc.ui.screens.childcare.admin.settings.summaryemail.ScreenChildcareSummaryEmailsNav

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides

@Module
@InstallIn(SingletonComponent::class)
object IoC {
    /**
     * This provider has no scope annotation, so Hilt calls it again for each injection point and
     * each caller receives its own new SettingsNav, even though the module is installed in
     * SingletonComponent.
     */
    @Provides
    fun provideSettingsNav(
        listChildcares: ScreenChildcareListNav,
        roomsList: ScreenChildcareRoomsNav,
        room: ScreenChildcareRoomNav,
        changeRoomsMeanOfLogin: ScreenRoomsChangeMeanOfLoginNav,
        parentsList: ScreenChildcareParentsNav,
        adminsList: ScreenChildcareAdminsNav,
        staff: ScreenChildcareStaffEditNav,
        parent: ScreenChildcareParentEditNav,
        signInKiosk: ScreenChildcareSignInKioskConfigurationNav,
        summaryEmail: ScreenChildcareSummaryEmailsNav,
        childcare:ScreenChildcareEditNav,
        postMessageOnTimeline:ScreenChildcarePostTextMessageOnTimelineNav,
        postDocumentOnTimeline:ScreenChildcarePostDocumentMessageOnTimelineNav,
        sendMessage:ScreenChildcareSendMessageNav,
        securitySettings:ScreenChildcareSecuritySettingsNav,
        parentsHomeCustomization: ScreenChildcareParentsHomeCustomizationNav,
        childrenList: ScreenChildcareChildrenNav,
    ): SettingsNav {
        // apply runs the add calls on the new list and then returns that list. Because the list
        // keeps insertion order, this call sequence is the order anyone iterating SettingsNav will
        // see.
        return SettingsNav().apply {
            add(listChildcares)
            add(roomsList)
            add(room)
            add(changeRoomsMeanOfLogin)
            add(parentsList)
            add(adminsList)
            add(staff)
            add(parent)
            add(signInKiosk)
            add(summaryEmail)
            add(childcare)
            add(postMessageOnTimeline)
            add(postDocumentOnTimeline)
            add(sendMessage)
            add(securitySettings)
            add(parentsHomeCustomization)
            // A new settings screen needs both a parameter above and an add call here. A parameter
            // without a matching add is injected but never reaches the list.
            add(childrenList)
        }
    }
}
