/*
 * Maps the integer frame type sent by the server to an enum value.
 */
package com.milavan.wireless.cdss.core;

/**
 * milavan_cdss <br/>
 * 时序返回数据时，有2种类型数据；
 *
 */
public enum FrameType {
    DATA_FRAME(1),      /** 时序返回数据内容;类型固定为1*/
    CONTROL_FRAME(2);   /** 控制类型数据;类型固定为2；*/

    private int type;

    FrameType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Linear search by code: get(2) gives CONTROL_FRAME, and an unknown code such as 3 gives null.
     */
    public static FrameType get(int type){
        for (FrameType frameType : values()) {
            if(frameType.type == type){
                return frameType;
            }
        }
        return null;
    }
}
