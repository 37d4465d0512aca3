// Stand-in for the account SDK's UserTrackAdapter (com.ali.user.mobile.log): tracking events are accepted and dropped.
package com.ali.user.mobile.log;

import java.util.Properties;

public class UserTrackAdapter {
    public static void sendUT(String page, String event, Properties properties) {
    }
}
