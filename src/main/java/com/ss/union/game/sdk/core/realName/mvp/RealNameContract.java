/*
 * Declares the two sides of the real-name form: the presenter offers device submission and
 * logged-in identity validation, and the view has one success method and one failure method for
 * each.
 */
package com.ss.union.game.sdk.core.realName.mvp;

import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.mvp.IView;

public interface RealNameContract {
    interface View extends IView {
        void onValidateFailed(int code, String msg);

        void onSubmitFailed(int code, String msg);

        void onSubmitSuccess(boolean hasDone, boolean isAdult);

        void onValidateSuccess(boolean hasDone, boolean isAdult);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * 提交实名认证
         */
        void submitRealName(String identifyCode, String identifyName);

        /**
         * The logged-in counterpart of submitRealName. Its outcome arrives through
         * onValidateSuccess or onValidateFailed.
         */
        void validateIdentity(String identifyCode, String identifyName);
    }

}
