package test.tinyapp.alipay.com.testlib.core;

/**
 * A service of the test library: it answers the requests addressed to it.
 */
public abstract class BaseGeneralTestService {

    public abstract Response handleRequest(Request request);
}
