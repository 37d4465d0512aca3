/*
 * Keeps one shared list of media templates and walks through it by index, reporting each position
 * to a StepListener. The single instance is created lazily under a class lock.
 * setOperationBeanList must run before stepping, so that size and getChildAt reflect the list.
 * setCurIndex and next then report stepStart plus step at index 0, step at later indexes, and
 * stepOver once the index passes the end. The two getFirst lookups scan the same list for the
 * first video or image entry.
 */
package com.milavan.wireless.simulate_operation.manager;

import com.milavan.wireless.simulate_operation.bean.MediaType;
import com.milavan.wireless.simulate_operation.bean.OperationBean;
import com.milavan.wireless.simulate_operation.interfaces.StepListener;

import java.util.List;

public class StepManager {

    private static final String TAG = "StepManager";

    private static StepManager mInstance;


    private StepListener stepListener;

    /**
     * Length captured in setOperationBeanList; it is not refreshed if the list changes afterwards.
     */
    private int size;

    private int curIndex;
    private List<OperationBean.MediaTemplate> dataList;


    public static StepManager getInstance() {
        if (null == mInstance) {
            synchronized (StepManager.class) {
                if (null == mInstance) {
                    mInstance = new StepManager();
                }
            }
        }
        return mInstance;
    }

    private StepManager(){
    }

    public void setOperationBeanList( List<OperationBean.MediaTemplate>  dataList){
        // A null list is ignored, so the previous list and size stay in place.
        if (dataList == null){
            return;
        }
        this.dataList = dataList;
        this.size = dataList.size();
    }

    public void setCurIndex(int curIndex) {
        // The index is stored even with no listener, but then nothing is reported.
        this.curIndex = curIndex;
        if (stepListener != null){
            OperationBean.MediaTemplate data = getChildAt(curIndex);
            // With three entries, index 3 or a negative index gets null from getChildAt and ends
            // the sequence.
            if (data == null || curIndex >= size){
                stepListener.stepOver();
            }else  {
                // At index 0 stepStart fires first, then step for the same template.
                if (curIndex == 0){
                    stepListener.stepStart(data);
                }
                stepListener.step(curIndex,data);
            }
        }
    }

    /**
     * 执行当前副作用，并把curIndex移向下一位
     */
    public void next(){
        // Pre-increment stores the new index before notifying, so from index 2 this reports index
        // 3.
        this.setCurIndex(++curIndex);
    }

    public void setStepListener(StepListener stepListener) {
        this.stepListener = stepListener;
    }

    public OperationBean.MediaTemplate getChildAt(int i) {
        if (dataList == null){
            return null;
        }
        if (i < size &&  i >= 0){
            return dataList.get(i);
        }else {
            return null;
        }
    }

    public OperationBean.MediaTemplate getFirstVideoBean(){
        if (dataList == null){
            return null;
        }
        for (OperationBean.MediaTemplate data: dataList) {
            // The first entry whose mediaType equals the VIDEO name wins; the rest are skipped.
            if (MediaType.VIDEO.name().equals(data.mediaType)){
                return data;
            }
        }
        return null;
    }

    public OperationBean.MediaTemplate getFirstImageBean(){
        if (dataList == null){
            return null;
        }
        for (OperationBean.MediaTemplate data: dataList) {
            if (MediaType.IMG.name().equals(data.mediaType)){
                return data;
            }
        }
        return null;
    }
}
