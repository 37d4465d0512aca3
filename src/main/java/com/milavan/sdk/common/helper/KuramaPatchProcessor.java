/*
 * Downloads a patch zip from Alibaba Cloud OSS with temporary credentials, checks its MD5 and
 * extracts a fixed jar entry. It then installs the jar with KuramaInstaller and, on success, saves
 * and reports the patch version before loading the patch. The chain is processKuramaPatch,
 * downloadPatch, the async onSuccess callback, installPatch, extractApk, setupPatch,
 * uploadPatchResult and loadPatch. A failure at any step stops the chain without an error being
 * returned to the caller. The patchVersion field is set when a download starts and read only after
 * a later successful install.
 */
package com.milavan.sdk.common.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.milavan.kurama.patch.KuramaInstaller;
import com.milavan.sdk.user.api.KuramaPatchResponseModel;
import com.milavan.sdk.user.api.OssInfoResponseModel;
import com.milavan.sdk.user.api.ReportPatchResultParam;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import workflow.d;
import workflow.j;

/**
 * Function:下载
 */
public class KuramaPatchProcessor {

    public static final String TAG = "KuramaPatchProcessor";
    public static final String SDK_NAME = "CourierSDK";
    public static final String PATCH_ZIP_NAME = "patch.zip";
    public static final String PATCH_JAR_NAME = "patch_dex_signed.jar";//解压出来的补丁包的资源名称
    public static final String PATCH_FILE_SP = "patchVersionFile";//保存本地补丁版本的文件名
    public static final String PATCH_VERSION = "patchVersion";//sp保存补丁版本的key
    /**
     * -1 marks "no version parsed". uploadPatchResult saves the version only when it is above -1.
     */
    private int patchVersion = -1;
    private Context context;

    public KuramaPatchProcessor(Context context) {
        this.context = context;
    }

    public void processKuramaPatch(OssInfoResponseModel ossInfo,KuramaPatchResponseModel patchResponseModel) {
        downloadPatch(ossInfo,patchResponseModel);
    }

    /**
     * 下载补丁
     */
    private void downloadPatch(final OssInfoResponseModel data, final KuramaPatchResponseModel model) {
        // The version is parsed first, so a non-numeric patchVersion throws NumberFormatException
        // before any network request.
        this.patchVersion = Integer.parseInt(model.patchVersion);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        final OSSClient oss = new OSSClient(context, model.endPoint,
                new OSSFederationCredentialProvider() {
                    @Override
                    public OSSFederationToken getFederationToken() {
                        String accessKeyId = data.access_key_id;
                        String accessKeySecret = data.access_key_secret;
                        String expiration = data.expiration;
                        String securityToken = data.security_token;
                        return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
                    }
                }, conf);
        // 构造下载文件请求
        final GetObjectRequest get = new GetObjectRequest(model.bucket, model.objectKey);
        // Fixed path in the app's internal files directory, so each download overwrites the
        // previous patch.zip.
        final File file = new File(context.getFilesDir(), PATCH_ZIP_NAME);
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    inputStream = result.getObjectContent();
                    byte[] buffer = new byte[2048];
                    int len = 0;
                    fileOutputStream = new FileOutputStream(file);
                    // Copies the object content to patch.zip in 2048-byte chunks until read
                    // returns -1.
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (null != inputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != fileOutputStream) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Install runs even after an IO error. The MD5 check in installPatch then rejects
                // a missing or partial file.
                installPatch(file, model);//安装patch--> patch.zip
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                Log.e(TAG, "e = " + (clientExcepion != null ? clientExcepion.getMessage() : null)
                        + ",e1 = " + (serviceException != null ? serviceException.getMessage() : null));
            }
        });
    }

    /**
     * 安装补丁
     */
    private void installPatch(File patch, KuramaPatchResponseModel model) {
        String md5 = model.patchMd5;
        //compute patch.zip MD5
        String encodeMd5 = getFileMD5(patch);
        // getFileMD5 returns 32 lowercase hex digits or null, and the comparison is
        // case-sensitive. An uppercase expected MD5, or a null computed hash, skips extraction.
        if (md5.equals(encodeMd5)) {
            extractApk(patch);//提取patch_dex_signed.jar
        }
    }

    /**
     * 在补丁安装成功后进行保存补丁版本和上报
     */
    private void uploadPatchResult() {
        if (patchVersion > -1) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PATCH_FILE_SP, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt(PATCH_VERSION, patchVersion);
            edit.apply();
        }
        // After the version is saved, a ReportPatchResultParam is built with the SDK name, the
        // value 1, an empty string and the version as text. Its error callback only logs, so a
        // failed report does not undo the saved version.
        j.a().d(new ReportPatchResultParam(SDK_NAME,
                1, "", String.valueOf(patchVersion)).startAction())
                .a(new d() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "upload fail");
                    }
                }).h();
    }

    /**
     * 解压patch
     *
     * @param patch patch.zip
     */
    private void extractApk(File patch) {
        ZipFile zipFile = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        File jarFile = null;
        boolean result = false;
        try {
            zipFile = new ZipFile(patch);
            ZipEntry entry = zipFile.getEntry(PATCH_JAR_NAME);//jar包的名字固定
            // A zip without patch_dex_signed.jar returns here. The finally block still closes the
            // zip, patch.zip stays on disk and nothing is installed.
            if (entry == null) {

                return;
            }
            inputStream = zipFile.getInputStream(entry);

            // The jar is written next to patch.zip in the files directory, replacing any earlier
            // copy.
            jarFile = new File(patch.getParentFile(), PATCH_JAR_NAME);
            fileOutputStream = new FileOutputStream(jarFile);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.flush();
            // The zip is deleted only after the jar has been copied in full. result then marks the
            // copy as complete.
            patch.delete();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            safeClose(inputStream);//close jar的输入流
            safeClose(fileOutputStream);//close jar的输出流
            if (null != zipFile) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // result is true only when the copy finished, so jarFile is non-null whenever exists() is
        // reached.
        if (result && jarFile.exists()) {
            // The version is saved and reported, and the patch loaded, only when setupPatch
            // returns true.
            boolean setup = KuramaInstaller.setupPatch(context, jarFile.getAbsolutePath(), SDK_NAME);
            if (setup) {
               uploadPatchResult();     //安装补丁成功之后进行版本保存以及结果上报
                KuramaInstaller.loadPatch(context, SDK_NAME);
            }
        }
    }

    /**
     * anti crash
     */
    private void safeClose(Closeable closeable) {
        // Close errors are swallowed so one failing stream cannot stop the others in the finally
        // block from being closed.
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * get file MD５
     *
     * @param file the file whose MD5 to be verified
     * @return file's MD5 value
     */
    public static String getFileMD5(File file) {
        String value = null;
        FileInputStream in = null;
        // A missing path or a directory yields null, which installPatch treats as a mismatch.
        if (file.isFile()) {
            byte[] buffer = new byte[1024];
            int len;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
                // Signum 1 keeps the number positive. %032x restores the leading zeros BigInteger
                // drops: a digest starting 0x00 0x1f would print 30 digits, and the format pads it
                // back to 32.
                BigInteger bi = new BigInteger(1, digest.digest());
                value = String.format("%032x", bi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }
}
