package com.rscja.team.qcom.system;

import android.content.Context;

import com.alibaba.wireless.security.aopsdk.replace.android.provider.Settings;

/**
 * Reads and writes enable flags for the home, menu, back and recent keys and the panel bar as
 * integers in Android's system settings table, with 1 meaning enabled and 0 disabled. Beyond the
 * setting names it keeps no state, so the shared instance from getInstance and any instance made
 * with the package-private constructor behave the same. Reads treat a missing setting as enabled,
 * and writes return the boolean from Settings.System.putInt.
 */
class SystemKeySettings {
    private final String homeKeyName = "pwm_home";
    private final String menuKeyName = "pwm_menu";
    private final String panelBarKeyName = "PANEL_BAR_STATUS";
    private final String backKeyName = "NV_BACK";
    private final String recentKeyName = "NV_RECENT";
    /**
     * Reads compare with exactly 1, so a stored value such as 2 or -1 reads as disabled.
     */
    private final int ENABLED_VALUE = 1;
    private final int DISABLED_VALUE = 0;
    private static SystemKeySettings instance;

    SystemKeySettings() {
    }

    /**
     * Created lazily on the first call, with no locking around the check.
     */
    public static SystemKeySettings getInstance() {
        if (instance == null) {
            instance = new SystemKeySettings();
        }
        return instance;
    }

    public boolean isHomeKeyEnabled(Context context) {
        try {
            // The default of 1 means a device that never wrote pwm_home reports the home key as
            // enabled.
            return Settings.System.getInt(context.getContentResolver(), homeKeyName, 1) == ENABLED_VALUE;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean isMenuKeyEnabled(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), menuKeyName, 1) == ENABLED_VALUE;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean isPanelBarEnabled(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), panelBarKeyName, 1) == ENABLED_VALUE;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean isRecentKeyEnabled(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), recentKeyName, 1) == ENABLED_VALUE;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean setHomeKeyEnabled(Context context, boolean enable) {
        try {
            // Writes 1 or 0 and returns putInt's result; an exception from the settings store,
            // such as a missing write permission, is rethrown unwrapped.
            return Settings.System.putInt(context.getContentResolver(), homeKeyName, enable ? ENABLED_VALUE : DISABLED_VALUE);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean setMenuKeyEnabled(Context context, boolean enable) {
        try {
            return Settings.System.putInt(context.getContentResolver(), menuKeyName, enable ? ENABLED_VALUE : DISABLED_VALUE);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean setPanelBarEnabled(Context context, boolean enable) {
        try {
            return Settings.System.putInt(context.getContentResolver(), panelBarKeyName, enable ? ENABLED_VALUE : DISABLED_VALUE);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean setRecentKeyEnabled(Context context, boolean enable) {
        try {
            return Settings.System.putInt(context.getContentResolver(), recentKeyName, enable ? ENABLED_VALUE : DISABLED_VALUE);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean isBackKeyEnabled(Context context) {
        try {
            // An unset NV_BACK reads as enabled, the same as the other keys.
            return Settings.System.getInt(context.getContentResolver(), backKeyName, 1) == ENABLED_VALUE;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public boolean setBackKeyEnabled(Context context, boolean enable) {
        try {
            return Settings.System.putInt(context.getContentResolver(), backKeyName, enable ? ENABLED_VALUE : DISABLED_VALUE);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // 不声明受检异常而直接重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is without
        // being declared.
        throw (T) thrown;
    }
}
