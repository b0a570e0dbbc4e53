package com.torlevex.support.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MomsTimeUtils {
    /**
     * 현재 시각이 몇시 몇분인지 표출되도록 한다.
     * @return
     */
    public static String getNowHourAndMin() {
        // 현재시간 구하기
        Calendar calendar = Calendar.getInstance();
        // The formatter below uses the default time zone and ignores the Calendar zone. The time
        // zone set here does not change the output.
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        Date time = calendar.getTime();
        // Locale.KOREA renders "a" as 오전/오후, e.g. 14:05 becomes "오후 02:05".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("a hh:mm", Locale.KOREA);

        return simpleDateFormat.format(time);
    }

    /**
     * dateStr 을 pattern 으로 파싱하여 "오전/오후 hh:mm" 형태로 반환한다. 파싱에 실패하면 빈 문자열을 반환한다.
     * @return
     */
    public static String getHourAndMin(final String dateStr, String pattern) {
        // The input is parsed with the device locale, so text fields such as month names must
        // match that locale.
        SimpleDateFormat dateParser = new SimpleDateFormat(pattern, Locale.getDefault());
        Date date = null;
        String hourAndMin = "";
        try {
            date = dateParser.parse(dateStr);
            // 오전/오후 hh:mm 형태로 변환
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("a hh:mm", Locale.KOREA);
            hourAndMin = simpleDateFormat.format(date);
        } catch (ParseException e) {
            // A null dateStr throws NullPointerException and is not caught here.
            e.printStackTrace();
        }

        return hourAndMin;
    }
}
