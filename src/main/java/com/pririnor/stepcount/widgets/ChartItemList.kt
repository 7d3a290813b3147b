/*
 * The two lists are independent, so the label count need not match the bar count.
 */
package com.pririnor.stepcount.widgets

/**
 * What VerticalColumnarGraphView draws: one bar per entry of columnarList, and the labelList texts
 * spread under the bars.
 */
class ChartItemList {
    var columnarList = ArrayList<ColumnarItem>()
    var labelList = ArrayList<LabelItem>()
}
