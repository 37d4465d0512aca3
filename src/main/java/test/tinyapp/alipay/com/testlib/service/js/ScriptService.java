/*
 * Registers a test service under the name "script" whose request handler returns null for every
 * request, so no response object is produced.
 */
package test.tinyapp.alipay.com.testlib.service.js;

import test.tinyapp.alipay.com.testlib.core.BaseGeneralTestService;
import test.tinyapp.alipay.com.testlib.core.Request;
import test.tinyapp.alipay.com.testlib.core.Response;

public class ScriptService extends BaseGeneralTestService {

    public static final String SERVICE_NAME = "script";

    @Override
    public Response handleRequest(Request request) {
        return null;
    }

}
