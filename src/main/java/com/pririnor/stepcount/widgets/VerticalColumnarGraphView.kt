/*
 * The setters replace the item list or a title flag and invalidate, so the next onDraw uses them;
 * the ChartItemList is kept as passed, not copied. onDraw works in three passes: bars inside the
 * chart area, labels centred in the bottom row, and the title in the top row. Bars and labels each
 * divide the width by their own count, so they line up only when the counts match.
 */
package com.pririnor.stepcount.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

/**
 * Draws one bar per ColumnarItem, evenly spaced across the width, on a fixed dark background so the
 * white (today) and grey-blue bars both show. The chart area leaves CHART_TOP_DP above it for the
 * title and CHART_BOTTOM_DP below it for the label row; ChartTitleView uses the same area, so its
 * y-axis values line up with the bars when both views have the same height.
 */
class VerticalColumnarGraphView(context: Context?) : View(context) {

    private var mItems = ChartItemList()
    private var mShowTitle = false
    private var mShowTitleInfo = false

    private val mDensity = resources.displayMetrics.density
    private val mBarPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mLabelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTitlePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        setBackgroundColor(BACKGROUND_COLOR)
        mBarPaint.style = Paint.Style.FILL
        mLabelPaint.color = TEXT_COLOR
        mLabelPaint.textSize = LABEL_TEXT_DP * mDensity
        mLabelPaint.textAlign = Paint.Align.CENTER
        mTitlePaint.color = TEXT_COLOR
        mTitlePaint.textSize = TITLE_TEXT_DP * mDensity
        mTitlePaint.textAlign = Paint.Align.LEFT
    }

    fun setItems(items: ChartItemList) {
        mItems = items
        invalidate()
    }

    fun setShowTitle(show: Boolean) {
        mShowTitle = show
        invalidate()
    }

    fun setShowTitleInfo(show: Boolean) {
        mShowTitleInfo = show
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is the parent's size under an exact or limited spec, and suggestedMinimumWidth
        // when open; height comes from measureChartHeight, which ChartTitleView shares.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                measureChartHeight(heightMeasureSpec, mDensity))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft + SIDE_DP * mDensity
        val right = width - paddingRight - SIDE_DP * mDensity
        val top = CHART_TOP_DP * mDensity
        val bottom = height - CHART_BOTTOM_DP * mDensity
        val chartHeight = bottom - top
        // A view too small for the chart area draws only its background.
        if (right <= left || chartHeight <= 0) return

        // Bars: each gets an equal slot and fills 60 % of it, growing up from the bottom.
        val columns = mItems.columnarList
        if (columns.size > 0) {
            // Example: 360 px wide, density 1, no padding, 7 bars: the span from 8 to 352 gives
            // slots of about 49.1 px and bars about 29.5 px wide, with bar 0 centred near 32.6.
            val slot = (right - left) / columns.size
            val barWidth = slot * 0.6f
            for (i in columns.indices) {
                val item = columns[i]
                // NaN (a zero divisor in the presenter) draws nothing; Infinity is clamped to full.
                val ratio = if (item.ratio.isNaN()) 0f else item.ratio.coerceIn(0f, 1f)
                val centerX = left + slot * (i + 0.5f)
                mBarPaint.color = item.color
                canvas.drawRect(centerX - barWidth / 2, bottom - ratio * chartHeight,
                        centerX + barWidth / 2, bottom, mBarPaint)
            }
        }

        // Label row: the texts are spread evenly under the bars.
        val labels = mItems.labelList
        if (labels.size > 0) {
            val slot = (right - left) / labels.size
            // Puts the text's vertical middle at the centre of the 24 dp row under the chart area.
            val baseline = bottom + (CHART_BOTTOM_DP * mDensity) / 2 -
                    (mLabelPaint.ascent() + mLabelPaint.descent()) / 2
            for (j in labels.indices) {
                canvas.drawText(labels[j].label, left + slot * (j + 0.5f), baseline, mLabelPaint)
            }
        }

        // Title: the today bar, else the last bar, shows its date and, with the info on, its value.
        if (mShowTitle && columns.size > 0) {
            // If several bars are flagged today, the first one wins.
            val item = columns.firstOrNull { it.today } ?: columns[columns.size - 1]
            val title = if (mShowTitleInfo) "${item.value}  ${item.label}" else item.value
            // Centres the title text vertically in the CHART_TOP_DP row.
            val baseline = top / 2 - (mTitlePaint.ascent() + mTitlePaint.descent()) / 2
            // trim drops the two separating spaces when value or label is empty.
            canvas.drawText(title.trim(), left, baseline, mTitlePaint)
        }
    }

    companion object {
        /** Space above the chart area (the title row), in dp. */
        internal const val CHART_TOP_DP = 28f
        /** Space below the chart area (the label row), in dp. */
        internal const val CHART_BOTTOM_DP = 24f
        /** Height taken when the parent leaves it open, in dp. */
        internal const val DEFAULT_HEIGHT_DP = 180f
        internal const val SIDE_DP = 8f
        internal const val LABEL_TEXT_DP = 10f
        internal const val TITLE_TEXT_DP = 12f
        /** #3A4A5A, dark enough for the white today bar and the -0x847355 bars to show. */
        internal const val BACKGROUND_COLOR = -0xc5b5a6
        /** #DDDDDD, readable on BACKGROUND_COLOR. */
        internal const val TEXT_COLOR = -0x222223

        /**
         * Takes the whole height the parent offers; only an open (UNSPECIFIED) height, as inside a
         * scrolling list, falls back to DEFAULT_HEIGHT_DP.
         */
        internal fun measureChartHeight(heightMeasureSpec: Int, density: Float): Int {
            // Example: an exact 200 px height stays 200, and UNSPECIFIED at density 2 gives 360.
            return if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED)
                (DEFAULT_HEIGHT_DP * density).toInt()
            else MeasureSpec.getSize(heightMeasureSpec)
        }
    }
}
