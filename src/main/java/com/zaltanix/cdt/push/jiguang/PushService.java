/*
 * Empty subclass that runs the JPush SDK's common service unchanged.
 */
package com.zaltanix.cdt.push.jiguang;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
