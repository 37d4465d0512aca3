// Page timing for the test library's H5PagePerformanceCollector: sends window.performance's timing and resource
// entries to the native side ("h5PerformanceInfo") when the page has loaded and when the test finishes
// ("h5Performance.testFinish"); "h5PerformanceError" when the browser has no performance timing.
(function () {
    window.H5PerformanceService = window.H5PerformanceService || {};
    if (window.H5PerformanceService.performance) {
        return;
    }
    function call(action, param) {
        if (window.AlipayJSBridge) {
            AlipayJSBridge.call(action, param);
        }
    }
    var performance = window.performance;
    if (!performance || !performance.timing || !performance.getEntriesByType) {
        call('h5PerformanceError', {});
        return;
    }
    function report() {
        var resources = performance.getEntriesByType('resource').map(function (entry) {
            return JSON.parse(JSON.stringify(entry));
        });
        call('h5PerformanceInfo', {
            pageUrl: location.href,
            pageTitle: document.title,
            scenario: window.H5PerformanceService.scenario || 'manual',
            performanceTiming: JSON.parse(JSON.stringify(performance.timing)),
            performanceResourceTiming: resources,
            UcwebPerformanceInfo: {}
        });
    }
    window.H5PerformanceService.performance = { report: report };
    document.addEventListener('h5Performance.testFinish', report, false);
    if (document.readyState === 'complete') {
        report();
    } else {
        window.addEventListener('load', report, false);
    }
})();
