// Stand-in for the adnet HTTP helper's POST builder: form, multipart, file, text, bytes or JSON
// bodies sent with OkHttp 3.14.9.
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.bean.FileWrapper;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.GzipSink;
import okio.Okio;
import okio.Sink;

/**
 * The body is the first one set of: JSON, text, bytes, a bare file; otherwise the params, as a
 * form, or as multipart when files were added or multipart is forced.
 */
public class OkPostBuilder extends NetBuilder<OkPostBuilder> {
    private static final okhttp3.MediaType JSON_TYPE = okhttp3.MediaType.parse("application/json; charset=utf-8");
    private static final okhttp3.MediaType TEXT_TYPE = okhttp3.MediaType.parse("text/plain; charset=utf-8");
    private static final okhttp3.MediaType OCTET_TYPE = okhttp3.MediaType.parse("application/octet-stream");

    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, List<FileWrapper>> fileParams = new LinkedHashMap<>();
    private final Map<String, FileWrapper> fileParam = new LinkedHashMap<>();
    private String upString, upJson;
    private byte[] upBytes;
    private File upFile;
    private MediaType upType;
    private boolean enableGzip, forceMultipart;

    public OkPostBuilder(OkHttpClient client, Map<String, String> commonParams) {
        super(client, commonParams);
    }

    public OkPostBuilder param(String key, String value) { params.put(key, value); return this; }
    public OkPostBuilder param(String key, float value) { return param(key, String.valueOf(value)); }
    public OkPostBuilder param(String key, boolean value) { return param(key, String.valueOf(value)); }
    public OkPostBuilder param(String key, int value) { return param(key, String.valueOf(value)); }
    public OkPostBuilder param(String key, long value) { return param(key, String.valueOf(value)); }
    public OkPostBuilder param(String key, double value) { return param(key, String.valueOf(value)); }
    public OkPostBuilder param(String key, File file) { return param(key, file, null); }

    public OkPostBuilder param(String key, File file, MediaType type) {
        fileParam.put(key, new FileWrapper(file, type));
        return this;
    }

    public OkPostBuilder param(String key, List<File> files) {
        List<FileWrapper> list = new ArrayList<>();
        for (File f : files) {
            list.add(new FileWrapper(f, null));
        }
        fileParams.put(key, list);
        return this;
    }

    public OkPostBuilder upFile(File file) { return upFile(file, null); }
    public OkPostBuilder upFile(File file, MediaType type) { upFile = file; upType = type; return this; }
    public OkPostBuilder upString(String text) { return upString(text, null); }
    public OkPostBuilder upString(String text, MediaType type) { upString = text; upType = type; return this; }
    public OkPostBuilder upBytes(byte[] bytes) { return upBytes(bytes, null); }
    public OkPostBuilder upBytes(byte[] bytes, MediaType type) { upBytes = bytes; upType = type; return this; }
    public OkPostBuilder upJson(String json) { upJson = json; return this; }
    public OkPostBuilder upJson(JSONObject json) { return upJson(json == null ? null : json.toString()); }
    public OkPostBuilder upJson(JSONArray json) { return upJson(json == null ? null : json.toString()); }
    public OkPostBuilder enableGzip(boolean enable) { enableGzip = enable; return this; }
    public OkPostBuilder forceMultipart(boolean force) { forceMultipart = force; return this; }

    public Map<String, String> param() { return params; }
    public Map<String, List<FileWrapper>> fileParams() { return fileParams; }
    public Map<String, FileWrapper> fileParam() { return fileParam; }
    public boolean isEnableGzip() { return enableGzip; }
    public String upString() { return upString; }
    public byte[] upBytes() { return upBytes; }
    public String upJson() { return upJson; }
    public File upFile() { return upFile; }
    public boolean isForceMultipart() { return forceMultipart; }

    @Override
    protected void applyMethod(Request.Builder request, NetCallback progress) throws IOException {
        RequestBody body = body();
        if (enableGzip) {
            request.header("Content-Encoding", "gzip");
            body = gzip(body);
        }
        request.post(progress == null ? body : new ProgressBody(body, progress));
    }

    private RequestBody body() {
        okhttp3.MediaType type = MediaType.unwrap(upType);
        if (upJson != null) return RequestBody.create(JSON_TYPE, upJson);
        if (upString != null) return RequestBody.create(type != null ? type : TEXT_TYPE, upString);
        if (upBytes != null) return RequestBody.create(type != null ? type : OCTET_TYPE, upBytes);
        if (upFile != null) return RequestBody.create(type != null ? type : OCTET_TYPE, upFile);
        if (fileParam.isEmpty() && fileParams.isEmpty() && !forceMultipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) form.add(e.getKey(), e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) multipart.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, FileWrapper> e : fileParam.entrySet()) {
            addFile(multipart, e.getKey(), e.getValue());
        }
        for (Map.Entry<String, List<FileWrapper>> e : fileParams.entrySet()) {
            for (FileWrapper f : e.getValue()) {
                addFile(multipart, e.getKey(), f);
            }
        }
        return multipart.build();
    }

    private static void addFile(MultipartBody.Builder multipart, String key, FileWrapper f) {
        okhttp3.MediaType type = MediaType.unwrap(f.contentType);
        multipart.addFormDataPart(key, f.fileName, RequestBody.create(type != null ? type : OCTET_TYPE, f.file));
    }

    private static RequestBody gzip(final RequestBody body) throws IOException {
        Buffer zipped = new Buffer();
        BufferedSink sink = Okio.buffer(new GzipSink(zipped));
        body.writeTo(sink);
        sink.close();
        return RequestBody.create(body.contentType(), zipped.readByteArray());
    }

    /**
     * Tells the callback (on the main thread) how much of the body has been written.
     */
    private class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final NetCallback callback;

        ProgressBody(RequestBody body, NetCallback callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public okhttp3.MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final float total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final float current = written;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onNetProgress(OkPostBuilder.this, total > 0 ? current / total : 0f, current, total);
                        }
                    });
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            body.writeTo(buffered);
            buffered.flush();
        }
    }
}
