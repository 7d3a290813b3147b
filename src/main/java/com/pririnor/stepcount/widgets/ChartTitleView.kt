/*
 * Shares measureChartHeight and the CHART_TOP_DP and CHART_BOTTOM_DP margins with the graph, so
 * when both sit in the same row they get the same height and chart area. setYTitleValues keeps the
 * array itself and redraws, and onDraw spreads the values evenly from the area's top edge to its
 * bottom edge.
 */
package com.pririnor.stepcount.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

/**
 * The y-axis beside a VerticalColumnarGraphView: the values are drawn from the top of the chart
 * area down to its bottom, so [max, half, 0] puts max at the top, half in the middle and 0 at the
 * bottom. The chart area is the graph's (same top and bottom space, same background).
 */
class ChartTitleView(context: Context?) : View(context) {

    private var mValues = IntArray(0)

    private val mDensity = resources.displayMetrics.density
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        setBackgroundColor(VerticalColumnarGraphView.BACKGROUND_COLOR)
        mTextPaint.color = VerticalColumnarGraphView.TEXT_COLOR
        mTextPaint.textSize = VerticalColumnarGraphView.LABEL_TEXT_DP * mDensity
        mTextPaint.textAlign = Paint.Align.RIGHT
    }

    fun setYTitleValues(values: IntArray) {
        mValues = values
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is 44 dp when open, the parent's size when exact, and the smaller of the two under
        // a limit.
        setMeasuredDimension(resolveSize((DEFAULT_WIDTH_DP * mDensity).toInt(), widthMeasureSpec),
                VerticalColumnarGraphView.measureChartHeight(heightMeasureSpec, mDensity))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val top = VerticalColumnarGraphView.CHART_TOP_DP * mDensity
        val bottom = height - VerticalColumnarGraphView.CHART_BOTTOM_DP * mDensity
        if (bottom <= top || mValues.isEmpty()) return
        // Texts are right-aligned, ending 4 dp inside the right padding, so numbers of any width
        // end at one edge.
        val x = width - paddingRight - TEXT_MARGIN_DP * mDensity
        // Each text is centred on its line.
        val centerOffset = -(mTextPaint.ascent() + mTextPaint.descent()) / 2
        for (i in mValues.indices) {
            // Example: three values, density 1, height 180 px: the area runs from 28 to 156, so
            // index 1 sits at 92; a single value sits at the top.
            val y = if (mValues.size == 1) top else top + (bottom - top) * i / (mValues.size - 1)
            canvas.drawText(mValues[i].toString(), x, y + centerOffset, mTextPaint)
        }
    }

    companion object {
        /** Width taken when the parent leaves it open, in dp. */
        internal const val DEFAULT_WIDTH_DP = 44f
        internal const val TEXT_MARGIN_DP = 4f
    }
}
