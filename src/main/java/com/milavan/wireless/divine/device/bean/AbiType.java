/*
 * Ranks CPU ABI width by score: 1 for 32-bit, 10 for 64-bit, -924 (Status.UN_INIT's code) while
 * unset.
 */
package com.milavan.wireless.divine.device.bean;

public enum AbiType {

    /**
     * 未初始化
     */
    UN_INIT(Status.UN_INIT.code),

    /**
     * 32位
     */
    ABI_32(1),

    /**
     * 64位
     */
    ABI_64(10);

    public final int score;

    AbiType(int score) {
        this.score = score;
    }
}
