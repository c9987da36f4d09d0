/*
 * An abstract contract for a configurable POST: setters for timeouts, URL, headers, flags and one
 * of several body kinds, getters that expose that configuration, and two ways to run it. The get*
 * methods return a model.NetResult directly, while the request* methods report through
 * request.RequestCallback; each pair reads the answer as a raw HttpResponse, a String, a
 * JSONObject or a JSONArray. The setters return the request typed as BaseRequest or BodyRequest,
 * which declare no setters, so calls are made one statement at a time, as JsonRequest does.
 */
package request;

import model.FileParam;
import model.HttpResponse;
import model.NetResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * A POST request: set it up, then read the answer synchronously (get*) or asynchronously
 * (request*). Made by NetClient.post.
 */
public abstract class PostRequest implements BodyRequest {

    /**
     * Timeouts are given in seconds.
     */
    public abstract BaseRequest setConnectTimeoutValue(int seconds);

    public abstract BaseRequest setWriteTimeout(int seconds);

    public abstract BaseRequest setReadTimeout(int seconds);

    public abstract BaseRequest setUrlValue(String url);

    /**
     * Paired with getTag.
     */
    public abstract BaseRequest setTagValue(Object tag);

    public abstract BaseRequest addHeader(String key, String value);

    /**
     * Query parameters, read back through getUrlParams and kept apart from the body params.
     */
    public abstract BaseRequest addUrlParamValue(String key, String value);

    public abstract BaseRequest setAllowResponseNullValue(boolean allowResponseNull);

    /**
     * These two flags decide whether the client's common headers and common params are added; they
     * read back through isCommonHeaderEnabled and isCommonParamEnabled.
     */
    public abstract BaseRequest setCommonHeaderValue(boolean enableCommonHeader);

    public abstract BaseRequest setCommonParamEnabledValue(boolean enableCommonParam);

    public abstract BodyRequest addFile(String key, File file);

    /**
     * Same as the two-argument addFile, but with an explicit content type.
     */
    public abstract BodyRequest addFile(String key, File file, FileParam.ContentType type);

    /**
     * Typed body params; the value type is fixed by the method chosen.
     */
    public abstract BodyRequest addFloatParamValue(String key, float value);

    public abstract BodyRequest addBooleanParamValue(String key, boolean value);

    public abstract BodyRequest addIntParamValue(String key, int value);

    public abstract BodyRequest addLongParamValue(String key, long value);

    public abstract BodyRequest addDoubleParamValue(String key, double value);

    /**
     * Whole-body uploads: each sets the body to one file, list, string, byte array or JSON value,
     * and the typed variants further down add a content type.
     */
    public abstract BodyRequest uploadFileOnly(File file);

    public abstract BodyRequest uploadFileList(String key, List list);

    public abstract BodyRequest uploadFile(File file, FileParam.ContentType type);

    public abstract BodyRequest uploadStringBody(String body);

    public abstract BodyRequest uploadBytesBody(byte[] bytes);

    public abstract BodyRequest uploadJson(String json);

    public abstract BodyRequest uploadJsonObject(JSONObject json);

    public abstract BodyRequest uploadJsonArray(JSONArray json);

    public abstract BodyRequest uploadStringTyped(String text, FileParam.ContentType type);

    public abstract BodyRequest uploadBytes(byte[] bytes, FileParam.ContentType type);

    /**
     * Sends value as a plain form field under key.
     */
    public abstract BodyRequest uploadStringFile(String key, String value);

    public abstract BodyRequest setGzipEnabled(boolean enableGzip);

    public abstract BodyRequest setForceMultipartValue(boolean forceMultipart);

    public abstract Object getTag();

    /**
     * Two shapes of the attached files: several per key, or one per key.
     */
    public abstract Map<String, List<FileParam>> getFileParams();

    public abstract Map<String, FileParam> getFileParams2();

    public abstract Map<String, String> getUrlParams();

    public abstract boolean isCommonParamEnabled();

    public abstract Map<String, String> getHeaders();

    public abstract boolean isGzipEnabled();

    public abstract String getUpString();

    public abstract byte[] getUpBytes();

    public abstract String getUpJson();

    public abstract File getUpFile();

    public abstract boolean isForceMultipart();

    public abstract boolean isCommonHeaderEnabled();

    public abstract NetResult<HttpResponse, PostRequest> getResponse();

    public abstract NetResult<String, PostRequest> getStringResponse();

    public abstract NetResult<JSONObject, PostRequest> getJsonResponse();

    public abstract NetResult<JSONArray, PostRequest> getJsonArrayResponse();

    public abstract void requestResponse(RequestCallback<HttpResponse, PostRequest> callback);

    public abstract void requestString(RequestCallback<String, PostRequest> callback);

    public abstract void requestJson(RequestCallback<JSONObject, PostRequest> callback);

    /**
     * Like requestJson, but reads the answer as the server's envelope: a non-zero "code" goes to
     * onError with that code and "message".
     */
    public abstract void requestJsonObject(RequestCallback<JSONObject, PostRequest> callback);

    public abstract void requestJsonArray(RequestCallback<JSONArray, PostRequest> callback);
}
