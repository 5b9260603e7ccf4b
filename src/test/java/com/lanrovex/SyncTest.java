/*
 * Checks the app's background sync against a local HTTP server on port 8765, which answers with
 * the bodies held in files. startServer fills files and registers a LocalBroadcastManager receiver
 * that collects each broadcast's status extra into statuses. awaitSync idles the main looper until
 * enough statuses have arrived, compares them in order and clears the list. Tests change files or
 * stop the server between launches to steer what the next sync sees, while the stored content
 * carries over between launches within one test.
 */
package com.lanrovex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.*;

import com.banglasmartapps.zakat_calculator.R;
import com.lanrovex.db.DatabaseHelper;
import com.lanrovex.db.model.ConfigEntry;
import com.lanrovex.utils.*;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * Maps request paths to response bodies; the server thread reads it, and the tests change it
     * only after a sync has reported.
     */
    private final Map<String, String> files = new HashMap<>();
    /**
     * Statuses from the sync broadcasts, in arrival order; -1 marks a broadcast that has no status
     * extra.
     */
    private final List<Integer> statuses = new ArrayList<>();
    private HttpServer server;
    /**
     * Counted before the body is looked up, so it counts every request that reached the server.
     */
    private int requests;

    @Before
    public void startServer() throws Exception {
        this.files.put("/settings.json", "{KEY_PUB_STATUS: 200, KEY_PUB_DEV_BANNER_COUNT: 9}");
        this.files.put("/apps.json", "[]");
        this.content(1, "Gold");
        this.server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        this.server.createContext("/", exchange -> {
            ++this.requests;
            // Only paths put in files get an answer; any other path makes get return null, and the
            // handler throws before sending headers.
            byte[] body = this.files.get(exchange.getRequestURI().getPath()).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        this.server.start();
        IntentFilter filter = new IntentFilter("com.banglasmartapps.zakat_calculator.BROADCAST");
        // Every category of a broadcast must be in the filter, so adding the default category lets
        // broadcasts that carry it match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // LocalBroadcastManager delivers through the main looper, so statuses grows only while
        // awaitSync idles it.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                SyncTest.this.statuses.add(intent.getIntExtra("com.banglasmartapps.zakat_calculator.STATUS", -1));
            }
        }, filter);
    }

    @After
    public void stopServer() {
        // Stopping with no delay frees port 8765 for the next test's server.
        this.server.stop(0);
    }

    private void content(int version, String title) {
        // For example, content(2, "Newer") serves version 2 with a first entry titled Newer; the
        // second entry always stays B with text U.
        this.files.put("/content.json", "{version: " + version + ", entries: [{id: 1, title: '" + title + "', text: T}, {id: 2, title: B, text: U}]}");
    }

    private void awaitSync(Integer... expected) throws Exception {
        // Waiting for at least as many statuses and then comparing the whole list means an extra
        // status also fails the test.
        TestSupport.waitFor(() -> this.statuses.size() >= expected.length);
        assertEquals(Arrays.asList(expected), this.statuses);
        this.statuses.clear();
    }

    private void assertFirstTitle(String title) {
        assertEquals(title, DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getEntries().get(0).getTitle());
    }

    @Test
    public void firstLaunchSyncsThenStartAndNewContentButtons() throws Exception {
        MenuActivity activity = TestSupport.launch().get();
        PreferenceStore store = PreferenceStore.getInstance(activity);
        // The first launch is expected to report 0 then 4 and to close its progress dialog once
        // done.
        this.awaitSync(0, 4);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(store.getBoolean("SYNC_DONEsms_appdb"));
        // A selection is set first, so the test can see the start button clear it.
        store.setSelectedEntry(new ConfigEntry(2, "B", "U"));
        activity.findViewById(R.id.startBtn).performClick();
        assertNull(store.getSelectedEntry());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), started.getComponent().getClassName());
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, started).setup().get();
        ListView list = category.findViewById(R.id.entryList);
        assertEquals("Gold", list.getAdapter().getItem(0));
        assertEquals(2, list.getAdapter().getCount());
        // Clicking row 1 is expected to show the second entry's text and to store its id, 2.
        shadowOf(list).performItemClick(1);
        assertEquals("U", ((TextView) category.findViewById(R.id.entryText)).getText().toString());
        assertEquals(2L, store.getSelectedId());

        // Settings arrive apart from the content statuses, so their stored status is awaited
        // before the count is reset; seeing 9 after the next sync then shows that settings.json
        // was read again.
        TestSupport.waitFor(() -> store.getInt("KEY_PUB_STATUS") == 200);
        AppConfig.pubDevBannerCount = 0;

        activity.findViewById(R.id.newcontentbtn).performClick();
        this.awaitSync(0, 4);
        assertEquals(9, AppConfig.pubDevBannerCount);

        // Offline, the button must make no request; the sleep gives a background request time to
        // reach the server.
        TestSupport.goOffline();
        this.requests = 0;
        activity.findViewById(R.id.newcontentbtn).performClick();
        Thread.sleep(200);
        assertEquals(0, this.requests);
    }

    @Test
    public void laterLaunchesStoreOnlyNewerContentAndKeepItWhenTheServerFails() throws Exception {
        TestSupport.launch();
        this.awaitSync(0, 4);
        // Same version with a changed title: status 5 and the unchanged Gold title show the
        // content was not stored again.
        this.content(1, "Same version");
        TestSupport.launch();
        this.awaitSync(0, 5);
        this.assertFirstTitle("Gold");

        this.content(2, "Newer");
        TestSupport.launch();
        this.awaitSync(0, 4);
        this.assertFirstTitle("Newer");

        // With the server stopped, the sync also reports 5, closes its dialog and keeps the last
        // stored content.
        this.server.stop(0);
        TestSupport.launch();
        this.awaitSync(0, 5);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        this.assertFirstTitle("Newer");
    }
}
