/*
 * Holds the editable state of a country-aware address form and converts between that state and the
 * IAddress model types. init copies an existing address, or only a default country, into six text
 * holders and the country dropdown. The UI then edits those holders, and address() runs valid()
 * before building the model class that matches the selected country code. The current country is
 * kept only in the dropdown items' selected flags: selectCountry and init write them, while
 * valid() and address() read the first selected item.
 */
package com.ralmelor.bc.ui.theme.components.address

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.ralmelor.bc.business.childcares.model.AustralianAddress
import com.ralmelor.bc.business.childcares.model.CanadianAddress
import com.ralmelor.bc.business.childcares.model.ColumbianAddress
import com.ralmelor.bc.business.childcares.model.FrenchAddress
import com.ralmelor.bc.business.childcares.model.GenericAddress
import com.ralmelor.bc.business.childcares.model.IAddress
import com.ralmelor.bc.business.childcares.model.MexicanAddress
import com.ralmelor.bc.business.childcares.model.UKAddress
import com.ralmelor.bc.business.childcares.model.USAddress
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField

import java.text.Normalizer
import java.util.Locale

/**
 * When mandatory is false, valid() skips every check and returns true, so address() then depends
 * only on which country is selected.
 */
class AddressFieldManager(private val mandatory: Boolean = false) {
    val line1Field = TextFieldValueHolder("")
    val line2Field = TextFieldValueHolder("")
    val line3Field = TextFieldValueHolder("")
    val cityField = TextFieldValueHolder("")
    val postalCodeField = TextFieldValueHolder("")
    val stateField = TextFieldValueHolder("")
    /**
     * Each dropdown item keeps the region code as its element and the localized country name as
     * its text, so the selection logic compares codes while the picker shows names.
     */
    val countries = DropDownHolder(
        PhoneNumberUtil.getInstance().supportedRegions.map {
            // A locale built with only a region makes getDisplayCountry return that country's name
            // in the device language. For example, "FR" yields "France" under an English default
            // locale.
            val displayCountry = Locale("", it).getDisplayCountry(Locale.getDefault())
            DropDownItemField(displayCountry, displayCountry, element = it)
        }.sortedBy {
            // NFD splits accented letters into a base letter plus a combining mark, so "Égypte"
            // sorts among the E names instead of after Z.
            Normalizer.normalize(
                it.displayText, Normalizer.Form.NFD
            )
        }
    )

    /** The countries as the picker lists them. */
    val list get() = countries.items

    /** Index of the country row under the focus mark of the open picker. */
    val focused = mutableStateOf(0)


    /**
     * The country to select comes from address.countryCode when an address is given, and from
     * defaultCountry otherwise. Only the matching item is set to selected and no other item is
     * cleared. If nothing matches, for example when defaultCountry is null, no country is
     * selected.
     */
    fun init(address: IAddress?, defaultCountry: String?) {
        countries.items.firstOrNull {
            it.element == (if (address != null) address.countryCode else defaultCountry)
        }?.selected?.value = true
        // The shared stateField receives state, province or administrativeArea depending on the
        // type. Fields that a type lacks are not written, so they keep whatever text they already
        // held.
        when (address) {
            is AustralianAddress -> {
                line1Field.text.value = TextFieldValue(address.lineOne)
                line2Field.text.value = TextFieldValue(address.lineTwo)
                stateField.text.value = TextFieldValue(address.state)
                postalCodeField.text.value = TextFieldValue(address.postalCode)
                cityField.text.value = TextFieldValue(address.city)
            }

            is CanadianAddress -> {
                line1Field.text.value = TextFieldValue(address.lineOne)
                line2Field.text.value = TextFieldValue(address.lineTwo)
                stateField.text.value = TextFieldValue(address.province)
                postalCodeField.text.value = TextFieldValue(address.postalCode)
                cityField.text.value = TextFieldValue(address.city)
            }

            is ColumbianAddress -> {
                line1Field.text.value = TextFieldValue(address.lineOne)
                line2Field.text.value = TextFieldValue(address.lineTwo)
                stateField.text.value = TextFieldValue(address.administrativeArea)
                postalCodeField.text.value = TextFieldValue(address.postalCode)
                cityField.text.value = TextFieldValue(address.city)
            }

            is FrenchAddress -> {
                line1Field.text.value = TextFieldValue(address.lineOne)
                line2Field.text.value = TextFieldValue(address.lineTwo)
                postalCodeField.text.value = TextFieldValue(address.postalCode)
                cityField.text.value = TextFieldValue(address.city)
            }

            is GenericAddress -> {
                line1Field.text.value = TextFieldValue(address.lineOne)
                line2Field.text.value = TextFieldValue(address.lineTwo)
                line3Field.text.value = TextFieldValue(address.lineThree)
            }

            is MexicanAddress -> {
                line1Field.text.value = TextFieldValue(address.lineOne)
                line2Field.text.value = TextFieldValue(address.lineTwo)
                stateField.text.value = TextFieldValue(address.province)
                postalCodeField.text.value = TextFieldValue(address.postalCode)
                cityField.text.value = TextFieldValue(address.city)
            }

            is UKAddress -> {
                line1Field.text.value = TextFieldValue(address.lineOne)
                line2Field.text.value = TextFieldValue(address.lineTwo)
                postalCodeField.text.value = TextFieldValue(address.postalCode)
                cityField.text.value = TextFieldValue(address.city)
            }

            is USAddress -> {
                line1Field.text.value = TextFieldValue(address.lineOne)
                line2Field.text.value = TextFieldValue(address.lineTwo)
                stateField.text.value = TextFieldValue(address.state)
                postalCodeField.text.value = TextFieldValue(address.postalCode)
                cityField.text.value = TextFieldValue(address.city)
            }

            // With no address, only the country selection from defaultCountry is applied.
            null -> {
            }
        }
    }


    /**
     * valid() calls this first, so errors from an earlier check never remain on fields that are
     * now filled.
     */
    fun clearErrors() {
        line1Field.clearErrors()
        line2Field.clearErrors()
        line3Field.clearErrors()
        cityField.clearErrors()
        postalCodeField.clearErrors()
        stateField.clearErrors()
    }

    /**
     * Exactly one item ends up selected when the code matches. An unknown code leaves none
     * selected, which sends valid() to the line-three branch and makes address() return null.
     */
    fun selectCountry(country: String) {
        countries.items.forEach {
            it.selected.value = it.element == country
        }
    }


    fun valid(): Boolean {
        clearErrors()
        var res = true
        if (mandatory) {
            if (line1Field.isBlank()) {
                // The field is flagged with an empty message. Only the error state marks the field
                // as missing.
                line1Field.setError("")
                res = false
            }
            // If no country is selected, this is null and falls to the else branch, so line three
            // becomes required.
            when (countries.items.firstOrNull { it.selected.value }?.element) {

                "AU",
                "CA",
                "CO",
                "FR",
                "GB",
                "MX",
                "US" -> {
                    if (cityField.isBlank()) {
                        cityField.setError("")
                        res = false
                    }
                    if (postalCodeField.isBlank()) {
                        postalCodeField.setError("")
                        res = false
                    }
                    // Only five of the seven dedicated countries need a state. For example, a GB
                    // or FR address with a blank stateField still passes.
                    if (stateField.isBlank() && listOf("US", "CO", "AU", "MX", "CA").contains(
                            countries.items.firstOrNull { it.selected.value }?.element
                        )
                    ) {
                        stateField.setError("")
                        res = false
                    }

                }

                // Countries without a dedicated format use the generic third line
                else -> {
                    if (line3Field.isBlank()) {
                        line3Field.setError("")
                        res = false
                    }
                }
            }
        }
        return res
    }

    /**
     * Null comes back either when valid() fails or when the selected code is not one of the seven
     * handled here. No GenericAddress is built, so a valid address in any other country still
     * yields null.
     */
    fun address(): IAddress? {
        // The country is read again after valid(), and nothing in between changes the selection,
        // so validation and construction use the same code.
        return if (valid()) when (countries.items.firstOrNull { it.selected.value }?.element) {
            "AU" -> AustralianAddress(
                lineOne = line1Field.textOrBlank(),
                lineTwo = line2Field.textOrBlank(),
                city = cityField.textOrBlank(),
                postalCode = postalCodeField.textOrBlank(),
                state = stateField.textOrBlank(),
            )

            "CA" -> CanadianAddress(
                lineOne = line1Field.textOrBlank(),
                lineTwo = line2Field.textOrBlank(),
                city = cityField.textOrBlank(),
                postalCode = postalCodeField.textOrBlank(),
                province = stateField.textOrBlank(),
            )

            "CO" -> ColumbianAddress(
                lineOne = line1Field.textOrBlank(),
                lineTwo = line2Field.textOrBlank(),
                city = cityField.textOrBlank(),
                postalCode = postalCodeField.textOrBlank(),
                administrativeArea = stateField.textOrBlank(),
            )

            "FR" -> FrenchAddress(
                lineOne = line1Field.textOrBlank(),
                lineTwo = line2Field.textOrBlank(),
                city = cityField.textOrBlank(),
                postalCode = postalCodeField.textOrBlank(),
            )

            "GB" -> UKAddress(
                lineOne = line1Field.textOrBlank(),
                lineTwo = line2Field.textOrBlank(),
                city = cityField.textOrBlank(),
                postalCode = postalCodeField.textOrBlank(),
            )

            "MX" -> MexicanAddress(
                lineOne = line1Field.textOrBlank(),
                lineTwo = line2Field.textOrBlank(),
                city = cityField.textOrBlank(),
                postalCode = postalCodeField.textOrBlank(),
                province = stateField.textOrBlank(),
            )

            "US" -> USAddress(
                lineOne = line1Field.textOrBlank(),
                lineTwo = line2Field.textOrBlank(),
                city = cityField.textOrBlank(),
                postalCode = postalCodeField.textOrBlank(),
                state = stateField.textOrBlank(),
            )

            else -> null
        } else null
    }
}
