package test.tinyapp.alipay.com.testlib.core;

/**
 * A request to a test-library service.
 */
public class Request {
}
