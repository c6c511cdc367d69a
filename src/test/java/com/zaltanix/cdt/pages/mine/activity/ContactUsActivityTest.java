/*
 * Drives the contact form in one Robolectric test. Pressing send with fields empty names the first
 * missing field by toast, and the counter under the message tracks its length. A complete form
 * reaches the server, whose stored messages are then read back.
 */
package com.zaltanix.cdt.pages.mine.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void emptyFieldsAreNamedInTurnTheCounterCountsAndTheMessageIsStored() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        EditText text = contact.findViewById(R.id.contact_us_text);
        // Validation goes in a fixed order: contact first, then message, then name. Each field is
        // filled only after its toast, so each toast names the next missing field.
        contact.findViewById(R.id.contact_btn).performClick();
        assertEquals(contact.getString(R.string.contact_us_contact_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) contact.findViewById(R.id.contact_us_phone)).setText("demo@example.com");
        contact.findViewById(R.id.contact_btn).performClick();
        assertEquals(contact.getString(R.string.contact_us_content_empty), ShadowToast.getTextOfLatestToast());
        text.setText("Where is my ship?");
        contact.findViewById(R.id.contact_btn).performClick();
        assertEquals(contact.getString(R.string.contact_us_name_empty), ShadowToast.getTextOfLatestToast());
        // "Where is my ship?" has 17 characters, so the counter reads 17 of the 500 limit.
        assertEquals("17/500", ((TextView) contact.findViewById(R.id.contact_input_size)).getText().toString());
        // A 600-character text of x's still shows "500/500", so the count stops at the 500 limit.
        text.setText(new String(new char[600]).replace('\0', 'x'));
        assertEquals("500/500", ((TextView) contact.findViewById(R.id.contact_input_size)).getText().toString());

        text.setText("Where is my ship?");
        ((EditText) contact.findViewById(R.id.contact_us_name)).setText("Demo");
        contact.findViewById(R.id.contact_btn).performClick();
        // Sending is asynchronous, so the test waits for the success toast before reading what the
        // server stored.
        Async.until("the answer", () -> contact.getString(R.string.contact_us_success).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> stored = server.server().contactMessages().get(0);
        assertEquals("Where is my ship?", stored.get("content"));
        // The value typed into the phone field is stored under "account".
        assertEquals("demo@example.com", stored.get("account"));
    }
}
