/*
 * Drives the HMS push receiver directly with broadcast intents and checks where its effects land.
 * A token intent stores the push id in PushManager, and that id reaches the server rule's record
 * for the user once the login screen signs in. An opened-notification event makes the receiver
 * start HomeActivity as a fresh task, and the home screen turns that intent into a map layer call.
 * Each test ends with a logout, so the singleton LoginManager carries no account into the next
 * test.
 */
package com.zaltanix.cdt.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.huawei.hms.support.api.push.PushReceiver;
import com.zaltanix.cdt.AppStart;
import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.HomeScreen;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.RecordingWebView;
import com.zaltanix.cdt.ServerRule;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.pages.HomeActivity;
import com.zaltanix.cdt.pages.login.LoginActivity;
import com.zaltanix.cdt.push.huawei.HuaweiPushReceiver;
import com.zaltanix.cdt.view.components.PwdEditText;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PushTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void logout() {
        LoginManager.getInstance().logout();
    }

    @Test
    public void aPushTokenIsSentAtTheNextLogin() {
        // The token arrives under the same action and extra the HMS library uses, so onReceive
        // takes its token branch.
        Intent token = new Intent(PushReceiver.ACTION_TOKEN).putExtra(PushReceiver.EXTRA_TOKEN, "hms-token-1");
        new HuaweiPushReceiver().onReceive(app, token);
        assertEquals("hms-token-1", PushManager.getInstance().getPushId());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_account_edit)).setText("13800138000");
        ((PwdEditText) login.findViewById(R.id.edit_pwd_edit)).getEdit().setText("abc12345");
        login.findViewById(R.id.btn_login).performClick();
        // The login runs asynchronously. Waiting for the screen to finish means the server has
        // answered before the push id it stored is read.
        Async.until("the login", login::isFinishing);
        assertEquals("hms-token-1", server.server().pushIdOf("u1001"));
    }

    @Test
    public void anOpenedNotificationShowsItsAreaOnHome() {
        AppStart.asAgreedUser();
        HomeScreen screen = new HomeScreen();
        Bundle event = new Bundle();
        // The bundle carries the message as a JSON array under "pushMsg". Its areaId a1301 is what
        // the later addLayer call must carry as its groupid.
        event.putString("pushMsg", "[{\"userinfo\":{\"id\":\"7\",\"msgType\":2,\"notifyContent\":{\"areaId\":\"a1301\",\"mmsi\":\"413512340\"}}}]");
        Intent opened = new Intent(PushReceiver.ACTION_EVENT)
                .putExtra(PushReceiver.EXTRA_EVENT, PushReceiver.Event.NOTIFICATION_OPENED.name())
                .putExtra(PushReceiver.EXTRA_EVENT_BUNDLE, event);
        new HuaweiPushReceiver().onReceive(app, opened);

        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The test needs exactly these two flags, so the home screen starts in a cleared task
        // instead of stacking on an existing one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        // Robolectric only records a started intent and does not launch it. The intent is
        // therefore handed by hand to the home screen that is already open.
        screen.controller.newIntent(home);
        // Only the start of the script is matched, up to the group id taken from the notification.
        screen.waitForCall("javascript:Ls.addLayer({\"groupid\":\"a1301\"");
    }
}
