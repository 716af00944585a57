/* Stand-in of the CAVI host's API: the registry of the loaded plug-ins. */
package hec2.rts.plugin;

import java.util.ArrayList;
import java.util.List;

public class RtsPluginManager
{
    private static final List<RtsPlugin> plugins = new ArrayList<>();

    /** Keeps a plug-in for the host. */
    public static synchronized void register(RtsPlugin plugin)
    {
        plugins.add(plugin);
    }

    /** Returns the registered plug-ins. */
    public static synchronized List<RtsPlugin> getPlugins()
    {
        return new ArrayList<>(plugins);
    }
}
