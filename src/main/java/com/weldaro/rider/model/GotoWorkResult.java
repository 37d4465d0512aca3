/*
 * Holds the server's reply to going on duty: status text, work-area flag, radius range, deposit
 * text, and the post-parameters switch with its message.
 */
package com.weldaro.rider.model;

public class GotoWorkResult {

    public String statusText;
    public int hasWorkArea;
    public RadiusRange radiusRange;
    public String depositRechargeDes;// 充押金
    public int postParamsEnable;
    public String postDataReturnMsg;

    /**
     * Joins every field into one string, putting the string fields in single quotes; radiusRange
     * appears through its own toString.
     */
    @Override
    public String toString() {
        return "GotoWorkResult{" +
                "statusText='" + statusText + '\'' +
                ", hasWorkArea=" + hasWorkArea +
                ", radiusRange=" + radiusRange +
                ", depositRechargeDes='" + depositRechargeDes + '\'' +
                ", postParamsEnable=" + postParamsEnable +
                ", postDataReturnMsg='" + postDataReturnMsg + '\'' +
                '}';
    }
}
