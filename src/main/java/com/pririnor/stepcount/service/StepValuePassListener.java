/*
 * Receives the running total that StepCount.countStep passes on after each added step.
 */
package com.pririnor.stepcount.service;

public interface StepValuePassListener {
    void stepChanged(int steps);
}
