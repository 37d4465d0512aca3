package com.milavan.sdk.common.weex.base;

/**
 * The SDK's resident Weex page screen (route handle cp://single-task-weex): a WXPageActivity
 * declared single-task, so opening another such page renders it in the same screen.
 */
public class WXSingleTaskPageActivity extends WXPageActivity {
}
