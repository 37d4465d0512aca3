/*
 * Singleton facade between the API layer and the file providers. The six path operations ask the
 * inherited checkService with the operation's name and call the IFileService only when it returns
 * true; otherwise they return null or false, which HxFileApi turns into an error or a false
 * result. Path conversion goes a different way, through an IHxFileService looked up in
 * ServiceContainer. getService and getServiceName let the base class see the provider and its
 * name.
 */
package com.milavan.wireless.hybridx.ecology.api.file;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.file.bean.FileInfo;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

import java.util.List;

public class HxFileSdk extends HxApiSdk {

    /**
     * Package-private field read by getService and by each operation once checkService has passed.
     */
    IFileService iFileService;

    private HxFileSdk() {
    }

    public static HxFileSdk getInstance() {
        return HxFileSdk.InstanceHolder.INSTANCE;
    }

    /**
     * Holder-class idiom: the JVM creates INSTANCE only when getInstance first loads this class,
     * and class initialization makes that creation happen once even across threads.
     */
    private static class InstanceHolder {
        static HxFileSdk INSTANCE = new HxFileSdk();
    }

    @Override
    public IProvider getService() {
        return iFileService;
    }

    @Override
    public String getServiceName() {
        return IFileService.class.getSimpleName();
    }

    public List<FileInfo> list(String path) throws HeApiException {
        // The string passed to checkService is the operation name; each method passes its own
        // name.
        if (checkService("list")) {
            return iFileService.list(path);
        }
        // With no service, callers get null instead of a list and must handle it.
        return null;
    }

    public FileInfo info(String path) throws HeApiException {
        if (checkService("info")) {
            return iFileService.info(path);
        }
        return null;
    }

    public boolean remove(String path) throws HeApiException {
        if (checkService("remove")) {
            return iFileService.remove(path);
        }
        return false;
    }

    public boolean mkdir(String path) throws HeApiException {
        if (checkService("mkdir")) {
            return iFileService.mkdir(path);
        }
        return false;
    }

    public boolean mkfile(String path) throws HeApiException {
        if (checkService("mkfile")) {
            return iFileService.mkfile(path);
        }
        return false;
    }

    public boolean isExist(String path) throws HeApiException {
        if (checkService("isExist")) {
            return iFileService.isExist(path);
        }
        return false;
    }

    /**
     * The virtual path of a local file, from the IHxFileService in ServiceContainer (HxFileService
     * unless the host registered its own).
     */
    public String getVirtualPath(String actualPath, String fileType) {
        return hxFileService().getVirtualPath(actualPath, fileType);
    }

    /** "virtual" or "actual", as the IHxFileService judges the path. */
    public String getFilePathType(String filePath) {
        return hxFileService().getFilePathType(filePath);
    }

    /** The local path behind a virtual path. */
    public String getActualPath(String virtualPath) {
        return hxFileService().getActualPath(virtualPath);
    }

    /**
     * If nothing is registered yet, HxFileService is registered as the default and looked up
     * again; a service the host registered earlier is used as it is.
     */
    private IHxFileService hxFileService() {
        IHxFileService service = ServiceContainer.getInstance().getService(IHxFileService.class);
        if (service == null) {
            ServiceContainer.getInstance().registerService(IHxFileService.class, HxFileService.class);
            service = ServiceContainer.getInstance().getService(IHxFileService.class);
        }
        return service;
    }
}
