package com.ss.union.game.sdk.server;

import android.util.Log;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Stand-in for the game server's real-name check and anti-addiction play-time rule (a server): it
 * checks the ID number's shape and birth date, and answers whether a minor may play now (Friday,
 * Saturday and Sunday, 20:00 to 21:00, China time). Its clock is the system's unless a fixed time
 * is set.
 */
public final class RealNameServer {

    public static final String TAG = "RealNameServer";
    public static final int CODE_ID_INVALID = 40002;
    public static final int CODE_MINOR_NOT_ALLOWED = 40100;
    private static final TimeZone ZONE = TimeZone.getTimeZone("GMT+08:00");

    private static Long fixedNow;

    private RealNameServer() {
    }

    /** Fixes the server's current time (millis since the epoch); null returns to the system clock. */
    public static synchronized void setClock(Long nowMillis) {
        fixedNow = nowMillis;
    }

    private static synchronized Calendar now() {
        Calendar now = Calendar.getInstance(ZONE);
        if (fixedNow != null) {
            now.setTimeInMillis(fixedNow);
        }
        return now;
    }

    /** Checks a name and an ID number: {"code":0,"adult":bool} or {"code":40002,"message":...}. */
    public static JSONObject verify(String name, String idNumber) {
        JSONObject answer = new JSONObject();
        Calendar birth = name == null || name.trim().isEmpty() ? null : birthDate(idNumber);
        Calendar now = now();
        try {
            if (birth == null || !birth.before(now)) {
                answer.put("code", CODE_ID_INVALID).put("message", "身份证号不合法");
            } else {
                birth.add(Calendar.YEAR, 18);
                answer.put("code", 0).put("adult", !birth.after(now));
            }
        } catch (Exception ignored) {
        }
        Log.i(TAG, "verify " + mask(idNumber) + " -> " + answer);
        return answer;
    }

    /** Whether a minor may play now: {"allowed":true} or {"allowed":false,"err_no":...,"err_msg":...}. */
    public static JSONObject minorPlayTime() {
        Calendar now = now();
        int day = now.get(Calendar.DAY_OF_WEEK);
        boolean playDay = day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        boolean allowed = playDay && now.get(Calendar.HOUR_OF_DAY) == 20;
        JSONObject answer = new JSONObject();
        try {
            answer.put("allowed", allowed);
            if (!allowed) {
                answer.put("err_no", CODE_MINOR_NOT_ALLOWED)
                        .put("err_msg", "根据国家规定，未成年人仅可在周五、周六、周日20时至21时进行游戏");
            }
        } catch (Exception ignored) {
        }
        Log.i(TAG, "minor play time at " + now.getTime() + " -> " + answer);
        return answer;
    }

    /** The birth date of a 15- or 18-character ID number, or null when it is no real date. */
    private static Calendar birthDate(String id) {
        if (id == null || !id.toUpperCase().matches("\\d{15}|\\d{17}[0-9X]")) {
            return null;
        }
        String date = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        Calendar birth = Calendar.getInstance(ZONE);
        birth.clear();
        birth.setLenient(false);
        birth.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1,
                Integer.parseInt(date.substring(6, 8)));
        try {
            birth.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return null;
        }
        return birth;
    }

    private static String mask(String id) {
        return id == null || id.length() < 4 ? String.valueOf(id) : id.substring(0, 3) + "***" + id.substring(id.length() - 1);
    }
}
