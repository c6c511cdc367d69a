/*
 * Checks language choice end to end. Each choice restarts Home with the filter label in that
 * language, and the choice is kept for the next language screen. The restart clears the task. The
 * chosen code is then used with the server, which is seen in the language of a failed login's
 * error toast. homeTextAfterChoosing runs one choice through a fresh settings screen and the Home
 * it starts.
 */
package com.zaltanix.cdt.pages.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.ServerRule;
import com.zaltanix.cdt.pages.HomeActivity;
import com.zaltanix.cdt.pages.login.LoginActivity;
import com.zaltanix.cdt.view.components.PwdEditText;
import com.zaltanix.common.utils.LanguageUtil;
import com.zaltanix.common.utils.LanguageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** Chooses a language as the user does, and gives the text of Home's filter entry in the restarted Home. */
    private static String homeTextAfterChoosing(int choice) {
        LanguageSettingActivity language = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        language.findViewById(choice).performClick();
        // Home is built from the intent the language screen started, so it comes up the way a real
        // restart after the choice would.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(language).getNextStartedActivity()).setup().get();
        return ((TextView) home.findViewById(R.id.menu_filter)).getText().toString();
    }

    @Test
    public void aChosenLanguageIsKeptRestartsHomeInItAndGoesToTheServer() {
        // Choices run in turn and end on English, so the next settings screen starts with English
        // already checked.
        assertEquals("Фильтр судов", homeTextAfterChoosing(R.id.russian));
        assertEquals("船舶筛选", homeTextAfterChoosing(R.id.chinese));
        assertEquals("Ship filter", homeTextAfterChoosing(R.id.english));

        LanguageSettingActivity language = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, language.findViewById(R.id.englishCheck).getVisibility());
        language.findViewById(R.id.chinese).performClick();
        assertEquals(View.VISIBLE, language.findViewById(R.id.chineseCheck).getVisibility());
        assertEquals(View.GONE, language.findViewById(R.id.englishCheck).getVisibility());
        assertEquals("zh", LanguageUtil.getUserLocale().getLanguage());

        Intent home = shadowOf(language).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK means the old screens are dropped and Home is the only
        // one left.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        HomeActivity restarted = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertEquals("zh", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // After choosing Chinese, LanguageUtils reports "zh-CN". A login with a wrong password
        // then gets its error toast in Chinese, which shows the chosen language is applied to the
        // server's answer.
        assertEquals("zh-CN", LanguageUtils.INSTANCE.getLanguage());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_account_edit)).setText("13800138000");
        ((PwdEditText) login.findViewById(R.id.edit_pwd_edit)).getEdit().setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        Async.until("the answer in Chinese", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
