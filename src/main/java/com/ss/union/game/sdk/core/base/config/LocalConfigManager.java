/*
 * Reads an optional debug switch file from external storage on a new thread and applies its
 * switch_trigger_crash flag to canTriggerCrash. readLocalConfig returns at once when there is no
 * context or no read permission. Otherwise the thread reads the whole file and hands the text to
 * ThreadUtils.post, which runs the JSON parse.
 */
package com.ss.union.game.sdk.core.base.config;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.ThreadUtils;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

public class LocalConfigManager {

    /**
     * Stays false unless the file exists and its JSON sets switch_trigger_crash; if the key is
     * missing, the current value is kept.
     */
    public static boolean canTriggerCrash = false;

    /**
     * 读本地配置
     */
    public static void readLocalConfig() {

        Context context = AppHolder.getContext();
        if (context == null) return;

        // Without the runtime grant the file is never opened.
        boolean granted = context.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;

        if (!granted) return;


        new Thread() {
            @Override
            public void run() {
                super.run();
                startReadDebugSwitch();
            }
        }.start();

    }

    private static void startReadDebugSwitch() {
        FileInputStream fileInputStream = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "ohayooSdkDebugSwitch");
            // A missing file means no change and no error.
            if (!file.exists()) return;

            fileInputStream = new FileInputStream(file);
            byte[] buf = new byte[fileInputStream.available()];
            fileInputStream.read(buf);
            final String configJson = new String(buf);
            fileInputStream.close();
            // Empty content is dropped before any parse is scheduled.
            if (TextUtils.isEmpty(configJson)) return;

            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    parseConfigJson(configJson);
                }
            });

        } catch (Throwable e) {

        }
    }

    private static void parseConfigJson(String configJson) {
        // Invalid JSON is ignored and the flag keeps its value.
        try {
            JSONObject jsonObject = new JSONObject(configJson);
            canTriggerCrash = jsonObject.optBoolean("switch_trigger_crash", canTriggerCrash);
        } catch (Throwable e) {

        }
    }

}
