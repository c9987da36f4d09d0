/*
 * A test Application whose Resources answer one named bool switch with switchValue(), and any
 * integer setting with what integer(name) gives, falling back to the real resources otherwise;
 * subclasses only pick the switch name and, where needed, the value or the integers.
 */
package example;

import android.app.Application;
import android.content.res.Resources;

/**
 * A game that turns one of the SDK's switches on (or off) with its own resources, as a game
 * overrides the SDK's settings. Used as {@code @Config(application = SettingOnGameApp.DebugOn.class)}.
 */
public abstract class SettingOnGameApp extends Application {
    /**
     * Built on the first getResources call and reused afterwards, so the switch id is looked up
     * only once.
     */
    private Resources resources;

    abstract String switchName();

    /** The value this game gives the switch. */
    boolean switchValue() {
        return true;
    }

    /** An integer setting this game overrides, or null; asked at each lookup. */
    Integer integer(String name) {
        return null;
    }

    @Override
    public Resources getResources() {
        if (resources == null) {
            Resources base = super.getResources();
            // getIdentifier gives 0 when the name is not a bool in this package; no resource has
            // id 0, so nothing is overridden in that case.
            final int id = base.getIdentifier(switchName(), "bool", getPackageName());
            resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public boolean getBoolean(int resId) {
                    return resId == id ? switchValue() : super.getBoolean(resId);
                }

                @Override
                public int getInteger(int resId) {
                    // The entry name is taken from the id on every call, so a change to a static
                    // such as AgeTips.ageTipsType applies to the next lookup; a null answer defers
                    // to the real value.
                    Integer value = integer(getResourceEntryName(resId));
                    return value != null ? value : super.getInteger(resId);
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

    /** Splash on, with the lg_age_tips_type a test puts in {@link #ageTipsType}. */
    public static class AgeTips extends SplashOn {
        /**
         * -1 until a test sets it; being static, the last value set stays in place for any later
         * test that uses AgeTips.
         */
        public static int ageTipsType = -1;

        @Override
        Integer integer(String name) {
            return "lg_age_tips_type".equals(name) ? ageTipsType : null;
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

    public static class RealNameAutoShowOff extends SettingOnGameApp {
        @Override
        String switchName() {
            return "lg_real_name_auto_show_switch";
        }

        @Override
        boolean switchValue() {
            return false;
        }
    }

    public static class RealNameVisitorCloseableOff extends SettingOnGameApp {
        @Override
        String switchName() {
            return "lg_real_name_visitor_closeable_switch";
        }

        @Override
        boolean switchValue() {
            return false;
        }
    }
}
