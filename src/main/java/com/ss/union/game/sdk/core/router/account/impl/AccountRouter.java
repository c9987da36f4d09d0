/*
 * Forwards account router calls to whichever AccountRouterBase implementation is attached, through
 * one lazily created instance. dispatch and isSupported pass straight to that target. Before
 * attach, or after detach, both log an error instead, and isSupported returns false.
 */
package com.ss.union.game.sdk.core.router.account.impl;

import account.router.AccountRouterManager;
import accountrouter.AccountRouterBase;
import com.ss.union.game.sdk.core.router.base.in.BaseAttachable;
import router.RouterParams;

/**
 * 账号模块路由转发
 */
public class AccountRouter extends BaseAttachable<AccountRouterBase> implements AccountRouterBase {

    public static AccountRouter getInstance() {
        return AccountRouter.InstanceHolder.INSTANCE;
    }

    private AccountRouter() {
    }

    @Override
    public void dispatch(int method, RouterParams params) {
        if (target != null) {
            target.dispatch(method, params);
        } else {
            AccountRouterManager.logError("router == null ,please register router");
        }
    }


    @Override
    public boolean isSupported(int method) {
        if (target != null) {
            return target.isSupported(method);
        } else {
            AccountRouterManager.logError("router == null ,please register router");
            return false;
        }
    }

    /**
     * The holder class is initialized only on the first getInstance call, and class initialization
     * runs once, so there is one instance.
     */
    private static class InstanceHolder {
        static AccountRouter INSTANCE = new AccountRouter();
    }

}
