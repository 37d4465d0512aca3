/*
 * Maps each environment to its log collection URL; setUrl replaces only TESTING's URL and is
 * ignored for other values.
 */
package me.ele.gandalf;

public enum GandalfEnv {
	TESTING("http://collect-test.example/collect/log"), PRODUCTION("https://collect.example/collect/log");

	private String url;

	GandalfEnv(String url) {
		this.url = url;
	}

	public void setUrl(String url) {
		switch (this) {
		case TESTING:
			this.url = url;
			break;
		default:
			break;
		}
	}

	public String getUrl() {
		return url;
	}
}
