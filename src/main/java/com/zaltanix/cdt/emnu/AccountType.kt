/*
 * Account tiers, each built with an integer code from 0 to 4; the code is not kept as a property.
 */
package com.zaltanix.cdt.emnu

enum class AccountType(type : Int) {

    STANDARD(0),
    FREE(1),
    CREW(2),
    ENTERPRISE(3),
    TRIAL(4)
}
