/*
 * Contract the test host uses for a test class. It covers setup for interactive runs (init) or
 * automatic runs (initAuto), receiving the case list, exposing the view, carrying a sort index,
 * and reporting the collected automatic log and pass state.
 */
package com.alipay.mobile.nebula.framework;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alipay.mobile.nebula.framework.vo.XLCaseGroupVo;

/**
 * 测试用例需要实现的方法
 *
 */
public interface XLTestCase {
    public void init(Context context, Activity activity);
    public void initAuto(Context context, Activity activity);
    public void addAllCase(XLCaseGroupVo xlCaseGroupVo);
    public View getCaseView();
    public void setIndex(int index);
    public int getIndex();
    public String getAutoMsg();
    public void cleanAutoMsg();
    public boolean isSucc();
}
