// Stand-in for the biometrics SDK's FaceContext (com.alibaba.security.biometrics.face.auth): the state of the running face check.
package com.alibaba.security.biometrics.face.auth;

import com.alibaba.security.biometrics.face.auth.result.ActionResult;
import com.alibaba.security.biometrics.face.auth.result.ImageResult;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;

import java.util.ArrayList;
import java.util.List;

public class FaceContext {
    private static final FaceContext INSTANCE = new FaceContext();
    private final FaceState faceState = new FaceState();
    private FaceFrame bestFrame, timeoutBestFrame;
    private ImageResult timeoutImageResult;
    private LivenessResult livenessResult;
    private ActionResult currentActionResult;
    private int frameCount, mineTimes, tdFailTimes, tryTimes, ajustBlinkTimes, lastDetectFailedType = -1;
    private boolean cameraOK, everFaceDetected, angelOK = true;

    public static FaceContext i() {
        return INSTANCE;
    }

    public FaceState getFaceState() { return faceState; }
    public FaceFrame getBestFrame() { return bestFrame; }
    public void setBestFrame(FaceFrame f) { bestFrame = f; }
    public FaceFrame getTimeoutBestFrame() { return timeoutBestFrame; }
    public void setTimeoutBestFrame(FaceFrame f) { timeoutBestFrame = f; }
    public void setTimeoutImageResult(ImageResult r) { timeoutImageResult = r; }
    public LivenessResult getLivenessResult() { return livenessResult; }
    public void setLivenessResult(LivenessResult r) { livenessResult = r; }
    public int getFrameCount() { return frameCount; }
    public void setFrameCount(int v) { frameCount = v; }
    public int getMineTimes() { return mineTimes; }
    public void setMineTimes(int v) { mineTimes = v; }
    public void increaseMineTimes() { mineTimes++; }
    public int getTdFailTimes() { return tdFailTimes; }
    public void setTdFailTimes(int v) { tdFailTimes = v; }
    public int getTryTimes() { return tryTimes; }
    public void setTryTimes(int v) { tryTimes = v; }
    public int getAjustBlinkTimes() { return ajustBlinkTimes; }
    public void setAjustBlinkTimes(int v) { ajustBlinkTimes = v; }
    public void setLastDetectFailedType(int v) { lastDetectFailedType = v; }
    public boolean isCameraOK() { return cameraOK; }
    public void setCameraOK(boolean v) { cameraOK = v; }
    public boolean isEverFaceDetected() { return everFaceDetected; }
    public void setEverFaceDetected(boolean v) { everFaceDetected = v; }
    public boolean isAngelOK() { return angelOK; }

    public int getCurrentActionStep() { return faceState.getCurrentActionStep(); }

    /** The result record of the action now running. */
    public ActionResult getCurrentActionResult() {
        if (currentActionResult == null) currentActionResult = new ActionResult();
        return currentActionResult;
    }

    public void setCurrentActionResult(ActionResult r) { currentActionResult = r; }

    public void reset() {
        bestFrame = timeoutBestFrame = null;
        timeoutImageResult = null;
        frameCount = mineTimes = tdFailTimes = ajustBlinkTimes = 0;
        everFaceDetected = false;
        lastDetectFailedType = -1;
        faceState.stop();
    }

    /** The actions of the check and which one is running. Phases: 0 not started, then the caller's own numbers. */
    public static class FaceState {
        private List<DetectType> actions = new ArrayList<DetectType>();
        private int index = -1, phase;
        private boolean running;

        public FaceState setActions(List<DetectType> list) {
            actions = list == null ? new ArrayList<DetectType>() : new ArrayList<DetectType>(list);
            index = -1;
            return this;
        }

        public List<DetectType> getActions() { return actions; }
        public int getActionCount() { return actions.size(); }
        public int getCurrentActionIndex() { return index; }
        public int getCurrentActionStep() { return index + 1; }

        public DetectType getCurrentAction() {
            return index >= 0 && index < actions.size() ? actions.get(index) : DetectType.NONE;
        }

        public DetectType getPreAction() {
            return index - 1 >= 0 && index - 1 < actions.size() ? actions.get(index - 1) : DetectType.NONE;
        }

        /** Moves to the next action; DONE when all are through. */
        public DetectType offerAction() {
            index++;
            return index < actions.size() ? actions.get(index) : DetectType.DONE;
        }

        public int getCurrentPhase() { return phase; }
        public void setCurrentPhase(int p) { phase = p; }
        public int getRotationAngle() { return DisplayUtil.getRotationAngle(); }
        public boolean isRunning() { return running; }
        public void start() { running = true; phase = 0; }
        public void stop() { running = false; }

        public void destroy() {
            stop();
            actions = new ArrayList<DetectType>();
            index = -1;
        }
    }
}
