/*
 * Runs the two real-name requests for the form. It shows loading before each one and, if the view
 * is still attached, hides it and forwards the outcome to the matching view method. Device
 * submission also stores the returned flags in DeviceRealNameStore. Identity validation stores
 * nothing here, since RealNameApi saves that result on AccountInfo.
 */
package com.ss.union.game.sdk.core.realName.mvp;

import com.ss.union.game.sdk.common.mvp.AbstractPresenter;
import com.ss.union.game.sdk.core.realName.api.RealNameApi;
import com.ss.union.game.sdk.core.realName.cache.DeviceRealNameStore;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

public class RealNamePresenter extends AbstractPresenter<RealNameContract.View> implements RealNameContract.Presenter {

    @Override
    public void submitRealName(String identifyCode, String identifyName) {
        showLoading();
        RealNameApi.submitDeviceRealName(identifyCode, identifyName, new LGRealNameCallback() {
            @Override
            public void onFail(int code, String msg) {
                // With no view attached, loading is not hidden and the failure is dropped.
                if (mView != null) {
                    hideLoading();
                    mView.onSubmitFailed(code, msg);
                }
            }

            @Override
            public void onSuccess(boolean hasDone, boolean isAdult) {
                // Stored before the mView check, so the device result is kept even after the view
                // has gone.
                DeviceRealNameStore.RealNamePrefs.setDeviceAdult(isAdult);
                DeviceRealNameStore.RealNamePrefs.setDeviceHasDone(hasDone);
                if (mView != null) {
                    hideLoading();
                    mView.onSubmitSuccess(hasDone, isAdult);
                }
            }
        });
    }

    @Override
    public void validateIdentity(String identifyCode, String identifyName) {
        showLoading();
        RealNameApi.validateIdentity(identifyCode, identifyName, new LGRealNameCallback() {
            @Override
            public void onFail(int code, String msg) {
                if (mView != null) {
                    hideLoading();
                    mView.onValidateFailed(code, msg);
                }
            }

            @Override
            public void onSuccess(boolean hasDone, boolean isAdult) {
                if (mView != null) {
                    hideLoading();
                    mView.onValidateSuccess(hasDone, isAdult);
                }
            }
        });
    }
}
