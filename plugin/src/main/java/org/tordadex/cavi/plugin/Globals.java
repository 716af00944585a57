/*
 * Fixed values for the plugin: version numbers that getVersion joins into a display string,
 * application names and files, the local host address and port, and the default input and output
 * DMI names and timestep.
 */
package org.tordadex.cavi.plugin;

public class Globals
{
	private static final int majorVersion = 1;
	private static final int minorVersion = 6;
	private static final int patchLevel = 0;

	private static final String versionText = "";

	public static String getVersion()
	{
		String versionStr = majorVersion + "." + minorVersion;

		// A patch level of 0 is omitted, so 1.6.0 reads as "1.6".
		if (patchLevel > 0) versionStr += "." + patchLevel;

		// A non-empty versionText is added after a space, so the result is "1.6" while it stays
		// empty.
		if (!versionText.isEmpty())
		{
			versionStr += " " + versionText;
		}

		return versionStr;
	}

	public static final String appName = "TordaDex";
	public static final String appDescription = "TordaDex Reservoir Op.";
	public static final String appDir = "tordadex";	
	public static final String appIcon = "Images/rwLogo16_Blue.png";
	/**
	 * appVersion is a fixed string that getVersion does not read or build.
	 */
	public static final String appVersion = "7.2.7+";
	public static final String appLogFile = "tordadex.log";	
	public static final String execName = "tordadex.exe";
	/**
	 * The loopback address keeps the connection on the local machine.
	 */
	public static final String hostAddr = "127.0.0.1";
	public static final int    hostPort = 27385;
	
	public static final String defInputDMI = "CWMSInput";
	public static final String defOutputDMI = "CWMSOutput";
	public static final String defTimestep = "1 HOUR";
}
