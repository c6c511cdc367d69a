/*
 * Lets the user pick which event types to show and a start and end time for a ship's event list,
 * then hands the time range back to the screen that opened it. Switch states are read from and
 * written to the shared event set in CommonUtils, one code from "1" to "9" per type. Picked times
 * are kept in CommonUtils.eventStartTime and eventEndTime as epoch-second strings, so they survive
 * reopening. initData fills the fields and wires every control to onClick, which updates the set,
 * opens the shared picker or leaves through back(). The two time TextViews are what back() and
 * onDateSet parse, so their text must keep the dateFormat pattern.
 */
package com.zaltanix.cdt.pages.main.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import com.jzxiang.pickerview.TimePickerDialog
import com.jzxiang.pickerview.data.Type
import com.jzxiang.pickerview.listener.OnDateSetListener
import com.zaltanix.cdt.R
import com.zaltanix.cdt.common.BaseActivity
import com.zaltanix.cdt.util.AndroidUtil
import com.zaltanix.cdt.util.CommonUtils
import com.zaltanix.cdt.view.components.TitleBar

import java.text.SimpleDateFormat

/**
 * One instance serves as the click listener for every control and as the picker's date callback.
 */
class EventFilterActivity : BaseActivity(), View.OnClickListener, OnDateSetListener {

    private lateinit var mTimeDialog: TimePickerDialog
    /**
     * START and END only tag which time field the single picker is editing; nothing here reassigns
     * them.
     */
    private var START = 1
    private var END = 2
    /**
     * Set by onClick just before the picker opens and read by onDateSet to decide which field the
     * picked time belongs to.
     */
    private var checkType: Int = START
    /**
     * Same pattern as the one passed to getData3, so field text can be parsed back; parsing yields
     * whole minutes in the device's default time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
    /**
     * Passed to getPreviousMonthBegin and getNextMonthBegin to bound the allowed range; it is 1
     * when the extra is absent.
     */
    var permissionCount = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_event_filter
    }

    override fun initData() {
        val shipName = intent.getStringExtra("shipName")
        // Read before the start field is filled because the default start time depends on it.
        permissionCount = intent.getIntExtra("permissionCount", 1)
        // The times picked earlier (CommonUtils), else the helper's result, used as epoch seconds
        // here, the same unit as the end time below.
        findViewById<TextView>(R.id.starTime).setText(AndroidUtil.getData3(CommonUtils.eventStartTime.ifEmpty { AndroidUtil.getPreviousMonthBegin(permissionCount, System.currentTimeMillis()).toString() }, "yyyy-MM-dd HH:mm"))
        // Current time cut to seconds, e.g. 123456 ms becomes "123", the same unit as the stored
        // start time.
        findViewById<TextView>(R.id.endTime).setText(AndroidUtil.getData3(CommonUtils.eventEndTime.ifEmpty { (System.currentTimeMillis() / 1000).toString() }, "yyyy-MM-dd HH:mm"))
        findViewById<TitleBar>(R.id.layout_title_bar).setmTvTitle(shipName)
        findViewById<Switch>(R.id.allArea).setOnClickListener(this)
        // Runs before the switch listeners are attached, and setting isChecked in code does not
        // fire onClick, so restoring states does not write back to the event set.
        initSwitchStatus()
        // mTimeDialog is lateinit and must be built before a time field can be clicked; those
        // listeners are attached only below.
        initTimeDialog()
        findViewById<Switch>(R.id.mooringSwitch).setOnClickListener(this)
        findViewById<Switch>(R.id.underwaySwitch).setOnClickListener(this)
        findViewById<Switch>(R.id.anchorSwitch).setOnClickListener(this)
        findViewById<Switch>(R.id.berthSwitch).setOnClickListener(this)
        findViewById<Switch>(R.id.draftSwitch).setOnClickListener(this)
        findViewById<Switch>(R.id.etaSwitch).setOnClickListener(this)
        findViewById<Switch>(R.id.destinationSwitch).setOnClickListener(this)
        findViewById<Switch>(R.id.inAreaSwitch).setOnClickListener(this)
        findViewById<Switch>(R.id.outAreaSwitch).setOnClickListener(this)
        findViewById<TextView>(R.id.starTime).setOnClickListener(this)
        findViewById<TextView>(R.id.endTime).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)

    }

    /**
     * Only turns switches on: types missing from the set keep their layout default, and unknown
     * codes are ignored. Any recognised code also turns allArea on, so it ends up on when at least
     * one type is stored.
     */
    private fun initSwitchStatus() {
        val eventSet = CommonUtils.getEventSet()
        for (v in eventSet) {
            when (v) {
                "1" -> {
                    findViewById<Switch>(R.id.underwaySwitch).isChecked = true
                    findViewById<Switch>(R.id.allArea).isChecked = true
                }
                "2" -> {
                    findViewById<Switch>(R.id.anchorSwitch).isChecked = true
                    findViewById<Switch>(R.id.allArea).isChecked = true
                }
                "3" -> {
                    findViewById<Switch>(R.id.mooringSwitch).isChecked = true
                    findViewById<Switch>(R.id.allArea).isChecked = true
                }
                "4" -> {
                    findViewById<Switch>(R.id.berthSwitch).isChecked = true
                    findViewById<Switch>(R.id.allArea).isChecked = true
                }
                "5" -> {
                    findViewById<Switch>(R.id.draftSwitch).isChecked = true
                    findViewById<Switch>(R.id.allArea).isChecked = true
                }
                "6" -> {
                    findViewById<Switch>(R.id.etaSwitch).isChecked = true
                    findViewById<Switch>(R.id.allArea).isChecked = true
                }
                "7" -> {
                    findViewById<Switch>(R.id.destinationSwitch).isChecked = true
                    findViewById<Switch>(R.id.allArea).isChecked = true
                }
                "8" -> {
                    findViewById<Switch>(R.id.inAreaSwitch).isChecked = true
                    findViewById<Switch>(R.id.allArea).isChecked = true
                }
                "9" -> {
                    findViewById<Switch>(R.id.outAreaSwitch).isChecked = true
                    findViewById<Switch>(R.id.allArea).isChecked = true
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // v is asserted non-null. A Switch has already flipped its checked state when this runs,
        // so each type branch stores the new state for its code and then recomputes allArea.
        when (v!!.id) {
            R.id.mooringSwitch -> {
                CommonUtils.setEventSetAdd("3", findViewById<Switch>(R.id.mooringSwitch).isChecked)
                initAllSwitchStatus()
            }
            R.id.underwaySwitch -> {
                CommonUtils.setEventSetAdd("1", findViewById<Switch>(R.id.underwaySwitch).isChecked)
                initAllSwitchStatus()
            }
            R.id.anchorSwitch -> {
                CommonUtils.setEventSetAdd("2", findViewById<Switch>(R.id.anchorSwitch).isChecked)
                initAllSwitchStatus()
            }
            R.id.berthSwitch -> {
                CommonUtils.setEventSetAdd("4", findViewById<Switch>(R.id.berthSwitch).isChecked)
                initAllSwitchStatus()
            }
            R.id.draftSwitch -> {
                CommonUtils.setEventSetAdd("5", findViewById<Switch>(R.id.draftSwitch).isChecked)
                initAllSwitchStatus()
            }
            R.id.etaSwitch -> {
                CommonUtils.setEventSetAdd("6", findViewById<Switch>(R.id.etaSwitch).isChecked)
                initAllSwitchStatus()
            }
            R.id.destinationSwitch -> {
                CommonUtils.setEventSetAdd("7", findViewById<Switch>(R.id.destinationSwitch).isChecked)
                initAllSwitchStatus()
            }
            R.id.inAreaSwitch -> {
                CommonUtils.setEventSetAdd("8", findViewById<Switch>(R.id.inAreaSwitch).isChecked)
                initAllSwitchStatus()
            }
            R.id.outAreaSwitch -> {
                CommonUtils.setEventSetAdd("9", findViewById<Switch>(R.id.outAreaSwitch).isChecked)
                initAllSwitchStatus()
            }
            R.id.allArea -> {
                // The master switch's new state is pushed to all nine type switches and to the
                // whole event set.
                val checked = findViewById<Switch>(R.id.allArea).isChecked
                updateSwitchStatus(checked)
            }
            R.id.starTime -> {
                // checkType must be set before show(), because onDateSet has no other way to tell
                // which field was tapped.
                checkType = START
                mTimeDialog.show(supportFragmentManager, "")
            }
            R.id.endTime -> {
                checkType = END
                mTimeDialog.show(supportFragmentManager, "")
            }
            R.id.iv_back -> {
                back()
            }
        }
    }

    // Returns the selected time range (in seconds) to the caller
    private fun back() {
        // The intent is used only as result data for setResult; the caller has to check result
        // code 7. parse throws if a field's text does not match the pattern, and dividing by 1000
        // turns milliseconds into the seconds the caller receives.
        val intent = Intent(this, RiskEventAdctivity::class.java)
        intent.putExtra("starTime", (dateFormat.parse(findViewById<TextView>(R.id.starTime).text.toString()).time / 1000).toString())
        intent.putExtra("endTime", (dateFormat.parse(findViewById<TextView>(R.id.endTime).text.toString()).time / 1000).toString())
        setResult(7, intent)
        finish()
    }

    /**
     * Setting isChecked in code does not run the per-type click branches, so the event set is
     * reset with one initEventSetAdd call instead of nine separate updates.
     */
    private fun updateSwitchStatus(isCheck: Boolean) {
        findViewById<Switch>(R.id.mooringSwitch).isChecked = isCheck
        findViewById<Switch>(R.id.underwaySwitch).isChecked = isCheck
        findViewById<Switch>(R.id.anchorSwitch).isChecked = isCheck
        findViewById<Switch>(R.id.berthSwitch).isChecked = isCheck
        findViewById<Switch>(R.id.draftSwitch).isChecked = isCheck
        findViewById<Switch>(R.id.etaSwitch).isChecked = isCheck
        findViewById<Switch>(R.id.destinationSwitch).isChecked = isCheck
        findViewById<Switch>(R.id.inAreaSwitch).isChecked = isCheck
        findViewById<Switch>(R.id.outAreaSwitch).isChecked = isCheck
        if (isCheck){
            CommonUtils.initEventSetAdd(true)
        }else{
            CommonUtils.initEventSetAdd(false)
        }
    }

    /**
     * allArea is on exactly when at least one type switch is on, so turning off the last type also
     * turns it off. This only changes the view; the event set is not touched.
     */
    private fun initAllSwitchStatus() {
        findViewById<Switch>(R.id.allArea).isChecked = findViewById<Switch>(R.id.mooringSwitch).isChecked ||
                findViewById<Switch>(R.id.underwaySwitch).isChecked ||
                findViewById<Switch>(R.id.anchorSwitch).isChecked ||
                findViewById<Switch>(R.id.berthSwitch).isChecked ||
                findViewById<Switch>(R.id.draftSwitch).isChecked ||
                findViewById<Switch>(R.id.etaSwitch).isChecked ||
                findViewById<Switch>(R.id.destinationSwitch).isChecked ||
                findViewById<Switch>(R.id.inAreaSwitch).isChecked ||
                findViewById<Switch>(R.id.outAreaSwitch).isChecked
    }

    private fun initTimeDialog() {
        // setCallBack(this) routes the confirmed pick to onDateSet; the labels and title are set
        // to empty strings.
        mTimeDialog = TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId(getString(R.string.cancel)) //取消文字
                .setSureStringId(getString(R.string.confirm)) //确定文字
                .setTitleStringId("") //标题
                .setYearText("") //年文字
                .setMonthText("") //月文字
                .setDayText("") //日文字
                .setHourText("") //时文字
                .setMinuteText("") //分文字
                .setCyclic(false)
                .setThemeColor(resources.getColor(R.color.blue_text))
                .setType(Type.ALL)
                .build()
    }

    /**
     * Both fields are parsed first so each pick is checked against the other field's current
     * value. millseconds is divided by 1000 to compare in seconds. For example, picking a start of
     * 5000 ms (5 s) while the end field holds 4 s is rejected.
     */
    override fun onDateSet(timePickerView: TimePickerDialog?, millseconds: Long) {
        val startSeconds = dateFormat.parse(findViewById<TextView>(R.id.starTime).text.toString()).time / 1000
        val endSeconds = dateFormat.parse(findViewById<TextView>(R.id.endTime).text.toString()).time / 1000
        if (checkType == START) {
            // Only a start strictly later than the end is refused, so equal start and end values
            // are accepted.
            if (millseconds / 1000 > endSeconds) {
                Toast.makeText(this, getString(R.string.start_error_toast), Toast.LENGTH_LONG).show()
                return
            }
            // A start earlier than the permitted window also shows a toast and returns, leaving
            // both the field and the stored value unchanged.
            if (millseconds / 1000 < AndroidUtil.getPreviousMonthBegin(permissionCount, System.currentTimeMillis())) {
                Toast.makeText(this, getString(R.string.none_permission), Toast.LENGTH_LONG).show()
                return
            }
            findViewById<TextView>(R.id.starTime).setText(AndroidUtil.getData3((millseconds / 1000).toString(), "yyyy-MM-dd HH:mm"))
            CommonUtils.eventStartTime = (millseconds / 1000).toString()
        } else if (checkType == END) {
            // An end strictly earlier than the start is refused; the permitted upper bound is
            // checked next.
            if (millseconds / 1000 < startSeconds) {
                Toast.makeText(this, getString(R.string.end_error_toast), Toast.LENGTH_LONG).show()
                return
            }
            if (millseconds / 1000 > AndroidUtil.getNextMonthBegin(permissionCount, System.currentTimeMillis())) {
                Toast.makeText(this, getString(R.string.none_permission), Toast.LENGTH_LONG).show()
                return
            }
            // The stored value and the field text are both updated only after every check has
            // passed.
            CommonUtils.eventEndTime = (millseconds / 1000).toString()
            findViewById<TextView>(R.id.endTime).setText(AndroidUtil.getData3((millseconds / 1000).toString(), "yyyy-MM-dd HH:mm"))
        }
    }

    override fun onBackPressed() {
        // back() sets the result and calls finish before super runs, so a hardware back press also
        // returns the time range.
        back()
        super.onBackPressed()
    }
}
