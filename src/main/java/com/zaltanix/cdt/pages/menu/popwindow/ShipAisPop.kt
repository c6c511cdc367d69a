/*
 * Shows a bottom sheet with one ship's static details and its latest AIS position report. The
 * constructor inflates the layout, fills the text fields once from the two supplied models through
 * initData, and wires the close icon to dismiss. Nothing refreshes the values afterwards, so
 * showing a newer report needs a new instance.
 */
package com.zaltanix.cdt.pages.menu.popwindow

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zaltanix.cdt.R
import com.zaltanix.cdt.model.ShipBaseInfoResponse
import com.zaltanix.cdt.model.ShipDetailVoyageResponse
import com.zaltanix.cdt.util.AndroidUtil
import java.util.Date

class ShipAisPop(private val mContext: Activity, private val shipBaseInfo: ShipBaseInfoResponse.ShipBaseInfo, private val aisInfo: ShipDetailVoyageResponse.Detail.AisBean) :
    BottomSheetDialog(mContext, R.style.BottomSheetDialog) {

    /**
     * setContentView must run before initData and the close-button lookup, because the dialog's
     * findViewById searches only the content set here; the !! calls assume each id exists in
     * ship_ais_info_pop.
     */
    init {
        val contentView: View = LayoutInflater.from(mContext).inflate(R.layout.ship_ais_info_pop, null)
        setContentView(contentView)
        contentView.setBackgroundColor(mContext.resources.getColor(android.R.color.transparent))
        initData()
        //ais信息关闭
        findViewById<ImageView>(R.id.aisClose)!!.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    /**
     * Most fields fall back to "-" when the source string is empty and otherwise show the raw
     * value, with a unit suffix where one applies. The receive time joins three parts: the
     * formatted pos_time, " UTC" plus the device time zone, and the elapsed time from pos_time to
     * now. Now is passed as whole seconds, so 1234567 ms becomes "1234".
     */
    private fun initData() {

        // Country name, call sign, length, width, MMSI and IMO come from shipBaseInfo; the
        // remaining fields come from aisInfo.
        findViewById<TextView>(R.id.flagText)!!.setText(
            if (TextUtils.isEmpty(shipBaseInfo.getCountryName())) "-" else shipBaseInfo.getCountryName()
        )
        findViewById<TextView>(R.id.dranghtText)!!.setText(
            if (TextUtils.isEmpty(aisInfo.getDraught())) "" else (aisInfo.getDraught() + "m")
        )
        findViewById<TextView>(R.id.callText)!!.setText(
            if (TextUtils.isEmpty(shipBaseInfo.getCallSign())) "-" else shipBaseInfo.getCallSign()
        )
        // Units are appended to the raw string with no number formatting, so a length of "180"
        // shows as "180m".
        findViewById<TextView>(R.id.lengthText)!!.setText(
            if (TextUtils.isEmpty(shipBaseInfo.getShipLength())) "-" else (shipBaseInfo.getShipLength() + "m")
        )
        findViewById<TextView>(R.id.mmsiText)!!.setText(
            if (TextUtils.isEmpty(shipBaseInfo.getMmsi())) "-" else shipBaseInfo.getMmsi()
        )
        findViewById<TextView>(R.id.widthText)!!.setText(
            if (TextUtils.isEmpty(shipBaseInfo.getShipWidth())) "-" else (shipBaseInfo.getShipWidth() + "m")
        )
        findViewById<TextView>(R.id.imoText)!!.setText(
            if (TextUtils.isEmpty(shipBaseInfo.getImo())) "-" else shipBaseInfo.getImo()
        )
        findViewById<TextView>(R.id.destinationText)!!.setText(
            if (TextUtils.isEmpty(aisInfo.getDestination())) "-" else aisInfo.getDestination()
        )
        findViewById<TextView>(R.id.typeText)!!.setText(
            if (TextUtils.isEmpty(aisInfo.getShip_type())) "-" else aisInfo.getShip_type()
        )
        findViewById<TextView>(R.id.etaText)!!.setText(
            if (TextUtils.isEmpty(aisInfo.getEta())) "-" else aisInfo.getEta()
        )
        findViewById<TextView>(R.id.statusText)!!.setText(
            if (TextUtils.isEmpty(aisInfo.getShip_status())) "-" else aisInfo.getShip_status()
        )
        findViewById<TextView>(R.id.speedText)!!.setText(
            if (TextUtils.isEmpty(aisInfo.getSpeed())) "-" else (aisInfo.getSpeed() + "kn")
        )
        // A coordinate of exactly 0.0 is treated as absent and shown as "-"; other values go
        // through AndroidUtil.getLatLngStr, with 0 passed for longitude and 1 for latitude.
        findViewById<TextView>(R.id.lonText)!!.setText(
            if ((aisInfo.getLon() == 0.0)) "-" else AndroidUtil.getLatLngStr(aisInfo.getLon(), 0)
        )
        findViewById<TextView>(R.id.latText)!!.setText(
            if ((aisInfo.getLat() == 0.0)) "-" else AndroidUtil.getLatLngStr(aisInfo.getLat(), 1)
        )
        // Heading and course both get a degree sign appended, so "90" becomes "90°".
        findViewById<TextView>(R.id.headingText)!!.setText(
            if (TextUtils.isEmpty(aisInfo.getHeading())) "-" else (aisInfo.getHeading() + "°")
        )
        findViewById<TextView>(R.id.directionText)!!.setText(
            if (TextUtils.isEmpty(aisInfo.getCourse())) "-" else (aisInfo.getCourse() + "°")
        )
        //接收时间
        findViewById<TextView>(R.id.receiveTimeText)!!.setText(
            if (TextUtils.isEmpty(aisInfo.getPos_time())) "-" else (AndroidUtil.getData2(aisInfo.getPos_time())
                    + " UTC" + AndroidUtil.getTimeZone() + " " + AndroidUtil.getTimeYDHMSDifference(
                mContext,
                aisInfo.getPos_time(),
                (Date().time / 1000).toString()
            ) + mContext.getString(R.string.ship_status_time))
        )
    }
}
