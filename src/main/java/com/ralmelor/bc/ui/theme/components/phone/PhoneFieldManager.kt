/*
 * Manages one phone entry made of a country picker, built from every calling code the phone number
 * library supports, and a text field holding the national number. Callers seed both with init,
 * change country with selectCountry, then call valid or phone. These calls share state through the
 * selected flags on the dropdown items and the field's text. A country must be selected whenever
 * text is present, and phone yields a value only when the text is non-blank and validation passes.
 */
package com.ralmelor.bc.ui.theme.components.phone

import android.content.Context
import androidx.compose.ui.text.input.TextFieldValue
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.IPhone
import com.ralmelor.bc.business.childcares.model.Phone
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField
import java.text.Normalizer
import java.util.Locale

/**
 * When mandatory is true, a blank number fails validation; otherwise a blank number passes.
 */
class PhoneFieldManager(private val mandatory:Boolean=false){

    val phoneField= TextFieldValueHolder("")

    /**
     * One calling code can map to several regions, and each region becomes its own item. For
     * example, prefix 1 gives separate items keyed "US (+1)" and "CA (+1)".
     */
    val countries = DropDownHolder<PhoneInformation>(
        PhoneNumberUtil.getInstance().supportedCallingCodes.map { phonePrefix ->
            PhoneNumberUtil.getInstance().getRegionCodesForCountryCode(phonePrefix)
                .map { countryCode ->
                    when (countryCode) {
                        // "001" is the non-geographic region, not a country
                        "001" -> null
                        else -> Locale("", countryCode).let { locale ->
                            locale.getDisplayCountry(Locale.getDefault())
                                .let { countryName ->
                                    DropDownItemField(
                                        displayText = "$countryName (+$phonePrefix)",
                                        key = "$countryCode (+$phonePrefix)",
                                        element = PhoneInformation(
                                            country = countryName,
                                            countryCode = countryCode,
                                            phonePrefix = phonePrefix
                                        )
                                    )
                                }
                        }
                    }
                }
        }.flatMap { it.asIterable() }
            .filterNotNull()
            .sortedBy {
                // NFD splits accented letters into a base letter plus a mark, so a name such as
                // "Égypte" sorts among the E names.
                Normalizer.normalize(it.displayText,Normalizer.Form.NFD)
            })
    fun init(phone: IPhone?,
                       defaultCountry:String?){
        // The country is taken from the phone, else from defaultCountry, else "US". If no item has
        // that code, nothing is selected.
        val country=(phone?.country)
            ?:defaultCountry?:"US"
        countries.items.find {
                it.element.countryCode==country
        }?.selected?.value=true
        // A null phone leaves the field empty.
        phoneField.text.value= TextFieldValue(text=phone?.national()?:"")
    }

    fun clearErrors(){
        phoneField.clearErrors()
    }
    fun selectCountry(country:PhoneInformation){
        countries.items.forEach {
            // Data class equality compares the name, code and prefix, so only the matching item
            // stays selected.
            it.selected.value=it.element==country
        }
        phoneField.let {
            // The current digits are reparsed under the new country and replaced by their national
            // form.
            it.text.value=
                TextFieldValue(
                    text=Phone(country = country.countryCode,phone = it.text.value.text).national()
                )
        }
    }

    fun valid(context: Context):Boolean{
        // The check on selection comes first, so the first call below always finds a selected item
        // when there is text.
        if(countries.items.count {it.selected.value }==0 && !phoneField.isBlank()){
            countries.error.value=true
            countries.supportingText.value=context.getString(R.string.phone_field_country_mandatory)
            return false
        }
        if(mandatory && phoneField.isBlank()){
            phoneField.setError(context.getString(R.string.phone_field_number_mandatory))
            return false
        }
        if(!phoneField.isBlank()){
            if(!with(countries.items.first {
                    it.selected.value
                }){
                with(phoneField){
                    Phone(country = element.countryCode,phone = text.value.text)
                        .isValid
                }
            }){
                phoneField.setError(context.getString(R.string.phone_field_invalid_number))
                return false
            }

        }
        return true
    }

    fun phone(context: Context): Phone? {
        // Calling valid here can set error messages on the field or the picker as a side effect.
        if(phoneField.isBlank() || !valid(context)){
            return null
        }
        return with(countries.items.first {  it.selected.value}) {
            with(phoneField) {
                Phone(country = element.countryCode, phone = text.value.text)
            }
        }
    }
}
