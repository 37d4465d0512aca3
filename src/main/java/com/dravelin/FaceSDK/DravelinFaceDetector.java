/*
 * Turns camera YUV frames into face frames for a liveness framework by running a native face
 * detector on each frame. A caller constructs the detector, calls init, then feeds frames to
 * doDetect. Each frame is rotated or flipped as needed and searched for faces. The first face box,
 * or a centred placeholder when none is found, goes into a MyFaceFrame, which scores quality and
 * is handed to the registered listener. Cropping works on demand from the frame: YUV goes to ARGB,
 * the face region is expanded and cut out, faces are detected again in the cut, and JPEG bytes are
 * returned.
 */
package com.dravelin.FaceSDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;

import com.alibaba.security.biometrics.liveness.face.DetectConfig;
import com.alibaba.security.biometrics.liveness.face.DetectInfo;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.dravelin.facedetectv1small.FaceDetect;
import com.dravelin.facedetectv1small.FaceDetect.THIDFaceQualityScore;
import com.dravelin.facedetectv1small.FaceDetect.THIDFaceRect;
import com.dravelin.matching.UvcInputAPI;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public class DravelinFaceDetector extends LivenessDetector {
	private final String TAG = "FaceDetectSDK";
	DetectListener LivenessListen;

	DetectConfig curConfig;
	/**
	 * The minimum face size defaults to 120 pixels; a non-null config overrides it with its
	 * minimum face size, cast to int and so truncated.
	 */
	public DravelinFaceDetector(DetectConfig config) {
		super(config);
		curConfig = null;

		nMinFace = 120;
		
		if (config != null) {
			curConfig = config;
			nMinFace = (int) curConfig.getMinFaceSize();
		}
	}

	@Override
	public String getVersion() {
		// The native call fills four numbers, which are joined with dots into a four-part version
		// string.
		long version[] = new long[4];
		FaceDetect.THIDGetFaceDetectSDKVersion(version);
		return "" + version[0] + "." + version[1] + "." + version[2]
				+ "." + version[3];
	}

	@Override
	public String getLog() {
		// getCurrentDetectType as written here always returns NONE, so this yields
		// "CurrentDetectType=NONE".
		return "CurrentDetectType=" + getCurrentDetectType().name();
	}

	private int MAX_FACE = 10;
	/**
	 * In/out count for the native detector: it holds the slot capacity going in and the number of
	 * faces found coming out.
	 */
	private int[] m_faceNum = {MAX_FACE};
	/**
	 * The slots are allocated once in init and reused by every doDetect call, so their contents
	 * are overwritten per frame.
	 */
	private THIDFaceRect[] m_faceDetcRect = new THIDFaceRect[MAX_FACE];
	private FaceDetect faceDetectProc = null;
	private int preWidth = 480;
	private int preHeight = 640;
	private Context per_context = null;
	
	@Override
	public boolean init(Context context, HashMap<String, String> attr) {
		boolean bRet = false;
		faceDetectProc = FaceDetect.getInstance(context);
		for (int i=0; i<MAX_FACE; i++) {
			m_faceDetcRect[i] = new THIDFaceRect();
		}
		per_context = context;
		nMulitFaceCnt = 0;
		if (faceDetectProc.THIDInitFaceDetect() == 0)
			bRet = true;
		
		return bRet;
	}
	
	@Override
	public void release() {
		// The null check makes release before init a no-op.
		if (faceDetectProc != null)
			faceDetectProc.THIDUninitFaceDetect();
	}

	@Override
	public void reset() {
		nMulitFaceCnt = 0;
		m_FrameList.clear();
	}

	@Override
	public void setDetectListener(DetectListener listener) {
		LivenessListen = listener;
	}

	private int m_ProcessedCount;
	@Override
	public void changeDetectType(DetectType type) {
		// Only the processed counter is reset; the requested type is not stored.
		m_ProcessedCount = 0;
	}

	@Override
	public DetectType getCurrentDetectType() {
		return DetectType.NONE;
	}

	Rect detectROI = new Rect();
	int nMinFace = 120;
	int nMulitFaceCnt = 0;
	ArrayList<FaceFrame> m_FrameList = new ArrayList<FaceFrame>();
	@Override
	public boolean doDetect(byte[] data, int width, int height, int rotate) {
	    boolean ret = true;
	    int imageWidth = width;
	    int imageHeight = height;
	    preWidth = width;
	    preHeight = height;
	    if (data != null && data.length >= imageWidth * imageHeight * 3 / 2) {
	        // For 90 and 270 the detection size is swapped, so a 640x480 buffer is searched as 480
	        // wide by 640 high.
	        if (rotate == 270 || rotate == 90) {
	        	UvcInputAPI.UVCYuvSPMirror(imageWidth, imageHeight, data, 90, 1);
	            imageWidth = width;
	            imageHeight = height;
	            width = imageHeight;
	            height = imageWidth;
	        }
	        else {
	            width = imageWidth;
	            height = imageHeight;
	        }
	        
	        if (rotate == 90 || rotate == 180) {
	        	// For 90 the flip runs on the original dimensions after the mirror call, with the
	        	// same array passed to both.
	        	UvcInputAPI.UVCYuvFlip(imageWidth, imageHeight, data);
	        }
 	        
	        detectROI.left = 0;
	        detectROI.top = 0;
	        detectROI.right = width;
	        detectROI.bottom = height;
	        // The shorter side is passed in the same argument slot where checkFaceQuality passes
	        // its maximum face size.
	        int buffer_size = Math.min(width, height);
	        // Restored each call because the native detector writes the found count back into this
	        // element.
	        m_faceNum[0] = MAX_FACE;
	        faceDetectProc.THIDFaceDetectVer(1, data, width, height, detectROI, nMinFace, buffer_size, m_faceDetcRect, m_faceNum);

	        MyFaceFrame frame = new MyFaceFrame();
	        // The frame keeps a reference to the same array passed to the native calls above, not
	        // a copy. setYUVData must come before setFacePos because it creates the frame's
	        // detectInfo.
	        frame.setYUVData(data, width, height);
	        frame.faceNum = m_faceNum[0];
	        if (m_faceNum[0] > 0) {
	        	if (m_faceNum[0] > 1) {
	        		// A second face counts as a competitor when the first box is less than twice
	        		// its width. While fewer than three such frames have accumulated, the frame
	        		// still reports a single face. The counter is cleared only by a frame with
	        		// exactly one face, reset, or init.
	        		if ((m_faceDetcRect[0].right-m_faceDetcRect[0].left) < (m_faceDetcRect[1].right-m_faceDetcRect[1].left)*2)
	        			nMulitFaceCnt ++;
	        		if (nMulitFaceCnt < 3) {
		        		frame.faceNum = 1;
	        		}
	        	}
	        	else {
	        		nMulitFaceCnt = 0;
	        	}
		        frame.setFacePos(new RectF((float) m_faceDetcRect[0].left, (float) m_faceDetcRect[0].top,
		        		(float) m_faceDetcRect[0].right, (float) m_faceDetcRect[0].bottom));
	        } else {
	                // With no face, a centred square a third of the width is used. For 480x640
	                // that is side 160 at (160,240,320,400).
	                float facesize = width / 3.0f;
	                frame.setFacePos(new RectF((width - facesize) / 2.0f, (height - facesize) / 2,
	                        (width + facesize) / 2, (height + facesize) / 2));
	        }
	        
	        if (LivenessListen != null)
	        {
	        	// The listener gets a 0 index and the frame.
	        	LivenessListen.onFrameDetected(0, frame);
	        }
	    } else {
	        ret = false;
	    }

	    return ret;
	}
	
	@Override
	public ArrayList<FaceFrame> getValidFrame() {
		return m_FrameList;
	}
	
    private byte[] getCroppedImageData(byte[] yuvData, Rect faceRect,
            int imageWidth, int imageHeight, int maxSize, Rect outFaceRect) {
    	// The row stride is four bytes per pixel plus padding derived from a three-byte row. Width
    	// 480 gives 1920, while 481 gives 1924 plus 1, which is 1925.
    	int rgbStride = 4*imageWidth + ((imageWidth*3)%4==0?0:(4-(imageWidth*3)%4));
    	byte[] argbBuffer = new byte[rgbStride * imageHeight];
    	UvcInputAPI.UVCYuvtoRgb( imageWidth, imageHeight, yuvData, argbBuffer);
    	ByteBuffer buffer = ByteBuffer.wrap(argbBuffer);
    	Bitmap bitmap = Bitmap.createBitmap(imageWidth,imageHeight,Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        
        // 抠取人脸
        Bitmap GrayMapBmp = getFaceCutImageBitmap(bitmap, imageWidth, imageHeight, faceRect, maxSize, outFaceRect);
        
        // Faces are detected again inside the cut bitmap. The returned rect replaces the scaled
        // box in outFaceRect only if all four of its coordinates are nonzero.
        THIDFaceRect facePos = checkFaceQuality(GrayMapBmp);
        
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG quality 100; the cut bitmap is encoded before both bitmaps are recycled below.
        GrayMapBmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray(); 
        
        try{
        	if (stream != null)
        		stream.close(); 
        	stream = null;
        }
	    catch (Exception e) { 
	        e.printStackTrace(); 
	    } 
        
        if (outFaceRect != null && facePos.left != 0 && facePos.top != 0 && facePos.right != 0 && facePos.bottom != 0) {
	    	outFaceRect.left = facePos.left;
	    	outFaceRect.top     = facePos.top;
	    	outFaceRect.right   = facePos.right;
	    	outFaceRect.bottom  = facePos.bottom;
    	}
        
        if( bitmap != null )
            bitmap.recycle();
        if( GrayMapBmp != null )
        	GrayMapBmp.recycle();
        
        return byteArray;
    }
    
    //抠取人脸图片
    private Bitmap getFaceCutImageBitmap(Bitmap bitmap, int imageWidth, int imageHeight, Rect faceRect, int maxSize, Rect outFaceRect) {
    	// Returns null when the bitmap or face box is missing.
    	if(bitmap==null || faceRect==null)
    		return null;
    	Bitmap bmpCut = null;
    	int top = faceRect.top;
    	int bottom = faceRect.bottom;
    	int left = faceRect.left;
    	int right = faceRect.right;
    	
    	int w  = right - left;
		int h = bottom - top;
		// The box widens to 1.6 times and heightens to 2.1 times, centred horizontally and moved
		// 10 pixels up. For (100,200,300,400) that gives (40,80,360,500).
		int wW = (int) (w * 1.6);
		int hH = (int) (h * 2.1);
		int top2 = top - (hH - h) / 2 - 10;// 调整10
		int bottom2 = bottom + (hH - h) / 2 - 10;	// 调整10
		int left2 = left - (wW - w) / 2;
		int right2 = right + (wW - w) / 2;
		
        // A side that crosses an edge is pushed inside while keeping the expanded size. If the cut
        // is larger than the image, it is clamped to the full dimension.
        if(top2 < 0){
            top2 = 0;
            bottom2 = hH;
        }
        if(bottom2 > imageHeight){
        	top2 = imageHeight - hH;
            if(top2 < 0){
                top2 = 0;
            }
            bottom2 = imageHeight;
        }

        if(left2 < 0){
            left2 = 0;
            right2 = wW ;
        }
        if(right2 > imageWidth){
            left2 = imageWidth - wW;
            if(left2 < 0){
                left2 = 0;
            }
            right2 = imageWidth;
        }
        
        bmpCut = Bitmap.createBitmap(bitmap, left2, top2, right2 - left2, bottom2 - top2); 
        
        // 压缩图片并返回压缩比例
		float ratio_compress = 1.0f;
		if(maxSize>0)
		{
			int nCutWidth = bmpCut.getWidth();
			int nCutHeight = bmpCut.getHeight();
			// The longer side is scaled down to maxSize. A 320x420 cut with maxSize 210 gets ratio
			// 0.5 and becomes 160x210.
			if(nCutWidth>maxSize || nCutHeight>maxSize)
			{
				if (nCutWidth >= nCutHeight) {
					ratio_compress = maxSize / (float) nCutWidth;
				} else {
					ratio_compress = maxSize / (float) nCutHeight;
				}
				
				bmpCut = resizeImage(bmpCut, ratio_compress);
			}
		}

        // Continuing the example, the face box (100,200,300,400) relative to cut origin (40,80) is
        // (60,120,260,320), and at ratio 0.5 it becomes (30,60,130,160).
        if (outFaceRect!=null) {
        	// The original face box moved into the cut and scaled by the same ratio as the cut.
        	outFaceRect.left = (int)((left-left2)*ratio_compress);
        	outFaceRect.top     = (int)((top-top2)*ratio_compress);
        	outFaceRect.right   = (int)((right-left2)*ratio_compress);
        	outFaceRect.bottom  = (int)((bottom-top2)*ratio_compress);
        }
        return bmpCut;
    }
    
	//压缩bitmap
    public Bitmap resizeImage(Bitmap bitmap,float ratio) {  
        int w = bitmap.getWidth();  
        int h = bitmap.getHeight();  
        Matrix matrix = new Matrix();  
        // Uniform scaling on both axes, with filtering enabled in createBitmap.
        matrix.postScale(ratio, ratio);  
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }
	
  //识别该图的人脸位置，返回第一个人脸框
    private THIDFaceRect checkFaceQuality(Bitmap bitmap) {        
        THIDFaceRect facePos = null;
        
        int width = bitmap.getWidth();
        int height = bitmap.getHeight(); 
        byte[] pixelsBmp = null;
        // Four bytes per pixel match the ARGB_8888 bitmaps made by getCroppedImageData; the native
        // call reduces them to one grey byte per pixel.
        ByteBuffer buf = ByteBuffer.allocate(width * height * 4);
        bitmap.copyPixelsToBuffer(buf);
        pixelsBmp = buf.array();
        
        byte[] pixels = new byte[width*height];
        faceDetectProc.ARGBtoGray(pixelsBmp, pixels, width, height);
                
        Rect bufferRect = new Rect();
        bufferRect.left = 0;
        bufferRect.top = 0;
        bufferRect.right = width;
        bufferRect.bottom = height;
        // Minimum face 80 pixels, maximum the bitmap width, up to 20 result slots.
        int nMinFace = 80;
        int nMaxFace = width;
        int[] faceNum = new int[1];
        faceNum[0] = 20;
        THIDFaceRect[] pFaceRect = new THIDFaceRect[faceNum[0]];
        for (int i=0; i<faceNum[0]; i++) {
        	pFaceRect[i] = new THIDFaceRect();
        }
        
        faceDetectProc.THIDFaceDetectVer(1, pixels, width, height, bufferRect, nMinFace, nMaxFace, pFaceRect, faceNum);
        
        // Slot 0 is returned whatever count came back, so the caller checks its coordinates
        // instead of the count.
        facePos = pFaceRect[0];
        
        return facePos;    
    }

	@Override
	public boolean doDetect(byte[] data, int width, int height, int type, Bundle extra) {
		// The extra bundle is ignored, and the type argument is used as the rotation.
		return doDetect(data, width, height, type);
	}

    /**
     * Non-static, so each frame uses the enclosing detector's native instance for quality scoring
     * and cropping.
     */
    public class MyFaceFrame extends FaceFrame {
        byte[] curYUVData = null;
        int m_imageWidth = 0;
        int m_imageHeight = 0;
        RectF faceSmallSize_detected = new RectF();
        Rect faceSize_detected = new Rect();
        int faceNum = 0;
        THIDFaceQualityScore szQualityScore = null;

        public int setYUVData(byte[] data, int width, int height) {
            // Returns -99 and leaves detectInfo unset on null data or a non-positive size.
            if (data == null || width <= 0 || height <= 0) {
            	return -99;
            }
            
            this.curYUVData = data;
            this.m_imageWidth = width;
            this.m_imageHeight = height;
            detectInfo = new DetectInfo();
            return 0;
        }

        @Override
        public byte[] getImageData() {
            return this.curYUVData;
        }

        /**
         * Stores the box in pixels (truncated) and normalised to the image. For (120,160,360,400)
         * in 480x640 the normalised box is (0.25,0.25,0.75,0.625). It then shrinks the box by a
         * tenth per side, to (144,184,336,376), and runs the fast quality pass.
         */
        public int setFacePos(RectF position) {
            if (position == null) {
                return -99;
            }
            
            faceSize_detected.left = (int)position.left;
            faceSize_detected.top = (int)position.top;
            faceSize_detected.right = (int)position.right;
            faceSize_detected.bottom = (int)position.bottom;
            detectInfo.setFaceSize(faceSize_detected);
            
            RectF realPosition = new RectF();
            // The normalised position is set only when image dimensions are known, so getFacePos
            // can return the previous value otherwise.
            if (m_imageWidth > 0 && m_imageHeight > 0) {
                realPosition.left = position.left / m_imageWidth;
                realPosition.right = position.right / m_imageWidth;
                realPosition.top = position.top / m_imageHeight;
                realPosition.bottom = position.bottom / m_imageHeight;
                detectInfo.setPosition(realPosition);
            }
            
            float shrink_pix_w = (position.right - position.left) / 10.0f;
            float shrink_pix_h = (position.bottom - position.top) / 10.0f;
            faceSmallSize_detected.left = position.left + shrink_pix_w;
            faceSmallSize_detected.right = position.right - shrink_pix_w;
            faceSmallSize_detected.top = position.top + shrink_pix_h;
            faceSmallSize_detected.bottom = position.bottom - shrink_pix_h;
            
            innerFaceQuality(true);
            
            return 0;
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
        
        private float innerFaceQuality(boolean bFast) {
            float qua = -1;

            if (this.curYUVData == null) {
                return qua;
            }
            
            // Returns -1 without scoring when there is no image or the shrunk box's right or
            // bottom edge lies outside the image.
            if (faceSmallSize_detected.right <= 0.1 || faceSmallSize_detected.bottom <= 0.1
            		|| faceSmallSize_detected.right > m_imageWidth || faceSmallSize_detected.bottom > m_imageHeight) {
                return qua;
            }

            int f_pos[] = new int[4];
            // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest pixel.
            f_pos[0] = (int) (faceSmallSize_detected.left + 0.5);
            f_pos[1] = (int) (faceSmallSize_detected.top + 0.5);
            f_pos[2] = (int) (faceSmallSize_detected.right + 0.5);
            f_pos[3] = (int) (faceSmallSize_detected.bottom + 0.5);
            if (szQualityScore == null) {
            	szQualityScore = new THIDFaceQualityScore();
            }
            int ret = bFast
            		? faceDetectProc.THIDGetFaceQualityFast(curYUVData, f_pos, szQualityScore, m_imageWidth, m_imageHeight)
            				: faceDetectProc.THIDGetFaceQuality(curYUVData, f_pos, szQualityScore, m_imageWidth, m_imageHeight);

            // Results are written to detectInfo only when the native call returns 0. Quality is
            // scaled by 100, and sharpness and blur scores are inverted into blur amounts.
            if (ret == 0) {
            	qua = szQualityScore.finalQualityScore*100;
            	detectInfo.setFaceQuality(qua);
            	detectInfo.setBrightness(szQualityScore.brightMean);
            	detectInfo.setGaussianBlur(1.0f - szQualityScore.sharpness);
            	detectInfo.setMotionBlur(1.0f - szQualityScore.blur);
            }
            
            return qua;
        }
        
        @Override
        public float getFaceQuality() {
            // Unlike setFacePos, this runs the full quality pass instead of the fast one and
            // refreshes detectInfo on success.
            return innerFaceQuality(false);
        }

        @Override
        public byte[] getCroppedFaceImageData() {
        	// The default limit is the longer image side, for example 640 for 480x640. Because the
        	// cut is clamped inside the image, it is then not shrunk.
        	int maxSize = m_imageWidth > m_imageHeight ? m_imageWidth : m_imageHeight;
        	
            return getCroppedImageData(this.curYUVData, faceSize_detected, m_imageWidth, m_imageHeight, maxSize, null);
        }

        @Override
        public byte[] getCroppedFaceImageData(int maxSize)
        {
        	return getCroppedImageData(this.curYUVData, faceSize_detected, m_imageWidth, m_imageHeight, maxSize, null);
        }

        @Override
        public byte[] getCroppedFaceImageData(Rect outFaceRect) {
        	int maxSize = m_imageWidth > m_imageHeight ? m_imageWidth : m_imageHeight;
            // The caller's rect receives the face box within the returned crop.
            return getCroppedImageData(this.curYUVData, faceSize_detected, m_imageWidth, m_imageHeight, maxSize, outFaceRect);
        }

        @Override
        public byte[] getCroppedFaceImageData(int maxSize, Rect outFaceRect) {
            return getCroppedImageData(this.curYUVData, faceSize_detected, m_imageWidth, m_imageHeight, maxSize, outFaceRect);
        }

        @Override
        public int getImageWidth() {
            return m_imageWidth;
        }

        @Override
        public int getImageHeight() {
            return m_imageHeight;
        }

    }

}
