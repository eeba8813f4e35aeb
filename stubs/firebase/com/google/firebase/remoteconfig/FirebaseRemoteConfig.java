/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not served here and
 * whose service can't be reached. It holds no remote values: fetchAndActivate completes, and getString
 * answers "" as the real one does for a key it lacks.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance = null;

    private FirebaseRemoteConfigSettings settings = null;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        // Always false: unlike the real call, nothing is ever fetched or activated.
        return Tasks.forResult(Boolean.FALSE);
    }

    public String getString(String key) {
        return "";
    }
}
