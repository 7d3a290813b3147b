/*
 * Plain holder for one report period: callers fill the public lists and fields directly, and
 * nothing here computes a sum or an average, so every field starts at zero or empty.
 */
package com.pririnor.stepcount.bean;

import java.util.ArrayList;

/**
 * One week, day or month of the reports: its days (or hours), totals and averages.
 */
public class ReportBean {
    public ArrayList<StepsBean> dayList = new ArrayList<>();
    public ArrayList<StepsBean> hourList = new ArrayList<>();
    public String time = "";
    public String type_title = "";
    public int sum_steps;
    public int ave_steps;
    public float sum_calories;
    public float ave_calories;
    public long sum_cost_ms;
    public long ave_cost_ms;
    public float sum_distance;
    public float ave_distance;
}
