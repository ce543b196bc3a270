/*
 * Loads a native library for a given class, first from the class's own resources and otherwise
 * through the JVM's library path. The resource search uses SystemInfo's operating system and
 * architecture to build a file name such as "libfoo.so" and an ordered list of directories, with
 * the resource root tried last. A found resource is copied to a temporary file and loaded by its
 * absolute path.
 */
package com.talrolio.switchboard.sdk.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class LibraryLoader {

    /**
     * Other matches no case and returns an empty string, which leaves the file name ending in a
     * bare dot.
     */
    private static String getDynamicLibraryFileExtension(SystemInfo.OperatingSystem operatingSystem) {
        switch (operatingSystem) {
            case MacOS:
                return "dylib";
            case Linux:
                return "so";
        }
        return "";
    }

    /**
     * Other gives an empty platform name, which only appears inside the architecture-specific
     * directories.
     */
    private static String getPlatformName(SystemInfo.OperatingSystem operatingSystem) {
        switch (operatingSystem) {
            case MacOS:
                return "Darwin";
            case Linux:
                return "Linux";
        }
        return "";
    }

    private static URL searchForLibraryFile(Class<?> genericClass, String libraryName) {
        SystemInfo.OperatingSystem operatingSystem = SystemInfo.getOperatingSystem();
        SystemInfo.Architecture architecture = SystemInfo.getArchitectureName();
        String platformName = getPlatformName(operatingSystem);
        String extension = getDynamicLibraryFileExtension(operatingSystem);
        // For example, a library name of "switch" on Linux gives "libswitch.so".
        String libraryFileName = "lib" + libraryName + "." + extension;

        // Search paths depending on platform and architecture
        List<String> searchDirectories = new ArrayList<>();

        // arm64 tries two directory spellings in order; an Other architecture adds no directory,
        // so only the root is searched.
        if (architecture == SystemInfo.Architecture.arm64) {
            searchDirectories.add("/libs/" + platformName + "/arm64/");
            searchDirectories.add("/libs/" + platformName + "/aarch64/");
        } else if (architecture == SystemInfo.Architecture.x86_64) {
            searchDirectories.add("/libs/" + platformName + "/x86_64/");
        }

        // Fallback for all platforms (root)
        searchDirectories.add("/");

        for (String searchDirectory : searchDirectories) {
            String path = searchDirectory + libraryFileName;
            // The leading slash makes getResource resolve from the classpath root rather than from
            // the class's package.
            URL url = genericClass.getResource(path);
            if (url != null) {
                return url;
            }
        }

        return null;
    }

    private static boolean loadFromJAR(Class<?> genericClass, String libraryName) {
        URL libraryURL = searchForLibraryFile(genericClass, libraryName);

        if (libraryURL == null) {
            return false;
        }

        try {
            // The temporary file takes libraryName as its prefix, and deleteOnExit removes it when
            // the JVM exits.
            File libfile = File.createTempFile(libraryName, ".lib");
            libfile.deleteOnExit();

            InputStream inputStream = libraryURL.openStream();
            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(libfile));

            int len;
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((len = inputStream.read(buffer)) > -1) {
                outputStream.write(buffer, 0, len);
            }

            // The output is closed before System.load, so every buffered byte is on disk when the
            // library is loaded.
            outputStream.close();
            inputStream.close();

            System.load(libfile.getAbsolutePath());

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * If the resource route fails, System.loadLibrary searches java.library.path and throws
     * UnsatisfiedLinkError when the library is not there either.
     */
    public static void loadLibrary(Class<?> genericClass, String libraryName) {
        if (!loadFromJAR(genericClass, libraryName)) {
            System.loadLibrary(libraryName);
        }
    }
}
