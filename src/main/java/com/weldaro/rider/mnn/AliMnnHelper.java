/*
 * Uses the shared AliMnnManager to classify a 240-value input into an activity label. initManager
 * loads the model and stores the singleton; recognizeActivity then runs inference and picks the
 * label with the highest positive score. The two-element array it returns only ever has its first
 * slot written. That slot stays null when the manager is unset, inference yields null, or an
 * exception occurs. inferAndLog runs the manager's built-in sample and logs each score.
 */
package com.weldaro.rider.mnn;

import android.content.Context;

import com.milavan.sdk.base.utils.CNLog;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class AliMnnHelper {
    /**
     * Null until initManager runs; recognizeActivity returns early while it is null.
     */
    AliMnnManager manager = null;

    private void inferAndLog(Context context) {
        AliMnnManager manager = AliMnnManager.getInstance();
        manager.loadModel(context);
        try {

            CNLog.d("aliNNNetInstance aliNNNetInstance process");
            float[] resultFloats = manager.inferDefault();

            if (resultFloats == null) {
                return;
            }

            for (int i = 0; i < resultFloats.length; i++) {

                // BigDecimal built from the float's string form prints plain digits instead of
                // scientific notation, e.g. 1.0E-5 prints as 0.00001.
                CNLog.d("aliNNNetInstance result::" + new BigDecimal(String.valueOf(resultFloats[i])).toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initManager(Context context) {


        manager = AliMnnManager.getInstance();
        manager.loadModel(context);

    }

    public String[] recognizeActivity(float[] data) {
        String result[] = new String[2];
        // find starts at 0, so only scores above 0 can win; if every score is 0 or negative,
        // result[0] is the empty string.
        float find = 0;
        if (manager == null) {
            return result;
        }

        StringBuffer stringBuffer = new StringBuffer();
        try {

            float[] resultFloats = manager.infer(data);

            if (resultFloats == null) {
                return result;
            }
            String activitType = "";

            String resultString = "";
            DecimalFormat df = new DecimalFormat("#0.0000000000");

            stringBuffer.setLength(0);
            for (int i = 0; i < resultFloats.length; i++) {

                // Output index maps to a label; an index past 5 keeps the previous index's label.
                switch (i) {
                    case 0:
                        activitType = "Walking";
                        break;
                    case 1:
                        activitType = "Jogging";
                        break;
                    case 2:
                        activitType = "Sitting";
                        break;
                    case 3:
                        activitType = "undefine";
                        break;
                    case 4:
                        activitType = "Upstairs";
                        break;
                    case 5:
                        activitType = "Downstairs";
                        break;
                }
                // The comparison is strict, so on a tie the earlier index wins, e.g. scores 0.4
                // and 0.4 give Walking.
                if (resultFloats[i] > find) {
                    resultString = activitType;
                    find = resultFloats[i];
                }
                // Builds one line per class in stringBuffer, such as Jogging:0.1234567890.
                stringBuffer.append(activitType);
                stringBuffer.append(":");
                stringBuffer.append(df.format(resultFloats[i]));
                stringBuffer.append("\n");
            }

            result[0] = resultString;
            CNLog.d("aliNNNetInstance result like:" + resultString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
