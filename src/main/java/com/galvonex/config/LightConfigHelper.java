package com.galvonex.config;

import com.melvenix.android.config.MelvenixApplication;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The light configuration files (such as drawer.json) the app keeps in its files folder, under
 * light_config.
 */
public class LightConfigHelper {

    private static File file(String name) {
        return new File(new File(MelvenixApplication.getContext().getFilesDir(), "light_config"), name);
    }

    public static boolean hasConfig(String name) {
        return file(name).isFile();
    }

    public static String readConfig(String name) {
        try {
            return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
