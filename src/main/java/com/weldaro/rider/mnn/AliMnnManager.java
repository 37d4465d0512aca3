/*
 * Holds one process-wide AliNN network and session for a model shipped as an asset, and runs it on
 * 240-value float inputs. loadModel copies the asset to the cache directory, releases any earlier
 * network and session, and creates a new network. The session is created lazily on the first
 * inference and reused after that. infer and inferDefault both reshape the input to 1x240, feed
 * the data, run, and return the default output's floats; inferDefault feeds the built-in
 * sampleData. After release, inference returns null until loadModel runs again.
 */
package com.weldaro.rider.mnn;

import android.content.Context;

import com.milavan.sdk.base.utils.CNLog;
import com.taobao.android.alinnkit.alinn.AliNNNetInstance;
import com.taobao.android.alinnkit.core.AliNNForwardType;

import java.io.IOException;

public class AliMnnManager {
    /**
     * Key passed along with the model file when the network is created.
     */
    String modelKey = "x3vsQECAL3+6tZNnyfwJj+3IYipL+Ud3xjYe17uMF3XU8OeQ6XBZ60rCcJaPKhicqCktYVlKddYRr/ZyItDLUBrmmv+EiyM6KNgMJ4qdjyw=";
    private static final String TAG = AliMnnManager.class.getSimpleName();
    /**
     * Asset name, also used as the file name inside the cache directory.
     */
    private String modelName = "mc_00073_1";
    private AliNNNetInstance netInstance;
    /**
     * Eagerly created single instance returned by getInstance, so every caller shares the same
     * network and session.
     */
    private static AliMnnManager INSTANCE = new AliMnnManager();
    /**
     * Fixed input fed by inferDefault.
     */
    private float sampleData[] = {-0.0266f,-0.1994f,0.0997f,0.069f,0.1611f,0.1017f,0.1133f,-0.002f,0.2922f,0.1038f,0.1843f,0.0137f,0.0771f,-0.0232f,0.3243f,-0.0573f,0.1249f,0.1632f,0.0444f,0.1208f,0.002f,-0.1516f,0.271f,0.1113f,0.1843f,0.0362f,0.2478f,0.2512f,0.1632f,0.1482f,0.0362f,-0.0287f,0.0539f,0.0171f,0.1174f,-0.0785f,0.1577f,0.0362f,0.0963f,0.1188f,0.1959f,0.2956f,0.1768f,-0.1536f,0.1113f,0.0157f,0.0901f,0.1365f,0.0573f,0.0751f,0.0478f,0.284f,0.0826f,0.0328f,0.0614f,0.0348f,0.2362f,0.0731f,0.0307f,0.1229f,0.0498f,0.271f,0.0266f,-0.0881f,0.0253f,0.0464f,0.2151f,0.0232f,0.0785f,0.1823f,0.1823f,0.0731f,0.0942f,0.211f,0.0594f,0.0997f,-0.0498f,0.1345f,0.2246f,0.1632f,0.6672f,0.4225f,0.2344f,0.0662f,0.6224f,0.5349f,0.3881f,0.3894f,0.4922f,0.6321f,0.6031f,0.4749f,0.2654f,0.184f,0.3371f,0.3646f,0.4501f,0.4053f,0.4322f,0.4267f,0.6783f,0.5873f,0.4246f,0.2151f,0.5252f,0.8182f,0.8085f,0.5177f,0.2537f,0.8044f,0.7079f,0.5135f,0.3336f,0.1861f,0.2054f,0.1358f,0.7079f,0.3508f,0.3991f,0.3798f,0.446f,0.801f,0.508f,0.4536f,0.2557f,0.0972f,0.5121f,0.5563f,0.4267f,0.4053f,0.3819f,0.6472f,0.661f,0.508f,0.3274f,0.1937f,0.7851f,0.6417f,0.3819f,0.4439f,0.3667f,0.7603f,0.801f,0.5059f,0.3178f,0.2247f,0.752f,0.6259f,0.4108f,0.3881f,0.5411f,0.7713f,0.5197f,0.4287f,0.182f,0.2502f,0.4267f,0.4322f,0.4032f,0.5432f,0.048f,-0.0022f,0.1375f,0.1271f,0.1951f,0.0687f,0f,0.0148f,0.1973f,0.0207f,-0.0606f,-0.0414f,0.1079f,0.0953f,0.5173f,0.0769f,0.0392f,-0.0333f,-0.0584f,-0.0103f,-0.0517f,-0.0539f,0.0251f,0.0953f,0.2786f,-0.0229f,-0.0606f,-0.0436f,-0.0939f,0.0769f,-0.031f,0.0251f,0.0333f,0.0953f,0.4471f,0.0562f,0.0517f,0f,0.031f,0.0103f,0.048f,0.102f,-0.0392f,0.0414f,0.1515f,0.289f,0.0939f,0.0458f,-0.0044f,0.0103f,0.0953f,0.133f,0.0251f,0.0953f,0.0813f,0.1788f,0.1973f,0.0953f,0.0148f,0.0022f,0.048f,0.1478f,0.0584f,0.0687f,0.0436f,0.1389f,0.1456f,0.0643f,0.017f,-0.0022f,0.0976f,0.0687f,0.0185f,0.017f,0.0377f,0.3533f,0.2143f,0.0503f,-0.0251f,0.0621f};

    public static AliMnnManager getInstance(){
        return INSTANCE;
    }

    /**
     * Copies the asset into the cache directory on every call, overwriting the earlier copy. A
     * failed copy is only logged and keeps the model loaded before, if any.
     */
    public void loadModel(Context context) {
        String modelFilePath = context.getCacheDir() + "/" + modelName;
        try {
            Common.copyAssetToFile(context, modelName, modelFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        CNLog.d("aliNNNetInstance----------------------1");
        // Reached only after a successful copy, so the old network and session are dropped right
        // before the new network replaces them. The next inference builds the new session.
        release();
        netInstance = AliNNNetInstance.createFromFile(context, modelFilePath, modelKey);
    }

    public float[] inferDefault() {
        // Returns null until loadModel has set a network, or after release.
        if (netInstance == null) {
            return null;
        }
        CNLog.d("aliNNNetInstance----------------------2:"+(netInstance == null ? "is null" : ""));

        AliNNNetInstance.Config config = new AliNNNetInstance.Config();
        config.numThread = 4;
        config.forwardType = AliNNForwardType.FORWARD_CPU.type;
        // One session per network, reused across calls. release sets it back to null, so the next
        // call builds a session for the new network.
        if (session == null) {
            session = netInstance.createSession(null);
        }
        CNLog.d("aliNNNetInstance----------------------3:"+(session == null ? "is null" : ""));
        AliNNNetInstance.Session.Tensor input = session.getInput("reshape_1_input");
        // The input is reshaped to batch 1 of 240 values on every call. session.reshape then
        // applies that shape before the data is set.
        input.reshape(new int[]{1,240});
        session.reshape();

        input.setInputFloatData(sampleData);

        session.run();

        // getOutput(null) reads the default output tensor.
        return session.getOutput(null).getFloatData();
    }

    public float[] infer(float[] inputData) {
        if (netInstance == null) {
            return null;
        }
        // Rejects null and any length other than 240, e.g. a 239-value window returns null instead
        // of reaching the tensor.
        if(inputData == null || inputData.length != 240) {
            return null;
        }
        CNLog.d("aliNNNetInstance----------------------2:"+(netInstance == null ? "is null" : ""));

        AliNNNetInstance.Config config = new AliNNNetInstance.Config();
        config.numThread = 4;
        config.forwardType = AliNNForwardType.FORWARD_CPU.type;
        if (session == null) {
            session = netInstance.createSession(null);
        }
        CNLog.d("aliNNNetInstance----------------------3:"+(session == null ? "is null" : ""));
        AliNNNetInstance.Session.Tensor input = session.getInput("reshape_1_input");
        input.reshape(new int[]{1,240});
        session.reshape();

        input.setInputFloatData(inputData);

        session.run();

        return session.getOutput(null).getFloatData();
    }
    /**
     * The session is released before the network that created it, and both are nulled so later
     * calls see an unloaded state.
     */
    public void release() {
        if (session != null) {
            session.release();
            session = null;
        }
        if (netInstance != null) {
            netInstance.release();
            netInstance = null;
        }
    }

    public interface OnDownLoadListener{
        void onFinish();
    }
    /**
     * Created lazily by infer or inferDefault and cleared by release.
     */
    private AliNNNetInstance.Session session;
}
