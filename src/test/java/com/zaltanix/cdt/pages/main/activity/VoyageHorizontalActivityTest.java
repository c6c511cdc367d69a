/*
 * Checks VoyageHorizontalActivity when it is built from an Intent that carries an mmsi, a
 * permissionCount of 3, and start and end as epoch seconds in strings. The test waits for the port
 * flow, port-call and rate charts in turn, then checks two things: a newly picked start date must
 * reach the server's getDistribution query, and a start beyond the permitted months must be
 * refused.
 */
package com.zaltanix.cdt.pages.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.zaltanix.cdt.Async;
import com.zaltanix.cdt.Picker;
import com.zaltanix.cdt.R;
import com.zaltanix.cdt.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VoyageHorizontalActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private static String js(VoyageHorizontalActivity screen, int id) {
        String js = shadowOf((WebView) screen.findViewById(id)).getLastEvaluatedJavascript();
        return js == null ? "" : js;
    }

    @Test
    public void portFlowAndRatesOfTheRangeThatDetailsPass() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VoyageHorizontalActivity.class);
        // start and end are Unix seconds, and start lies 20 days back: for example, now 1000000000
        // gives start 1000000000 - 1728000 = 998272000.
        long now = System.currentTimeMillis() / 1000;
        long start = now - 20 * 86400;
        intent.putExtra("mmsi", "257123450");
        intent.putExtra("permissionCount", 3);
        intent.putExtra("start", String.valueOf(start));
        intent.putExtra("end", String.valueOf(now));
        VoyageHorizontalActivity screen = Robolectric.buildActivity(VoyageHorizontalActivity.class, intent).setup().get();
        // The start label is start formatted as yyyy-MM-dd in the default locale, so the seconds
        // are multiplied by 1000 back into the milliseconds that Date takes.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(start * 1000)),
                ((TextView) screen.findViewById(R.id.voyageStarTime)).getText().toString());

        Async.until("the port flow", () -> js(screen, R.id.navigationWebView).startsWith("javascript:setData('"));
        screen.findViewById(R.id.driving_efficiency_title).performClick();
        Async.until("the port calls", () -> js(screen, R.id.navigationTatePortCall).contains("setVoyageChatData"));
        screen.findViewById(R.id.distributionBtn).performClick();
        PieChart rates = screen.findViewById(R.id.navigationTate);
        Async.until("the rates", () -> rates.getData() != null);
        assertEquals(3, rates.getData().getDataSet().getEntryCount());

        Calendar tenDaysAgo = Calendar.getInstance();
        tenDaysAgo.add(Calendar.DATE, -10);
        screen.findViewById(R.id.voyageStarTime).performClick();
        Picker.pick(screen, tenDaysAgo, screen.getString(R.string.confirm));
        // The picked label is parsed back to local midnight in seconds, so the query is expected
        // to carry that midnight value and not the moment that was picked.
        long from = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .parse(((TextView) screen.findViewById(R.id.voyageStarTime)).getText().toString()).getTime() / 1000;
        // Tapping navigation_distribution_title requests the port flow again for the range now
        // shown.
        screen.findViewById(R.id.navigation_distribution_title).performClick();
        Async.until("the port flow of the new range", () -> String.valueOf(server.server().queryOf("APPSERVICE/ship/getDistribution"))
                .contains("start=" + from));

        Calendar fiveMonthsAgo = Calendar.getInstance();
        fiveMonthsAgo.add(Calendar.MONTH, -5);
        screen.findViewById(R.id.voyageStarTime).performClick();
        Picker.pick(screen, fiveMonthsAgo, screen.getString(R.string.confirm));
        // Five months back is refused with none_permission for an Intent whose permissionCount is
        // 3.
        assertEquals(screen.getString(R.string.none_permission), ShadowToast.getTextOfLatestToast());
    }
}
