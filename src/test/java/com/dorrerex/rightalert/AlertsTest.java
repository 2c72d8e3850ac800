/*
 * Tests the alerts screen and its data access. The screen lists news sources with their enabled
 * state; toggling one unsubscribes its messaging topic, and a search query filters the list. A
 * second test drives the alert DAO directly on one background thread, since Room refuses queries
 * on the main thread. It checks that inserting a source already stored keeps its one row and the
 * user's choice.
 */
package com.dorrerex.rightalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrerex.rightalert.model.Alert;
import com.dorrerex.rightalert.room.AppDatabase;
import com.dorrerex.rightalert.room.dao.AlertDao;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlertsTest extends AppTestCase {

    private static RecyclerView openAlerts(MainActivity activity) {
        // The list is ready once it holds six rows; returning earlier would read a partly filled
        // adapter.
        shadowOf(activity).clickMenuItem(R.id.alerts);
        waitFor("the alerts", () -> activity.findViewById(R.id.rvAlerts) != null
                && ((RecyclerView) activity.findViewById(R.id.rvAlerts)).getAdapter().getItemCount() == 6);
        return activity.findViewById(R.id.rvAlerts);
    }

    private static String name(RecyclerView alerts, int position) {
        return ((TextView) row(alerts, position).findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void alertsListEachSourceOnceFilterByNameAndToggle() {
        MainActivity activity = openFeed();
        RecyclerView alerts = openAlerts(activity);
        assertEquals("Daily Signal", name(alerts, 0));
        assertEquals("Washington Examiner", name(alerts, 5));
        // An enabled row shows the check mark and the enabled color.
        View daily = row(alerts, 0);
        assertEquals(View.VISIBLE, daily.findViewById(R.id.imvChecked).getVisibility());
        assertEquals(activity.getColor(R.color.alert_enabled), ((ColorDrawable) daily.getBackground()).getColor());

        // A click disables the source: the mark goes invisible, the background takes the dark
        // primary color and the topic is unsubscribed.
        daily.performClick();
        waitFor("the disabled alert", () -> row(alerts, 0).findViewById(R.id.imvChecked).getVisibility() == View.INVISIBLE);
        assertEquals(activity.getColor(R.color.colorPrimaryDark), ((ColorDrawable) row(alerts, 0).getBackground()).getColor());
        waitFor("the topic change", () -> log("FirebaseMessaging").contains("unsubscribed from topic Daily Signal"));

        // Going back and reopening rebuilds the list, showing that the choice was kept.
        Navigation.findNavController(activity, R.id.nav_host_fragment).popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView again = openAlerts(activity);
        assertEquals(View.INVISIBLE, row(again, 0).findViewById(R.id.imvChecked).getVisibility());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("new", false);
        // The query matches part of a name, leaving one row here.
        waitFor("the filtered alerts", () -> again.getAdapter().getItemCount() == 1);
        assertEquals("Newsmax", name(again, 0));
    }

    @Test
    public void aSourceSeenAgainKeepsItsOneAlertAndTheUsersChoice() throws Exception {
        AlertDao dao = AppDatabase.getInstance(app()).alertDao();
        // A single-thread executor keeps the DAO calls off the main thread and in order.
        ExecutorService database = Executors.newSingleThreadExecutor();
        database.submit(() -> {
            Alert alert = new Alert();
            alert.setName("Newsmax");
            alert.setEnable(true);
            dao.insert(alert);
            alert.setEnable(false);
            dao.update(alert);
            Alert seenAgain = new Alert();
            seenAgain.setName("Newsmax");
            seenAgain.setEnable(true);
            // Inserting the same name again must not replace the stored row or its disabled state.
            dao.insert(seenAgain);
        }).get();
        assertFalse(database.submit(() -> dao.getByName("Newsmax").isEnable()).get());
        // An unknown name gives null.
        assertNull(database.submit(() -> dao.getByName("Townhall")).get());

        List<String> names = new ArrayList<>();
        // An empty filter matches every stored alert; each observer records what its LiveData
        // delivers.
        LiveData<List<Alert>> all = dao.getAlertsByName("");
        all.observeForever(list -> names.add(list.size() + " " + (list.isEmpty() ? "" : list.get(0).getName())));
        LiveData<List<Alert>> none = dao.getAlertsByName("Town");
        none.observeForever(list -> names.add(list.size() + " town"));
        // LiveData queries deliver asynchronously, so the test waits for both results.
        waitFor("the queries", () -> names.size() == 2);
        // contains is used because the two deliveries may arrive in either order.
        assertTrue(names.toString(), names.contains("1 Newsmax") && names.contains("0 town"));
    }
}
