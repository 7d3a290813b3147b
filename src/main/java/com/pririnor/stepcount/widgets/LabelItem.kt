/*
 * Holds one label string, drawn centred in its own equal slot.
 */
package com.pririnor.stepcount.widgets

/**
 * One text of the label row under the bars.
 */
class LabelItem {
    var label = ""
}
