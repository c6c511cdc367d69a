package com.zaltanix.cdt.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zaltanix.cdt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The two account dialogs that no screen shows yet: shown, they run their callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ExpiryAndShipCountDialogsTest {

    @Test
    public void eachButtonRunsItsCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        ExpireDialog expire = new ExpireDialog(activity).setOkCallback(() -> {
            calls.add("renew");
            return null;
        }).setCancelCallback(() -> {
            calls.add("later");
            return null;
        });
        expire.show();
        expire.findViewById(R.id.expireOk).performClick();
        assertFalse(expire.isShowing());
        expire.show();
        expire.findViewById(R.id.expireCancel).performClick();

        ShipCountMaxDialog max = new ShipCountMaxDialog(activity).upgradeAccount(() -> {
            calls.add("upgrade");
            return null;
        }).goShipList(() -> {
            calls.add("fleet");
            return null;
        }).myAccount(() -> {
            calls.add("account");
            return null;
        });
        max.show();
        max.findViewById(R.id.expireOk).performClick();
        max.findViewById(R.id.goShipList).performClick();
        max.findViewById(R.id.expireCancel).performClick();
        assertTrue(max.isShowing());
        max.findViewById(R.id.closeBtn).performClick();
        assertFalse(max.isShowing());
        assertEquals("[renew, later, upgrade, fleet, account]", calls.toString());
    }
}
