/*
 * Presents the SDK's PostRequest API on top of a library OkPostBuilder. Every getter reads from
 * okBuilder and every setter writes into it and returns this for chaining. Synchronous
 * get*Response methods fetch from okBuilder and convert through the NetClient owner. Asynchronous
 * request* methods hand okBuilder one of the Post*Callback adapters, which reach back through this
 * object's owner and self fields. All request settings must therefore be made on the same instance
 * before a request method is called.
 */
package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.bean.FileWrapper;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.MediaType;

import model.FileParam;
import model.HttpResponse;
import model.NetResult;

import request.BaseRequest;
import request.BodyRequest;
import request.PostRequest;
import request.RequestCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class PostRequestBuilder extends PostRequest {
    /**
     * Converter shared with the callback adapters. It turns library responses into results and
     * library content types into FileParam content types.
     */
    final NetClient owner;
    /**
     * This object keeps no request state apart from these references; all settings live in this
     * builder.
     */
    final OkPostBuilder okBuilder;
    /**
     * The same object, typed as PostRequest, so results and callbacks get a request whose static
     * type matches their PostRequest type parameter.
     */
    PostRequest self = this;

    PostRequestBuilder(NetClient owner, OkPostBuilder okBuilder) {
        this.owner = owner;
        this.okBuilder = okBuilder;
    }

    @Override
    public String getUrl() {
        return okBuilder.url();
    }

    @Override
    public Object getTag() {
        return okBuilder.tag();
    }

    @Override
    public Map<String, String> getParams() {
        return okBuilder.param();
    }

    @Override
    public Map<String, List<FileParam>> getFileParams() {
        // Rebuilds the library's multi-file parameters as FileParam lists in a new map. Editing
        // the returned map does not change what the builder sends.
        Map<String, List<FileWrapper>> map = okBuilder.fileParams();
        final Map<String, List<FileParam>> result = new HashMap<>();
        // A null or empty source map yields an empty map, never null.
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, List<FileWrapper>> entry : map.entrySet()) {
                // Keys with a null list are dropped. A key with an empty list is kept with an
                // empty list. Example: {a:[w1,null], b:null, c:[]} becomes {a:[FileParam of w1],
                // c:[]}.
                if (entry != null && entry.getValue() != null) {
                    List<FileParam> params = new ArrayList<>();
                    List<FileWrapper> value = entry.getValue();
                    if (value.size() > 0) {
                        for (FileWrapper wrapper : value) {
                            if (wrapper == null) continue;
                            // The file, name and size are copied as they are; only the content
                            // type is converted through the owner.
                            params.add(new FileParam(wrapper.file, wrapper.fileName, owner.toContentType(wrapper.contentType), wrapper.fileSize));
                        }
                    }
                    result.put(entry.getKey(), params);
                }
            }
        }
        return result;
    }

    @Override
    public Map<String, FileParam> getFileParams2() {
        // Single-file counterpart with the same null rules. A null wrapper drops its key, since
        // there is no list to leave empty.
        Map<String, FileWrapper> map = okBuilder.fileParam();
        final Map<String, FileParam> result = new HashMap<>();
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, FileWrapper> entry : map.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    FileWrapper wrapper = entry.getValue();
                    result.put(entry.getKey(), new FileParam(wrapper.file, wrapper.fileName, owner.toContentType(wrapper.contentType), wrapper.fileSize));
                }
            }
        }
        return result;
    }

    @Override
    public Map<String, String> getUrlParams() {
        return okBuilder.urlParam();
    }

    @Override
    public boolean isCommonParamEnabled() {
        return okBuilder.enableCommonParam();
    }

    @Override
    public Map<String, String> getHeaders() {
        return okBuilder.headers();
    }

    @Override
    public boolean isGzipEnabled() {
        return okBuilder.isEnableGzip();
    }

    @Override
    public String getUpString() {
        return okBuilder.upString();
    }

    @Override
    public byte[] getUpBytes() {
        return okBuilder.upBytes();
    }

    @Override
    public String getUpJson() {
        return okBuilder.upJson();
    }

    @Override
    public File getUpFile() {
        return okBuilder.upFile();
    }

    @Override
    public boolean isForceMultipart() {
        return okBuilder.isForceMultipart();
    }

    @Override
    public boolean isCommonHeaderEnabled() {
        return okBuilder.enableCommonHeader();
    }

    /**
     * Each BaseRequest or BodyRequest override delegates to a public twin that returns
     * PostRequest, so chained calls keep the POST type. The name pairing varies: here the
     * Value-suffixed method is the override, while for write and read timeouts the Value-suffixed
     * method is the twin.
     */
    @Override
    public BaseRequest setConnectTimeoutValue(int time) {
        return setConnectTimeout(time);
    }

    public PostRequest setConnectTimeout(int time) {
        // The int is handed to timeoutConnSecond unchanged, with no range check here.
        okBuilder.timeoutConnSecond(time);
        return this;
    }

    @Override
    public BaseRequest setWriteTimeout(int time) {
        return setWriteTimeoutValue(time);
    }

    public PostRequest setWriteTimeoutValue(int time) {
        okBuilder.timeoutWriteSecond(time);
        return this;
    }

    @Override
    public BaseRequest setReadTimeout(int time) {
        return setReadTimeoutValue(time);
    }

    public PostRequest setReadTimeoutValue(int time) {
        okBuilder.timeoutReadSecond(time);
        return this;
    }

    @Override
    public BaseRequest setUrlValue(String url) {
        return setUrl(url);
    }

    public PostRequest setUrl(String url) {
        okBuilder.url(url);
        return this;
    }

    @Override
    public BaseRequest setTagValue(Object tag) {
        return setTag(tag);
    }

    public PostRequest setTag(Object tag) {
        okBuilder.tag(tag);
        return this;
    }

    @Override
    public BaseRequest addHeader(String key, String value) {
        return setHeader(key, value);
    }

    public PostRequest setHeader(String key, String value) {
        okBuilder.header(key, value);
        return this;
    }

    @Override
    public BaseRequest addUrlParamValue(String key, String value) {
        return addUrlParam(key, value);
    }

    public PostRequest addUrlParam(String key, String value) {
        okBuilder.urlParam(key, value);
        return this;
    }

    @Override
    public BodyRequest addFile(String key, File file) {
        // This variant adds the file without a content type; addFileParamWithType below supplies
        // one.
        return addFileParamValue(key, file);
    }

    public PostRequest addFileParamValue(String key, File file) {
        okBuilder.param(key, file);
        return this;
    }

    @Override
    public BodyRequest addFloatParamValue(String key, float value) {
        return addFloatParam(key, value);
    }

    public PostRequest addFloatParam(String key, float value) {
        okBuilder.param(key, value);
        return this;
    }

    @Override
    public BodyRequest addBooleanParamValue(String key, boolean value) {
        return addBooleanParam(key, value);
    }

    public PostRequest addBooleanParam(String key, boolean value) {
        okBuilder.param(key, value);
        return this;
    }

    @Override
    public BodyRequest addIntParamValue(String key, int value) {
        return addIntParam(key, value);
    }

    public PostRequest addIntParam(String key, int value) {
        okBuilder.param(key, value);
        return this;
    }

    @Override
    public BodyRequest addLongParamValue(String key, long value) {
        return addLongParam(key, value);
    }

    public PostRequest addLongParam(String key, long value) {
        okBuilder.param(key, value);
        return this;
    }

    @Override
    public BodyRequest addDoubleParamValue(String key, double value) {
        return addDoubleParam(key, value);
    }

    public PostRequest addDoubleParam(String key, double value) {
        okBuilder.param(key, value);
        return this;
    }

    @Override
    public BodyRequest uploadFileOnly(File file) {
        return uploadFileValue(file);
    }

    public PostRequest uploadFileValue(File file) {
        okBuilder.upFile(file);
        return this;
    }

    @Override
    public BodyRequest uploadFileList(String key, List list) {
        // The raw List is accepted unchecked and passed on as List<File>, so its elements are
        // expected to be File objects.
        return addFileListParam(key, list);
    }

    public PostRequest addFileListParam(String key, List<File> list) {
        okBuilder.param(key, list);
        return this;
    }

    @Override
    public BodyRequest addFile(String key, File file, FileParam.ContentType type) {
        return addFileParamWithType(key, file, type);
    }

    public PostRequest addFileParamWithType(String key, File file, FileParam.ContentType type) {
        // A null type falls back to the overload without a media type instead of parsing null.
        if (type != null) {
            // The content type's toString form is parsed into an okhttp3 MediaType for the
            // library.
            okBuilder.param(key, file, MediaType.parse(type.toString()));
        } else {
            okBuilder.param(key, file);
        }
        return this;
    }

    @Override
    public BodyRequest uploadFile(File file, FileParam.ContentType type) {
        return uploadFileWithType(file, type);
    }

    public PostRequest uploadFileWithType(File file, FileParam.ContentType type) {
        if (type != null) {
            okBuilder.upFile(file, MediaType.parse(type.toString()));
        } else {
            okBuilder.upFile(file);
        }
        return this;
    }

    @Override
    public BodyRequest uploadStringBody(String body) {
        return uploadStringValue(body);
    }

    public PostRequest uploadStringValue(String val) {
        okBuilder.upString(val);
        return this;
    }

    @Override
    public BodyRequest uploadBytesBody(byte[] bytes) {
        return uploadBytesValue(bytes);
    }

    public PostRequest uploadBytesValue(byte[] bytes) {
        okBuilder.upBytes(bytes);
        return this;
    }

    @Override
    public BodyRequest uploadJson(String val) {
        return uploadJsonString(val);
    }

    public PostRequest uploadJsonString(String val) {
        // String, JSONObject and JSONArray bodies all go through okBuilder.upJson. The overload is
        // chosen by the argument's static type.
        okBuilder.upJson(val);
        return this;
    }

    @Override
    public BodyRequest uploadJsonObject(JSONObject val) {
        return uploadJsonObjectValue(val);
    }

    public PostRequest uploadJsonObjectValue(JSONObject val) {
        okBuilder.upJson(val);
        return this;
    }

    @Override
    public BodyRequest uploadJsonArray(JSONArray val) {
        return uploadJsonArrayValue(val);
    }

    public PostRequest uploadJsonArrayValue(JSONArray val) {
        okBuilder.upJson(val);
        return this;
    }

    @Override
    public BodyRequest uploadStringTyped(String val, FileParam.ContentType type) {
        return uploadStringWithType(val, type);
    }

    public PostRequest uploadStringWithType(String val, FileParam.ContentType type) {
        if (type != null) {
            okBuilder.upString(val, MediaType.parse(type.toString()));
        } else {
            okBuilder.upString(val);
        }
        return this;
    }

    @Override
    public BodyRequest uploadBytes(byte[] bytes, FileParam.ContentType type) {
        return uploadBytesWithType(bytes, type);
    }

    public PostRequest uploadBytesWithType(byte[] bytes, FileParam.ContentType type) {
        if (type != null) {
            okBuilder.upBytes(bytes, MediaType.parse(type.toString()));
        } else {
            okBuilder.upBytes(bytes);
        }
        return this;
    }

    @Override
    public BodyRequest uploadStringFile(String key, String fileName) {
        return uploadStringFileValue(key, fileName);
    }

    public PostRequest uploadStringFileValue(String key, String value) {
        // The second argument is stored as an ordinary string form parameter via okBuilder.param;
        // no file is attached.
        okBuilder.param(key, value);
        return this;
    }

    @Override
    public BodyRequest setGzipEnabled(boolean enableGzip) {
        return setGzipEnabledValue(enableGzip);
    }

    public PostRequest setGzipEnabledValue(boolean enableGzip) {
        okBuilder.enableGzip(enableGzip);
        return this;
    }

    @Override
    public BaseRequest setAllowResponseNullValue(boolean allowResponseNull) {
        return setAllowResponseNull(allowResponseNull);
    }

    public PostRequest setAllowResponseNull(boolean allowResponseNull) {
        okBuilder.allowResponseNull(allowResponseNull);
        return this;
    }

    @Override
    public BodyRequest setForceMultipartValue(boolean forceMultipart) {
        return setForceMultipart(forceMultipart);
    }

    public PostRequest setForceMultipart(boolean forceMultipart) {
        okBuilder.forceMultipart(forceMultipart);
        return this;
    }

    @Override
    public BaseRequest setCommonHeaderValue(boolean enableCommonHeader) {
        return setCommonHeader(enableCommonHeader);
    }

    public PostRequest setCommonHeader(boolean enableCommonHeader) {
        okBuilder.enableCommonHeader(enableCommonHeader);
        return this;
    }

    @Override
    public BaseRequest setCommonParamEnabledValue(boolean enableCommonParam) {
        return setCommonParam(enableCommonParam);
    }

    public PostRequest setCommonParam(boolean enableCommonParam) {
        okBuilder.enableCommonParam(enableCommonParam);
        return this;
    }

    @Override
    public NetResult<HttpResponse, PostRequest> getResponse() {
        // Synchronous path: the library result is converted through the owner and returned
        // directly instead of through a callback.
        return owner.toResponseResult(self, okBuilder.response());
    }

    @Override
    public NetResult<String, PostRequest> getStringResponse() {
        return owner.toResult(self, okBuilder.string());
    }

    @Override
    public NetResult<JSONObject, PostRequest> getJsonResponse() {
        return owner.toResult(self, okBuilder.json());
    }

    @Override
    public NetResult<JSONArray, PostRequest> getJsonArrayResponse() {
        return owner.toResult(self, okBuilder.jsonArray());
    }

    @Override
    public void requestResponse(RequestCallback<HttpResponse, PostRequest> callback) {
        // Asynchronous path: the adapter keeps this builder so each event can report self and use
        // owner for conversion.
        okBuilder.response(new PostResponseCallback(this, callback));
    }

    @Override
    public void requestString(RequestCallback<String, PostRequest> callback) {
        okBuilder.string(new PostStringCallback(this, callback));
    }

    @Override
    public void requestJson(RequestCallback<JSONObject, PostRequest> callback) {
        // requestJson and requestJsonObject both start a JSON request. Only requestJsonObject uses
        // the adapter that routes success and error through the owner's dispatchJson methods.
        okBuilder.json(new PostJsonCallback(this, callback));
    }

    @Override
    public void requestJsonObject(RequestCallback<JSONObject, PostRequest> callback) {
        okBuilder.json(new PostJsonObjectCallback(this, callback));
    }

    @Override
    public void requestJsonArray(RequestCallback<JSONArray, PostRequest> callback) {
        // JSON array results come back through PostJsonArrayCallback, which converts them with
        // toResult.
        okBuilder.jsonArray(new PostJsonArrayCallback(this, callback));
    }
}
