/*
 * Loads the CPS channel configuration from a bundled JSON asset once, when the lazily created
 * singleton is first requested, and then answers queries about it. The asset text is parsed as
 * JSON directly, or decoded with XorBase64Decoder and then parsed if that fails. A non-empty
 * "simpleCps" value marks a simple channel and stops there. Otherwise the whole object goes to
 * CpsParamsParser and parameter replacement is enabled. If reading or parsing fails, both flags
 * stay false and the empty default parser stays in place.
 */
package com.ss.union.game.sdk.core.base.cps;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.XorBase64Decoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class Cps implements ICpsInject {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance to another thread.
     */
    private static volatile Cps cps;

    /**
     * 是否使用了替换的参数
     */
    private boolean mEnableInject = false;

    /**
     * 是否是简单的cps渠道
     */
    private boolean mIsSimpleCpsChannel = false;

    /**
     * 简单cps渠道设置
     */
    private String mSimpleCpsChannel = "";

    /**
     * Empty parser used when there is no asset or the channel is simple; it is replaced only on
     * the parameter-replacement path of initFromAssets.
     */
    private CpsParamsParser cpsParamsParser = new CpsParamsParser();

    /**
     * The asset is read and parsed synchronously here, so the first getInstance call carries the
     * whole I/O and parsing cost.
     */
    Cps() {
        init();
    }

    /**
     * Plain JSON is tried first and decoding is only the fallback; if the decoded text is not JSON
     * either, the exception propagates to initFromAssets and is logged there.
     */
    private static JSONObject decrypt(String content) throws Exception {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(content);
        } catch (Exception e) {
            String sdkParams = XorBase64Decoder.decode(content);
            CpsLog.d("解析sdk参数成功： " + sdkParams);
            jsonObject = new JSONObject(sdkParams);
        }
        return jsonObject;
    }

    private boolean fastSimpleCpsInit(JSONObject jsonObject) {
        // optString returns "" for a missing key, so a config without "simpleCps" leaves both
        // fields unchanged and returns false.
        String simpleCps = jsonObject.optString("simpleCps");
        if (!TextUtils.isEmpty(simpleCps)) {
            mIsSimpleCpsChannel = true;
            mSimpleCpsChannel = simpleCps;
        }
        return mIsSimpleCpsChannel;
    }

    public static Cps getInstance() {
        if (cps == null) {
            synchronized (Cps.class) {
                if (cps == null) {
                    cps = new Cps();
                }
            }
        }
        return cps;
    }

    private void init() {
        long start = System.currentTimeMillis();
        initFromAssets(AppHolder.getContext());
        long end = System.currentTimeMillis();
        CpsLog.d("CPS初始化耗时：" + (end - start) + "ms");
    }

    /**
     * The simple-channel check runs before the parser is built, so a simple channel never sets
     * mEnableInject. A missing asset throws from open and lands in the catch block. The boolean
     * result is not used by init.
     */
    private boolean initFromAssets(Context context) {
        InputStream inputStream = null;
        try {
            String cpsFileName = "lg-cps-sdk-services.json";
            inputStream = context.getAssets().open(cpsFileName);
            String json = inputStream2Str(inputStream);
            JSONObject jsonObject = decrypt(json);

            if (fastSimpleCpsInit(jsonObject)) {
                CpsLog.d("初始化cps配置成功", "简单的CPS渠道");
                return true;
            }

            cpsParamsParser = new CpsParamsParser(jsonObject);
            mEnableInject = true;
            CpsLog.d("初始化cps配置成功", "换参数的CPS渠道");
            return true;
        } catch (Exception e) {
            CpsLog.d("初始化cps配置失败，若未接入cps渠道可忽略此异常", Log.getStackTraceString(e), e);
            return false;
        } finally {
            // Runs on both the success and failure paths; a failure while closing is swallowed so
            // it cannot hide the original result.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Throwable ignore) {
                // ignore
            }
        }
    }

    /**
     * Buffers every chunk and decodes once at the end, so a multi-byte UTF-8 character split
     * across two 8 KB reads still decodes correctly.
     */
    private static String inputStream2Str(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] b = new byte[1024 * 8];
        int len;
        while ((len = is.read(b)) != -1) {
            baos.write(b, 0, len);
        }
        return baos.toString("UTF-8");
    }

    @Override
    public String cpReplace(String key) {
        String ret = cpsParamsParser.cpSelfParams.get(key);
        // A missing or empty value is fatal here. When logging is on, forceE throws first with the
        // same message; otherwise it only logs and this line throws.
        if (TextUtils.isEmpty(ret)) {
            String msg = "cp替换三方sdk参数失败:参数=" + key;
            CpsLog.forceE(msg);
            throw new RuntimeException(msg);
        }
        CpsLog.d("cpReplace替换参数: " + "参数" + key + "====>" + ret);
        return ret;
    }

    @Override
    public String getAdCpsCodeId(String type) {
        // Simple channels also return null here, because they never set mEnableInject.
        if (!isEnable()) {
            return null;
        }
        return cpsParamsParser.adParams.get(type);
    }

    @Override
    public boolean isEnable() {
        return mEnableInject;
    }

    @Override
    public boolean isPushEnable() {
        // Push is allowed by default whenever parameter replacement is off, including for simple
        // channels; only a replacement config can turn it off.
        if (!isEnable()) {
            // 如果不接入cps，默认可以使用push
            return true;
        }
        CpsLog.d("cps有push： " + cpsParamsParser.hasPush);
        return cpsParamsParser.hasPush;
    }

    @Override
    public boolean isSimpleCpsChannel() {
        return mIsSimpleCpsChannel;
    }
}
