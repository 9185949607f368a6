/*
 * Robolectric tests of ProtocolActivity, which reads a type extra. Type 6 shows the user agreement
 * and type 8 the privacy policy, each under its own title; with no extra at all, the agree
 * controls are visible.
 */
package com.norlerix.smurfsengineer.activity.twoPhase;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norlerix.smurfsengineer.AppTest;
import com.norlerix.smurfsengineer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProtocolActivityTest extends AppTest {

    /**
     * The type goes in as a String extra, the same form the settings screen sends.
     */
    private static ProtocolActivity open(String type) {
        Intent intent = new Intent().putExtra("type", type);
        return Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheDocumentOfItsType() {
        ProtocolActivity agreement = open("6");
        TextView text = agreement.findViewById(R.id.protocol_text);
        // The text arrives after a load, so the test waits for a phrase known to be in the
        // agreement.
        waitUntil("agreement text", () -> text.getText().toString().contains("工单接收"));
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());

        ProtocolActivity privacy = open("8");
        TextView privacyText = privacy.findViewById(R.id.protocol_text);
        // The privacy text is told apart by being non-empty and lacking the agreement's phrase,
        // because no phrase of its own is checked.
        waitUntil("privacy text", () -> privacyText.getText().length() > 0 && !privacyText.getText().toString().contains("工单接收"));
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void withoutExtrasTheAgreeFlowShows() {
        // Built with no intent extras, the screen shows both the agree row and its OK button.
        ProtocolActivity agreement = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.agree).getVisibility());
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.ok_b).getVisibility());
    }
}
