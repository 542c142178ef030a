package com.jalnovel.systemmanagement.systemproperties;

/**
 * One system (switch) joined with its site, as SystemManager reads it from the System and Site
 * tables.
 */
public class SystemConfiguration {

    /**
     * Machine types whose loop range is 1 to 50 (the card-based small systems of ValidateUtility).
     */
    private static final int[] SMALL_SYSTEM_MACHINES = {16, 22, 26, 28};

    private int siteID;

    private int systemID;

    /** 14 is a branch office; see the SystemManager constants. */
    private int type;

    private String systemName;

    private String siteName;

    private int machine;

    private int release;

    private int issue;

    /** The enabled option packages: their numbers, separated by commas or spaces. */
    private String option;

    private int maxSpeed;

    private int msec;

    public SystemConfiguration() {
    }

    public SystemConfiguration(int siteID, int systemID, int type, String name, String shortName, String siteName,
            String address, String city, String state, String country, String zip, String contactName,
            String contactPhone, String jobTitle, String comments, boolean sameAsSite, boolean sameAsSiteContact,
            boolean dsEnabled, int syncEnable, int mainID, String ipAddress, int cabNumber, String cutoverDate,
            int machine, int generic, int release, int issue, String option, int maxSpeed, int maxACD, int mldn,
            int marp, String pdtPassword, byte isSignalingServerPresent, int msec) {
        this.siteID = siteID;
        this.systemID = systemID;
        this.type = type;
        this.systemName = name;
        this.siteName = siteName;
        this.machine = machine;
        this.release = release;
        this.issue = issue;
        this.option = option;
        this.maxSpeed = maxSpeed;
        this.msec = msec;
    }

    public int getSiteID() {
        return siteID;
    }

    public int getSystemID() {
        return systemID;
    }

    public int getType() {
        return type;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getSiteName() {
        return siteName;
    }

    public int getMachine() {
        return machine;
    }

    public int getRelease() {
        return release;
    }

    public int getIssue() {
        return issue;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public int getMsec() {
        return msec;
    }

    /**
     * @return the machine type as the metadata files list it (machines/machine)
     */
    public String getMachineMnemonic() {
        return Integer.toString(machine);
    }

    /**
     * @return the release as the metadata files list it (releases/release)
     */
    public String getReleaseMnemonic() {
        return Integer.toString(release);
    }

    /**
     * @return true when the option package is among the system's enabled packages
     */
    public boolean isPackageEnabled(int packageNumber) {
        if (option == null) {
            return false;
        }
        String[] packages = option.trim().split("[,\\s]+");
        for (int i = 0; i < packages.length; i++) {
            if (packages[i].equals(Integer.toString(packageNumber))) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true for the machine types of the small systems
     */
    public boolean isSmallSystem(int machineType) {
        for (int i = 0; i < SMALL_SYSTEM_MACHINES.length; i++) {
            if (SMALL_SYSTEM_MACHINES[i] == machineType) {
                return true;
            }
        }
        return false;
    }
}
