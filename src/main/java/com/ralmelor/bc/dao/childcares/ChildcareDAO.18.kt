package com.ralmelor.bc.dao.childcares

import com.ralmelor.bc.business.childcares.model.AustralianAddress
import com.ralmelor.bc.business.childcares.model.CanadianAddress
import com.ralmelor.bc.business.childcares.model.ChildcareBankAccount
import com.ralmelor.bc.business.childcares.model.ColumbianAddress
import com.ralmelor.bc.business.childcares.model.FrenchAddress
import com.ralmelor.bc.business.childcares.model.GenericAddress
import com.ralmelor.bc.business.childcares.model.IAddress
import com.ralmelor.bc.business.childcares.model.MexicanAddress
import com.ralmelor.bc.business.childcares.model.UKAddress
import com.ralmelor.bc.business.childcares.model.USAddress
import com.ralmelor.bc.repository.childcares.ChildcareHTTPRepository
import com.ralmelor.bc.repository.childcares.dto.AustralianAddressDto
import com.ralmelor.bc.repository.childcares.dto.CanadianAddressDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareBankAccountDto
import com.ralmelor.bc.repository.childcares.dto.ColumbianAddressDto
import com.ralmelor.bc.repository.childcares.dto.FrenchAddressDto
import com.ralmelor.bc.repository.childcares.dto.GenericAddressDto
import com.ralmelor.bc.repository.childcares.dto.IAddressDto
import com.ralmelor.bc.repository.childcares.dto.MexicanAddressDto
import com.ralmelor.bc.repository.childcares.dto.UKAddressDto
import com.ralmelor.bc.repository.childcares.dto.USAddressDto
import com.ralmelor.bc.repository.http.HttpError
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.repository.http.HttpResult
import java.io.IOException
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Turns business models and arguments into requests on the HTTP repository, and turns its results
 * back into JSON or models.
 */
class ChildcareDAO(private val childcareHTTPRepository: ChildcareHTTPRepository) : IChildcareDAO {

    /**
     * This `when` has no else branch, so a new IAddress subtype will not compile until it gets a
     * branch here and in toModel.
     */
    private fun IAddress.toDto(): IAddressDto {
        return when (this) {
            is AustralianAddress -> AustralianAddressDto(lineOne, lineTwo, city, postalCode, state)
            is CanadianAddress -> CanadianAddressDto(lineOne, lineTwo, city, postalCode, province)
            is ColumbianAddress -> ColumbianAddressDto(lineOne, lineTwo, city, postalCode, administrativeArea)
            is FrenchAddress -> FrenchAddressDto(lineOne, lineTwo, city, postalCode)
            is GenericAddress -> GenericAddressDto(lineOne, lineTwo, lineThree, country)
            is MexicanAddress -> MexicanAddressDto(lineOne, lineTwo, city, postalCode, province)
            is UKAddress -> UKAddressDto(lineOne, lineTwo, city, postalCode)
            is USAddress -> USAddressDto(lineOne, lineTwo, city, postalCode, state)
        }
    }

    /**
     * Null fields from the response become empty strings so the models always hold non-null text.
     * The generic country is passed through unchanged.
     */
    private fun IAddressDto.toModel(): IAddress {
        return when (this) {
            is AustralianAddressDto -> AustralianAddress(lineOne ?: "", lineTwo ?: "", city ?: "", postalCode ?: "", state ?: "")
            is CanadianAddressDto -> CanadianAddress(lineOne ?: "", lineTwo ?: "", city ?: "", postalCode ?: "", province ?: "")
            is ColumbianAddressDto -> ColumbianAddress(lineOne ?: "", lineTwo ?: "", city ?: "", postalCode ?: "", administrativeArea ?: "")
            is FrenchAddressDto -> FrenchAddress(lineOne ?: "", lineTwo ?: "", city ?: "", postalCode ?: "")
            is GenericAddressDto -> GenericAddress(lineOne ?: "", lineTwo ?: "", lineThree ?: "", country)
            is MexicanAddressDto -> MexicanAddress(lineOne ?: "", lineTwo ?: "", city ?: "", postalCode ?: "", province ?: "")
            is UKAddressDto -> UKAddress(lineOne ?: "", lineTwo ?: "", city ?: "", postalCode ?: "")
            is USAddressDto -> USAddress(lineOne ?: "", lineTwo ?: "", city ?: "", postalCode ?: "", state ?: "")
        }
    }

    override suspend fun createChildcareSetup(
        childcareType: String,
        name: String,
        enrollment: String,
        programType: String?,
        phone: String?,
        rooms: List<String>,
        children: List<String>
    ): JSONObject {
        val json = JSONObject().apply {
            put("childcareType", childcareType)
            put("name", name)
            put("enrollment", enrollment)
            // Null optional fields are left out of the body, not written as JSON null.
            if (programType != null) put("programType", programType)
            if (phone != null) put("phone", phone)
            // An empty room list omits the key instead of sending [].
            if (rooms.isNotEmpty()) put("rooms", JSONArray(rooms))
            // Blank names are dropped, and if every entry is blank the "children" key is left out
            // entirely rather than sent as an empty array. For example, ["Ana", " ", ""] sends
            // [{"name":"Ana"}].
            if (children.any { it.isNotBlank() }) {
                put("children", JSONArray(children.filter { it.isNotBlank() }.map { JSONObject().put("name", it) }))
            }
        }
        val body = json.toString()

        // The device's default zone ID, for example "Europe/Paris", is sent with the body so the
        // server can place the new setup in the user's local time.
        val userDefaultTz = TimeZone.getDefault().id
        // Any HttpError becomes an IOException, falling back to a fixed message when no log is
        // present. A successful body must be a JSON object, or the JSONObject constructor throws.
        return when (val res = childcareHTTPRepository.createChildcareSetup(body, userDefaultTz)) {
            is HttpOk -> JSONObject(res.body)
            is HttpError -> throw IOException(res.log ?: "Network error")
        }
    }

    override suspend fun addChild(name: String): JSONObject {
        return when (val res = childcareHTTPRepository.addChild(name)) {
            is HttpOk -> JSONObject(res.body)

            is HttpError -> throw IOException(res.log ?: "Network error")
        }
    }

    override suspend fun setSubscription(sub: String, subProduct: String): JSONObject {
        return when (val res = childcareHTTPRepository.setSubscription(sub, subProduct)) {
            is HttpOk -> JSONObject(res.body)

            is HttpError -> throw IOException(res.log ?: "Network error")
        }
    }

    private fun ChildcareBankAccountDto.toBankAccount() = ChildcareBankAccount(accountNumber)

    // UTILS
    private fun String.toLocalDateTime(): LocalDateTime = this.toZonedDateTime().toLocalDateTime()

    // Parses the first 19 characters as a UTC timestamp and converts it to the system zone
    private fun String.toZonedDateTime(): ZonedDateTime = LocalDateTime.parse(this.take(19), DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")).atZone(ZoneId.of("UTC")).withZoneSameInstant(ZoneId.systemDefault())


}
