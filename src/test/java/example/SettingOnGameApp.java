package example;

import android.app.Application;
import android.content.res.Resources;

/**
 * A game that turns one of the SDK's switches on with its own resources, as a game overrides the
 * SDK's settings. Used as {@code @Config(application = SettingOnGameApp.DebugOn.class)}.
 */
public abstract class SettingOnGameApp extends Application {
    private Resources resources;

    abstract String switchName();

    @Override
    public Resources getResources() {
        if (resources == null) {
            Resources base = super.getResources();
            final int id = base.getIdentifier(switchName(), "bool", getPackageName());
            resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public boolean getBoolean(int resId) {
                    return resId == id || super.getBoolean(resId);
                }
            };
        }
        return resources;
    }

    public static class SplashOn extends SettingOnGameApp {
        @Override
        String switchName() {
            return "lg_splash_effect_switch";
        }
    }

    public static class DebugOn extends SettingOnGameApp {
        @Override
        String switchName() {
            return "lg_debug_switch";
        }
    }

    public static class FloatBallOn extends SettingOnGameApp {
        @Override
        String switchName() {
            return "lg_dan_juan_float_ball_switch";
        }
    }
}
