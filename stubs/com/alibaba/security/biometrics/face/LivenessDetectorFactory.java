// Stand-in for the biometrics SDK's LivenessDetectorFactory (com.alibaba.security.biometrics.face): builds the Dravelin liveness
// detector (looked up by name) and the action strategy.
package com.alibaba.security.biometrics.face;

import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.face.auth.model.strategy.ActionStrategy;
import com.alibaba.security.biometrics.liveness.face.DetectConfig;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

public class LivenessDetectorFactory {
    public static LivenessDetector create(FaceParamsHelper params) {
        try {
            return (LivenessDetector) Class.forName("com.dravelin.FaceSDK.DravelinLivenessDetector")
                    .getConstructor(DetectConfig.class).newInstance(new DetectConfig());
        } catch (Exception e) {
            return null;
        }
    }

    public static ActionStrategy createStrategy(FaceParamsHelper params) {
        return new ActionStrategy();
    }
}
