// Stand-in for Firebase Remote Config (the config server is not rebuilt here): fetchAndActivate reads
// key=value pairs from the properties file named by the system property "firebase.remoteconfig".
// No setting or no readable file makes the task fail; missing keys give "" and 0, as Firebase does.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private volatile Properties activated = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Boolean> fetchAndActivate() {
        String path = System.getProperty("firebase.remoteconfig");
        if (path == null) {
            return new Task<>(false);
        }
        Properties fetched = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            fetched.load(in);
        } catch (IOException e) {
            return new Task<>(false);
        }
        activated = fetched;
        return new Task<>(true);
    }

    public String getString(String key) {
        return activated.getProperty(key, "");
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(activated.getProperty(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
