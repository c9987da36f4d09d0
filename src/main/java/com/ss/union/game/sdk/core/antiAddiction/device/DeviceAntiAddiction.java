/*
 * Drives the device-level anti-addiction flow. It starts by asking the server for the device's
 * real-name state and caching it when the call succeeds. Unless the cache shows a real-named
 * adult, it may auto-show the real-name dialog once, then fetches and stores the device's
 * remaining play time. It then shows the limit page at once or starts the base-class countdown.
 * When that countdown ends, the page is shown and the device is flagged as triggered for that
 * date, provided the cached state still is not a real-named adult.
 */
package com.ss.union.game.sdk.core.antiAddiction.device;

import com.ss.union.game.sdk.common.net.NetRequestParams;
import com.ss.union.game.sdk.common.util.logger.Logger;
import com.ss.union.game.sdk.core.antiAddiction.abs.AbsAntiAddiction;
import com.ss.union.game.sdk.core.antiAddiction.config.AntiAddictionConfig;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.init.config.InitConfig;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.core.realName.cache.RealNamePrefs;

import age.AgeStateManager;

import request.BaseRequest;
import request.NetCallback;
import request.NetRequest;

import result.NetResult;

import model.AntiAddictionInfo;

import org.json.JSONObject;

public class DeviceAntiAddiction extends AbsAntiAddiction {

    private static final String DEVICE_TAG = "AntiAddictionDevice";
    // 展示弹窗
    private boolean realNameAutoShown = false;

    @Override
    public void startAntiAddiction() {
        Logger.e(DEVICE_TAG, "antiAddictionStart");
        updateDeviceAntiAddiction();
    }


    private void updateDeviceAntiAddiction() {
        // Either answer leads on to checkDeviceAntiAddiction. On failure the flow runs on the
        // previously cached real-name values.
        RealNameManager.getInstance().checkDeviceRealName(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdult) {
                Logger.e(DEVICE_TAG, "updateDeviceAntiAddiction success , isRealNameValid = " + isRealNameValid + " , isAdult = " + isAdult);
                RealNamePrefs.DeviceStore.setDeviceHasDone(isRealNameValid);
                RealNamePrefs.DeviceStore.setDeviceAdult(isAdult);
                AgeStateManager.setDeviceAdult(isAdult);
                checkDeviceAntiAddiction();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Logger.e(DEVICE_TAG, "updateDeviceAntiAddiction error , errNo = " + errCode + " , errMsg = " + errMsg);
                checkDeviceAntiAddiction();
            }
        });
    }

    private void checkDeviceAntiAddiction() {
        //检测是否打开限制 本地设备是否已实名 本地是否成年
        Logger.e(DEVICE_TAG, "checkDeviceAntiAddiction start");
        // Reads the cached values, so a real-named adult stops here with no time fetch and no
        // countdown.
        if (RealNamePrefs.DeviceStore.isDeviceHasDone() && RealNamePrefs.DeviceStore.isDeviceAdult()) {
            Logger.e(DEVICE_TAG, "checkDeviceAntiAddiction user is adult");
            //已成年用户
            return;
        }

        // realNameAutoShown allows one automatic real-name dialog per instance. The zero-time
        // branch below shares it, so if the dialog was shown here, the limit page appears there
        // instead of a second dialog.
        if (!RealNamePrefs.DeviceStore.isDeviceHasDone() && InitConfig.ServerConfig.RealNameConfig.AutoShowConfig.isAutoShowRealName() && !realNameAutoShown) {
            Logger.e(DEVICE_TAG, "checkDeviceAntiAddiction show real name auto");
            realNameAutoShown = true;
            RealNameFragment.show(RealNameFragment.STATUS_100, new LGRealNameCallback() {
                @Override
                public void onSuccess(boolean isRealNameValid, boolean isAdult) {
                    Logger.e(DEVICE_TAG, "checkDeviceAntiAddiction show real name auto success isRealNameValid = " + isRealNameValid + " , isAdult = " + isAdult);
                    // A valid adult ends the flow; any other result, or a failure, still fetches
                    // the remaining time.
                    if (isRealNameValid && isAdult) {
                        return;
                    } else {
                        updateAntiAddictionTime();
                    }
                }

                @Override
                public void onFail(int errNo, String errMsg) {
                    updateAntiAddictionTime();
                }
            });
        } else {
            updateAntiAddictionTime();
        }
    }

    private void updateAntiAddictionTime() {

        Logger.e(DEVICE_TAG, "updateAntiAddictionTime start");
        // Asks for the remaining time of the device type under the game's app id.
        NetRequest infoRequest = NetRequestParams.get(CoreUrls.RealName.URL_GET_ANTI_ADDICTION_INFO)
                .addParam("type", "DEVICE")
                .addParam("app_id", AppIdManager.lgAppID());
        infoRequest.execute(new NetCallback() {
            @Override
            public void onError(BaseRequest request, NetResult result) {
                super.onError(request, result);
                Logger.e(DEVICE_TAG, "updateAntiAddictionTime error code = " + result.getCode() + " msg = " + result.getMessage());
                // On a network error the last saved values are reused, with the server time
                // replaced by the device clock in seconds and the id by the current device id.
                // Today's trigger flag is then looked up under the local date.
                AntiAddictionInfo info = AntiAddictionConfig.DeviceInfoStore.getDeviceInfo();
                info.serverTime = System.currentTimeMillis() / 1000;
                info.id = AppLogManager.getInstance().getDeviceId();
                AntiAddictionConfig.DeviceInfoStore.saveDeviceInfo(info);
                checkAntiAddictionTime();
            }

            @Override
            public void onSuccess(BaseRequest request, NetResult result) {
                NetResult<JSONObject, NetRequest> netResult = (NetResult<JSONObject, NetRequest>) result;
                super.onSuccess(request, result);
                // The response fills a fresh info object tagged with the current device id, which
                // then replaces every stored device field.
                AntiAddictionInfo info = new AntiAddictionInfo();
                info.update(netResult.data, netResult.rawData, AppLogManager.getInstance().getDeviceId());
                AntiAddictionConfig.DeviceInfoStore.saveDeviceInfo(info);
                Logger.e(DEVICE_TAG, "updateAntiAddictionTime success remainingTime = " + info.remainTime);
                checkAntiAddictionTime();
            }
        });
    }


    private void checkAntiAddictionTime() {
        Logger.e(DEVICE_TAG, "checkAntiAddictionTime");

        // A device already in the minor limit gets the limit page at once, with no countdown.
        AntiAddictionInfo info = AntiAddictionConfig.DeviceInfoStore.getDeviceInfo();
        // 5. 如果已处于限制状态，则直接展示AntiAddictionFragment
        if (info.inMinorLimit) {
            Logger.e(DEVICE_TAG, "isInMinorLimit = true, show AntiAddictionFragment");
            AntiAddictionFragment.show();
            return;
        }
        // 6. 启动倒计时
        startCountdownIfNeeded();
    }


    private void startCountdownIfNeeded() {
        // 当前设备未实名，启动倒计时；
        if (!RealNamePrefs.DeviceStore.isDeviceHasDone()) {
            // The stored time becomes seconds here, so 30 gives a countdown of 1800. A stored
            // value of zero or less, or a trigger flag for today, gives 0.
            int countDown = AntiAddictionConfig.DeviceInfoStore.getRemainTime() * 60;
            // 3. 当剩余时间为0，触发实名及防沉迷检测
            if (countDown == 0) {
                // If the real-name dialog was already shown once, the limit page is shown directly
                // instead of asking again.
                if (realNameAutoShown) {
                    showAntiAddictionPage();
                } else {
                    realNameAutoShown = true;
                    // After a successful dialog the method runs again and re-reads the cached
                    // state. Because the flag is now set, it cannot open this dialog a second
                    // time.
                    RealNameFragment.show(RealNameFragment.STATUS_105, new LGRealNameCallback() {
                        @Override
                        public void onSuccess(boolean isRealNameValid, boolean isAdult) {
                            // 此时实名已完成，需重新检测防沉迷预期逻辑
                            startCountdownIfNeeded();
                        }

                        @Override
                        public void onFail(int errNo, String errMsg) {
                            showAntiAddictionPage();
                        }
                    });
                }
            } else {
                // 3. 剩余时间不为0，启动倒计时
                startCountdown(countDown);
            }
        } else {
            // 2. 已实名，用户已成年，不需要倒计时及防沉迷检测
            if (RealNamePrefs.DeviceStore.isDeviceAdult()) return;
            // A real-named minor gets the same remaining time, but no real-name prompt when it
            // reaches zero.
            int countDown = AntiAddictionConfig.DeviceInfoStore.getRemainTime() * 60;
            // 3. 当剩余时间为0，显示防沉迷页面
            if (countDown == 0) {
                showAntiAddictionPage();
            } else {
                // 3. 剩余时间不为0，启动倒计时
                startCountdown(countDown);
            }
        }
    }

    private void showAntiAddictionPage() {
        AntiAddictionFragment.show();
    }

    /**
     * The cached state is read again at the end, so a device that became a real-named adult during
     * the countdown sees nothing. Otherwise the page is shown, and the flag makes later reads of
     * the remaining time give 0 for this date.
     */
    @Override
    protected void onCountdownFinished() {
        // 未实名或未成年时展示防沉迷页面
        if (!RealNamePrefs.DeviceStore.isDeviceHasDone() || !RealNamePrefs.DeviceStore.isDeviceAdult()) {
            AntiAddictionFragment.show();
            AntiAddictionConfig.DeviceInfoStore.markTriggered();
        }
    }
}
