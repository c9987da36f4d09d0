/*
 * Hands out the single AccountRouter instance under two interface types and logs errors under one
 * fixed tag.
 */
package account.router;

import accountapi.AccountService;

import com.ss.union.game.sdk.common.util.logger.Logger;
import com.ss.union.game.sdk.core.router.account.impl.AccountRouter;
import com.ss.union.game.sdk.core.router.base.in.Attachable;

public class AccountRouterManager {
  private static final String tag = "Core-AccountRouterManager";
  public static AccountService getAccountRouter() {
    return AccountRouter.getInstance();
  }

  /**
   * Returns the same instance as getAccountRouter, seen through its Attachable interface.
   */
  public static Attachable<accountrouter.AccountRouterBase> getAccountRouterBase() {
    return AccountRouter.getInstance();
  }

  public static void logError(String message) {
    Logger.e(tag, message);
  }
}
