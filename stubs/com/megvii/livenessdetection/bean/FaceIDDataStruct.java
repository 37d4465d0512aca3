// Stand-in for the Face++ liveness SDK's FaceIDDataStruct (com.megvii.livenessdetection.bean): the images and delta of a pass.
package com.megvii.livenessdetection.bean;

import java.util.HashMap;
import java.util.Map;

public class FaceIDDataStruct {
    public String delta = "";
    public Map<String, byte[]> images = new HashMap<String, byte[]>();
}
