/*
 * Exposes a bound reference to this activity's mapTypePopWindow member, evaluated on each read.
 */
package com.zaltanix.cdt.pages

internal val HomeActivity.WorldShipClickMapTypePop get() = this::mapTypePopWindow
