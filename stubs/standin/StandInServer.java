// Stand-in for the SDK's own server (which can't be had): a small HTTP server in this process, on
// the loopback host:port of the string resource "lg_server_host", doing the work itself.
//
// Every JSON answer: {"code":0,"message":"success","data":{...}}; an error has a non-zero code
// and a message (no data). Request params are read from the query, a JSON body or a form body;
// "bd_did" (a common param) names the device. Endpoints (paths in CoreUrls.Path):
//  - POST CHECK_DEVICE_REAL_NAME  (bd_did)
//      -> data {"has_identify_validated": bool, "is_adult": bool}
//  - POST DEVICE_REAL_NAME  (bd_did, app_id, identify_code, identify_name, timestamp, token)
//      token = HashUtils.digest(SALT + name + code + app_id + bd_did + DeviceInfo.getDeviceId()
//      + timestamp + SALT), as RealNameApi makes it -> data as CHECK
//  - POST IDENTIFY_VALIDATE  (app_id, identify_code, identify_name, user_id, token)
//      -> data as CHECK, for the user
//      errors: 4 param missing, 10002 bad token, 40001 already verified, 40002 bad ID number,
//      40003 ID number verified before under another name, 41000 too many failures today
//  - GET ANTI_ADDICTION_INFO  (bd_did, type=DEVICE, app_id)
//      -> data {"remain_time": int minutes left today, "is_holiday": bool (weekend),
//               "is_in_minor_limit": bool, "server_time": long seconds}
//      adult: remain_time 1440 (not limited); otherwise the daily allowance (a server setting,
//      90 by default) less the minutes since the device's first such request that day (not
//      below 0); is_in_minor_limit when a verified minor has no time left.
//  - POST CONSUME_AD_VOLUME  (bd_did) -> data {"id": voucher id}; 3 per device, then 40401
//  - GET USER_AGREEMENT, PRIVACY_POLICY, VAPP_PAGE: HTML; GET FLOAT_BALL_ICON: PNG
//  - any method /standin/echo -> data {"method", "params", "content_type", "body"} (the request
//      as the server saw it, for tests of the HTTP layer)
package standin;

import android.app.ActivityThread;
import android.content.Context;

import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.logger.Logger;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInServer {
    private static final String TAG = "StandInServer";
    /**
     * Robolectric may load this class more than once in a process; the bound server is shared
     * through this system property so that start() stays idempotent.
     */
    private static final String SHARED_KEY = "standin.server";

    private static HttpServer server;
    private static Records records;

    /**
     * Starts the server once; later calls do nothing until stop().
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        records = new Records();
        Object shared = System.getProperties().get(SHARED_KEY);
        if (shared instanceof HttpServer) {
            server = (HttpServer) shared;
            server.removeContext("/");
            server.createContext("/", new Router());
            return;
        }
        try {
            URI host = URI.create(hostSetting());
            InetAddress address = InetAddress.getByName(host.getHost());
            if (!address.isLoopbackAddress()) {
                throw new IllegalStateException("lg_server_host is not a loopback host: " + host);
            }
            server = HttpServer.create(new InetSocketAddress(address, host.getPort()), 0);
            server.createContext("/", new Router());
            server.start();
            System.getProperties().put(SHARED_KEY, server);
            Logger.d("stand-in server on " + host);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot start", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            System.getProperties().remove(SHARED_KEY);
            server = null;
        }
        Records.dailyAllowanceMinutes = Records.DEFAULT_ALLOWANCE_MINUTES;
    }

    /**
     * Minutes a device that is not a verified adult may play each day (until stop()).
     */
    public static synchronized void setDailyAllowanceMinutes(int minutes) {
        Records.dailyAllowanceMinutes = minutes;
    }

    private static String hostSetting() {
        Context app = AppHolder.getContext() != null ? AppHolder.getContext() : ActivityThread.currentApplication();
        return app.getString(app.getResources().getIdentifier("lg_server_host", "string", app.getPackageName()));
    }

    private static class Router implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath();
                byte[] body = readAll(exchange.getRequestBody());
                Map<String, String> params = params(exchange, body);
                switch (path) {
                    case CoreUrls.Path.CHECK_DEVICE_REAL_NAME:
                        sendJson(exchange, records.checkDevice(params));
                        break;
                    case CoreUrls.Path.DEVICE_REAL_NAME:
                        sendJson(exchange, records.submitDevice(params));
                        break;
                    case CoreUrls.Path.IDENTIFY_VALIDATE:
                        sendJson(exchange, records.validateUser(params));
                        break;
                    case CoreUrls.Path.ANTI_ADDICTION_INFO:
                        sendJson(exchange, records.antiAddictionInfo(params));
                        break;
                    case CoreUrls.Path.CONSUME_AD_VOLUME:
                        sendJson(exchange, records.consumeAdVolume(params));
                        break;
                    case CoreUrls.Path.USER_AGREEMENT:
                    case CoreUrls.Path.PRIVACY_POLICY:
                    case CoreUrls.Path.VAPP_PAGE:
                        send(exchange, 200, "text/html; charset=utf-8", Pages.html(path));
                        break;
                    case CoreUrls.Path.FLOAT_BALL_ICON:
                        send(exchange, 200, "image/png", Pages.floatBallIcon());
                        break;
                    case "/standin/echo":
                        JSONObject echo = new JSONObject()
                                .put("method", exchange.getRequestMethod())
                                .put("params", new JSONObject(params))
                                .put("content_type", exchange.getRequestHeaders().getFirst("Content-Type"))
                                .put("body", new String(body, "UTF-8"));
                        sendJson(exchange, Records.ok(echo));
                        break;
                    default:
                        send(exchange, 404, "text/plain", ("no such page: " + path).getBytes("UTF-8"));
                }
            } catch (Exception e) {
                Logger.e(TAG, "handle error " + e);
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            }
        }
    }

    /**
     * Query params, then those of a JSON or form body.
     */
    private static Map<String, String> params(HttpExchange exchange, byte[] body) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, "UTF-8");
        if (type != null && type.startsWith("application/json") && !text.trim().isEmpty()) {
            JSONObject json = new JSONObject(text);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.optString(key));
            }
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, JSONObject answer) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }
}
