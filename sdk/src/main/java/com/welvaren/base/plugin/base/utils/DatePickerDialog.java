/*
 * Builds the platform's android.app.DatePickerDialog, written in full because this class shares
 * its simple name. It converts between that dialog's 0-based months and the 1-based month and text
 * the listener receives.
 */
package com.welvaren.base.plugin.base.utils;

import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * The platform's date picker under a title, ending minAge years before today. It starts at the
 * current value (y-m-d or y/m/d) or else at that last day, and tells the listener the picked date
 * as year, month (1-12), day and "yyyy-MM-dd".
 */
public class DatePickerDialog {

    public interface DateSelectListener {
        void onDateSelected(int year, int month, int day, String date);
    }

    public static void show(Context context, String current, int minAge, String title, final DateSelectListener listener) {
        Calendar latest = Calendar.getInstance();
        latest.add(Calendar.YEAR, -minAge);
        Calendar start = (Calendar) latest.clone();
        // The year takes one to four digits and the month and day one or two, as in "1990-5-07" or
        // "1990/05/07". Anything else keeps the default start. Mixed separators such as
        // "1990-05/07" also match.
        if (current != null && current.matches("\\d{1,4}[-/]\\d{1,2}[-/]\\d{1,2}")) {
            String[] parts = current.split("[-/]");
            // Minus one because Calendar months run 0-11. Calendar is lenient by default, so
            // "2000-13-01" becomes January 2001.
            start.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        }
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(context, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // month + 1 again gives 1-12. %04d pads a year such as 999 to "0999", and
                // Locale.US keeps the digits ASCII.
                listener.onDateSelected(year, month + 1, day, String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        // Only the latest date is capped. A start after it, taken from current, is held within
        // range by the picker.
        dialog.getDatePicker().setMaxDate(latest.getTimeInMillis());
        dialog.setTitle(title);
        dialog.show();
    }
}
