// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging), a push
// service that needs Google's servers. It hands out a registration token of this install, made
// once and kept in the app's preferences, so the app can register it with its own server.
package com.google.firebase.messaging;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {
    private static final String PREFS = "firebase_messaging_standin";
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        Task<String> task = new Task<>();
        try {
            task.setResult(token());
        } catch (Exception e) {
            task.setException(e);
        }
        return task;
    }

    private static synchronized String token() throws Exception {
        Context context = currentApplication();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }

    private static Context currentApplication() throws Exception {
        Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        if (!(app instanceof Application)) {
            throw new IllegalStateException("no application");
        }
        return (Context) app;
    }
}
