/*
 * Callback that hands the UI a step count to show.
 */
package com.pririnor.stepcount.service;

public interface UpdateUiCallBack {
    void updateUi(int stepCount);
}
