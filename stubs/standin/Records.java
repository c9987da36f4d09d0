// Part of the stand-in for the SDK's server (see StandInServer): the real-name records of devices
// and users, play-time allowances and ad vouchers, kept in memory.
package standin;

import com.ss.union.game.sdk.common.util.DeviceInfo;
import com.ss.union.game.sdk.common.util.HashUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.HashMap;
import java.util.Map;

class Records {
    static final int DEFAULT_ALLOWANCE_MINUTES = 90;
    static int dailyAllowanceMinutes = DEFAULT_ALLOWANCE_MINUTES;
    private static final int ADULT_MINUTES = 24 * 60;
    private static final int MAX_FAILURES_PER_DAY = 5;
    private static final int VOUCHERS_PER_DEVICE = 3;
    private static final String TOKEN_SALT = "YOUR_TOKEN_SALT";
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_DIGITS = "10X98765432";
    private static final DateTimeFormatter BIRTH_DATE =
            DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);

    /**
     * A verified identity.
     */
    private static class Record {
        final boolean adult;

        Record(boolean adult) {
            this.adult = adult;
        }
    }

    private final Map<String, Record> devices = new HashMap<>();
    private final Map<String, Record> users = new HashMap<>();
    /**
     * ID number -> the name it was verified under.
     */
    private final Map<String, String> idNames = new HashMap<>();
    /**
     * "device:did" or "user:id" + "@" + day -> failed submits.
     */
    private final Map<String, Integer> failures = new HashMap<>();
    private final Map<String, Integer> vouchersUsed = new HashMap<>();
    /**
     * did + "@" + day -> when that device first asked for its play time that day (ms).
     */
    private final Map<String, Long> playStarts = new HashMap<>();

    synchronized JSONObject checkDevice(Map<String, String> p) throws JSONException {
        String missing = missing(p, "bd_did");
        if (missing != null) return error(4, "参数错误: " + missing);
        return ok(state(devices.get(p.get("bd_did"))));
    }

    synchronized JSONObject submitDevice(Map<String, String> p) throws JSONException {
        String missing = missing(p, "bd_did", "app_id", "identify_code", "identify_name", "timestamp", "token");
        if (missing != null) return error(4, "参数错误: " + missing);
        String did = p.get("bd_did");
        String token = HashUtils.digest(TOKEN_SALT + p.get("identify_name") + p.get("identify_code")
                + p.get("app_id") + did + DeviceInfo.getDeviceId() + p.get("timestamp") + TOKEN_SALT);
        if (!token.equals(p.get("token"))) return error(10002, "token不合法");
        return verify("device:" + did, devices, did, p);
    }

    synchronized JSONObject validateUser(Map<String, String> p) throws JSONException {
        String missing = missing(p, "app_id", "identify_code", "identify_name", "user_id", "token");
        if (missing != null) return error(4, "参数错误: " + missing);
        String userId = p.get("user_id");
        return verify("user:" + userId, users, userId, p);
    }

    /**
     * Checks the ID number and name and keeps the record under key in records.
     */
    private JSONObject verify(String failKey, Map<String, Record> records, String key, Map<String, String> p) throws JSONException {
        failKey = failKey + "@" + LocalDate.now();
        Integer failed = failures.get(failKey);
        if (failed != null && failed >= MAX_FAILURES_PER_DAY) return error(41000, "当天实名认证次数达到限制");
        if (records.containsKey(key)) return error(40001, "该账号已经完成实名认证");
        String code = p.get("identify_code").toUpperCase();
        String name = p.get("identify_name").trim();
        if (name.isEmpty()) return error(4, "参数错误: identify_name");
        LocalDate birth = birthDate(code);
        String knownName = idNames.get(code);
        if (birth == null || knownName != null && !knownName.equals(name)) {
            failures.put(failKey, failed == null ? 1 : failed + 1);
            return birth == null ? error(40002, "身份证号不合法") : error(40003, "实名认证失败");
        }
        idNames.put(code, name);
        Record record = new Record(!birth.plusYears(18).isAfter(LocalDate.now()));
        records.put(key, record);
        return ok(state(record));
    }

    synchronized JSONObject antiAddictionInfo(Map<String, String> p) throws JSONException {
        String missing = missing(p, "bd_did", "type");
        if (missing != null || !"DEVICE".equals(p.get("type"))) return error(4, "参数错误: " + (missing != null ? missing : "type"));
        Record record = devices.get(p.get("bd_did"));
        boolean adult = record != null && record.adult;
        long now = System.currentTimeMillis();
        LocalDate today = Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).toLocalDate();
        String playKey = p.get("bd_did") + "@" + today;
        playStarts.putIfAbsent(playKey, now);
        long played = (now - playStarts.get(playKey)) / 60000;
        int remain = adult ? ADULT_MINUTES : (int) Math.max(0, dailyAllowanceMinutes - played);
        DayOfWeek day = today.getDayOfWeek();
        return ok(new JSONObject()
                .put("remain_time", remain)
                .put("is_holiday", day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY)
                .put("is_in_minor_limit", record != null && !adult && remain == 0)
                .put("server_time", now / 1000));
    }

    synchronized JSONObject consumeAdVolume(Map<String, String> p) throws JSONException {
        String missing = missing(p, "bd_did");
        if (missing != null) return error(4, "参数错误: " + missing);
        String did = p.get("bd_did");
        Integer used = vouchersUsed.get(did);
        int n = used == null ? 0 : used;
        if (n >= VOUCHERS_PER_DEVICE) return error(40401, "广告券已用完");
        vouchersUsed.put(did, n + 1);
        return ok(new JSONObject().put("id", "vol_" + did + "_" + (n + 1)));
    }

    /**
     * The birth date of a well-formed ID number, else null: 18 characters (check digit included)
     * or 15 digits (birth date 19yyMMdd in digits 7-12, no check digit).
     */
    static LocalDate birthDate(String code) {
        String date;
        if (code.matches("\\d{15}")) {
            date = "19" + code.substring(6, 12);
        } else if (code.matches("\\d{17}.")) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (code.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            if (code.charAt(17) != ID_CHECK_DIGITS.charAt(sum % 11)) return null;
            date = code.substring(6, 14);
        } else {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(date, BIRTH_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject state(Record record) throws JSONException {
        return new JSONObject()
                .put("has_identify_validated", record != null)
                .put("is_adult", record != null && record.adult);
    }

    private static String missing(Map<String, String> p, String... names) {
        for (String name : names) {
            String v = p.get(name);
            if (v == null || v.isEmpty()) return name;
        }
        return null;
    }

    static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("message", "success").put("data", data);
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }
}
