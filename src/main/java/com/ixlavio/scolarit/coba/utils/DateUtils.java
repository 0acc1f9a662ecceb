package com.ixlavio.scolarit.coba.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the web service and the screens write them.
 */
public class DateUtils {

    public static final String WEBSERVICE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String HOUR_FORMAT = "HH:mm";

    /**
     * Returns null when the text is not a web-service date.
     */
    public static Date parseWebserviceDate(String date) {
        try {
            return new SimpleDateFormat(WEBSERVICE_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatToWebserviceFormat(Date date) {
        return new SimpleDateFormat(WEBSERVICE_FORMAT, Locale.US).format(date);
    }

    public static String parseDateToDefaultFormat(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date);
    }

    public static String parseDateToDefaultHourFormat(Date date) {
        return new SimpleDateFormat(HOUR_FORMAT, Locale.US).format(date);
    }

    /**
     * The day and both hours, e.g. "12/03/2026 08:15 - 09:30".
     */
    public static String formatDateAgendaFormat(Date start, Date end) {
        return parseDateToDefaultFormat(start) + " " + parseDateToDefaultHourFormat(start) + " - " + parseDateToDefaultHourFormat(end);
    }
}
