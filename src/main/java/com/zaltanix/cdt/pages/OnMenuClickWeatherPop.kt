/*
 * Exposes a bound reference to this activity's weatherPop member, evaluated on each read.
 */
package com.zaltanix.cdt.pages

internal val HomeActivity.OnMenuClickWeatherPop get() = this::weatherPop
