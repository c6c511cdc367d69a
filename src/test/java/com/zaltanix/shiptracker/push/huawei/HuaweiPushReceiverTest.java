package com.zaltanix.shiptracker.push.huawei;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.zaltanix.cdt.pages.HomeActivity;
import com.zaltanix.cdt.push.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HuaweiPushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** PushManager is one for the process and keeps the first id it gets: start and end without one. */
    @Before
    @After
    public void forgetThePushId() throws Exception {
        Field id = PushManager.class.getDeclaredField("mPushId");
        id.setAccessible(true);
        id.set(PushManager.getInstance(), null);
    }

    @Test
    public void aTokenReachesThePushManagerAndAnOpenedNotificationOpensHomeAsTheAppsReceiverDoes() {
        new HuaweiPushReceiver().onReceive(app, new Intent(PushReceiver.ACTION_TOKEN)
                .putExtra(PushReceiver.EXTRA_TOKEN, "hms-token-old").putExtra("belongId", "1"));
        assertEquals("hms-token-old", PushManager.getInstance().getPushId());

        Bundle event = new Bundle();
        event.putString("pushMsg", "[{\"userinfo\":{\"id\":\"7\",\"msgType\":1,\"notifyContent\":{\"mmsi\":\"413512340\"}}}]");
        Intent opened = new Intent(PushReceiver.ACTION_EVENT)
                .putExtra(PushReceiver.EXTRA_EVENT, PushReceiver.Event.NOTIFICATION_OPENED.name())
                .putExtra(PushReceiver.EXTRA_EVENT_BUNDLE, event);
        new HuaweiPushReceiver().onReceive(app, opened);
        Intent home = shadowOf(app).getNextStartedActivity();
        new com.zaltanix.cdt.push.huawei.HuaweiPushReceiver().onReceive(app, opened);
        Intent homeOfTheApp = shadowOf(app).getNextStartedActivity();

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("{\"id\":\"7\",\"msgType\":1,\"notifyContent\":{\"mmsi\":\"413512340\"}}",
                home.getStringExtra("EXTRA_NOTIFY_INFO"));
        assertEquals(homeOfTheApp.getFlags(), home.getFlags());
        assertEquals(homeOfTheApp.getStringExtra("EXTRA_NOTIFY_INFO"), home.getStringExtra("EXTRA_NOTIFY_INFO"));
    }
}
