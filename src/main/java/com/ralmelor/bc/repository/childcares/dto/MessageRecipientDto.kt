/*
 * Open, non-sealed interface that types MessageDto recipients; it declares no members.
 */
package com.ralmelor.bc.repository.childcares.dto

interface MessageRecipientDto {
}
