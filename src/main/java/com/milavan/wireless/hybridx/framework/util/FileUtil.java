package com.milavan.wireless.hybridx.framework.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.storage.tools.LocalIdTool;
import com.milavan.wireless.hybridx.ecology.api.file.HxFileSdk;
import com.milavan.wireless.hybridx.ecology.api.file.bean.FileInfoBean;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * This class defines be used to tool for common file operations.
 * 
 */
public class FileUtil {
	
	private static final String TAG = "FileUtil";
	
	public static final String IMAGE = "image";
	public static final String AUDIO = "audio";
	public static final String VIDEO = "video";
	public static final String OTHER = "other";
	/**
	 * This is the fixed prefix of every local ID built by encodeToLocalId.
	 */
	public static final String RESOURCE = "https://resource/";

	/**
	 * 传入filePath, 获取到文件的localId：{RESOURCE}{encodedId}.{resourceType}
	 * 
	 * @param filePath
	 * @param resourceType VIDEO IMAGE ...
     * @return localId
     */
	public static String encodeToLocalId(String filePath, String resourceType) {
		// An empty or null path gives "" instead of null, and LocalIdTool is not called.
		if (TextUtils.isEmpty(filePath)) {
			return "";
		}

		// A null or empty type falls back to IMAGE, so every non-empty result ends in a type
		// suffix.
		resourceType = TextUtils.isEmpty(resourceType) ? IMAGE : resourceType;
		return RESOURCE + LocalIdTool.get().encodeToLocalId(filePath) + "." + resourceType;
	}

	/**
	 * This is the same as passing IMAGE as the resource type.
	 */
	public static String encodeToLocalId(String filePath) {
		return encodeToLocalId(filePath, IMAGE);
	}

	/**
	 * 将 LocalId 解码成对应的本地文件路径
	 *
	 * @param localId
	 * @return 本地文件路径
	 */
	public static String decodeToPath (String localId) {
		// An empty or null id gives "" without calling LocalIdTool.
		if (TextUtils.isEmpty(localId)) {
			return "";
		}

		return LocalIdTool.get().decodeToPath(localId);
	}

	/**
	 * One buffer size is shared by every copy and read loop in this class.
	 */
	private static int BUFFER_SIZE = 4096;

	private static void closeQuietly(Closeable closeable) {
		if (closeable == null) return;
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds dirName + prefix + timestamp + extension. If that name exists, it tries "_1", "_2"
	 * and so on before the extension. A null dirName returns null. The extension is used as given,
	 * so it must carry its own dot. A null prefix or extension becomes the text "null".
	 */
	public static String makeFileName(String dirName, String prefix, String extension) {
		if(dirName == null) return null;
		if(!dirName.endsWith(File.separator)) {
			dirName += File.separator;
		}
		
		// In Android's DateFormat, "kk" is the hour of day from 1 to 24. The stamp has one-second
		// resolution.
		CharSequence timeString = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis());
		int count = 0;
		String filePath = dirName + prefix + timeString.toString() + extension;
		File file = new File(filePath);
		// The name is only checked against the file system. No file is created, so the name is not
		// held for the caller.
		while(file.exists()) {
			count++;
			filePath = dirName + prefix + timeString.toString()+"_"+count+ extension;
			file = new File(filePath);
		}
		
		return filePath;
	}
	
	/**
	 * Joins with one separator. ("/a", "/b.txt") and ("/a/", "b.txt") both give "/a/b.txt". Only
	 * one leading separator of file is dropped. An empty path returns file without its leading
	 * separator. Either argument null gives null.
	 */
	public static String formatFilePath(String path, String file) {
		if(path == null) return null;
		if(file == null) return null;
		
		String leftPath = path;
		String rightPath = file;
		if(!leftPath.isEmpty() && !leftPath.endsWith(File.separator)) {
			leftPath += File.separator;
		}
		
		// The separator is known to be at index 0 here, so index + 1 strips exactly that one
		// character.
		if(!rightPath.isEmpty() && rightPath.startsWith(File.separator)) {
			int index = rightPath.indexOf(File.separator);
			rightPath = rightPath.substring(index + 1);
		}
		
		return leftPath + rightPath;
	}
	
	/**
	 * Returns the text after the last separator: "/a/b.txt" gives "b.txt". It gives "" when there
	 * is no separator, and also when the only one is at index 0 ("/b.txt"). A null path throws
	 * NullPointerException.
	 */
	public static String getFileName(String filePath){
		String fileName = "";
		int lastSeperator = filePath.lastIndexOf(File.separator);
		if(lastSeperator > 0){
			fileName = filePath.substring(lastSeperator + 1);
		}
		return fileName;
	}
	
	/**
	 * Returns the text after the last dot: "a.tar.gz" gives "gz". It gives null for a null or
	 * empty path, when there is no dot, or when the dot is the last character ("a.").
	 */
	public static String getExtension(String filePath){
		String extension = null;
		if(filePath != null && !filePath.isEmpty()){
			int lastPoint = filePath.lastIndexOf('.');
			if(lastPoint >= 0 && lastPoint < filePath.length()-1){
				extension = filePath.substring(lastPoint+1);
			}
		}
		return extension;
	}
	
	/**
	 * "/a/b.txt" gives "/a". The result is null when there is no separator or the only one is at
	 * index 0.
	 */
	public static String getDirName(String filePath) {
		String dirName = null;
		int lastSeperator = filePath.lastIndexOf(File.separator);
		if(lastSeperator > 0){
			dirName = filePath.substring(0, lastSeperator);
		}
		return dirName;
	}
	
	/**
	 * check whether a file or directory is exist
	 *  
	 *  */
	public static boolean isFileOrDirectoryExist(String filePath) {
		if(filePath == null)
			return false;
		
		File file = new File(filePath);
		return file.exists();
	}
	
	/**
	 * delete a file or directory
	 * 
	 *  */
	public static void deleteFileOrDirectory(String filePath) {
		if(filePath == null)
			return;
		File file = new File(filePath);
		if(file.exists()){
			if(file.isDirectory()){
				File[] files = file.listFiles();
				for(int i = 0; i < files.length; i++){
					deleteFileOrDirectory(files[i].getAbsolutePath());
				}
			}
			file.delete();
		}
	}
	
	/**
	 * Returns true if a directory already exists or was created. It returns false if a plain file
	 * occupies the path.
	 */
	public static boolean mkdirs(String path){
		File file = new File(path);
		if(file.exists() && file.isDirectory()){
			return file.exists() && file.isDirectory();
		}else{
			return file.mkdirs();
		}
	}

	/**
	 * create empty file with full path name
	 *
	 * filePath - full path name of the file
	 *
	 * return true if success, false if error
	 *
	 *  */
	public static boolean createEmptyFile(String filePath) {
		if(filePath == null)
			return false;
		boolean result = false;
		File file = new File(filePath);
		if(!file.exists() && !file.isDirectory()){
			file.getParentFile().mkdirs();
			try {
				File child = new File(file.getParent(), file.getName());
				child.createNewFile();
				result = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		return result;
	}

	/**
	 * copy file from inputStream to new location
	 * 
	 * inputStream - the InputStream used for access the data which is to be written to the target file
	 * Note: the file pointed by the inputStream MUST be readable.
	 *   
	 * filePath - full path of target file which is to overwrite or newly created.
	 * filePath MUST indicate a file not directory.
	 * 
	 * return true if successful, false for any error
	 *   
	 * */
	public static boolean copyFile(InputStream inputStream, String filePath) {
		if(inputStream == null || filePath == null)
			return false;
		
		//check target file
		File file = null;
		boolean fileResult = false;
		try{
			file = new File(filePath);
			fileResult = true;
		}catch(Exception e){
			e.printStackTrace();
			fileResult = false;
		}
		if(!fileResult)
			return false;
		//ensure the parent directory exists before writing stream to target file
		if(!file.getParentFile().exists())
			file.getParentFile().mkdirs();
		//delete the old file with same name if any
		if(file.exists())
			file.delete();
		
		FileOutputStream fileOutputStream = null;
		try{
			fileOutputStream = new FileOutputStream(filePath);
			byte[] buffer = new byte[BUFFER_SIZE];
			int count = 0;
			while((count = inputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, count);
			}
			// The input is closed before the output is flushed. Closing the output afterwards
			// writes the buffered bytes.
			inputStream.close();
			fileOutputStream.flush();
			fileOutputStream.close();
			return true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			closeQuietly(inputStream);
			closeQuietly(fileOutputStream);
		}
		return false;
	}

	/**
	 * copy the content behind uri to a target file
	 * 
	 * resolver - used to open the input stream of uri
	 * 
	 * filePath - full path of target file which is to overwrite or newly created.
	 * 
	 * return true if successful, false for any error
	 *   
	 * */
	public static boolean copyFile(ContentResolver resolver, Uri uri, String filePath) {
		if(resolver == null || uri == null || filePath == null)
			return false;
		
		//check target file
		File file = null;
		boolean fileResult = false;
		try{
			file = new File(filePath);
			fileResult = true;
		}catch(Exception e){
			e.printStackTrace();
			fileResult = false;
		}
		if(!fileResult)
			return false;
		//ensure the parent directory exists before writing stream to target file
		if(!file.getParentFile().exists())
			file.getParentFile().mkdirs();
		//delete the old file with same name if any
		if(file.exists())
			file.delete();
		
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try{
			// The source stream is opened only after the target has been cleared and its parent
			// created.
			inputStream = resolver.openInputStream(uri);
			fileOutputStream = new FileOutputStream(filePath);
			byte[] buffer = new byte[BUFFER_SIZE];
			int count = 0;
			while((count = inputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, count);
			}
			inputStream.close();
			fileOutputStream.flush();
			fileOutputStream.close();
			return true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			closeQuietly(inputStream);
			closeQuietly(fileOutputStream);
		}
		return false;
	}

	/**
	 * copy file, given souce and target filePath
	 * 
	 * srcFilePath - full path name of source file
	 * 
	 * destFilePath - full path name of target file
	 * 
	 * return true if successful, false for any error
	 *   
	 * */
	public static boolean copyFile(String srcFilePath, String destFilePath) {
		//check source file
		File srcFile = null;
		boolean srcFileResult = false;
		try{
			srcFile = new File(srcFilePath);
			srcFileResult = true;
		}catch(Exception e){
			e.printStackTrace();
			srcFileResult = false;
		}
		if(!srcFileResult)
			return false;
		if(!srcFile.exists())
			return false;
		if(!srcFile.isFile())
			return false;
		if(!srcFile.canRead())
			return false;
		
		//check target file
		File destFile = null;
		boolean destFileResult = false;
		try{
			destFile = new File(destFilePath);
			destFileResult = true;
		}catch(Exception e){
			e.printStackTrace();
			destFileResult = false;
		}
		if(!destFileResult)
			return false;
		//ensure the parent directory exists before writing stream to target file
		if(!destFile.getParentFile().exists())
			destFile.getParentFile().mkdirs();
		//delete the old file with same name if any
		if(destFile.exists())
			destFile.delete();
		
		FileInputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try{
			inputStream = new FileInputStream(srcFile);
			fileOutputStream = new FileOutputStream(destFilePath);
			byte[] buffer = new byte[BUFFER_SIZE];
			int count = 0;
			while((count = inputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, count);
			}
			inputStream.close();
			fileOutputStream.flush();
			fileOutputStream.close();
			return true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			closeQuietly(inputStream);
			closeQuietly(fileOutputStream);
		}
		return false;
	}

	/**
	 * copy a directory and all its contents to target directory
	 * 
	 * srcDirPath - full path of source directory, the contents including subdirectory 
	 * will be copied to directory destDirPath
	 * 
	 * destDirPath - full path of target directory. If the target directory not exist, it will be created
	 * 
	 * return true if successful, false for any error
	 *   
	 * */
	public static boolean copyDirectory(String srcDirPath, String destDirPath) {
		File srcDir = new File(srcDirPath);
		if(!srcDir.exists() || !srcDir.isDirectory()) {
			return false;
		}
		
		// With the trailing separator added, destDirPath + child name forms each child's path
		// directly.
		if(!destDirPath.endsWith(File.separator)) {
			destDirPath = destDirPath + File.separator;
		}
		File destDir = new File(destDirPath);
		if(destDir.exists()) {
			File destDirDel = new File(destDirPath);
			destDirDel.delete();
		}else {
            if(!destDir.mkdirs()) {
                return false;
            }
        }
		
		boolean result = true;
		File[] files = srcDir.listFiles();
		for(int i = 0; i < files.length; i++) {
			if(files[i].isFile()) {
				result = copyFile(files[i].getAbsolutePath(), destDirPath + files[i].getName());
				if(result == false) {
					break;
				}
			}
			else if(files[i].isDirectory()) {
				result = copyDirectory(files[i].getAbsolutePath(), destDirPath + files[i].getName());
				if(result == false) {
					break;
				}
			}
		}
		
		if(result == false) {
			return false;
		}
		
		return true;
	}

	public static boolean rename(String oldFilePath, String newFilePath) {
		if(oldFilePath == null || newFilePath == null || oldFilePath.isEmpty() || newFilePath.isEmpty()) {
			return false;
		}
		File oldFile = new File(oldFilePath);
		if(oldFile.exists()) {
			return oldFile.renameTo(new File(newFilePath));
		}else {
			return false;
		}
	}

    /**
     * get byteArray from file
     *
     */
	public static byte[] getByteArrayFromFile(String filePath) {
		//check source file
		File file = null;
		boolean fileResult = false;
		try{
			file = new File(filePath);
			fileResult = true;
		}catch(Exception e){
			e.printStackTrace();
			fileResult = false;
		}
		if(!fileResult)
			return null;
		if(!file.exists())
			return null;
		if(!file.isFile())
			return null;
		if(!file.canRead())
			return null;
		
		byte[] contentBytes = null;
		
		try{
			FileInputStream inputStream = new FileInputStream(file);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			int count = 0;
			while((count = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, count);
			}
			contentBytes = outputStream.toByteArray();
			inputStream.close();
			outputStream.flush();
			outputStream.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return contentBytes;
	}

    /**
     * save byte array to file
     *  */
    public static boolean saveByteArrayToFile(String filePath, byte[] contentBytes) {
        boolean result = false;
        if (filePath != null) {
            int i = 0;
            File file = new File(filePath);
            // look for a numbered file name that does not exist yet
            while (file.exists()) {
                i++;
                file = new File(filePath + i);
            }
            file.getParentFile().mkdirs();

            //save the content to the free file name
            try {
                FileOutputStream out = new FileOutputStream(file);
                out.write(contentBytes);
                out.close();
                result = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

	/**
	 * get a string content from a text file with full path name
	 * 
	 * filePath - full path name of the file to read
	 * 
	 * return the string content of the file,
	 * return null if the file is not readable or the reading operation failed
	 * 
	 *  */
	public static String getStringFromFile(String filePath) {
		//check source file
		File file = null;
		boolean fileResult = false;
		try{
			file = new File(filePath);
			fileResult = true;
		}catch(Exception e){
			e.printStackTrace();
			fileResult = false;
		}
		if(!fileResult)
			return null;
		if(!file.exists())
			return null;
		if(!file.isFile())
			return null;
		if(!file.canRead())
			return null;
		
		StringBuffer fileContent = new StringBuffer();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line = null;
			boolean isFirst = true;
			while (true) {
				line = reader.readLine();
				if (line == null)
					break;
				if (!isFirst)
					fileContent.append('\n');
				isFirst = false;
				fileContent.append(line);
			}
			reader.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return fileContent.toString();
	}

	/**
	 * Save contents of string to file
	 *
	 */
    public static boolean saveStringToFile(String filePath, String content) {
        boolean result = false;
        if (filePath != null) {
            int i = 0;
            File file = new File(filePath);
            // look for a numbered file name that does not exist yet
            while (file.exists()) {
                i++;
                file = new File(filePath + i);
            }
            file.getParentFile().mkdirs();

            //save the content to the free file name
            try {
                // FileWriter encodes with the platform default charset.
                FileWriter fw = new FileWriter(file);
                fw.write(content);
                fw.close();
                result = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns null if the asset cannot be opened or read. A file holding "a\nb\n" gives "a\nb".
     */
    public static String loadAssetAsString(Context context, String fileName) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            String line;
            StringBuilder buffer = new StringBuilder();
            // lines are joined with '\n', without a trailing line break
            boolean isFirst = true;
            while ((line = in.readLine()) != null) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    buffer.append('\n');
                }
                buffer.append(line);
            }
            return buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * The asset stream is handed to copyFile, which closes it after a successful copy.
     */
    public static boolean copyAssetsFile(Context context, String fileName, String destPath) {
        boolean result = false;
        if (context != null && fileName != null && destPath != null) {
            try {
                result = copyFile(context.getAssets().open(fileName), destPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 取得文件大小
     */
    public static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        }
        return size;
    }

    /**
     * The time is formatted in the device's default time zone. A missing file has lastModified 0,
     * so it shows the epoch.
     */
    public static String getFileLastModifiedTimeFormat(File file){
        Calendar cal = Calendar.getInstance();
        long time = file.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }

    public static long getFileLastModifiedTime(File file){
        return file.lastModified();
    }

    private static final String mformatType="yyyy/MM/dd HH:mm:ss";

    /**
     * Returns null for an empty path or any exception. A missing path gives a bean with
     * exist=false. Sub-entries are listed one level deep, and only for a non-empty directory. Each
     * sub-entry gets a virtual path of type OTHER.
     */
    public static FileInfoBean getFileInfo(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        FileInfoBean fileInfoBean = new FileInfoBean();
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                fileInfoBean.setExist(false);
                return fileInfoBean;
            }

            fileInfoBean.setExist(true);
            fileInfoBean.setDirectory(file.isDirectory());
            fileInfoBean.setSize(formatSize(getFileSize(file)));
            fileInfoBean.setLastModifiedTime(getFileLastModifiedTime(file));

            if (file.isDirectory()) {
                File[] fileArr = file.listFiles();
                if (fileArr != null && fileArr.length > 0) {
                    List<FileInfoBean.SubFileInfoBean> subFileList = new ArrayList<>();
                    for (int j = 0; j < fileArr.length; j++) {
                        FileInfoBean.SubFileInfoBean subFileInfoBean = new FileInfoBean.SubFileInfoBean();
                        subFileInfoBean.setDirectory(fileArr[j].isDirectory());
                        subFileInfoBean.setActualPath(fileArr[j].getAbsolutePath());
                        subFileInfoBean.setVirtualPath(HxFileSdk.getInstance()
                            .getVirtualPath(fileArr[j].getAbsolutePath(), OTHER));
                        subFileList.add(subFileInfoBean);
                    }
                    fileInfoBean.setSubFileList(subFileList);
                }
            }
            return fileInfoBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for an empty path or any exception. A missing path gives {"exists": false}.
     * Otherwise the result is {"isDelete": true} once deletion has been attempted. The individual
     * delete results are not checked.
     */
    public static JSONObject removeFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        JSONObject result = new JSONObject();
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                result.put("exists", false);
                return result;
            }
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteFileOrDirectory(files[i].getAbsolutePath());
                    }
                }
                file.delete();
            }
            result.put("isDelete", true);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static long formatSize(long size) {
        long s;
        DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
        if (size < 1024) {
            s = Double.valueOf(df.format((double) size)).longValue();
        } else if (size < 1048576) {
            s = Double.valueOf(df.format((double) size / 1024)).longValue();
        } else if (size < 1073741824) {
            s = Double.valueOf(df.format((double) size / 1048576)).longValue();
        } else {
            s = Double.valueOf(df.format((double) size / 1073741824)).longValue();
        }
        return s;
    }

    /**
     * Uses binary units, and "#.0" always shows one decimal with no leading zero. For example, 512
     * gives "512.0B", 1536 gives "1.5K" and 0 gives ".0B". The decimal separator follows the
     * default locale.
     */
    public static String formatFileSize(long size) {
        String fileSizeString;
        DecimalFormat df = new DecimalFormat("#.0");
        if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * Returns null for an empty path, a missing path or a plain file. Otherwise it returns
     * {"fileList": [{name, absolutePath, isDirectory}]}, one level deep, in listFiles order.
     */
    public static JSONObject getFileList(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        JSONObject result = new JSONObject();

        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        JSONArray fileList = new JSONArray();
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", files[i].getName());
                jsonObject.put("absolutePath", files[i].getAbsolutePath());
                jsonObject.put("isDirectory", files[i].isDirectory());
                fileList.add(jsonObject);
            }
            result.put("fileList", fileList);
            return result;
        } else {
            return null;
        }
    }

    /**
     * The app's external files directory, falling back to the external cache directory
     * and then to a folder on external storage. The directory is created if missing.
     */
    public static String getAppBaseDir(Context context) {
        String basepath = "";

        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            basepath = "";
        } else {
            basepath = externalFilesDir.getAbsolutePath();
        }

        if (TextUtils.isEmpty(basepath)) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                basepath = externalCacheDir.getAbsolutePath();
            }
        }

        if (TextUtils.isEmpty(basepath)) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            if (externalStorageDirectory != null) {
                // This is the last fallback. The folder name is used exactly as written.
                basepath = externalStorageDirectory.getAbsolutePath() + File.separator + "com.milavan.hybirdx";
            }
        }

         // When all three sources are missing, "" is returned.
         mkdirs(basepath);
        return basepath;
    }

    /**
     * relativePath under the app base directory, created if missing
     */
    public static String getAppTypedDir(Context context, String relativePath) {
        // relativePath always gets a separator in front of it. A relativePath that already starts
        // with one produces a doubled separator.
        String dirPath = getAppBaseDir(context) + File.separator + relativePath;

        mkdirs(dirPath);
        return dirPath;
    }
}
