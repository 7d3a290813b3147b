/*
 * Plain data read by VerticalColumnarGraphView, which clamps ratio into 0 to 1 and draws a NaN
 * ratio as no bar.
 */
package com.pririnor.stepcount.widgets

/**
 * One bar. ratio is the bar's height as a share of the chart height, color an ARGB int. label holds
 * the formatted value (e.g. "5000 步") and value the date text (e.g. "3月7日"); today marks the bar
 * the chart title shows.
 */
class ColumnarItem {
    var ratio = 0f
    var color = 0
    var label = ""
    var value = ""
    var today = false
}
