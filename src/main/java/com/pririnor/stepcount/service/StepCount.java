/*
 * The detector is created with this object as its listener, so the two live together, and every
 * peak it accepts reaches countStep. setSteps should come before the first step, since the count
 * carries on from it.
 */
package com.pririnor.stepcount.service;

/**
 * Step total for the accelerometer path: its StepDetector calls countStep for each step found,
 * and the new total is passed to the listener.
 */
public class StepCount implements StepsService.StepCountListener {

    private int mCount = 0;
    private StepValuePassListener mStepValuePassListener;
    private final StepDetector mStepDetector = new StepDetector(this);

    public StepDetector getStepDetector() {
        return mStepDetector;
    }

    /**
     * Seeds the total: with 40, the next countStep reports 41.
     */
    public void setSteps(int initValue) {
        mCount = initValue;
    }

    public void initListener(StepValuePassListener listener) {
        mStepValuePassListener = listener;
    }

    @Override
    public void countStep() {
        // Counted even with no listener set; the total then shows with the next reported step.
        mCount++;
        if (mStepValuePassListener != null) {
            mStepValuePassListener.stepChanged(mCount);
        }
    }
}
