/*
 * Locates the two eyes inside a given face rectangle by handing the image and rectangle to a
 * native library and copying its float results into THIDEyePointF objects. A static initializer
 * loads the native library once, when the class is first used, and records success in isSoLoaded.
 * THIDEyeLocateEx checks that flag and its arguments before the native call. It returns -99 for
 * bad arguments, and -8 when the library is missing or the call throws.
 */
package com.dravelin.facedetectv1small;

import com.dravelin.FaceSDK.FaceLiveDetect;

public class EyeLocate {
    /**
     * Set only by the static block; every later call to THIDEyeLocateEx reads it to decide whether
     * the native method may be called.
     */
    private static boolean isSoLoaded = false;//是否加载成功

    static {
        // Library names are tried in a fixed order, stopping at the first that loads: on x86 the
        // two x86 names come first, then the two standard names on any CPU, so an x86 build wins
        // over a generic one when both are present.
        if (FaceLiveDetect.isCpuX86()) {
            //x86 CPU 上优先尝试加载 x86 版本的so库
            if (! isSoLoaded) {
                isSoLoaded = FaceLiveDetect.TryLoadso("FaceLiveDetect_x86");
            }
            if (! isSoLoaded) {
                isSoLoaded = FaceLiveDetect.TryLoadso("FaceDetect_x86");
            }
        }

        //加载标准名称的so库
        if (! isSoLoaded) {
            isSoLoaded = FaceLiveDetect.TryLoadso("FaceLiveDetect");
        }
        if (! isSoLoaded) {
            isSoLoaded = FaceLiveDetect.TryLoadso("FaceDetect");
        }
    }

    /**
     * 人眼坐标点对象
     */
    public static class THIDEyePointF
    {
        public THIDEyePointF() {}

        /*左眼的横坐标位置*/
        public float xleft = 0.0f;
        /*左眼的纵坐标位置*/
        public float yleft = 0.0f;
        /*右眼的横坐标位置*/
        public float xright = 0.0f;
        /*右眼的纵坐标位置*/
        public float yright = 0.0f;
        /*检测结果的置信度（数值越大置信度越高）*/
        public float confidence = 0.0f;
    }

	/**
	 * 人眼定位函数
	 * 
	 * @param ImageData
	 *            图像数据
	 * @param width
	 *            图像数据的宽度
	 * @param height
	 *            图像数据的高度
	 * @param FaceRect
	 *            图像中的人脸矩形框
	 * @param peye
	 *            图像中的检测结果（数组大小为1或2）
	 * @return 函数执行结果返回值为0的时候表示函数执行成功。 如果参数无效（如FaceRect == null）那么返回-99
	 *         这里还要检查函数使用的so库是否加载，未加载时返回-8
	 */
    public static int THIDEyeLocateEx(byte[] ImageData, int width, int height, FaceDetect.THIDFaceRect FaceRect, THIDEyePointF[] peye)
    {
    	int ret  = -8;
    	// 参数检查并且检查so库是否加载  
        if(ImageData == null || width <= 0 || height <= 0 || FaceRect == null || peye == null)    		
        {
        	ret = -99;
        }
        else if(isSoLoaded){
            // Five floats per result (left x, left y, right x, right y, confidence). With two or
            // more entries in peye this doubles to 10, and only the first two entries of peye are
            // ever filled.
            int len = 5;
            if(peye.length >= 2) len  = 2 * len;

            // Flattens the rectangle into the float[]{left,top,right,bottom,confidence} layout the
            // native method expects.
            float rect[] = new float[5];
            float fres[] = new float[len];

            //先转换传入的参数并且调用Native方法
            rect[0] = FaceRect.left;
            rect[1] = FaceRect.top;
            rect[2] = FaceRect.right;
            rect[3] = FaceRect.bottom;
            rect[4] = FaceRect.confidence;
            try
            {
            	// The native result code is returned as is, and peye is filled from fres whatever
            	// that code is.
            	ret = EyeLocate.jniTHIDEyeLocateEx(ImageData, width, height, rect, fres);
            }
            catch(Throwable e)
            {
            	//有异常时返回 ret, 即-8
            	return ret;
            }
            //把返回的结果赋值到结果对象中
            peye[0].xleft = fres[0];
            peye[0].yleft = fres[1];
            peye[0].xright = fres[2];
            peye[0].yright = fres[3];
            peye[0].confidence = fres[4];
            // The second result slots, fres[5] to fres[9], exist only when fres was sized to 10
            // above.
            if(peye.length >= 2){
                peye[1].xleft = fres[5];
                peye[1].yleft = fres[6];
                peye[1].xright = fres[7];
                peye[1].yright = fres[8];
                peye[1].confidence = fres[9];
            }
        }
        else 
        {
        	//so库没有加载
        	ret = -8;
        }
        return ret;        
    }  
    
	/**通过jni的方式调用native方法
     * @param  ImageData     - 图像数据
     * @param  width         - 图像数据的宽度
     * @param  height        - 图像数据的高度
     * @param  rect          - 图像中的人脸矩形框( float[]{left,top,right,bottom,confidence} )
     * @param  fres          - 图像中的人眼坐标结果( float[left_eye_x,left_eye_y,right_eye_x,right_eye_y,confidence] )
     */
    private native static int jniTHIDEyeLocateEx(byte[] ImageData, int width, int height, float rect[], float fres[]);   	
}
