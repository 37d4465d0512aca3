/*
 * Evaluation result holding init status, device tier and score, each starting at its unset
 * sentinel; it is the value passed to DeviceLevelListener.onFinish.
 */
package com.milavan.wireless.divine.device.bean;

public class Evaluator implements Cloneable {

    /**
     * 初始化状态
     */
    public Status status = Status.UN_INIT;

    /**
     * 手机等级
     */
    public DeviceLevel level = DeviceLevel.DEVICE_LEVEL_UN_KNOW;

    /**
     * 手机分数
     */
    public int mScore = Status.UN_INIT.code;


    @Override
    public Evaluator clone() {
        try {
            // Shallow copy is enough: the fields are two enum constants and an int.
            return (Evaluator) super.clone();
        } catch (CloneNotSupportedException e) {
            return new Evaluator();
        }
    }

    @Override
    public String toString() {
        // mScore is left out of the text.
        return "Evaluator{" +
                "status=" + status +
                ", level=" + level +
                '}';
    }
}
