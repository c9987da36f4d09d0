package accountrouter;

import accountapi.AccountService;

/**
 * What the account router forwards to: the account module attaches one of these.
 */
public interface AccountRouterBase extends AccountService {
}
