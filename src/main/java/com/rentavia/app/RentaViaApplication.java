package com.rentavia.app;

import app.offline.ApiClient;
import app.offline.SuffixFilter;
import app.offline.OfflineStore;

import android.app.Application;
import android.content.SharedPreferences;

import storage.CredentialResultHandler;

import java.io.File;

public final class RentaViaApplication
extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // The lock plus null check runs this setup once per process, even if another path sets
        // OfflineStore.context first.
        synchronized (OfflineStore.class) {
            if (OfflineStore.context == null) {
                OfflineStore.context = this.getApplicationContext();
                SharedPreferences sharedPreferences = OfflineStore.prefs();
                // No stored account gives an empty user id.
                ApiClient.userId = sharedPreferences.getString("account", "");
                // Premium needs the flag and an expiry later than now; a missing expiry reads 0
                // and fails.
                ApiClient.premium = sharedPreferences.getBoolean("premium", false) && sharedPreferences.getLong("premium_until", 0L) > OfflineStore.trustedNow();
                // Remove matching leftover files from every offline folder.
                File[] files = new File(OfflineStore.context.getNoBackupFilesDir(), "offline").listFiles();
                // listFiles returns null when the folder is missing or not a directory.
                if (files != null) {
                    for (File folder : files) {
                        File[] leftovers;
                        // Entries that are not directories give null and are skipped.
                        if ((leftovers = folder.listFiles(new SuffixFilter(0))) == null) continue;
                        for (File leftover : leftovers) {
                            leftover.delete();
                        }
                    }
                }
            }
        }
        // Runs on every onCreate, outside the once-only block.
        ApiClient.installationStore = new CredentialResultHandler(this.getNoBackupFilesDir());
    }
}
