/*
 * Runs liveness detection on camera YUV frames using a native live-detect wrapper and a
 * face-quality engine. The constructor turns a DetectConfig into paramData and the methodIdx
 * array, and init starts both native engines. doDetect then runs once per frame: it rebuilds the
 * engine when the frame size or orientation changes, rotates the frame, runs detection, wraps the
 * result in a MyFaceFrame with quality and 3D data, and reports success, failure or progress to
 * the listener. changeDetectType and the frame loop share methodIdx, whose slot 0 selects the
 * movement the engine checks. The cropping helpers turn a stored frame into a JPEG of the face.
 */
package com.dravelin.FaceSDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;

import com.a.a.a;
import com.alibaba.security.biometrics.liveness.face.DetectConfig;
import com.alibaba.security.biometrics.liveness.face.DetectInfo;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.dravelin.facedetectv1small.EyeLocate;
import com.dravelin.facedetectv1small.FaceDetect;
import com.dravelin.facedetectv1small.FaceDetect.THIDFaceQualityScore;
import com.dravelin.facedetectv1small.LiveDetect.THIDMovementLiveState;
import com.dravelin.facedetectv1small.LiveDetect.THIDMovementType;
import com.dravelin.matching.UvcInputAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public class DravelinLivenessDetector extends LivenessDetector {
	private final String TAG = "FaceLiveDetectSDK";

	private LiveDetectSmallWrapper liveDetProc = null;
	/**
	 * Size of faceDetcRect, the output slots the native detector fills for each frame; only slot 0
	 * is ever read.
	 */
	private int MAX_FACE = 10;
	private FaceDetect.THIDFaceRect[]	faceDetcRect = new FaceDetect.THIDFaceRect[MAX_FACE];
	private EyeLocate.THIDEyePointF[] eyePointF = new EyeLocate.THIDEyePointF[2];
	/**
	 * Frame size and limits handed to the native engine. imageWidth and imageHeight are the
	 * upright size after rotation, so doDetect compares them against swapped input dimensions for
	 * 90 and 270 degrees.
	 */
	LiveDetectSmallWrapper.LiveDetectParamStruct paramData = new LiveDetectSmallWrapper.LiveDetectParamStruct();
	private FaceDetect faceDetectProc = null;
	int m_ProcessedCount = 0;
	DetectListener m_detectListener;
	//frames count
	int m_ProcessMaxFrames = 40 ;
	//milliseconds
	float m_ProcessMaxTime = 4000 ;
	/**
	 * Start time of the current step. reset and changeDetectType restart it, and the timeout check
	 * in doDetect measures from it.
	 */
	long m_currentSystemTime ;
	DetectType m_CurrentDetectType = DetectType.AIMLESS;	//设置默认为多动作模式
	Context per_context = null;
	/**
	 * Frames still to run with the Idle method before the chosen movement is applied again;
	 * changeDetectType sets it and doDetect counts it down.
	 */
	int m_AIMLESSWaitCount = 0;
	int m_MaxNoFaceCount = 10;
	/**
	 * Consecutive frames without a face; once it reaches m_MaxNoFaceCount, status 5 is set and a
	 * NOTVIDEO failure follows.
	 */
	int m_NoFaceWaitCount = 0;
	/**
	 * Consecutive frames the engine reports as NotSingleFace; at m_MaxNoFaceCount the status
	 * becomes 6, and a single-face frame sets it back to 0.
	 */
	int nMulitFaceCnt = 0;
	DetectConfig curConfig = null;
	private THIDMovementLiveState statusSign3D = THIDMovementLiveState.NoError;	//3D结果常量
	private boolean is3D = false;	//最终3D结果变量
	private float thresholdActive = 1.2f;	//动作活体检测中3D的激活阈值，默认1.2，用户可设置调节
	private float thresholdNotActive = 1.4f;	//非动作活体检测中3D的激活阈值，默认1.4，用户可设置调节
	private int photoCompressQuality = 80;
	/**
	 * Parameter block shared with the native engine: slot 0 is the movement type ordinal, 1 the
	 * frame budget, 3 and 4 the 3D thresholds times 100, 5 the no-face limit, 6 the debug flag,
	 * and 7 and 8 the pitch and yaw angles times 100.
	 */
	int[] methodIdx;
    /**
     * Holds at most two frames, the best by face quality since the last success or reset.
     */
    ArrayList<FaceFrame> m_FrameList;

	/**
	 * Frame handed to the listener: it keeps the YUV buffer and size, the detected face rectangle
	 * in pixel and normalized form, and quality scores from the face engine, all through the
	 * inherited detectInfo.
	 */
	public class MyFaceFrame extends FaceFrame {
		byte[] curYUVData = null;
	    int m_imageWidth = 0;
	    int m_imageHeight = 0;
	    RectF faceSmallSize = new RectF();
	    Rect  faceSize = new Rect();
		int faceNum = 0;
	    THIDFaceQualityScore szQualityScore = null;

	    boolean isNotVideo = false;
	    boolean is3D = false;

	    /**
	     * Rejects null data or a non-positive size with -99. The buffer is kept by reference, not
	     * copied. A fresh DetectInfo replaces any earlier one, so this must run before setFacePos
	     * or the stored face data is lost.
	     */
	    public int setYUVData(final byte[] data, int imageWidth, int imageHeight) {
	    	if(data == null || imageWidth <= 0 || imageHeight <= 0)
	    		return -99;
	    	
	        curYUVData = data;
	        m_imageWidth = imageWidth;
	        m_imageHeight = imageHeight;
	        detectInfo = new DetectInfo();
	        
	        return 0;
	    }

	    @Override
	    public byte[] getImageData() {
	    	return curYUVData;
	    }
	    
	    public int setFacePos(RectF position) {
	    	if(position == null)
	    		return -99;

	        // The pixel rectangle is truncated to int. The normalized copy divides each edge by
	        // the image width or height, so left 100 in a 432-wide frame gives about 0.231; it is
	        // stored only once the size is known.
	        faceSize.left = (int)position.left;
	        faceSize.top = (int)position.top;
	        faceSize.right = (int)position.right;
	        faceSize.bottom = (int)position.bottom;
	        detectInfo.setFaceSize(faceSize);
			detectInfo.setPitch3d(is3D);
			RectF tmpPos = new RectF();
	        if( m_imageWidth > 0 && m_imageHeight > 0 ) {
	        	tmpPos.left = position.left / m_imageWidth;
	        	tmpPos.right = position.right / m_imageWidth;
	        	tmpPos.top = position.top / m_imageHeight;
	        	tmpPos.bottom = position.bottom / m_imageHeight;
	        	detectInfo.setPosition(tmpPos);
	        }
	        
	        // The quality box trims a tenth of the face width and height from each side, so a face
	        // at 100,100 to 200,200 gives 110,110 to 190,190 and scoring covers only the inner
	        // face.
	        float fOffsetX = (position.right - position.left) / 10;
	        float fOffsetY = (position.bottom - position.top) / 10;
	        faceSmallSize.left = position.left + fOffsetX;
	        faceSmallSize.right = position.right - fOffsetX;
	        faceSmallSize.top = position.top + fOffsetY;
	        faceSmallSize.bottom = position.bottom - fOffsetY;
	        
	        // Uses the fast native method; the return value is not needed here because the scores
	        // are written into detectInfo.
	        innerFaceQuality(true);
	        
	        return 0;
	    }
	    
	    public void set3DStatus(boolean status) {
	    	detectInfo.setPitch3d(status);
	    }
	    
	    public boolean get3DStatus() {
	    	return detectInfo.isPitch3d();
	    }

	    @Override
	    public RectF getFacePos() {
	        return detectInfo.getPosition();
	    }

	    @Override
	    public Rect getFaceSize() {
	        return detectInfo.getFaceSize();
	    }
	    
	    @Override
	    public int facesDetected() {
	        return faceNum;
	    }
	    
	    /**
	     * Scores faceSmallSize with the face engine and returns finalQualityScore times 100. It
	     * returns -1 when there is no buffer, when the box ends at or near zero or past the image
	     * edge, or when the native call fails; on -1, detectInfo keeps its earlier quality values.
	     * Needs faceDetectProc from init.
	     */
	    private float innerFaceQuality(boolean bFastMethod) {
	    	int []rect = new int[4];
	    	if (curYUVData == null) {
	    		return -1;
	    	} else if (faceSmallSize.right <= 0.1 || faceSmallSize.bottom <= 0.1 ||
	    			faceSmallSize.right > m_imageWidth || faceSmallSize.bottom > m_imageHeight)
			{
				return -1;
			}
			// Corners are rounded to the nearest pixel by adding 0.5 before truncation.
			rect[0] =  (int)(faceSmallSize.left + 0.5);
	    	rect[1] =  (int)(faceSmallSize.top + 0.5);
	    	rect[2] =  (int)(faceSmallSize.right + 0.5);
	    	rect[3] =  (int)(faceSmallSize.bottom + 0.5);
	    	if (szQualityScore == null)
	    		szQualityScore =  new THIDFaceQualityScore();
	    	int nRet = 0;
	    	if(bFastMethod)
	    		nRet = faceDetectProc.THIDGetFaceQualityFast(curYUVData,rect,szQualityScore,m_imageWidth,m_imageHeight);
	    	else
	    		nRet = faceDetectProc.THIDGetFaceQuality(curYUVData,rect,szQualityScore,m_imageWidth,m_imageHeight);
	    	if (nRet != 0) {
	    		return -1;
	    	}
	    	// Gaussian blur is 1 minus sharpness, floored at 0: sharpness 0.3 gives 0.7 and
	    	// sharpness 1.2 gives 0. Motion blur is 1 minus the blur score, and a
	    	// finalQualityScore of 0.73 becomes quality 73.
	    	float fMotion = 1.0f - szQualityScore.sharpness < 0 ? 0 :  1.0f - szQualityScore.sharpness;
	    	float tmp = szQualityScore.finalQualityScore*100;
	    	detectInfo.setFaceQuality(tmp);
	    	detectInfo.setBrightness(szQualityScore.brightMean);
			detectInfo.setGaussianBlur(fMotion);
			detectInfo.setMotionBlur(1-szQualityScore.blur);
	    	return tmp;
	    }
	    
		@Override
		public float getFaceQuality() {
			return detectInfo.getFaceQuality();
		}

	    /**
	     * All four overloads crop around faceSize from the stored buffer. The int argument caps
	     * the longer output side, and the Rect, when given, receives the face box in output
	     * coordinates.
	     */
	    @Override
	    public byte[] getCroppedFaceImageData() {
	    	
			int nMaxSize = m_imageWidth > m_imageHeight ? m_imageWidth : m_imageHeight;
	    	return getCroppedImageData(curYUVData, faceSize, m_imageWidth, m_imageHeight, nMaxSize, null);
	    }
	    
	    @Override
	    public byte[] getCroppedFaceImageData(int nMaxSize) {
	    	
	    	return getCroppedImageData(curYUVData, faceSize, m_imageWidth, m_imageHeight, nMaxSize, null);
	    }

	    @Override
	    public byte[] getCroppedFaceImageData(Rect outputRect) {
	    	
			int nMaxSize = m_imageWidth > m_imageHeight ? m_imageWidth : m_imageHeight ;
	    	return getCroppedImageData(curYUVData, faceSize, m_imageWidth, m_imageHeight, nMaxSize, outputRect);
	    }
	    
	    @Override
	    public byte[] getCroppedFaceImageData(int nMaxSize, Rect outputRect) {
	    	
	    	return getCroppedImageData(curYUVData, faceSize, m_imageWidth, m_imageHeight, nMaxSize, outputRect);
	    }
	    
	    @Override
		public int getImageWidth() {
			return  m_imageWidth;
		}

		@Override
		public int getImageHeight() {
			return  m_imageHeight;
		}

	}
	
	/**
	 * Until doDetect sees another size, the defaults assume a 432x768 upright frame. The config
	 * timeout becomes a frame budget at 15 frames per second, so 4000 ms gives 60 frames.
	 */
	public DravelinLivenessDetector(DetectConfig config) {
		super(config);
		paramData.imageWidth    = 432;
		paramData.imageHeight   = 768;

		// Slots follow the layout described at methodIdx; the 3D thresholds start at 120 and 140.
		methodIdx = new int[]{6,m_ProcessMaxFrames,80
	  			,(int)(thresholdActive*100),(int)(thresholdNotActive*100),m_MaxNoFaceCount,0,10/*Pitch*/,10/*Yaw*/};
		m_FrameList = new ArrayList<FaceFrame>();
		if (config != null)
		{
			curConfig = config;
			m_ProcessMaxTime = curConfig.getTimeout();
			m_currentSystemTime = System.currentTimeMillis();
			m_ProcessMaxFrames = (int) (curConfig.getTimeout() * 15L/1000L);
			paramData.ProcessMaxFrames = m_ProcessMaxFrames;
			methodIdx[1] = m_ProcessMaxFrames;
			paramData.MaxEyeDis = (int) curConfig.getMinFaceSize();
			thresholdActive = curConfig.getActiveThreshold();
			thresholdNotActive = curConfig.getNotActiveThreshold();
			//限制最大输入值为2
			if (thresholdActive > 2.0f){
				thresholdActive = 2.0f;
			}
			if (thresholdNotActive > 2.0f){
				thresholdNotActive = 2.0f;
			}
			methodIdx[3]=(int)(thresholdActive*100);			//动作活体的三维阈值设置
			methodIdx[4]=(int)(thresholdNotActive*100);			//非动作活体的三维阈值设置

			// The field takes the configured value as it is, but slot 5 is updated only for values
			// from 0 to 100; for anything else the native engine keeps 10.
			m_MaxNoFaceCount = curConfig.getNotFaceThreshold();
			if (m_MaxNoFaceCount >= 0 && m_MaxNoFaceCount <= 100)
				methodIdx[5] = m_MaxNoFaceCount;

			if (curConfig.isDebug()) {
				methodIdx[6] = 1;
				Log.i("FaceLiveDetectSDK", "Debug On， Version Build@20151222_1");
			}
			//设置摇头或者点头的角度值
			float tempAngle = curConfig.getPitchAngle();//点头角度
			// Angles are accepted only strictly between 0 and 1 and are stored times 100, so 0.15
			// becomes 15; otherwise the default 10 stays.
			if (0.0f < tempAngle && 1.0f > tempAngle)
				methodIdx[7] = (int)(tempAngle*100);
			tempAngle = curConfig.getYawAngle();//摇头角度
			if (0.0f < tempAngle && 1.0f > tempAngle)
				methodIdx[8] = (int)(tempAngle*100);
			//设置照片压缩质量, 取值1-100
			int tempCompressQuality = curConfig.getPhotoCompressQuality();
			if (0 < tempCompressQuality && 100 >= tempCompressQuality)
				photoCompressQuality = tempCompressQuality;
		}
	}


	@Override
	public String getVersion() {
		long[] tmpVer = new long[4];
		// The native call fills four numbers, which are returned joined by dots.
		FaceDetect.THIDGetFaceDetectSDKVersion(tmpVer);
	     return  Long.toString(tmpVer[0]) + "." + Long.toString(tmpVer[1]) + "." + Long.toString(tmpVer[2]) + "." + Long.toString(tmpVer[3]);
	}

	@Override
	public String getLog() {
		return "CurrentDetectType="+getCurrentDetectType().name();
	}
	
	/**
	 * Copies an asset to checkFile when its length differs from the existing file's. The asset
	 * length comes from available(). The old length is read only when a.a(checkFile) returns true;
	 * otherwise 0 is used. Returns the result of a.a(inputStream2, checkFile) when a copy is
	 * attempted, and false when the lengths match or an IOException occurs.
	 */
	public Boolean CopyCheckAssetsFiles(Context context, String checkFile, String assetsFilePath ) {
		Boolean bRet = false;
		try {
            InputStream inputStream2 = context.getAssets().open(assetsFilePath);
            inputStream2.available();
            long newFileLen2 = inputStream2.available();
            long oldFileLen = 0;
            if ( a.a(checkFile) ){
            	File dataFile = new File(checkFile);
            	oldFileLen = dataFile.length();
            }
            if ( oldFileLen != newFileLen2 ) {
            	bRet = a.a(inputStream2, checkFile);
            	Log.d(TAG, "CopyAssetsFiles："+assetsFilePath +" oldFileLen="+oldFileLen +" newFileLen" + newFileLen2 + "ret="+ bRet );
            }
            inputStream2.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "CopyAssetsFiles ："+checkFile +" IOException!");
            bRet = false;
        }
        return bRet;
	}

	//判断是否更新文件
	private void CheckFaceSDKFiles(Context appContext, String oldPath) {

        // Lists the assets under "sdkdata". When a.a(oldPath, true) returns true, each name is
        // passed to CopyCheckAssetsFiles as a target with the same name under oldPath.
        String assetsFiles[] = null;
        try {
             String SDKPath = "sdkdata";
             assetsFiles = appContext.getAssets().list(SDKPath);
             Log.d(TAG, "getAssets ："+assetsFiles.length );
        } catch (IOException ioe) {}
        if (assetsFiles.length == 0){
        	return;
        }
        if ( a.a(oldPath, true) ) {
        	Log.d(TAG, "Destination dir Is Exists ："+ oldPath);
			for (final String FileName : assetsFiles) {
				CopyCheckAssetsFiles(appContext, oldPath + "/" + FileName, "sdkdata/" + FileName);
			}
		}
	}
	@Override
	public boolean init(Context context, HashMap<String, String> config) {
		// The native live engine is initialised first with the current paramData and methodIdx,
		// then the face-quality engine. If either fails, false is returned before the holders are
		// allocated.
		if( curConfig != null && curConfig.isDebug() ) {
			LiveDetectSmallWrapper.isDebug = true;
		}
		
		liveDetProc = new LiveDetectSmallWrapper();
		int nRet = liveDetProc.liveDetectInit(context,paramData,methodIdx);
		if( nRet != 0 ) {
			if(curConfig != null && curConfig.isDebug())
				Log.e(TAG,"liveDetectInit Error nRet = " + nRet);
			return false;
		}
		
		faceDetectProc = FaceDetect.getInstance(context);
		if (faceDetectProc == null) {
			if(curConfig != null && curConfig.isDebug())
				Log.e(TAG,"faceDetectProc = null");
			return false;
		}
		
		// The native detector fills these holders, so each slot must exist before the first frame.
		for (int i=0; i< MAX_FACE; i++)	{
			faceDetcRect[i] = new FaceDetect.THIDFaceRect();
		}
		for (int i=0; i< eyePointF.length; i++)	{
			eyePointF[i] = new EyeLocate.THIDEyePointF();
		}
		// The context is kept so that doDetect can re-initialise the engine after a size change.
		// reset then switches the engine to Idle.
		per_context = context;
		
		CheckFaceSDKFiles(context,"/sdcard/");
		reset();
		
		if(curConfig != null && curConfig.isDebug()) {
			Log.e(TAG,"liveDetectInit Width=" + paramData.imageWidth + " Height=" + paramData.imageHeight);
			Log.i(TAG, "NativeHeapSizeTotal:" + android.os.Debug.getNativeHeapSize() + "bytes");
			Log.i(TAG, "NativeAllocatedHeapSize:" + android.os.Debug.getNativeHeapAllocatedSize()  + "bytes");
			Log.i(TAG, "NativeAllocatedFree:" + android.os.Debug.getNativeHeapFreeSize() + "bytes");
		}
		
		return nRet == 0 ? true : false;
	}

	@Override
	public void release() {	
		// reset runs before uninit because it pushes the Idle method to the still-open native
		// engine.
		reset();
		liveDetProc.liveDetectUninit();
	}
	
	/**
	 * Clears the per-run counters and the frame list and switches the engine to Idle without
	 * changing m_CurrentDetectType. changeDetectType must follow to apply a movement again, as
	 * doDetect does after re-initialising.
	 */
	@Override
	public void reset() {		
		m_FrameList.clear();
		m_ProcessedCount = 0;
		m_currentSystemTime = System.currentTimeMillis();
		m_AIMLESSWaitCount = 0;
		m_NoFaceWaitCount = 0;
		nMulitFaceCnt = 0;
		statusSign3D = THIDMovementLiveState.NoError;
		methodIdx[0] = THIDMovementType.Idle.ordinal();
		liveDetProc.liveDetectResetMethod(methodIdx);
	}

	@Override
	public void setDetectListener(DetectListener detectListener) {
		m_detectListener = detectListener;
	}

	@Override
	public void changeDetectType(DetectType detectType) {
		m_ProcessedCount = 0;
		m_currentSystemTime = System.currentTimeMillis();
		m_CurrentDetectType = detectType;
		int lastMethod = methodIdx[0];
		switch (detectType) {
		case NONE:			
		case DONE:
		case AIMLESS:
			methodIdx[0] = THIDMovementType.Idle.ordinal();
			break;
		case BLINK:
			methodIdx[0] = THIDMovementType.BlinkEye.ordinal();				
			break;				
		case POS_YAW:
			methodIdx[0] = THIDMovementType.ShakeHead.ordinal();
			break;
		case POS_PITCH:
		case POS_PITCH_UP:
		case POS_PITCH_DOWN:
			methodIdx[0] = THIDMovementType.NodHead.ordinal();
			break;
		case POS_YAW_LEFT:
			methodIdx[0] = THIDMovementType.LeftShakeHead.ordinal();
			break;
		case POS_YAW_RIGHT:
			methodIdx[0] = THIDMovementType.RightShakeHead.ordinal();
			break;
		case MOUTH:
			methodIdx[0] = THIDMovementType.OpenMouth.ordinal();
			break;
		case KEEP_STILL:
			methodIdx[0]  = THIDMovementType.KeepStill.ordinal();
			break;
		default:
			methodIdx[0]  = THIDMovementType.Idle.ordinal();
			break;
		}	
		
		// A switch into a head movement (not mouth, blink or idle) from anything other than
		// KeepStill or Idle sets a wait of 10 frames, during which doDetect feeds Idle before
		// reapplying the movement. For example, ShakeHead to NodHead waits, while Idle to NodHead
		// does not. Repeating the same method sets a wait of 5.
		if( lastMethod != methodIdx[0] && !(methodIdx[0]==THIDMovementType.OpenMouth.ordinal() 
				|| methodIdx[0]==THIDMovementType.BlinkEye.ordinal() 
				|| methodIdx[0]==THIDMovementType.Idle.ordinal() )
				&& !(lastMethod == THIDMovementType.KeepStill.ordinal() 
					|| lastMethod == THIDMovementType.Idle.ordinal())
				&& detectType != DetectType.NONE ) {
			m_AIMLESSWaitCount = 10;	
		}else if( lastMethod == methodIdx[0] ){
			m_AIMLESSWaitCount = 5;
		}
		liveDetProc.liveDetectSetMethod(methodIdx);
	}	
		
	@Override
	public DetectType getCurrentDetectType() {
		return m_CurrentDetectType;
	}

	@Override
	public boolean doDetect(byte[] frameData, int imageWidth, int imageHeight, int orientation) {
		int nRet = 0;
		if( curConfig != null && curConfig.isDebug() ) {
			Log.e(TAG, "doDetect Enter...");
		}
		
		// A YUV 4:2:0 frame needs width times height times 3/2 bytes; 432x768 needs 497664.
		if( null != frameData	&&	frameData.length >= ((imageWidth * imageHeight) * 3 / 2) ) {	
		{
			int flag = 0;

			// For 90 and 270 degrees the engine works on the rotated frame, so its width is the
			// input height. A changed size sets flag so that the engine is rebuilt.
			if( orientation == 270 || orientation == 90) {
				if( imageWidth != paramData.imageHeight
						||	imageHeight != paramData.imageWidth ) {
					flag = 1;
					paramData.imageWidth  = imageHeight;
					paramData.imageHeight = imageWidth;
				}
			} else {
				if( imageWidth != paramData.imageWidth
						||	imageHeight != paramData.imageHeight ) {
					flag = 1;
					paramData.imageWidth  = imageWidth;
					paramData.imageHeight = imageHeight;
				}
			}
			// The rebuild releases the old engine and re-inits it with the new size; reset and
			// changeDetectType then restore the current movement.
			if( flag != 0 ) {
				release();
				int	tnRet = liveDetProc.liveDetectInit(per_context,paramData,methodIdx);
				if(tnRet != 0) {
					return false;
				}
				reset();
				changeDetectType(m_CurrentDetectType);
				if( curConfig != null && curConfig.isDebug() ) {
					Log.e(TAG, "liveDetectInit ChangeV Width=" + paramData.imageWidth + " Height=" + paramData.imageHeight);
				}
			}
			
			Log.d(TAG, "Befor UVCYuvSPMirror");
			
			// Frames at 90 or 270 degrees go through the mirror call, and frames at 90 or 180
			// through the flip call; a nonzero return from either ends the frame with false.
			if( orientation==270 || orientation==90 ) {
				nRet = UvcInputAPI.UVCYuvSPMirror_Safe(imageWidth, imageHeight, frameData,90, 1);
				if( nRet != 0 )
					return false;
			}

			if( orientation==90 || orientation==180) {
				nRet = UvcInputAPI.UVCYuvFlip_Safe(imageWidth, imageHeight, frameData);
				if( nRet != 0 )
					return false;
			}
			
			Log.d(TAG, "After UVCYuvSPMirror");
			
			// While the wait count is above 1, each frame runs with Idle; when it reaches 1, the
			// current type is reapplied. With a wait of 10, nine frames run with Idle and the
			// tenth reapplies the movement.
			if( m_AIMLESSWaitCount > 1 ) {
				m_AIMLESSWaitCount--;				
				methodIdx[0]  = THIDMovementType.Idle.ordinal();
				nRet = liveDetProc.liveDetectSetMethod(methodIdx);
			} else if( m_AIMLESSWaitCount == 1 ) {
				m_AIMLESSWaitCount = 0;
				changeDetectType(m_CurrentDetectType);
				nRet = liveDetProc.liveDetectSetMethod(methodIdx);
			}		
			// nRet stays 0 when no wait is active, so only the method calls above can stop the
			// frame here.
			if( nRet != 0 ) {
				return false;
			}
			LiveDetectSmallWrapper.RetValueFromAlgo ret;
			ret = new LiveDetectSmallWrapper.RetValueFromAlgo();

			// Results arrive in ret and faceDetcRect. The frame below gets the rotated size from
			// paramData, not the input size.
			liveDetProc.liveDetecting(frameData, ret, faceDetcRect, null);

			MyFaceFrame tmpFrame = new MyFaceFrame();
			tmpFrame.setYUVData(frameData, paramData.imageWidth, paramData.imageHeight);

			// A face resets the no-face counter. faceNum is copied into the frame only when the
			// top rectangle's confidence is above 0.1, but its position is stored either way.
			if( ret.faceNum > 0 ) {
				m_NoFaceWaitCount = 0;
				if (THIDMovementLiveState.NotSingleFace == ret.movementLiveState){
					nMulitFaceCnt++;
					if (nMulitFaceCnt >= m_MaxNoFaceCount)
						ret.statusSign = 6;
				}
				else
					nMulitFaceCnt = 0;
				
				if( curConfig != null && curConfig.isDebug() ){
					Log.i(TAG, "faceDetcRect[0].confidence="+ faceDetcRect[0].confidence);
				}
				if (faceDetcRect[0].confidence > 0.1)
					tmpFrame.faceNum = ret.faceNum;

				RectF pos = new RectF(faceDetcRect[0].left, faceDetcRect[0].top,
						faceDetcRect[0].right , faceDetcRect[0].bottom );
				tmpFrame.setFacePos(pos);
			} else {
				if( curConfig != null && curConfig.isDebug() ){
					Log.i(TAG, "m_NoFaceWaitCount="+ m_NoFaceWaitCount);
				}
				// Without a face, the counter rises to m_MaxNoFaceCount, after which status 5 is
				// set. The frame still gets a centred placeholder square a third of the width
				// wide; in a 432x768 frame that is 144,312 to 288,456.
				if( m_NoFaceWaitCount  < m_MaxNoFaceCount ){
					m_NoFaceWaitCount++;
				} else {
					ret.statusSign = 5;//NO_FACE;
				}
				RectF nullFace = new RectF(0, 0, 0, 0);
				float t = paramData.imageWidth/3.0f;

				nullFace.left = (paramData.imageWidth - t )/2;
				nullFace.right = (paramData.imageWidth + t )/2;
				nullFace.top = (paramData.imageHeight - t )/2;
				nullFace.bottom = (paramData.imageHeight + t)/2;

				tmpFrame.setFacePos(nullFace);
			}



			long timeLeft = (m_ProcessMaxFrames - m_ProcessedCount)/15;
			timeLeft = timeLeft+1;
			long timeCurrent = System.currentTimeMillis() - m_currentSystemTime;

			float fQuality = 0;
			// For a face, the mouth ratio is fConfidence[0] during OpenMouth when it is above
			// 0.01, and fConfidence[2] otherwise. The motion blur stored by innerFaceQuality is
			// replaced by the movement length, so moves of 3 and 4 give 5.
			if (ret.faceNum > 0) {
				DetectInfo info = tmpFrame.getDetectInfo();

				float fMouthHWRatio = 0.0f;
				if (methodIdx[0]==THIDMovementType.OpenMouth.ordinal() && ret.fConfidence[0] > 0.01f)
					fMouthHWRatio = ret.fConfidence[0];
				else
					fMouthHWRatio = ret.fConfidence[2];

				fQuality = info.getFaceQuality();
				fQuality = fQuality - 0.0f * fMouthHWRatio * fQuality;	//嘴巴眯眼后调整人脸质量
				if (fQuality < 0)
					fQuality = 0;
				float fMoveTmp = (float)(Math.sqrt(ret.fMoveXTmp*ret.fMoveXTmp + ret.fMoveYTmp*ret.fMoveYTmp));
				info.setMotionBlur(fMoveTmp);
				info.setMouthHWRatio(fMouthHWRatio);
				info.setFaceQuality(fQuality);
				if( curConfig != null && curConfig.isDebug() ){
					Log.i(TAG, "fMouthHWRatio="+ fMouthHWRatio + "fMoveTmp=" + fMoveTmp);
				}
			}

			// is3D is a field, so a frame without a new 3D verdict carries the last one. When a
			// shake or nod passes without a verdict, slot 0 switches to Movement3D and the same
			// frame is run again for the 3D result. A failed 3D check keeps the movement as live
			// but sets status 7, so the frame still reaches the success branch, with is3D false.
			if (THIDMovementLiveState.IsLive.ordinal() == ret.statusSign3D)
			{
				statusSign3D = THIDMovementLiveState.IsLive;
				is3D = true;
			}
			else if (THIDMovementLiveState.Bad3DStructure.ordinal() == ret.statusSign3D)
			{
				statusSign3D = THIDMovementLiveState.Bad3DStructure;
				is3D = false;
			}
			else if (THIDMovementLiveState.IsLive == ret.movementLiveState &&
					( methodIdx[0]==THIDMovementType.ShakeHead.ordinal() || methodIdx[0]==THIDMovementType.NodHead.ordinal() ))
			{
				methodIdx[0]=THIDMovementType.Movement3D.ordinal();		//设置当前动作为Movement3D
				liveDetProc.liveDetectSetMethod(methodIdx);
				liveDetProc.liveDetecting(frameData, ret, faceDetcRect, null);
				//3D结果为当前3D结构和上一次动作的状态的综合判断
				if (THIDMovementLiveState.IsLive.ordinal() == ret.statusSign3D)
				{
					statusSign3D = THIDMovementLiveState.IsLive;
					is3D = true;
					ret.movementLiveState = THIDMovementLiveState.IsLive;
				}
				else
				{
					statusSign3D = THIDMovementLiveState.Bad3DStructure;
					is3D = false;
					ret.movementLiveState = THIDMovementLiveState.IsLive;
					ret.statusSign = 7;
				}

				if( curConfig != null && curConfig.isDebug() ) {
					Log.i(TAG, "动作完成之后取的3D结果："+ is3D);
				}
			}
			tmpFrame.set3DStatus(is3D);

			THIDMovementLiveState blurDetected = THIDMovementLiveState.BadContinuity;
			blurDetected = ret.movementLiveState;
			if ( m_detectListener != null ) {		
				// Keeps the two best frames: with qualities 40 and 70 stored, a new frame at 55
				// replaces the 40 one, and one at 35 is dropped.
				int tmpNum = m_FrameList.size();
                if( tmpNum < 2 ) {
					m_FrameList.add(tmpFrame);
				} else {
					float tmpScore1 = m_FrameList.get(0).getFaceQuality();
					int nIndex = 0;
					float tmpScore2 = m_FrameList.get(1).getFaceQuality();
					if(	tmpScore1 > tmpScore2  ) {
						tmpScore1 = tmpScore2;
						nIndex = 1;
					}
					
					tmpScore2 = tmpFrame.getFaceQuality();
					if( tmpScore1 < tmpScore2  ) {
						m_FrameList.set(nIndex, tmpFrame);
					}
				}
                // Callbacks fire only while a movement is active. Status 4 maps movementLiveState
                // to a failure kind, and status 5 reports NOTVIDEO. An IsLive state reports
                // success: the type the listener returns becomes the next step and the stored
                // frames are cleared. NotLive, or an elapsed m_ProcessMaxTime, reports TIMEOUT.
                if(	 m_CurrentDetectType != DetectType.NONE
						&& m_CurrentDetectType != DetectType.DONE ) {
					if(4 == ret.statusSign){
						if(THIDMovementLiveState.BadContinuity == blurDetected){
							m_detectListener.onDetectFailed(DetectFailedType.NOTVIDEO);
						} else if(THIDMovementLiveState.Bad3DStructure == blurDetected){
							m_detectListener.onDetectFailed(DetectFailedType.BAD3D);
						} else if(THIDMovementLiveState.BadColor == blurDetected){
							m_detectListener.onDetectFailed(DetectFailedType.BADCOLOR);
						} else{
							m_detectListener.onDetectFailed(DetectFailedType.ACTIONBLEND);
						}
                    } else if(5 == ret.statusSign){
						if( m_NoFaceWaitCount >= m_MaxNoFaceCount ){
							m_detectListener.onDetectFailed(DetectFailedType.NOTVIDEO);
						}
					} else if(THIDMovementLiveState.IsLive == blurDetected) {
						DetectType detectType = m_detectListener.onDetectSuccess(tmpFrame,m_CurrentDetectType);
						changeDetectType(detectType);
						m_FrameList.clear();
					} else if(THIDMovementLiveState.NotLive == blurDetected) {
						m_detectListener.onDetectFailed(DetectFailedType.TIMEOUT);
					}
                    else if( m_ProcessMaxTime < (System.currentTimeMillis() - m_currentSystemTime)){
						m_detectListener.onDetectFailed(DetectFailedType.TIMEOUT);
					}
				}
                m_detectListener.onFrameDetected(timeCurrent,tmpFrame);
			}			
		}

		if( curConfig != null && curConfig.isDebug() ) {
			Log.e(TAG, "doDetect Exit...");
		}
		
		} else {
			return false;
		}
		
		return (nRet == 0) ? true : false;
	}
	
	@Override
	public ArrayList<FaceFrame> getValidFrame() {
		return m_FrameList;
	}

	/**
	 * Converts the YUV buffer to an ARGB bitmap, crops the face and returns JPEG bytes at
	 * photoCompressQuality. Returns null when there is no data or no height.
	 */
	private byte[] getCroppedImageData(byte[] imageData, Rect face, int imageWidth, int imageHeight, int outputSize, Rect outPutRect) {
		if( imageData == null || (face==null && imageWidth==0) || imageHeight==0)
			return null;
		// The row stride adds to 4 bytes per pixel whatever rounds the 3-byte row up to a multiple
		// of 4: width 432 gives 1728 bytes and width 430 gives 1722. Either way the buffer covers
		// the width times 4 bytes per row that copyPixelsFromBuffer reads.
		int mod = (imageWidth * 3) % 4;
		int nAlignedLineWidth = imageWidth * 4 + (0 == mod ? 0 : 4 - mod);
		byte[] rgbData = new byte[nAlignedLineWidth * imageHeight];
		UvcInputAPI.UVCYuvtoRgb(imageWidth, imageHeight, imageData, rgbData);
		ByteBuffer b = ByteBuffer.wrap(rgbData);
		Bitmap olidBitimap =  Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
		olidBitimap.copyPixelsFromBuffer(b);
		Bitmap bitmap = getFaceCutImageBitmap(olidBitimap, imageWidth, imageHeight, face, outputSize, outPutRect);

		if (curConfig != null && curConfig.isDebug()){
			Log.i(TAG, "裁剪后的width："+bitmap.getWidth()+"--裁剪后的height："+bitmap.getHeight());
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.JPEG, photoCompressQuality, baos);
		byte[] ret = baos.toByteArray();
		if( baos != null ){
	           try {
	        	   baos.close();
	  		    } catch (Exception e) {
	  			   e.printStackTrace();
	  		    }
	     }
		// Both bitmaps are recycled once the JPEG bytes have been produced.
		olidBitimap.recycle();
		bitmap.recycle();
		return ret;
	}

	/**
	 * Crops a box larger than the face: 1.32 times its width, centred, and 1.76 times its height,
	 * with 60 percent of the extra height above the face. For a face at 100,100 to 200,200 the box
	 * is 84,54 to 216,230.
	 */
	private Bitmap getFaceCutImageBitmap(Bitmap originImage, int imageWidth, int imageHeight, Rect faceRect, int outputSize, Rect outputRect) {
		if( originImage == null || faceRect == null )
			return null;

		int cutFaceTop = faceRect.top ;
		int cutFaceBottom = faceRect.bottom;
		int cutFaceLeft = faceRect.left;
		int cutFaceRight = faceRect.right;
		int faceWidth = cutFaceRight - cutFaceLeft;
		int faceHeight = cutFaceBottom - cutFaceTop;

		int cutW = (int) (faceWidth * 1.32);
		int cutH = (int) (faceHeight * 1.76);

		int retTop = (int) ( cutFaceTop - (cutH - faceHeight) * 0.6 );
		int retBottom = (int) ( cutFaceBottom + (cutH - faceHeight) * 0.4 );
		int retLeft = cutFaceLeft - (cutW - faceWidth)/2 ;
		int retRight = (cutW - faceWidth)/2 +cutFaceRight;
		// A box past an edge is shifted back inside while keeping its size; it is cut at 0 only
		// when it is larger than the image.
		if (retTop < 0){
			retTop = 0;
			retBottom = cutH;
		}
		if (retBottom > imageHeight){
			retTop = imageHeight - cutH;
			retBottom = imageHeight;
			if (retTop < 0){
				retTop = 0;
			}
		}
		if (retLeft < 0){
			retLeft = 0;
			retRight = cutW;
		}
		if (retRight > imageWidth){
			retLeft = imageWidth - cutW;
			retRight = imageWidth;
			if (retLeft < 0){
				retLeft = 0;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(originImage, retLeft, retTop, retRight-retLeft, retBottom-retTop);

		float resizeRatio = 1.0f;
		// The longer side is scaled down to outputSize: a 132x176 crop with outputSize 88 gives
		// ratio 0.5 and a 66x88 bitmap. An outputSize of 0 or less skips scaling.
		if( outputSize > 0 ) {
			int _imgWidth = bitmap.getWidth();
			int _imgHeight = bitmap.getHeight();
			if( _imgWidth > outputSize	||	_imgHeight > outputSize ) {

				if( _imgWidth >= _imgHeight ) {
					resizeRatio = ((float)outputSize / (float)_imgWidth);
				} else {
					resizeRatio = ((float)outputSize / (float)_imgHeight);
		    	} 

				Bitmap resized = resizeImage(bitmap, resizeRatio);
				// only a distinct scaled copy replaces (and frees) the cropped bitmap
				if (resized.hashCode() != bitmap.hashCode()) {
					bitmap.recycle();
					bitmap = resized;
				}
			}
		}

		// outputRect receives the face box relative to the crop, times the ratio; with the crop
		// and ratio above that is 8,23 to 58,73.
		if( outputRect != null ){
			outputRect.left = (int) (resizeRatio * (faceRect.left - retLeft));
			outputRect.top = (int) (resizeRatio * (faceRect.top - retTop));
			outputRect.right = (int) (resizeRatio * (faceRect.right - retLeft));
			outputRect.bottom = (int) (resizeRatio * (faceRect.bottom - retTop));
		}

		return bitmap;
	}

	/**
	 * Scales both sides by the same factor with filtering.
	 */
	public Bitmap resizeImage(Bitmap bitmap, float scale)
	 {
	        int width = bitmap.getWidth();
	        int height = bitmap.getHeight();
	        Matrix matrix = new Matrix();
	        matrix.postScale(scale, scale);
	        return Bitmap.createBitmap(bitmap,0, 0, width, height, matrix, true);
	 }
	
	/**
	 * Converts the bitmap to gray, runs the face detector over the whole image with room for 20
	 * results, and returns the first result slot.
	 */
	private FaceDetect.THIDFaceRect checkFaceQuality(Bitmap inputBitmap){
		 
		int width = inputBitmap.getWidth();
		int height = inputBitmap.getHeight();
		ByteBuffer b = ByteBuffer.allocate(width*height*4);
		inputBitmap.copyPixelsToBuffer(b);
		byte[] imgData = b.array();
		byte[] grayData = new byte[width*height];
		faceDetectProc.ARGBtoGray(imgData, grayData, width, height);
		Rect  m_ptFaceRect;
		
		m_ptFaceRect = new Rect();
		m_ptFaceRect.left = 0;
		m_ptFaceRect.top = 0;
		m_ptFaceRect.right = width;
		m_ptFaceRect.bottom = height;
		
		int nFaceNum = 20;
		int[] NumDetected = new int[1];
		NumDetected[0] = nFaceNum;
		
		FaceDetect.THIDFaceRect[] szBoundRect;
		szBoundRect = new FaceDetect.THIDFaceRect[nFaceNum];
		for(int i=0; i<nFaceNum; i++)
			szBoundRect[i] = new FaceDetect.THIDFaceRect();
		
		faceDetectProc.THIDFaceDetectVer(1,  grayData, width, height, m_ptFaceRect,  80, width,  szBoundRect, NumDetected);
    	return szBoundRect[0];
	}

	@Override
	public boolean doDetect(byte[] data, int width, int height, int orientation,
			Bundle bundle) {
		return doDetect(data, width, height, orientation);
	}


}
