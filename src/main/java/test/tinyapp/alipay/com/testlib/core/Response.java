package test.tinyapp.alipay.com.testlib.core;

/**
 * A test-library service's answer to a request.
 */
public class Response {
}
