/*
 * Sets up the main screen. It inflates the layout by view binding, makes the layout's toolbar the
 * action bar, and on every creation enqueues two hourly background jobs, one running RssFeedWorker
 * and one running ArticleWorker. The toolbar's alerts item takes the nav host to the alerts
 * screen, and any other item goes to the default handling.
 */
package com.dorrerex.rightalert;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.Navigation;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.dorrerex.rightalert.databinding.ActivityMainBinding;
import com.dorrerex.rightalert.worker.ArticleWorker;
import com.dorrerex.rightalert.worker.RssFeedWorker;

import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);

        WorkManager workManager = WorkManager.getInstance(this);
        // A fixed unique name with KEEP means that re-creating the activity, on rotation or
        // relaunch, leaves an already scheduled job and its timing as they are rather than adding
        // a second one.
        workManager.enqueueUniquePeriodicWork("RssFeedWorker", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(RssFeedWorker.class, 1, TimeUnit.HOURS).build());
        workManager.enqueueUniquePeriodicWork("ArticleWorker", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(ArticleWorker.class, 1, TimeUnit.HOURS).build());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.alerts) {
            Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.alertsFragment);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
