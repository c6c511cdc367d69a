/*
 * Draws a horizontal progress track with a marker for a vessel's position: a solid line up to the
 * progress point, a dashed line after it, and, when shown, a round marker with a course pointer on
 * its rim and a heading arrow inside. setPercentage moves the marker and setData sets the angles
 * and visibility; both redraw at once. setColor picks the marker colors by speed, and they apply
 * on the next redraw.
 */
package com.zaltanix.cdt.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.zaltanix.cdt.util.AndroidUtil

import kotlin.math.cos
import kotlin.math.sin

class VoyageInfoLocation : View {

    /**
     * Fraction of the width reached, kept between 0 and 1 by setPercentage.
     */
    private var percentage = 0.1f// 进度
    private var lineWidth = AndroidUtil.dip2px(context, 3f)  //线宽

    private var circleRadius = AndroidUtil.dip2px(context, 20f) //画圆半径
    private var smallCircleRadius = AndroidUtil.dip2px(context, 13f)  //画小圆半径
    private var iconHeight = AndroidUtil.dip2px(context, 8f)  //三角形高度

    /**
     * Angles are in degrees, measured clockwise from straight up.
     */
    private var headingAngle = 35.0 //方向
    private var courseAngle = 18.0 //航角
    private var lineColor = "#0C64D3"
    private var isShow = true //是否显示

    /**
     * courseColor2 uses the #AARRGGBB form to add a 0x50 alpha to courseColor, giving the
     * translucent outer circle.
     */
    private var courseColor = "#40C249"
    private var courseColor2 = "#5040C249"

    constructor(mContext: Context) : super(mContext, null)

    constructor(mContext: Context, attrs: AttributeSet) : super(mContext, attrs, 0) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //小飞机行走距离
        var xPos = width * percentage
        // The marker centre is clamped so the whole circle stays inside the view, but the lines
        // use the unclamped position. With width 1000 px, circleRadius 60 px and percentage 0.02,
        // the solid line ends at 20 while the marker sits at 60.
        if (xPos > width - circleRadius) {
            xPos = width - circleRadius
        }
        if (xPos < circleRadius) {
            xPos = circleRadius
        }

        //画实线
        var paint = Paint()
        paint.color = Color.parseColor(lineColor)
        paint.strokeWidth = lineWidth
        canvas.drawLine(0f, circleRadius, percentage * width, circleRadius, paint)

        //画虚线
        paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.color = Color.parseColor(lineColor)
        paint.isAntiAlias = true
        paint.strokeWidth = lineWidth
        paint.pathEffect = DashPathEffect(floatArrayOf(40.0f, 15.0f), 0f)
        canvas.drawLine(
            percentage * width,
            circleRadius,
            width.toFloat(),
            circleRadius,
            paint
        )
        // When hidden, only the track is drawn.
        if (!isShow) {
            return
        }

        //画外圆
        paint = Paint()
        paint.color = Color.parseColor(courseColor2)
        canvas.drawCircle(xPos, circleRadius, circleRadius, paint)

        //画三角
        paint = Paint()
        paint.color = Color.parseColor(courseColor)
        paint.style = Paint.Style.FILL
        var path = Path()
        // The pointer's base corners lie on the small circle 45° either side of the course, and
        // its tip lies on the outer circle in that direction. With courseAngle 0, the tip is at
        // (xPos, 0), the top of the marker.
        path.moveTo(
            (xPos + smallCircleRadius * sin(Math.toRadians((315 + courseAngle)).toFloat())),
            (circleRadius - smallCircleRadius * cos((Math.toRadians((315 + courseAngle))).toFloat())),
        )
        path.lineTo(
            (xPos + smallCircleRadius * sin(Math.toRadians((45 + courseAngle)).toFloat())),
            (circleRadius - smallCircleRadius * cos(Math.toRadians((45 + courseAngle)).toFloat())),
        )
        path.lineTo(
            (xPos + circleRadius * sin(Math.toRadians(courseAngle).toFloat())),
            (circleRadius - circleRadius * cos(Math.toRadians(courseAngle).toFloat()))
        )
        path.close()
        canvas.drawPath(path, paint)
        //画小圆
        paint = Paint()
        paint.color = Color.WHITE
        // The white circle covers the pointer's base, so only the part between the two circles
        // stays visible.
        canvas.drawCircle(xPos, circleRadius, smallCircleRadius, paint)
        //画航向
        canvas.rotate(headingAngle.toFloat(), xPos, circleRadius)
        paint = Paint()
        paint.color = Color.parseColor(courseColor)
        paint.style = Paint.Style.FILL
        path = Path()
        // The arrow is a notched chevron: its tip is iconHeight above the centre, its back corners
        // iconHeight below, and the notch half that, all shifted up 3 px.
        path.moveTo(xPos, (circleRadius - iconHeight - 3))
        path.lineTo(
            xPos - iconHeight,
            (circleRadius + iconHeight - 3)
        )
        path.lineTo(xPos, (circleRadius + iconHeight / 2 - 3))
        path.lineTo(
            xPos + iconHeight,
            (circleRadius + iconHeight - 3)
        )
        path.close()
        canvas.drawPath(path, paint)
        //恢复坐标轴
        canvas.rotate(-headingAngle.toFloat(), xPos, circleRadius)
        //航向字画笔
        paint = Paint()
        paint.color = Color.parseColor(lineColor)
        paint.textSize = AndroidUtil.dip2px(context, 13f)
    }

    fun setData(headingAngle: String?, courseAngle: String?, isShow: Boolean) {
        if (headingAngle.isNullOrEmpty()) {
            this.headingAngle = 0.0
        } else {
            this.headingAngle = headingAngle.toDouble()
        }
        if (courseAngle.isNullOrEmpty()) {
            this.courseAngle = 0.0
        } else {
            this.courseAngle = courseAngle.toDouble()
        }
        this.isShow = isShow
        invalidate()
    }

    fun setPercentage(percentage: Float) {
        if (percentage < 0) {
            this.percentage = 0f
        } else if (percentage > 1) {
            this.percentage = 1f
        } else {
            this.percentage = percentage
        }
        invalidate()
    }

    fun setColor(speed:Float){
        // A speed above 10 gives green; 10 or below gives orange.
        if (speed>10){
            courseColor = "#40C249"
            courseColor2 = "#5040C249"
        } else if(speed>5) {
            courseColor = "#f79014"
            courseColor2 = "#50f79014"
        }else {
            courseColor = "#f79014"
            courseColor2 = "#50f79014"
        }
    }
}
