/*
 * Static helpers that add a fragment to a container through a committed transaction, reject null
 * arguments, and format a BigDecimal with a DecimalFormat pattern; main prints one sample
 * formatted value.
 */
package com.pririnor.stepcount.utils;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ActivityUtils {
    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int frameId) {
        // Both arguments are checked first, so a null fails with NullPointerException before any
        // transaction begins.
        checkNotNull(fragmentManager);
        checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        transaction.commit();
    }

    public static <T> T checkNotNull(T reference) {

        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void main(String[] args) {
        // With ",###,###" the fraction is dropped and the digits are grouped by three, so this
        // prints 123,456,789.
        BigDecimal bigDecimal = new BigDecimal(123456789.3);
        System.out.println(parseNumber(",###,###", bigDecimal));
    }

    public static String parseNumber(String pattern, BigDecimal bigDecimal) {
        return new DecimalFormat(pattern).format(bigDecimal);
    }
}
