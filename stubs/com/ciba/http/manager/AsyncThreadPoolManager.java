// Stand-in for com.ciba.http.manager.AsyncThreadPoolManager (outside SDK, not served): skeleton, members added as the code calls them.
package com.ciba.http.manager;

public class AsyncThreadPoolManager {
}
