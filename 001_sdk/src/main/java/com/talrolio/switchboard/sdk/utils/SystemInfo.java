/*
 * Detects the host operating system and CPU architecture from JVM system properties and reduces
 * each to a small enum, with Other for anything unmatched. The first result of each lookup is kept
 * in a static field, so later calls return it without reading the property again.
 */
package com.talrolio.switchboard.sdk.utils;

import java.util.Locale;

public class SystemInfo {
    public enum OperatingSystem {
        MacOS,
        Linux,
        Other
    }

    public enum Architecture {
        x86_64,
        arm64,
        Other
    }

    private static OperatingSystem cachedOperatingSystem = null;

    public static OperatingSystem getOperatingSystem() {
        if (cachedOperatingSystem != null) {
            return cachedOperatingSystem;
        }

        // Lower-casing with the English locale keeps matching independent of the default locale. A
        // missing property becomes "generic", which matches nothing and gives Other.
        String osName = System.getProperty("os.name", "generic").toLowerCase(Locale.ENGLISH);

        OperatingSystem operatingSystem = OperatingSystem.Other;

        // "Mac OS X" matches on "mac", and "Linux" matches on "nux" below.
        if ((osName.indexOf("mac") >= 0) || (osName.indexOf("darwin") >= 0)) {
            operatingSystem = OperatingSystem.MacOS;
        } else if (osName.indexOf("nux") >= 0) {
            operatingSystem = OperatingSystem.Linux;
        }

        cachedOperatingSystem = operatingSystem;

        return operatingSystem;
    }

    private static Architecture cachedArchitecture = null;

    public static Architecture getArchitectureName() {
        if (cachedArchitecture != null) {
            return cachedArchitecture;
        }

        String archName = System.getProperty("os.arch").toLowerCase(Locale.ENGLISH);

        Architecture architecture = Architecture.Other;

        // "amd64" and "x86_64" are two names for the same 64-bit x86 target, so both map to
        // x86_64.
        if (archName.indexOf("x86_64") >= 0 || archName.indexOf("amd64") >= 0) {
            architecture = Architecture.x86_64;
        } else if (archName.indexOf("arm64") >= 0 || archName.indexOf("aarch64") >= 0) {
            architecture = Architecture.arm64;
        }

        cachedArchitecture = architecture;

        return architecture;
    }
}
