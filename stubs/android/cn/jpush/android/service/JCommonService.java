// Stand-in for cn.jpush.android.service.JCommonService (JPush), which no package registry here
// serves, for a push service that can't be had here: an empty service the app subclasses.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service JPush runs its connection in; here it does nothing and can't be bound. */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
