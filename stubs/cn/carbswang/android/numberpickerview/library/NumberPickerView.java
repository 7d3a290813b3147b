/*
 * Stand-in for NumberPickerView (cn.carbswang.android.numberpickerview.library), a third-party
 * library that no package registry serves here. The platform NumberPicker already provides what the
 * app calls (displayedValues, minValue, maxValue, value).
 */
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Draws and behaves as the platform NumberPicker and ignores the library's own XML attributes.
 */
public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        super(context);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
