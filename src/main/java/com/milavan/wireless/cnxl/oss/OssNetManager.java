package com.milavan.wireless.cnxl.oss;

import com.milavan.wireless.cnxl.bean.NlpBean;
import com.milavan.wireless.cnxl.listeners.NlpListener;
import com.milavan.wireless.cnxl.listeners.OssListener;
import com.milavan.wireless.cnxl.listeners.OssTempUrlListener;

/**
 * The server calls of the voice feature, which the host app supplies (CnxlManager.setOssNetManager):
 * upload credentials, temporary URLs, and the speech-to-text parameters and conversion.
 */
public interface OssNetManager {
    void getOSSFederationToken(String bucketName, String objectName, OssListener ossListener);

    void getTempAccessUrl(String bucketName, String objectName, String accessKeyId, OssTempUrlListener tempUrlListener);

    void getRecordTrasformTextParam(String sceneCode, NlpListener nlpListener);

    void translateToText(String fileUrl, NlpBean nlpBean, NlpListener nlpListener);
}
