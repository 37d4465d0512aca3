/*
 * Registry built once by createInstance. It scans the classes that ClassUtil finds for the given
 * package, keeps those marked with XLCaseGroup, and sorts them into three static lists. Activities
 * become entries that hold only a name, an index and a class name. Each XLTestCase class becomes
 * one entry with all its XLCase methods and another with only the auto ones, and each entry is
 * kept only if it has cases. getInstance returns null until createInstance runs, and later calls
 * with another package are ignored.
 */
package com.alipay.mobile.nebula.framework;

import android.content.Context;
import android.util.Log;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.nebula.framework.annotation.XLCase;
import com.alipay.mobile.nebula.framework.annotation.XLCaseGroup;
import com.alipay.mobile.nebula.framework.utils.ClassUtil;
import com.alipay.mobile.nebula.framework.vo.XLCaseGroupVo;
import com.alipay.mobile.nebula.framework.vo.XLCaseVo;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nebula 测试操作类, 读取annotation
 *
 */
public class XLTestHelper {

    private static XLTestHelper xlTestHelper;
    private static List<XLCaseGroupVo> activityList;

    private static List<XLCaseGroupVo> xlCaseGroupVoList;
    private static List<XLCaseGroupVo> autoCaseGroupList;
    private XLTestHelper(){

    }

    public static void createInstance(Context context, String packageName){
        // Not synchronized; the lists are created before init so that init can fill them.
        if(xlTestHelper == null) {
            xlTestHelper = new XLTestHelper();
            activityList = new ArrayList<XLCaseGroupVo>();
            xlCaseGroupVoList = new ArrayList<XLCaseGroupVo>();
            autoCaseGroupList = new ArrayList<>();
            xlTestHelper.init(context, packageName);
        }
    }

    public static XLTestHelper getInstance(){
        return xlTestHelper;
    }

    public List<XLCaseGroupVo> getXLCaseGroupList(){
        return xlCaseGroupVoList;
    }

    public List<XLCaseGroupVo> getAutoCaseGroupList(){
        return autoCaseGroupList;
    }

    public List<XLCaseGroupVo> getActivityList(){
        return activityList;
    }


    private void init(Context context, String packageName){
        List<Class> clsList = ClassUtil.getXLTestCaseClasses(context, packageName);

        Log.d("XLTestHelper", "readXLCaseGroupList count = "+clsList.size());
        for(Class<?> cls : clsList){
            if(cls.getName().indexOf("com.alipay.mobile.nebula.framework.XLDefaultTestCase") > 0) {
                continue;
            }
            if(cls.getName().indexOf("com.alipay.mobile.nebula.framework.XLTestCase") > 0) {
                continue;
            }
            // getAnnotation returns null when the annotation is absent, and null instanceof gives
            // false, so classes without it are skipped.
            if(cls.getAnnotation(XLCaseGroup.class) instanceof XLCaseGroup == false){
                continue;
            }

            //activity
            if(BaseActivity.class.isAssignableFrom(cls)){
                XLCaseGroupVo vo = Activity2GroupVo(cls);
                activityList.add(vo);
                continue;
            }

            //XLTestCase
            if(XLTestCase.class.isAssignableFrom(cls)){

                XLCaseGroupVo vo = CaseCls2GroupVo(cls, false);
                if(vo.getXlCaseVoList() != null && vo.getXlCaseVoList().size() > 0) {
                    xlCaseGroupVoList.add(vo);
                }

                XLCaseGroupVo voAuto = CaseCls2GroupVo(cls, true);
                if(voAuto.getXlCaseVoList() != null && voAuto.getXlCaseVoList().size() > 0) {
                    autoCaseGroupList.add(voAuto);
                }
            }


        }

        // Sorts by the natural ordering of XLCaseGroupVo; activityList keeps scan order.
        Collections.sort(xlCaseGroupVoList);
        Collections.sort(autoCaseGroupList);



    }

    /**
     * activity的信息转换
     */
    private XLCaseGroupVo Activity2GroupVo(Class<?> cls){
        XLCaseGroupVo vo = new XLCaseGroupVo();
        XLCaseGroup group = cls.getAnnotation(XLCaseGroup.class);
        vo.setName(group.name());
        vo.setIndex(group.index());
        vo.setClsName(cls.getName());
        return vo;
    }

    /**
     * 测试用例的信息转换
     */
    private static XLCaseGroupVo CaseCls2GroupVo(Class<?> cls, boolean onlyAuto){
        XLCaseGroupVo vo = new XLCaseGroupVo();
        XLCaseGroup group = cls.getAnnotation(XLCaseGroup.class);
        vo.setName(group.name());
        vo.setIndex(group.index());
        vo.setXlCaseVoList(createXLCase(cls, onlyAuto));
        vo.setClsName(cls.getName());
        return vo;
    }


    /**
     * 获取所有测试用例
     */
    private static List<XLCaseVo> createXLCase(Class<?> cls, boolean onlyAuto) {
        List<XLCaseVo> xlCaseVoList = new ArrayList<>();
        // getMethods returns only public methods, inherited ones included, in no fixed order, and
        // the cases are not sorted here.
        Method[] ms = cls.getMethods();
        for (int i = 0; i < ms.length; i++) {
            Annotation a = ms[i].getAnnotation(XLCase.class);
            if (a != null) {
                XLCase xlCase = (XLCase) a;
                XLCaseVo xlCaseVo = new XLCaseVo();
                xlCaseVo.setName(xlCase.name());
                xlCaseVo.setIndex(xlCase.index());
                xlCaseVo.setAuto(xlCase.isAuto());
                xlCaseVo.setMethodName(ms[i].getName());
                // With onlyAuto false, every annotated method is kept; with true, only those whose
                // isAuto is set are kept.
                if(!onlyAuto || xlCase.isAuto()) {
                    xlCaseVoList.add(xlCaseVo);
                }
            }
        }
        return xlCaseVoList;
    }


}
