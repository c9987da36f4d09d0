/*
 * Account calls are routed by method number; isSupported tells whether dispatch handles that
 * number.
 */
package accountapi;

import router.RouterParams;

/**
 * Account module calls, addressed by method number.
 */
public interface AccountService {
    void dispatch(int method, RouterParams params);

    boolean isSupported(int method);
}
