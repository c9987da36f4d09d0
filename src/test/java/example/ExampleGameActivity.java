/*
 * A minimal game host whose onCreate calls LGSDKCore.init and, on success, prints both ids and
 * keeps the did in initDid for ExampleGameRun to read.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * The shortest game host: its main activity starts the SDK and keeps what comes back.
 */
public class ExampleGameActivity extends Activity {

    /**
     * Null until onInitSuccess runs.
     */
    public String initDid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LGSDKCore.init(getApplication(), new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String did, String iid) {
                initDid = did;
                System.out.println("LG SDK init success, did=" + did + " iid=" + iid);
            }
        });
    }
}
