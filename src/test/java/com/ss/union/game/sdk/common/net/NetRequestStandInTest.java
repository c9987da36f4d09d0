/*
 * Drives the network layer end to end against StandInServer on loopback: the real-name API, GET
 * through NetRequestParams, and the NetClient POST and HEAD builders in both their blocking and
 * callback forms. For every test, setUp initialises AppHolder and AppIdManager before starting the
 * server, and tearDown stops it. Async callbacks report through event(), which asserts they run on
 * the main thread and records them. awaitEvent then pumps the Robolectric main looper until a
 * named event shows up, because callbacks posted to the main thread run only when that looper is
 * idled. Common parameters such as bd_did are registered globally and read back from the echo
 * path.
 */
package com.ss.union.game.sdk.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.realName.api.RealNameApi;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import model.FileParam;
import model.HttpResponse;
import model.NetResult;
import request.BaseRequest;
import request.NetCallback;
import request.PostRequest;
import request.RequestCallback;
import standin.StandInServer;

/**
 * The HTTP request API against the stand-in server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class NetRequestStandInTest {
    /**
     * echoUrl puts this path into the user-agreement URL, so the request goes to the same host.
     * That endpoint answers with the method, params, content type and body it received.
     */
    private static final String ECHO = "/standin/echo";

    /**
     * Events seen by a callback, as "name:code" strings, each checked to be on the main thread.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Payloads in arrival order. Only events given a non-null result add to it, and tests read it
     * by index, so each later index depends on the earlier calls.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        AppHolder.init(RuntimeEnvironment.getApplication());
        AppIdManager.init();
        StandInServer.start();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private void event(String name, Object result) {
        // A callback delivered on any other thread fails this assertion instead of being recorded.
        assertTrue(name + " off the main thread", Looper.myLooper() == Looper.getMainLooper());
        events.add(name);
        if (result != null) results.add(result);
    }

    private void awaitEvent(String name) throws InterruptedException {
        // Ten-second deadline. Each pass runs pending main-looper tasks, then sleeps 10 ms so the
        // request thread can progress. On timeout the assertion message lists every event seen.
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains(name) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("no " + name + " in " + events, events.contains(name));
    }

    private static String echoUrl() {
        // Only the path changes, so scheme, host and port come from CoreUrls.
        return CoreUrls.userAgreementUrl().replace(CoreUrls.Path.USER_AGREEMENT, ECHO);
    }

    @Test
    public void realNameApiPostsJsonWithCommonParamsAndGetsServerErrorCode() throws Exception {
        // Added as a common parameter, so it goes with every request; each test registers its own
        // value.
        NetRequestParams.addParam("bd_did", "net-did-1");
        RealNameApi.checkDeviceRealName(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean hasDone, boolean isAdult) {
                event("success:" + hasDone + ":" + isAdult, null);
            }

            @Override
            public void onFail(int code, String msg) {
                event("fail:" + code, msg);
            }
        });
        // The server's first answer means "not done, not adult", which the callback turns into
        // "success:false:false".
        awaitEvent("success:false:false");

        // The token covers AppLog's did, which is not the bd_did sent: the server refuses it.
        RealNameApi.submitDeviceRealName("11010519491231002X", "张三", new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean hasDone, boolean isAdult) {
                event("success", null);
            }

            @Override
            public void onFail(int code, String msg) {
                event("fail:" + code, msg);
            }
        });
        // The failure message is recorded as a result, so results.get(0) holds the server's
        // message text.
        awaitEvent("fail:10002");
        assertEquals("token不合法", results.get(0));
    }

    @Test
    public void getSendsCommonAndOwnParamsAndErrorReachesOnError() throws Exception {
        NetRequestParams.addParam("bd_did", "net-did-2");
        NetCallback callback = new NetCallback() {
            @Override
            public void onError(BaseRequest request, result.NetResult result) {
                // The super calls keep the base class's handling of each outcome before the event
                // is recorded.
                super.onError(request, result);
                event("error:" + result.getCode(), null);
            }

            @Override
            public void onSuccess(BaseRequest request, result.NetResult result) {
                super.onSuccess(request, result);
                event("success", result);
            }
        };
        // The DEVICE query succeeds. The ACCOUNT query below gets code 4 inside the response,
        // which arrives through onError.
        NetRequestParams.get(CoreUrls.RealName.URL_GET_ANTI_ADDICTION_INFO).addParam("type", "DEVICE").execute(callback);
        awaitEvent("success");
        // This is result.NetResult, not the imported model.NetResult, so it is written out in
        // full. Its data is the parsed JSON, and rawData keeps the response text.
        result.NetResult<?, ?> ok = (result.NetResult<?, ?>) results.get(0);
        JSONObject data = ((JSONObject) ok.data).getJSONObject("data");
        assertEquals(90, data.getInt("remain_time"));
        assertTrue(ok.rawData.contains("\"remain_time\""));

        NetRequestParams.get(CoreUrls.RealName.URL_GET_ANTI_ADDICTION_INFO).addParam("type", "ACCOUNT").execute(callback);
        awaitEvent("error:4");
    }

    @Test
    public void postBuilderSyncResults() throws Exception {
        NetRequestParams.addParam("bd_did", "net-did-3");
        // One PostRequest is sent three times, in three result forms, with the same params each
        // time.
        PostRequest post = NetClient.getInstance().post(echoUrl());
        post.addIntParamValue("n", 7);

        NetResult<JSONObject, PostRequest> json = post.getJsonResponse();
        assertEquals(0, json.getCode());
        JSONObject echo = json.data.getJSONObject("data");
        assertEquals("POST", echo.getString("method"));
        // The int parameter 7 comes back as the string "7", so it was sent as form text.
        assertEquals("7", echo.getJSONObject("params").getString("n"));
        // The common bd_did is merged into the POST parameters next to the request's own.
        assertEquals("net-did-3", echo.getJSONObject("params").getString("bd_did"));

        NetResult<String, PostRequest> text = post.getStringResponse();
        assertEquals(0, text.getCode());
        assertTrue(text.data.contains("\"n\":\"7\""));

        // The raw form gives the status code, headers keyed in lower case with list values, and
        // body bytes. Decoding the body as UTF-8 equals the string form, so the string form is the
        // body unchanged.
        NetResult<HttpResponse, PostRequest> raw = post.getResponse();
        assertEquals(200, raw.data.code);
        assertTrue(raw.data.headers.get("content-type").get(0).startsWith("application/json"));
        assertEquals(text.data, new String(raw.data.body, "UTF-8"));

        NetResult<String, PostRequest> missing = NetClient.getInstance().post(echoUrl() + "-none").getStringResponse();
        // An unknown path gives the HTTP status 404 as the result code rather than throwing.
        assertEquals(404, missing.getCode());
    }

    @Test
    public void postBuilderAsyncResultsFileUploadAndEnvelopeError() throws Exception {
        // The file holds known text so it can be found again in the echoed body.
        File file = File.createTempFile("upload", ".txt");
        try (FileWriter w = new FileWriter(file)) {
            w.write("file-content-42");
        }
        PostRequest upload = NetClient.getInstance().post(echoUrl());
        upload.addFile("doc", file, FileParam.ContentType.of("text/plain"));
        upload.requestJson(new RequestCallback<JSONObject, PostRequest>() {
            @Override
            public void onStart(PostRequest request) {
                event("start", null);
            }

            @Override
            public void onProgress(PostRequest request, float progress, float current, float total) {
                // Progress is recorded only at completion, 1f, so any number of partial updates
                // still leaves one entry and the exact order assert holds.
                if (progress == 1f) event("progress", null);
            }

            @Override
            public void onSuccess(PostRequest request, NetResult<JSONObject, PostRequest> result) {
                event("json", result.data);
            }

            @Override
            public void onEnd(PostRequest request) {
                event("end", null);
            }
        });
        awaitEvent("end");
        assertEquals("[start, progress, json, end]", events.toString());
        JSONObject echo = ((JSONObject) results.get(0)).getJSONObject("data");
        // Attaching a file makes the body multipart/form-data. The part header carries the field
        // name, the file name and the content type given to addFile.
        assertTrue(echo.getString("content_type").startsWith("multipart/form-data"));
        String body = echo.getString("body");
        assertTrue(body.contains("name=\"doc\"; filename=\"" + file.getName() + "\""));
        assertTrue(body.contains("Content-Type: text/plain"));
        assertTrue(body.contains("file-content-42"));

        PostRequest text = NetClient.getInstance().post(echoUrl());
        // A raw string body is echoed back under "body".
        text.uploadStringBody("hello");
        text.requestString(new RequestCallback<String, PostRequest>() {
            @Override
            public void onSuccess(PostRequest request, NetResult<String, PostRequest> result) {
                event("string", result.data);
            }
        });
        awaitEvent("string");
        // Index 1 because the upload's JSON took index 0. The raw response below lands at index 2.
        assertTrue(results.get(1).toString().contains("\"body\":\"hello\""));
        // The same builder is sent again with a different result form.
        text.requestResponse(new RequestCallback<HttpResponse, PostRequest>() {
            @Override
            public void onSuccess(PostRequest request, NetResult<HttpResponse, PostRequest> result) {
                event("raw", result.data);
            }
        });
        awaitEvent("raw");
        assertEquals(200, ((HttpResponse) results.get(2)).code);

        // A 200 answer whose envelope carries an error code is an error.
        NetClient.getInstance().post(CoreUrls.RealName.URL_DEVICE_REAL_NAME)
                .requestJsonObject(new RequestCallback<JSONObject, PostRequest>() {
                    @Override
                    public void onError(PostRequest request, NetResult<JSONObject, PostRequest> result) {
                        // The same code 4 as the GET ACCOUNT case arrives here through getCode()
                        // on the POST path.
                        event("error:" + result.getCode(), null);
                    }
                });
        awaitEvent("error:4");
    }

    @Test
    public void headAnswersStatusAndHeadersWithoutBody() throws Exception {
        // A HEAD result is typed with HeadRequestBuilder, not PostRequest.
        NetClient.getInstance().head(CoreUrls.userAgreementUrl()).requestResponse(new RequestCallback<HttpResponse, HeadRequestBuilder>() {
            @Override
            public void onSuccess(HeadRequestBuilder request, NetResult<HttpResponse, HeadRequestBuilder> result) {
                event("head", result.data);
            }
        });
        awaitEvent("head");
        HttpResponse head = (HttpResponse) results.get(0);
        assertEquals(200, head.code);
        assertTrue(head.headers.get("content-type").get(0).startsWith("text/html"));
        // The body is an empty array, not null, so reading its length is enough.
        assertEquals(0, head.body.length);
    }
}
