/*
 * Builds the About and Account screens without a login or server. It checks that About shows
 * version 2.2.6 and that Account presents the free tier: the free-privileges image, the free
 * content and remarks are shown, and the VIP layout is hidden.
 */
package com.zaltanix.cdt.pages.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltanix.cdt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutAndAccountTest {

    @Test
    public void aboutShowsTheVersionAndTheAccountItsFreePrivileges() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("2.2.6", ((TextView) about.findViewById(R.id.tv_about_version_name)).getText().toString());

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // getCreatedFromResId gives the drawable resource the ImageView was loaded from, so the
        // image is checked by resource id rather than by pixels.
        assertEquals(R.drawable.account_free_privileges,
                shadowOf(((ImageView) account.findViewById(R.id.privilegesType)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, account.findViewById(R.id.freePrivilegesContent).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.vipLayout).getVisibility());
        assertEquals(View.VISIBLE, account.findViewById(R.id.free_remarks).getVisibility());
    }
}
