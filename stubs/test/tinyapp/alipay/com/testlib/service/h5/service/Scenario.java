/** Stand-in for the test library's Scenario (test.tinyapp.alipay.com.testlib.service.h5.service): the kind of test run that collected data belongs to, a manual run or an automated traversal. */
package test.tinyapp.alipay.com.testlib.service.h5.service;

public class Scenario {
    public static final String MANUAL = "manual";
    public static final String TRAVERSAL = "traversal";

    private final String name;

    Scenario(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
