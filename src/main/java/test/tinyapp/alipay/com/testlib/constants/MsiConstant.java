/*
 * Holds fixed endpoint strings: sprint-id lookup URLs for four environments, production URLs for
 * uploading reports and coverage, and two gateway host names without a scheme.
 */
package test.tinyapp.alipay.com.testlib.constants;

public class MsiConstant {


    /**
     * These two sprint-id URLs use plain http, while the two below use https.
     */
    public static final String gtjStableSprintIdUrl = "http://inspect-stable-1.example/h5/getSprintId.json";
    public static final String zthTestSprintIdUrl = "http://inspect-test-1.example/h5/getSprintId.json";

    public static final String et15SprintIdUrl = "https://inspect-staging.example/h5/getSprintId.json";
    public static final String prodSprintIdUrl = "https://inspect.example/h5/getSprintId.json";


    public static final String prodUploadReportUrl = "https://inspect.example/h5/uploadReport.json";
    public static final String prodUploadCoverageUrl = "https://inspect.example/h5/uploadReportCoverage.json";

    public static final String gatewayTestHost = "gateway.test.example";
    public static final String gatewayHost1Test="gateway-1.test.example";


}
