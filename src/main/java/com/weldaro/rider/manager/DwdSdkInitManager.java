/*
 * Process-wide singleton that starts SDK setup. initDwdSdk puts PushTask, UmengTask,
 * ReceiverRegisterTask and AopTask into one named AlphaManager project, then starts AlphaManager
 * for the application. This class only builds and submits the project; when and in what order the
 * tasks run is up to AlphaManager.
 */
package com.weldaro.rider.manager;

import android.app.Application;

import com.milavan.alphaplussdk.AlphaManager;
import com.milavan.alphaplussdk.Project;
import com.weldaro.rider.manager.task.AopTask;
import com.weldaro.rider.manager.task.PushTask;
import com.weldaro.rider.manager.task.ReceiverRegisterTask;
import com.weldaro.rider.manager.task.UmengTask;

/**
 * 各个sdk的初始化类
 */

public class DwdSdkInitManager {

    private static final String TAG = "AppSdkInitManager";
    private static volatile DwdSdkInitManager instance;
    private static final String PROJECT_NAME ="Dwd_Sdk_Init" ;
    private static final String PROJECT_NAME2 ="Other_Sdk_Init" ;

    private DwdSdkInitManager() {

    }

    /**
     * Double-checked locking; the volatile field ensures other threads see a fully constructed
     * instance.
     */
    public static DwdSdkInitManager getInstance() {
        if (instance == null) {
            synchronized (DwdSdkInitManager.class) {
                if (instance == null) {
                    instance = new DwdSdkInitManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化基础组件sdk
     */
    public void initDwdSdk(Application application) {
        //框架初始化
        Project.Builder builder=new Project.Builder();
        // Each task gets its own name, and all four receive the same false flag.
        PushTask pushTask=new PushTask("task_push",false);
        UmengTask umengTask=new UmengTask("task_Umeng",false);
        ReceiverRegisterTask receiverRegisterTask=new ReceiverRegisterTask("task_receiverregister",false);
        AopTask aopTask=new AopTask("task_aop",false);

        builder.add(pushTask);
        builder.add(umengTask);
        builder.add(receiverRegisterTask);
        builder.add(aopTask);

        builder.setProjectName(PROJECT_NAME);

        // The project is added before start, and both calls go through the AlphaManager obtained
        // for the same application.
        AlphaManager.getInstance(application).addProject(builder.create());
        AlphaManager.getInstance(application).start();
    }

    public void initOther(Application application) {

    }

}
