/*
 * Draws a spinning arc on a circle centred in the view, as a loading indicator. When the view gets
 * a size, onSizeChanged builds the circle path, measures its length and starts a ValueAnimator
 * from 0 to 1; each update stores the fraction and requests a redraw. onDraw rotates the canvas by
 * that fraction and draws a piece of the path whose end and length both follow it.
 */
package com.zaltanix.common.progress

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

class LoadingCircleView : View {
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private lateinit var path: Path
    private lateinit var pathMeasure: PathMeasure
    private lateinit var dst: Path
    private lateinit var paint: Paint

    private var radius: Float = 0f
    private var mLength: Float = 0f
    private var mAnimatorValue: Float = 0f
    private var start: Float = 0f
    private var stop: Float = 0f
    private lateinit var valueAnimator: ValueAnimator

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    ) {
        init()
    }

    private fun init() {
        // The radius is a fixed 21dp whatever the view's size, so with the 3.5dp stroke the
        // drawing needs about 45.5dp across.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21f, context.resources.displayMetrics)
        path = Path()
        dst = Path()
        paint = Paint()
        pathMeasure = PathMeasure()
        // 使路径更加平滑
        paint.isAntiAlias = true
        // 颜色
        paint.color = Color.parseColor("#FFFFFF")
        // 空心
        paint.style = Paint.Style.STROKE
        //会使空心进度条圆角
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5f, context.resources.displayMetrics)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.viewWidth = w

        this.viewHeight = h

        // 以视图中心为圆心的正圆，顺时针
        path.reset()

        path.addCircle((width / 2).toFloat(), (height / 2).toFloat(), radius, Path.Direction.CW)

        // 是否关闭路径，一个圆需要关闭，不然没有尾巴
        pathMeasure.setPath(path, true)

        // 图形的长度，计算一次足够了
        mLength = pathMeasure.length

        // 属性动画，0到1的渐变; the one from an earlier size is stopped first
        if (::valueAnimator.isInitialized) valueAnimator.cancel()
        // The animator is rebuilt on each size change, so nothing moves before the first layout; a
        // cycle lasts 2100 ms and RESTART jumps from 1 back to 0 without a visible jump, since the
        // arc is empty at both ends and -45° and 315° are the same angle.
        valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                mAnimatorValue = animation.animatedValue as Float
                postInvalidate()
            }
        })
        valueAnimator.duration = 2100
        valueAnimator.repeatCount = 1000
        valueAnimator.repeatMode = ValueAnimator.RESTART
        valueAnimator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the updates that would keep redrawing a view no longer shown.
        if (::valueAnimator.isInitialized) valueAnimator.cancel()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // The smaller of the two spec sizes is used for both sides, so the circle at the centre
        // sits in a square.
        setMeasuredDimension(Math.min(widthSize, heightSize), Math.min(widthSize, heightSize))
    }

    /**
     * The canvas is turned by value*360-45 degrees about the centre, so at 0.5 the arc is rotated
     * 135°.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 按动画进度旋转一圈，并整体偏移-45度
        canvas.rotate(mAnimatorValue * 360 - 45, (width / 2).toFloat(), (height / 2).toFloat())

        // Cleared each frame because getSegment adds to dst instead of replacing it.
        dst.reset()
        // With length L the tail stays at 0 until the half-way point and then moves at twice the
        // speed: at 0.25 the arc is 0 to 0.25L, at 0.5 it is 0 to 0.5L, and at 0.75 it is 0.5L to
        // 0.75L.
        stop = mLength * mAnimatorValue
        /*
             * 当前属性动画取值0~1
             * 1、mLength * animatorValue：当前圆弧总长度是逐渐增加的
             * 2、(0.5 - Math.abs(animatorValue - 0.5)：这个值是逐渐增加，然后逐渐减小的，最大是0.5
             * 3、mLength * (0.5 - Math.abs(animatorValue - 0.5))：当前圆弧的长度是在逐渐增加，然后逐渐减小的，最大是length/2，一半的圆那么长
         */
        start = (stop - mLength * (0.5 - Math.abs(mAnimatorValue - 0.5))).toFloat()

        pathMeasure.getSegment(start, stop, dst, true)

        canvas.drawPath(dst, paint)
    }
}
