/*
 * Keeps the add-parent form state (name, email, phone, invite flag, relationship, additional
 * fields) as Compose state. load resolves a childcare in up to three steps and builds the
 * additional fields from that childcare's settings. save checks the email against the chosen
 * relationship, assembles the request parameters and sends an asynchronous "KidSetInfo" command. A
 * successful reply stores the returned user, may open a subscribe screen and then finishes the
 * activity. selectRelationShip keeps the invite flag tied to the relationship, and create scopes
 * the instance to the activity through ViewModelProvider, so a recreated activity gets the same
 * state back.
 */
package com.ralmelor.bc.ui.screens.children.addnewparent

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.core.BCChildCare
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.core.ParentRelationShip
import com.ralmelor.bc.repository.SCGson
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.ViewModelFactory
import com.ralmelor.bc.ui.login.LoginActivity
import com.ralmelor.bc.ui.toList
import com.ralmelor.bc.utils.BCConnect
import com.ralmelor.bc.utils.BCConnectAsynchResult
import com.ralmelor.bc.utils.BCUtils
import org.json.JSONObject

class AddNewParentViewModel(activity: AddNewParentActivity) :
    AndroidViewModel(activity.application), IAddNewParentViewModel {
    override fun load(childcareId: Long, kidId: Long) {
        var childCare: BCChildCare? = null

        // First pass looks for an exact childcare id match, which never happens when the id is 0.
        var ccls: MutableList<BCChildCare> = BCUser.getActiveUser().ccl
        for (cc in ccls) {
            if (cc.ccId == childcareId) {
                childCare = cc
                break
            }
        }
        // Fall back to the childcare containing the kid, then to the user's current childcare
        if (null == childCare) {
            // Second pass picks the first childcare whose kids map has the kid id as a key. For
            // example, with childcareId 0 and kid 42 in the second childcare, the second one is
            // chosen.
            ccls = BCUser.getActiveUser().ccl
            for (cc in ccls) {
                if (!cc.kids.isEmpty()) {
                    val kidIds = cc.kids.keys
                    var found = false
                    for (id in kidIds) {
                        if (id == kidId) {
                            found = true
                            break
                        }
                    }
                    if (found) {
                        childCare = cc
                        break
                    }
                }
            }
            // Last resort; it can still be null, in which case the !! below throws and the catch
            // yields no fields.
            if (null == childCare) childCare = BCUser.getActiveUser().childCare
        }

        // Any failure, such as a missing "parentFields" array, an entry without "name" or a
        // non-string name, empties the whole list rather than dropping one entry. Each name found
        // becomes a field with an empty value.
        additionalFields.value =
            try {
                childCare!!.settings.getJSONArray("parentFields").toList().map { jsonObject -> jsonObject["name"] as String }
            } catch (e: Throwable) {
                emptyList()
            }.map { AdditionalField(it) }
    }

    override val appName: String = BCPreferences.getAppName()
    override val name = TextFieldValueHolder()
    override var email = TextFieldValueHolder()
    override val phone = TextFieldValueHolder()
    override val sendInvitation = mutableStateOf(true)
    override val relationship = mutableStateOf(ParentRelationShip.PARENT)
    override val additionalFields = mutableStateOf(emptyList<AdditionalField>())

    /**
     * Returns a new list so the state change is observed. All entries sharing the name are
     * updated, and an unknown name leaves the list unchanged.
     */
    override fun onAdditionalFieldChange(field: AdditionalField, value: String) {
        additionalFields.value = additionalFields.value.map {
            if (field.name == it.name) {
                AdditionalField(it.name, value)
            } else it
        }
    }

    override fun save(activity: AddNewParentActivity, childcareId: Long, kidId: Long) {
        // Removes errors from an earlier attempt so only this attempt's failures show.
        email.clearErrors()

        // A local copy that shadows the property. When no email was entered, the placeholder
        // "noemailcontact" is sent instead.
        var email = if (email.textOrNull() == null) "noemailcontact" else email.textOrBlank()
        var error = false
        // An email is only optional for emergency and pickup contacts
        if (this.email.textOrNull() == null && !listOf(
                ParentRelationShip.EMERGENCY,
                ParentRelationShip.PICKUP
            ).contains(relationship.value)
        ) {
            // Reached only when the email is empty and the relationship is neither EMERGENCY nor
            // PICKUP.
            this.email.setError(activity.getString(R.string.errorEmail))
            error = true
        }
        // Format is checked only when something was typed, so an empty email for an emergency
        // contact passes.
        if (this.email.textOrNull() != null && this.email.isInvalidEmail()) {
            this.email.setError(activity.getString(R.string.errorEmail))
            error = true
        }

        // On any error nothing is sent and the field errors stay visible.
        if (!error) {
            var activeCCId = childcareId
            val params: MutableMap<String, String> = HashMap()

            params["kid"] = kidId.toString()
            params["email"] = email
            if (BCPreferences.isDailyConnect()) {
                // In that mode, a childcare id of 0 falls back to the selected classroom's id. If
                // that is also 0, no "ccid" parameter is sent; outside that mode it is never sent.
                if (0L == activeCCId) activeCCId = HomeActivity.classroomSelectedCCid
                if (0L != activeCCId) params["ccid"] = activeCCId.toString()
            }
            if (name.textOrNull() != null) params["parentName"] = name.textOrBlank()
            if (phone.textOrNull() != null) params["parentPhone"] = phone.textOrBlank()
            if (additionalFields.value.isNotEmpty()) {
                // Serialises the fields as a name-to-value JSON object, for example
                // {"A":"x","B":""}. With duplicate names, the last entry's value wins.
                val fields = SCGson.gson.toJson(additionalFields.value.associate { it.name to it.value })
                params["customFields"] = fields
            }

            // Sent as the enum constant's name, for example "PARENT".
            params["parentRelationship"] = relationship.value.name
            params["sendInvite"] = if (sendInvitation.value) "1" else "0"

            BCConnect.asynchCommandRequest(
                activity, R.string.savingPleaseWait, "KidSetInfo",
                object : BCConnectAsynchResult {
                    override fun onError(errorMessage: String, i: Int) {
                        BCUtils.showError(activity, errorMessage)
                    }

                    // Opens login without finishing this activity.
                    override fun redirectToLogin() {
                        activity.startActivity(
                            Intent(
                                activity, LoginActivity::class.java
                            )
                        )
                    }

                    override fun onSuccess(data: JSONObject) {
                        // Stored first, so the exp1 check below reads the refreshed user.
                        BCUser.setAndSaveActiveUser(data)
                        // The subscribe screen opens only when exp1 is 0 and the preference asks
                        // for it. The activity finishes in every success case.
                        if (BCUser.getActiveUser().exp1 == 0) {
                            if (BCPreferences.BabyConnect_needWarningBeforeCreatingChildProfile()) {
                                val mySubscribeActivity: Class<*> =
                                    BCPreferences.getSubscribeActivity(true, true)
                                val intentSubscribe = Intent(activity, mySubscribeActivity)
                                intentSubscribe.data = Uri.parse("content://trial?trial=1")
                                activity.startActivity(intentSubscribe)
                            }
                        }
                        activity.finish()
                    }
                },
                params
            )
        }
    }

    override fun selectRelationShip(relation: ParentRelationShip) {
        relationship.value = relation
        // Overrides any manual toggle: EMERGENCY turns invitations off, and every other
        // relationship, PICKUP included, turns them on.
        if (relation == ParentRelationShip.EMERGENCY) {
            sendInvitation.value = false
        } else {
            sendInvitation.value = true
        }
    }

    /**
     * value defaults to empty, which is how load creates fields before the user types anything.
     */
    data class AdditionalField(val name: String, val value: String = "")

    companion object {
        fun create(activity: AddNewParentActivity): IAddNewParentViewModel {
            val owner: ComponentActivity? = activity
            requireNotNull(owner) { "You can only access the viewModel after onActivityCreated()" }
            // Returns the instance already held for this activity when there is one, and only
            // otherwise builds one through the factory.
            return ViewModelProvider(
                owner,
                ViewModelFactory(activity, AddNewParentViewModel::class.java) { AddNewParentViewModel(this) }
            ).get(AddNewParentViewModel::class.java)
        }
    }
}
