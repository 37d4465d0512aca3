/*
 * Extends the igexin PushService with no added behaviour, giving the app a service class of its
 * own.
 */
package com.selraro.lib.dpush;

import com.igexin.sdk.PushService;

public class DwdPushService extends PushService {
}
