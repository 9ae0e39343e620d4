/*
 * Sealed marker type whose implementations must share this module and package.
 */
package com.ralmelor.bc.repository.users.dto

sealed interface IAuthenticationResponseDto
