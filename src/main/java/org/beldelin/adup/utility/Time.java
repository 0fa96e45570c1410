/*
 * Compares timestamps written in the configured "pattern" and turns span strings like "2h" into
 * milliseconds, so compareTime can test whether two timestamps lie within that span.
 */
package org.beldelin.adup.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

public class Time {


    public static boolean compareTime(String currentDateAndTime, String dateAndTime, String in) throws ParseException {
        String langTag = Config.getString("langTag");
        String pattern = Config.getString("pattern");
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.forLanguageTag(langTag));
        Date firstDate = sdf.parse(currentDateAndTime);
        Date secondDate = sdf.parse(dateAndTime);
        // abs makes the check symmetric, so argument order does not matter.
        long diff = Math.abs(firstDate.getTime() - secondDate.getTime());
        long spanMills = getMills(in);

        // Example: timestamps 90 minutes apart with in = "2h" give diff 5400000 against a span of
        // 7200000, so the result is true.
        return spanMills >= diff;
    }


    public static long getMills(String in){
        long mills = 0;
        // Units are detected by contains in the order h, d, m, w, y, and only the matching letter
        // is stripped before parseInt. Input with no unit letter returns 0, and leftover
        // characters make parseInt throw NumberFormatException. Example: "1w" gives 86400000 * 7 =
        // 604800000.
        if(isHour(in)){
            mills = convertHours(Integer.parseInt(in.replace("h", "")));
        } else if (isDay(in)) {
            mills = convertDays(Integer.parseInt(in.replace("d", "")));
        } else if (isMinute(in)) {
            mills = convertMinutes(Integer.parseInt(in.replace("m", "")));
        } else if (isWeek(in)) {
            mills = convertDays(Integer.parseInt(in.replace("w", ""))) * 7;
        } else if (isYear(in)) {
            mills = convertDays(Integer.parseInt(in.replace("y", ""))) * 365;
        }

        return mills;
    }


    public static boolean isYear(String in){
        return in.contains("y");
    }

    public static boolean isWeek(String in){
        return in.contains("w");
    }

    public static boolean isDay(String in){
        return in.contains("d");
    }

    public static boolean isHour(String in){
        return in.contains("h");
    }

    public static boolean isMinute(String in){
        return in.contains("m");
    }

    public static long convertDays(int days){
        // The cast to long happens before multiplying, so the product cannot overflow int.
        return (long) days *24*60*60*1000;
    }

    public static long convertHours(int hours){
        return (long) hours *60*60*1000;
    }
    public static long convertMinutes(int minutes){
        return (long) minutes *60*1000;
    }





    public static String getDateAndTime(){
        String pattern = Config.getString("pattern");
        LocalDateTime dateTime = LocalDateTime.now();
        // compareTime reads this output back with SimpleDateFormat using the same pattern, so the
        // pattern must suit both formatters.
        DateTimeFormatter format = DateTimeFormatter.ofPattern(pattern);
        return dateTime.format(format);
    }




}
