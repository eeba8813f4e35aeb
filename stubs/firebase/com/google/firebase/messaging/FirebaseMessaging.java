/*
 * Stand-in for Firebase Cloud Messaging's client (com.google.firebase:firebase-messaging), which can't be
 * reached here. Only the members the app calls. The token is a per-install id, the same on every call of
 * one install (kept in the app's own preferences file of this stand-in).
 */
package com.google.firebase.messaging;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.util.UUID;

public class FirebaseMessaging {
    private static final String PREF_FILE = "firebase_messaging_stand_in";
    private static final String KEY_TOKEN = "token";

    private static FirebaseMessaging instance = null;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        Context context = currentApplication();
        if (context == null) {
            return Tasks.forException(new IllegalStateException("no application"));
        }
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        String token = pref.getString(KEY_TOKEN, null);
        if (token == null) {
            // A random 32-hex-digit id; the real client gets its token from the Firebase service,
            // not at once.
            token = UUID.randomUUID().toString().replace("-", "");
            pref.edit().putString(KEY_TOKEN, token).commit();
        }
        return Tasks.forResult(token);
    }

    /* The real library finds its application through its own content provider; this one asks the framework. */
    private static Context currentApplication() {
        try {
            Method method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            return (Application) method.invoke(null);
        }
        catch (Exception e) {
            return null;
        }
    }
}
