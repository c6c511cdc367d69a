/*
 * Opens the landscape performance analysis chart for one ship over the last seven days. It checks
 * the chart script and the speed and draught summaries that are filled from the stub server. It
 * then drives the start and end date pickers to check three refusals: a start in the future, an
 * end thirty days back, and a start three months back, which is refused for permission.
 */
package com.zaltanix.cdt.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.Picker;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HorizontalScreenActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void theSpeedAndDraughtChartOfTheRangeAndItsDateChecks() {
        // Times go into the extras as Unix seconds in strings; the start is 7 × 86400 = 604800
        // seconds before now.
        long now = System.currentTimeMillis() / 1000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HorizontalScreenActivity.class);
        intent.putExtra("mmsi", "257123450");
        intent.putExtra("type", "performanceAnalysis");
        intent.putExtra("permissionCount", "1");
        intent.putExtra("start", String.valueOf(now - 7 * 86400));
        intent.putExtra("end", String.valueOf(now));
        HorizontalScreenActivity screen = Robolectric.buildActivity(HorizontalScreenActivity.class, intent).setup().get();
        WebView chart = screen.findViewById(R.id.performanceAnalysis);
        // The shadow does not load pages, so the chart page's finish is reported by hand to let
        // the screen send its data.
        shadowOf(chart).getWebViewClient().onPageFinished(chart, "file:///android_asset/navigationDistribution.html");

        // The data script is evaluated only after the server answers, so the test waits for any
        // evaluated script before checking its prefix.
        Async.until("the chart", () -> shadowOf(chart).getLastEvaluatedJavascript() != null);
        assertTrue(shadowOf(chart).getLastEvaluatedJavascript().startsWith("javascript:setLineChatData('["));
        assertTrue(((TextView) screen.findViewById(R.id.averageSpeedTextView)).getText().toString().endsWith("kn"));
        assertTrue(((TextView) screen.findViewById(R.id.maxDraftTextView)).getText().toString().endsWith("m"));

        String sure = screen.getString(R.string.confirm);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        screen.findViewById(R.id.performanceAnalysisTimeStart).performClick();
        Picker.pick(screen, tomorrow, sure);
        assertEquals(screen.getString(R.string.start_error_toast), ShadowToast.getTextOfLatestToast());
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.DATE, -30);
        // An end thirty days back lies before the seven-day start the screen was opened with.
        screen.findViewById(R.id.performanceAnalysisTimeEnd).performClick();
        Picker.pick(screen, monthAgo, sure);
        assertEquals(screen.getString(R.string.end_error_toast), ShadowToast.getTextOfLatestToast());
        Calendar threeMonthsAgo = Calendar.getInstance();
        threeMonthsAgo.add(Calendar.MONTH, -3);
        // The toast expected here is the permission one, not a date-order error.
        screen.findViewById(R.id.performanceAnalysisTimeStart).performClick();
        Picker.pick(screen, threeMonthsAgo, sure);
        assertEquals(screen.getString(R.string.none_permission), ShadowToast.getTextOfLatestToast());
    }
}
