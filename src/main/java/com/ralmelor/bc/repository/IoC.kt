/*
 * Hilt module installed in the singleton component that makes injecting IBCHttpValues supply a
 * BCHttpValues.
 */
package com.ralmelor.bc.repository

import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.IBCHttpValues
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
interface IoC {
    @Binds
    fun bindsBCHttpValues(bcHttpValues: BCHttpValues): IBCHttpValues
}
