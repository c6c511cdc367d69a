/*
 * Shows ExpireDialog and ShipCountMaxDialog over a bare Activity on a 360x640 dp screen. It checks
 * that their buttons lay out whole inside the window, then clicks each button and records which
 * callback ran in one shared list. The final string compare fixes both the set of callbacks that
 * ran and their order.
 */
package com.zaltanix.cdt.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zaltanix.cdt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The two account dialogs that no screen shows yet: shown, they run their callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ExpiryAndShipCountDialogsTest {

    /** Each view shows whole in the dialog's window, and the title ends before the close (x). */
    private static void assertShownWhole(Dialog dialog, int close, int... ids) {
        // Layout and drawing are posted to the main looper, so it is idled before any view size is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : ids) {
            View view = dialog.findViewById(id);
            Rect shown = new Rect();
            // getGlobalVisibleRect returns false for a view with nothing on screen, and a clipped
            // view gives a smaller rect. Either case fails this check.
            assertTrue(view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight());
        }
        View x = dialog.findViewById(close);
        // The first child of the close button's parent is taken as the title. Its right edge must
        // not pass the close button's left edge, so the two never overlap.
        assertTrue(((ViewGroup) x.getParent()).getChildAt(0).getRight() <= x.getLeft());
    }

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
        assertShownWhole(expire, R.id.expireClose, R.id.noNotice, R.id.expireCancel, R.id.expireOk);
        expire.findViewById(R.id.expireOk).performClick();
        // OK runs the renew callback and dismisses the dialog. The dialog is shown again so its
        // cancel button can be clicked too.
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
        assertShownWhole(max, R.id.closeBtn, R.id.goShipList, R.id.expireCancel, R.id.expireOk);
        // In this dialog expireOk runs the upgrade callback and expireCancel runs the account one,
        // as the order in the final list shows.
        max.findViewById(R.id.expireOk).performClick();
        max.findViewById(R.id.goShipList).performClick();
        max.findViewById(R.id.expireCancel).performClick();
        // None of the three action buttons dismisses this dialog; only closeBtn does.
        assertTrue(max.isShowing());
        max.findViewById(R.id.closeBtn).performClick();
        assertFalse(max.isShowing());
        assertEquals("[renew, later, upgrade, fleet, account]", calls.toString());
    }
}
