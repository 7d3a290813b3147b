/*
 * Sugar ORM maps the public fields to columns; date holds the yyyyMMdd digits as an int, so
 * numeric order is date order.
 */
package com.pririnor.stepcount.bean;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

/**
 * One row per date (yyyyMMdd): info is that day's hour list as JSON. Saving a date again replaces
 * its row.
 */
public class StepsInfo extends SugarRecord {
    @Unique
    public int date;
    public String info;
}
