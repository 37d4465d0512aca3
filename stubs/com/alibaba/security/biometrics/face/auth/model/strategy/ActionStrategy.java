// Stand-in for the biometrics SDK's ActionStrategy (com.alibaba.security.biometrics.face.auth.model.strategy): picks the actions.
package com.alibaba.security.biometrics.face.auth.model.strategy;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ActionStrategy {
    /** count different actions in random order, blinking first. */
    public List<DetectType> getDetectTypes(int count) {
        List<DetectType> others = new ArrayList<DetectType>(Arrays.asList(DetectType.MOUTH, DetectType.POS_YAW, DetectType.POS_PITCH_DOWN));
        Collections.shuffle(others);
        List<DetectType> out = new ArrayList<DetectType>();
        out.add(DetectType.BLINK);
        for (int i = 0; out.size() < count && i < others.size(); i++) out.add(others.get(i));
        return out;
    }
}
