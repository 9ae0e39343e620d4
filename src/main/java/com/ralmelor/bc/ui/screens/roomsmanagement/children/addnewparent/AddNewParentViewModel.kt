/*
 * Backs a screen that adds a contact person to a kid. load picks a childcare from the active user,
 * sets the phone field's country in a coroutine, and builds the custom field list from the
 * childcare settings or the kid's customization. The screen then edits the name, email, phone,
 * relationship, invitation flag and additional fields, all held in observable state. save
 * validates email and phone, collects everything into a string map and sends a "KidSetInfo"
 * command. On success, that command stores the returned user and closes the activity.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.children.addnewparent

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.TelephonyManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.childcares.settings.GetChildcareSettingsUseCase
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.core.ParentRelationShip
import com.ralmelor.bc.repository.SCGson
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.login.LoginActivity
import com.ralmelor.bc.ui.theme.components.phone.PhoneFieldManager
import com.ralmelor.bc.ui.toList
import com.ralmelor.bc.utils.BCConnect
import com.ralmelor.bc.utils.BCConnectAsynchResult
import com.ralmelor.bc.utils.BCUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.HashMap
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class AddNewParentViewModel @Inject constructor (
    @ApplicationContext val applicationContext: Context,
    val settings: GetChildcareSettingsUseCase
) : ViewModel(), IAddNewParentViewModel {

    override val appName: String = BCPreferences.getAppName()
    override val name: TextFieldValueHolder = TextFieldValueHolder()
    override var email = TextFieldValueHolder()
    override val phone = PhoneFieldManager()

    override val sendInvitation: MutableState<Boolean> = mutableStateOf(true)

    override val relationship: MutableState<ParentRelationShip> = mutableStateOf(ParentRelationShip.PARENT)

    /**
     * Pairs a custom field label with the entered text, which starts empty; entries are replaced
     * rather than changed, so each edit publishes a new list.
     */
    data class AdditionalField( val name: String, val value: String = "")
    override val additionalFields: MutableState<List<AdditionalField>> = mutableStateOf(emptyList())

    override fun load(childcareId: Long, kidId: Long) {
        // Childcare by id, else the one holding the kid, else the user's current childcare
        val childcare = BCUser.getActiveUser().ccl?.firstOrNull { it.ccId ==childcareId } ?:
            BCUser.getActiveUser().ccl?.firstOrNull { it.kids.any { it.key ==kidId } }?: BCUser.getActiveUser().childCare
        // Prefers the childcare's "parentFields" array and falls back to the kid's
        // parentFieldCustomization when there is no childcare, no settings or no such array;
        // runCatching turns any exception into that fallback.
        val customization = runCatching { childcare?.settings?.optJSONArray("parentFields") }.getOrNull()?:
                BCUser.getActiveUser()?.kids?.firstOrNull { it.kidId ==kidId }?.parentFieldCustomization

        // The phone country is set asynchronously, so it may arrive after load returns, while
        // additionalFields below is set at once.
        viewModelScope.launch {
            if (childcare != null) {
                // This local settings shadows the injected use case inside this block; a null
                // result leaves the country null.
                val settings = settings.invoke(childcare.ccId)
                phone.init(null, settings?.country)
            } else {
                // Without a childcare, default the phone country to the network's country
                val countryName = runCatching { (applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkCountryIso?.uppercase() }.getOrNull()
                phone.init(null, countryName)
            }
        }
        // Each entry's "name" is cast to String; one missing or non-string name throws,
        // runCatching yields null and the whole list becomes empty.
        val customFields =  runCatching { customization?.toList()?.map { it.opt("name") as String } }.getOrNull()
        additionalFields.value = customFields?.map { AdditionalField(it) }?: emptyList()
    }

    override fun onAdditionalFieldChange(field: AdditionalField, value: String) {
        // Matches by name, so entries sharing a name all receive the new value.
        additionalFields.value = additionalFields.value.map { if (field.name == it.name) AdditionalField(it.name, value) else it  }
    }

    override fun save(activity: AddNewParentActivity, childcareId: Long, kidId: Long) {
        email.clearErrors()
        phone.clearErrors()
        // Contacts without an e-mail are sent with a placeholder value
        val nameValue = if (email.textOrNull() == null) "noemailcontact" else email.textOrBlank()
        var foundError = false
        // Email is required unless the relationship is EMERGENCY or PICKUP; a PICKUP contact with
        // a blank email passes and sends "noemailcontact".
        if (email.textOrNull() == null && !listOf(ParentRelationShip.EMERGENCY, ParentRelationShip.PICKUP).contains(relationship.value)) {
            email.setError(activity.getString(R.string.errorEmail))
            foundError = true
        }
        if (email.textOrNull() != null && email.isInvalidEmail()) {
            email.setError(activity.getString(R.string.errorEmail))
            foundError = true
        }
        // phone.valid is evaluated before foundError, so it runs even when the email check already
        // failed.
        if (phone.valid(activity) && !foundError) {

            val params = HashMap<String, String>()
            params["kid"] = kidId.toString()
            params["email"] = nameValue

            if (BCPreferences.isDailyConnect()) {
                // A childcareId of 0 falls back to the classroom selected on the home screen; if
                // that is also 0, no ccid is sent.
                var ccid = childcareId
                if (ccid == 0L) ccid = HomeActivity.classroomSelectedCCid
                if (ccid != 0L) params["ccid"] = ccid.toString()
            }

            if (name.textOrNull() != null) {
                params["parentName"] = name.textOrBlank()
            }

            if (phone.valid(activity)) {
                if (!phone.phoneField.isBlank()) {
                    params["parentPhone"] = phone.phoneField.text.value.text
                    // first throws if no country is marked selected, so a non-blank phone needs a
                    // selected country.
                    val selectedCountry = phone.countries.items.first { it.selected.value }
                    params["parentCountry"] = selectedCountry.element.countryCode
                }
            }
            if (additionalFields.value.isNotEmpty())
                // Sent as a JSON object mapping each field name to its value; with duplicate
                // names, the last entry wins.
                params["customFields"] = SCGson.gson.toJson(additionalFields.value.associate { it.name to it.value })


            params["parentRelationship"] = relationship.value.name
            params["sendInvite"] = (if (sendInvitation.value) "1" else "0")
            BCConnect.asynchCommandRequest(activity,
                R.string.savingPleaseWait,
                "KidSetInfo", object : BCConnectAsynchResult {
                    override fun onError(error: String, code: Int) {
                        BCUtils.showError(activity, error)
                    }

                    override fun redirectToLogin() {
                        activity.startActivity(
                            Intent(
                                activity,
                                LoginActivity::class.java
                            )
                        )
                    }

                    override fun onSuccess(result: JSONObject) {
                        // The returned JSON replaces the stored active user before exp1 is read
                        // below.
                        BCUser.setAndSaveActiveUser(result)
                        // When exp1 is 0 and the warning preference is on, the subscription screen
                        // opens with a trial URI; the activity finishes either way.
                        if (BCUser.getActiveUser().exp1 == 0 && BCPreferences.BabyConnect_needWarningBeforeCreatingChildProfile()) {
                            val intent = Intent(
                                activity, BCPreferences.getSubscribeActivity(
                                    true,
                                    true
                                )
                            )
                            intent.setData(Uri.parse("content://trial?trial=1"))
                            activity.startActivity(intent)
                        }

                        activity.finish()
                    }
                }, params)
        }
    }

    /**
     * Choosing a relationship resets the invitation flag: off for EMERGENCY, on for any other,
     * replacing whatever the user had set.
     */
    override fun selectRelationShip(relation: ParentRelationShip) {
        relationship.value = relation
        if (relation == ParentRelationShip.EMERGENCY) sendInvitation.value = false
        else sendInvitation.value = true
    }
}
