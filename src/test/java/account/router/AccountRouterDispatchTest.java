/*
 * Checks that the account router forwards dispatch and isSupported to whatever target is attached,
 * and that after detach a call reaches nothing and no method is supported. The test attaches a
 * recording Target through AccountRouterManager and compares the recorded method ids and the
 * params object.
 */
package account.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import accountrouter.AccountRouterBase;
import router.RouterParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountRouterDispatchTest {

    private static class Target implements AccountRouterBase {
        final List<Integer> methods = new ArrayList<>();
        RouterParams lastParams;

        @Override
        public void dispatch(int method, RouterParams params) {
            methods.add(method);
            lastParams = params;
        }

        @Override
        public boolean isSupported(int method) {
            // Only method 3 is supported, so the router's answers for 3 and 4 show the call
            // reached this target.
            return method == 3;
        }
    }

    @Test
    public void attachedTargetGetsCallsAndNoneAfterDetach() {
        Target target = new Target();
        RouterParams params = new RouterParams().put("open_id", "u1");
        AccountRouterManager.getAccountRouterBase().attach(target);

        AccountRouterManager.getAccountRouter().dispatch(3, params);
        assertEquals(1, target.methods.size());
        assertEquals(3, (int) target.methods.get(0));
        assertSame(params, target.lastParams);
        assertTrue(AccountRouterManager.getAccountRouter().isSupported(3));
        assertFalse(AccountRouterManager.getAccountRouter().isSupported(4));

        // After detach(null), the same dispatch adds nothing, so the count stays at 1.
        AccountRouterManager.getAccountRouterBase().detach(null);
        AccountRouterManager.getAccountRouter().dispatch(3, params);
        assertEquals(1, target.methods.size());
        assertFalse(AccountRouterManager.getAccountRouter().isSupported(3));
    }
}
