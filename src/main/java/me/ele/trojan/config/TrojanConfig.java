/*
 * Collects a Context, user info, device info and a URL whitelist through a Builder. The builder
 * fills in defaults before the private constructor copies its values. After build, only userInfo
 * can change, through setUserInfo. Both collector URLs are added to the whitelist whether or not
 * the caller supplied one.
 */
package me.ele.trojan.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.ele.trojan.device.DeviceInfoProvider;

public final class TrojanConfig {

    /**
     * applyDefaults appends this URL and TEST_SKYNET to every built whitelist unless an equal
     * string is already present.
     */
    public static final String PROD_SKYNET
            = "https://apm.foodapp.example/skynet";

    public static final String TEST_SKYNET
            = "http://collector.alpha.foodapp.example/apm.collector_service/skynet";

    private String userInfo;

    private String deviceInfo;

    private Context context;

    private List<String> whiteList;

    /**
     * Runs only after applyDefaults, so none of these fields is null when built through
     * Builder.build. The whitelist is the builder's list object itself, not a copy.
     */
    private TrojanConfig(Builder builder) {
        this.userInfo = builder.userInfo;
        this.deviceInfo = builder.deviceInfo;
        this.context = builder.context;
        this.whiteList = builder.whiteList;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public Context getContext() {
        return context;
    }

    public List<String> getWhiteList() {
        return whiteList;
    }

    /**
     * The only setter, so userInfo is the one value that can change after build.
     */
    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public static class Builder {
        private String userInfo;
        private String deviceInfo;
        private List<String> whiteList;

        private Context context;

        /**
         * Context is the single required value, and rejecting null here means build has no need to
         * check it.
         */
        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("context == null");
            }
            this.context = context;
        }

        public Builder userInfo(String userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public Builder deviceInfo(String deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public Builder whiteList(List<String> whiteList) {
            this.whiteList = whiteList;
            return this;
        }

        /**
         * Calling build twice on one builder reuses the same whitelist, and the indexOf checks
         * stop the URLs from being added a second time.
         */
        public TrojanConfig build() {
            applyDefaults();
            return new TrojanConfig(this);
        }

        private void applyDefaults() {
            if (this.deviceInfo == null) {
                // The default joins the device model and device id with a comma, in the form
                // "model,id".
                this.deviceInfo = DeviceInfoProvider.getDeviceModel() + "," + DeviceInfoProvider.getDeviceId();
            }

            if (this.userInfo == null) {
                this.userInfo = "";
            }

            // When the caller passed a list, the URLs below are added to that same object, so the
            // list must be mutable; an unmodifiable list would throw on add.
            if (this.whiteList == null) {
                this.whiteList = new ArrayList<>();
            }

            // indexOf compares with equals, so only an exact string match skips the add. For
            // example, a caller list holding just PROD_SKYNET ends up as [PROD_SKYNET,
            // TEST_SKYNET].
            if (this.whiteList.indexOf(PROD_SKYNET) == -1) {
                this.whiteList.add(PROD_SKYNET);
            }
            if (this.whiteList.indexOf(TEST_SKYNET) == -1) {
                this.whiteList.add(TEST_SKYNET);
            }
        }
    }
}
