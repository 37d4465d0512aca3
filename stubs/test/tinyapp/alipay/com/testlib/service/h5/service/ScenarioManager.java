/** Stand-in for the test library's ScenarioManager (test.tinyapp.alipay.com.testlib.service.h5.service): holds the scenario of the current test run and one Scenario per name. */
package test.tinyapp.alipay.com.testlib.service.h5.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScenarioManager {
    private static final ScenarioManager INSTANCE = new ScenarioManager();

    private final Map<String, Scenario> scenarios = new ConcurrentHashMap<>();
    private volatile String current = Scenario.MANUAL;

    public static ScenarioManager getInstance() {
        return INSTANCE;
    }

    public void setScenario(String name) {
        current = name;
    }

    public Scenario getScenario(String name) {
        Scenario scenario = scenarios.get(name);
        if (scenario == null) {
            scenario = new Scenario(name);
            Scenario earlier = scenarios.putIfAbsent(name, scenario);
            if (earlier != null) {
                scenario = earlier;
            }
        }
        return scenario;
    }
}
