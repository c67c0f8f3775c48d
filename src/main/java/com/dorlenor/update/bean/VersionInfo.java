/*
 * Gson model of the version payload: systemVersion is compared with the installed versionCode,
 * version fills the dialog title and apkPath is the download URL.
 */
package com.dorlenor.update.bean;

public class VersionInfo {

    private String version;
    private String apkPath;
    private String description;
    private int systemVersion;

    public int getSystemVersion() {
        return systemVersion;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getApkPath() {
        return apkPath;
    }
}
