/*
 * Contract for the client singletons: each exposes the one Retrofit instance it configured.
 */
package com.zaltanix.common

import retrofit2.Retrofit

interface IOkHttpInterface {

    val retrofit: Retrofit
}
