/*
 * Static helpers for screen text and device setup. They format numbers, turn yyyyMMdd strings into
 * display parts, strip unit characters, and map gender and sensitivity values to labels. They also
 * keep a first-start flag through PreferencesUtil and dispatch to the matching vendor helper for
 * auto-start or protection settings. Each date helper parses with its own new SimpleDateFormat and
 * returns "" or -1 on a parse failure instead of throwing ParseException.
 */
package com.pririnor.stepcount.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {

    public static String parseNumber(int n) {
        // Digits are grouped by three with no fraction, so 1234567 gives "1,234,567" and -1000
        // gives "-1,000".
        BigDecimal bigDecimal = new BigDecimal(n);
        return new DecimalFormat(",###,###").format(bigDecimal);
    }

    public static String yyyyMMddConvertMMdd(String yyyymmdd) {
        try {
            // Null or empty input returns "" before parsing. The other date helpers lack this
            // check, so for them an empty string reaches parse and ends in the ParseException
            // branch.
            if (TextUtils.isEmpty(yyyymmdd))
                return "";
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyyMMdd");
            // Month and day print without leading zeros, so a month of 03 and a day of 05 become
            // 3月5日.
            SimpleDateFormat formatter2 = new SimpleDateFormat("M月d日");
            Calendar calendar = Calendar.getInstance();
            Date date = formatter.parse(yyyymmdd);
            calendar.setTime(date);//把解析出的日期赋给日历
            return formatter2.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getDaysInMonth(String yyyymmdd) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyyMMdd");
            Calendar calendar = Calendar.getInstance();
            Date date = formatter.parse(yyyymmdd);
            calendar.setTime(date);//把解析出的日期赋给日历
            // getActualMaximum gives the real length of the parsed month, so a leap-year February
            // gives 29.
            return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
            // -1 marks text that could not be parsed, since a real month length is always
            // positive.
            return -1;
        }
    }

    public static String yyyyMMddConvertMM(String yyyymmdd) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyyMMdd");
            SimpleDateFormat formatter2 = new SimpleDateFormat("M");
            Calendar calendar = Calendar.getInstance();
            Date date = formatter.parse(yyyymmdd);
            calendar.setTime(date);//把解析出的日期赋给日历
            return formatter2.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }


    public static String yyyyMMddConvertdd(String yyyymmdd) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyyMMdd");
            SimpleDateFormat formatter2 = new SimpleDateFormat("d");
            Calendar calendar = Calendar.getInstance();
            Date date = formatter.parse(yyyymmdd);
            calendar.setTime(date);//把解析出的日期赋给日历
            return formatter2.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String floatFormat(float value) {
        // Always two decimal places, so 1.5f gives "1.50".
        return new DecimalFormat("0.00").format(value);
    }

    public static String longFormat(long value) {
        // A long has no fraction, so 42 gives "42.00".
        return new DecimalFormat("0.00").format(value);
    }

    public static String replaceUnit(String trackLevel) {
        // Removes the step, minute, kilometre and kilocalorie unit text and turns the hour
        // character into a colon, so "1时30分" becomes "1:30"; trim then drops surrounding spaces.
        return trackLevel.replace("步", "")
                .replace("时", ":")
                .replace("分", "")
                .replace("千米", "")
                .replace("千卡", "")
                .trim();
    }

    public static int convertGenderInt(String gender) {
        // Only an exact match with "男" gives 1; every other string gives 0.
        if (gender.equals("男")) {
            return 1;
        } else {
            return 0;
        }
    }

    public static boolean isFirstStart(){
        // true is passed as the default, so the flag reads true until setFirstStart has stored
        // false.
        return PreferencesUtil.INSTANCE.getBoolean("isFirstStart", true);
    }

    public static void setFirstStart(){
        PreferencesUtil.INSTANCE.saveValue("isFirstStart", false);
    }

    public static void jumpAutoStartIntent(Context context) {
        // The checks run in this order and only the first matching helper is called; a device
        // matched by none gets no action.
        if (DevicesUtils_HuaWei.isHuaWeiRom()) {
            DevicesUtils_HuaWei.openAutoHuaweiSetting(context);
        } else if (DevicesUtils_MeiZu.isMeizuDevice()) {
            DevicesUtils_MeiZu.openMeiZuAutoSetting(context);
        } else if (DevicesUtils_MIUI.isMIUI()) {
            DevicesUtils_MIUI.openAutoMIUISetting(context);
        } else if (DevicesUtils_Oppo.isOppoDevice()) {
            DevicesUtils_Oppo.openAutoOPPOSetting(context);
        } else if (DevicesUtils_Vivo.isVivoDevice()){
            DevicesUtils_Vivo.openVIVOSetting(context, 1);
        }
    }

    public static void jumpProtectIntent(Context context) {

        // Only devices passing DevicesUtils_MIUI.isMIUI are sent to a screen; on others this does
        // nothing.
        if (DevicesUtils_MIUI.isMIUI()) {
            DevicesUtils_MIUI.jump2DozeActivity(context);
        }
    }

    public static String getPhoneInfo(){
        return Build.MANUFACTURER + "-" + Build.MODEL;
    }

    public static String convertGenderStr(int gender) {
        // Any value other than 1 maps to "女", mirroring convertGenderInt, which maps every string
        // except "男" to 0.
        if (gender == 1) {
            return "男";
        } else {
            return "女";
        }
    }

    public static String convertSensitivity(int sensitivity) {
        // 1 or less gives "低", 2 and 3 give "中", and 4 or more gives "高".
        if (sensitivity <= 1) {
            return "低";
        } else if (sensitivity > 1 && sensitivity < 4) {
            return "中";
        } else {
            return "高";
        }
    }
}
