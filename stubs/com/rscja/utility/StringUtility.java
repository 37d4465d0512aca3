// Stand-in for the Chainway (rscja) SDK's StringUtility (com.rscja.utility): its debug switch (a) and log-tag prefix (b).
package com.rscja.utility;

public class StringUtility {
    public static boolean a = false;
    public static String b = "DeviceAPI_";
}
