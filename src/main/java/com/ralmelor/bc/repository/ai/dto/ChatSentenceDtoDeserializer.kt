/*
 * Picks the model or user sentence class from the object's type field and lets Gson build that
 * class from the same object.
 */
package com.ralmelor.bc.repository.ai.dto

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class ChatSentenceDtoDeserializer : JsonDeserializer<ChatSentenceDto> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ChatSentenceDto {
        val obj: JsonObject = json.asJsonObject
        // A missing or non-primitive type field makes this cast throw.
        val type = obj["type"] as JsonPrimitive

        // Only "model" selects the model class; every other string yields a user sentence.
        return if (type.asString == "model") {
            return context.deserialize(obj, ChatSentenceDto.ChatModelSentenceDto::class.java)
        } else {
            return context.deserialize(obj, ChatSentenceDto.ChatUserSentenceDto::class.java)
        }
    }
}
