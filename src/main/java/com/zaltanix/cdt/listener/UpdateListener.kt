/*
 * Callback with two argument-free methods, newVersion and noneNewVersion, for separate outcomes.
 */
package com.zaltanix.cdt.listener

interface UpdateListener {

    fun newVersion()

    fun noneNewVersion()
}
