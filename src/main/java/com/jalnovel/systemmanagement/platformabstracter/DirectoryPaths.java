package com.jalnovel.systemmanagement.platformabstracter;

import java.io.File;

/**
 * Gives the data folders of this installation from the settings (keys path.*). A relative
 * setting is taken from the working directory. The paths have no trailing separator.
 */
public class DirectoryPaths {

    public String getCommonDataPath() {
        return getPath("path.commondata");
    }

    public String getWebStationMetaDataPath() {
        return getPath("path.metadata");
    }

    public String getWebStationReportsDataPath() {
        return getPath("path.reportsdata");
    }

    private String getPath(String name) {
        return new File(ServerConfiguration.getSetting(name)).getAbsolutePath();
    }
}
