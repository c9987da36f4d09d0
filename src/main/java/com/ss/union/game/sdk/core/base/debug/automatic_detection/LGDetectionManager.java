/*
 * A single shared recorder. Any SDK code calls detection with a check's kind, text and outcome,
 * and detection adds a timestamped item to one DetectionRecord and logs it. The UI reads copies
 * through getRecord and the current setup through getParameters, so it never walks the list that
 * other threads append to. The float view starts at most once per process, on the main thread.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.logger.Logger;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.DebugServiceImpl;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionItem;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionRecord;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.ParameterItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Collects the SDK's self checks into the record of this run. With the debug switch on
 * (lg_debug_switch) the first check also starts the float view that shows them.
 */
public class LGDetectionManager {
    private static final String TAG = "LGDetectionManager";
    private static final LGDetectionManager INSTANCE = new LGDetectionManager();

    private final DetectionRecord record = new DetectionRecord();
    /**
     * Set when the float view is first asked to start, and never reset.
     */
    private final AtomicBoolean monitorStarted = new AtomicBoolean();

    private LGDetectionManager() {
    }

    /**
     * Never null; callable from any thread.
     */
    public static LGDetectionManager getDetectionApi() {
        return INSTANCE;
    }

    public void detection(LGDetectionConstant.DetectionType type, String desc, LGDetectionConstant.DetectionState state) {
        record.add(new DetectionItem(type, desc, state, System.currentTimeMillis()));
        Logger.d(TAG + " " + type + " " + state + " " + desc);
        // isDebug is checked first, so the flag is not used up while debug is off; if the switch
        // is on at a later check, that check starts the view. compareAndSet lets only one of
        // several concurrent callers post the start.
        if (ConfigManager.AppConfig.isDebug() && monitorStarted.compareAndSet(false, true)) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    AutomaticDetectionMonitor.init();
                }
            });
        }
    }

    /**
     * The record as it is now; later checks don't change the returned copy.
     */
    public static DetectionRecord getRecord() {
        return INSTANCE.record.snapshot();
    }

    /**
     * The SDK setup the detail page lists.
     */
    public static List<ParameterItem> getParameters() {
        // Values are read at call time, so the did is empty if AppLog has not reported one yet.
        List<ParameterItem> items = new ArrayList<>();
        items.add(new ParameterItem("package", AppHolder.getContext().getPackageName()));
        items.add(new ParameterItem("sdk version", DebugServiceImpl.getInstance().getSdkVersion()));
        items.add(new ParameterItem("lg app id", AppIdManager.lgAppID()));
        items.add(new ParameterItem("ad app id", AppIdManager.adAppID()));
        items.add(new ParameterItem("channel", ConfigManager.AppConfig.appChannel()));
        items.add(new ParameterItem("did", AppLogManager.getInstance().getDid()));
        return items;
    }
}
