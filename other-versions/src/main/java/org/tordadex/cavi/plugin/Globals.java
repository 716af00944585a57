/*
 * Holds application-wide values: version parts, application names, the executable name, the host
 * and port used for interaction, and default DMI names, plus two mutable run settings.
 */
package org.tordadex.cavi.plugin;

public class Globals
{
    // Version
    private static final int majorVersion = 1;
    private static final int minorVersion = 0;
    private static final int patchLevel = 0;
    private static final String versionText = "";

    public static String getVersion()
    {
        // Builds major.minor, for example "1.0", and adds versionText after a space only when it
        // is non-empty.
        String versionStr = majorVersion + "." + minorVersion;

        if (!versionText.isEmpty())
            versionStr += " " + versionText;

        return versionStr;
    }

    // Application
    public static final String appName = "TordaDex";
    public static final String appDescription = "TordaDex Reservoir Op.";
    public static final String appDir = "tordadex";
    public static final String appIcon = "Images/rwLogo16_Blue.png";
    public static final String appVersion = "7.2.7+";
    public static final String appLogFile = "tordadex.log";

    // Execute script
    public static final String execName = "tordadex.exe";

    // Interaction
    public static final String hostAddr = "127.0.0.1";
    public static final int    hostPort = 27385;

    public static final String defInputDMI = "HecRtsInput";
    public static final String defOutputDMI = "HecRtsOutput";
    
    // Run Settings
    public static String inputDMI = defInputDMI;
    public static String outputDMI = defOutputDMI;
}
