// Stand-in for the biometrics SDK's IFaceAuthContext (com.alibaba.security.biometrics.face.auth): the host of a face check.
package com.alibaba.security.biometrics.face.auth;

import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;

public interface IFaceAuthContext {
    FaceParamsHelper getFaceParams();
}
