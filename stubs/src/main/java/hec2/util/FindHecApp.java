/* Stand-in of the CAVI host's API: finds an installed program. */
package hec2.util;

public class FindHecApp
{
    private final String appName;
    private String version;
    private String location;

    public FindHecApp(String appName)
    {
        this.appName = appName;
    }

    /** Reads the installed version and folder from the system property hecapps.<name>. */
    public void findInfo()
    {
        String[] info = System.getProperty("hecapps." + appName, "").split(",", 2);
        if (info.length == 2)
        {
            version = info[0];
            location = info[1];
        }
    }

    /** Returns the install folder if the installed version is the one given, else null. */
    public String getAppLocationFor(String version)
    {
        return version.equals(this.version) ? location : null;
    }
}
