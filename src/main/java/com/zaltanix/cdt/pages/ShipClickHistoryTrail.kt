/*
 * Exposes a bound reference to this activity's historyTrailDialog member, evaluated on each read.
 */
package com.zaltanix.cdt.pages

internal val HomeActivity.ShipClickHistoryTrail get() = this::historyTrailDialog
