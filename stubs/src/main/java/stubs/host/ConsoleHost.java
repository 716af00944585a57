/* Stand-in of the CAVI host: a console host mapping typed commands onto a plug-in's calls. */
package stubs.host;

import com.rma.model.ComputeProgressListener;
import com.rma.model.Project;
import hec.heclib.util.HecTime;
import hec.map.WorldPt;
import hec.model.RunTimeWindow;
import hec2.map.GraphicElement;
import hec2.map.graphicElements.JunctionElement;
import hec2.map.graphicElements.ReachElement;
import hec2.model.DataLocation;
import hec2.plugin.AbstractComputablePlugin;
import hec2.plugin.model.ComputeOptions;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.plugin.RtsPlugin;
import hec2.rts.plugin.RtsPluginManager;
import hec2.rts.plugin.action.OutputElementImpl;
import hec2.rts.plugin.reachJunctionMapper.GraphicElementMappingPlugin;
import hec2.rts.plugin.reachJunctionMapper.Junction2StreamInfo;
import hec2.rts.plugin.reachJunctionMapper.Reach2StreamInfo;
import hec2.rts.ui.RtsTabType;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** Run as ConsoleHost <plug-in class> <project folder>, then give one command a line on standard input. */
public class ConsoleHost
{
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");
    private static final Map<String, String> USAGE = new HashMap<>();

    static
    {
        for (String usage : ("import;alts;run <alt> <run folder> <start> <end> <DSS file> <F part>;back <alt>;"
                + "compute <alt>;cancel;show [alt];elements <alt>;editor <alt> <element>;actions <alt>;global;"
                + "edit <command> [alt];reports <alt>;output <alt> <command>;locations <alt> <in|out>;"
                + "link <alt> <name.parameter> <DSS path> [previous index];junction <alt> <element> <x> <y>;"
                + "reach <alt> <element> <stream> <x> <y>;mappings <alt>;save;closeforecast <folder>;version;quit")
                .split(";"))
        {
            USAGE.put(usage.split(" ")[0], usage);
        }
    }

    private final RtsPlugin plugin;
    private final Map<String, ComputeOptions> options = new HashMap<>();
    private Thread compute;

    private ConsoleHost(RtsPlugin plugin)
    {
        this.plugin = plugin;
    }

    /** Starts the plug-in, opens the project and performs the commands of standard input. */
    public static void main(String[] args) throws Exception
    {
        try
        {
            Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        }
        catch (InvocationTargetException e)
        {
            say("error: the plug-in did not start: " + e.getCause().getMessage());
            System.exit(1);
        }
        ConsoleHost host = new ConsoleHost(RtsPluginManager.getPlugins().get(0));
        File folder = new File(args[1]).getAbsoluteFile();
        Project project = new Project(folder.getName(), folder.getPath());
        Project.setCurrentProject(project);
        say("openProject: " + host.plugin.openProject(project));
        ((AbstractComputablePlugin) host.plugin).addComputeProgressListener((ComputeProgressListener) Proxy
                .newProxyInstance(ConsoleHost.class.getClassLoader(), new Class<?>[] {ComputeProgressListener.class},
                    (proxy, method, arg) -> say("progress " + method.getName() + ": " + arg[0])));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine())
        {
            List<String> t = new ArrayList<>();
            for (Matcher m = TOKEN.matcher(line); m.find();)
            {
                t.add(m.group(1) != null ? m.group(1) : m.group(2));
            }
            if (t.isEmpty())
            {
                continue;
            }
            String usage = USAGE.get(t.get(0));
            if (usage == null)
            {
                say("error: unknown command " + t.get(0));
            }
            else if (t.size() <= usage.chars().filter(c -> c == '<').count())
            {
                say("error: usage: " + usage);
            }
            else
            {
                try
                {
                    host.run(t);
                }
                catch (Exception e)
                {
                    say("error: " + (e.getClass() == Exception.class ? e.getMessage() : e));
                }
            }
        }
        host.run(List.of("quit"));
    }

    /** Prints a line; returns null, the listener's answer. */
    private static Object say(String line)
    {
        System.out.println(line);
        return null;
    }

    /** Performs one command. */
    private void run(List<String> t) throws Exception
    {
        ModelAlternative alt = (t.size() > 1 && !t.get(0).matches("edit|closeforecast")) ? alt(t.get(1)) : null;
        int n = t.size();
        switch (t.get(0))
        {
            case "import":
                boolean can = plugin.canImport();
                say("canImport: " + can);
                if (can)
                {
                    plugin.importData();
                    say("importData: done");
                }
                break;
            case "alts":
                plugin.getModelAlternatives(null).forEach(a -> say("alt " + a + ": " + a.getDescription()));
                break;
            case "run":
                RunTimeWindow window = new RunTimeWindow(new HecTime(LocalDateTime.parse(t.get(3))),
                        new HecTime(LocalDateTime.parse(t.get(4))));
                alt.setComputeOptions(new ComputeOptions(t.get(2), window, t.get(5), t.get(6)));
                options.put(alt.getName(), alt.getComputeOptions());
                say("copyModelFiles: " + plugin.copyModelFiles(alt, t.get(2), true));
                break;
            case "back":
                if (alt.getComputeOptions() == null)
                {
                    throw new Exception("alternative " + alt + " has not been run");
                }
                say("copyModelFiles: " + plugin.copyModelFiles(alt, alt.getComputeOptions().getRunDirectory(), false));
                break;
            case "compute":
                say("needToCompute: " + plugin.needToCompute(alt, null));
                compute = new Thread(() -> say("compute: " + plugin.compute(alt)));
                compute.start();
                break;
            case "cancel":
                say("cancelCompute: " + plugin.cancelCompute());
                break;
            case "show":
                boolean shown = alt == null ? plugin.displayApplication() : plugin.displayApplication(alt);
                say("displayApplication: " + shown);
                break;
            case "elements":
                for (GraphicElement e : plugin.getGraphicElements(alt))
                {
                    say("element " + e.getClass().getSimpleName() + " " + e + " icon=" + e.getIconFilename() + " at "
                            + e.getLocation() + " actions: " + e.getOutputActions().stream()
                            .map(o -> o.getLabel() + "=" + o.getCommand()).collect(Collectors.joining("; ")));
                }
                break;
            case "editor":
                say("displayEditor: " + plugin.displayEditor(element(alt, t.get(2))));
                break;
            case "actions":
            case "global":
                (alt == null ? plugin.getGlobalEditActions(RtsTabType.WATERSHED) : plugin.getEditActions(alt))
                        .forEach(a -> say("action " + a.getLabel() + "=" + a.getCommand()));
                break;
            case "edit":
                plugin.editAction(t.get(1), n > 2 ? alt(t.get(2)) : null);
                say("editAction: done");
                break;
            case "reports":
                plugin.getOutputReports(alt).forEach(o -> say("report " + o.getLabel() + "=" + o.getCommand()));
                break;
            case "output":
                OutputElementImpl output = new OutputElementImpl(t.get(2), plugin.getName(), t.get(2));
                output.setModelAlternative(alt);
                say("displayOutput: " + plugin.displayOutput(output, new ArrayList<>()));
                break;
            case "locations":
                for (DataLocation l : plugin.getDataLocations(alt, t.get(2).equals("in") ? 0 : 1))
                {
                    DataLocation to = l.getLinkedToLocation();
                    say("location " + l.getName() + "." + l.getParameter() + " " + l.getDssPath() + " " + l.getType()
                            + (to == null ? "" : " linked=" + to.getDssPath() + " prev=" + l.getPrevModelIndex()));
                }
                break;
            case "link":
                List<DataLocation> locations = plugin.getDataLocations(alt, 0);
                DataLocation l = locations.stream().filter(d -> (d.getName() + "." + d.getParameter()).equals(t.get(2)))
                        .findFirst().orElseThrow(() -> new Exception("unknown location " + t.get(2)));
                l.setLinkedToLocation(new DataLocation());
                l.getLinkedToLocation().setDssPath(t.get(3));
                l.setPrevModelIndex(n > 4 ? Integer.parseInt(t.get(4)) : 0);
                say("setDataLocations: " + plugin.setDataLocations(alt, locations));
                break;
            case "junction":
                GraphicElement e = element(alt, t.get(2));
                if (!(e instanceof JunctionElement))
                {
                    throw new Exception(e + " is not a junction");
                }
                WorldPt pt = new WorldPt(Double.parseDouble(t.get(3)), Double.parseDouble(t.get(4)));
                mapper().setJunctionLocationMapping(alt, (JunctionElement) e, new Junction2StreamInfo(null, pt));
                say("setJunctionLocationMapping: done");
                break;
            case "reach":
                ReachElement reach = new ReachElement();
                reach.setName(t.get(2));
                reach.setModelAlternative(alt);
                pt = new WorldPt(Double.parseDouble(t.get(4)), Double.parseDouble(t.get(5)));
                mapper().setReachToStreamMapping(alt, reach, new Reach2StreamInfo(t.get(3), pt));
                mapper().fixReachLocation(reach, alt);
                say("reach " + reach + " at " + reach.getLocation());
                break;
            case "mappings":
                mapper().getJunctionLocationMappings(alt).forEach((k, v) -> say("junction " + k + ": " + v));
                mapper().getReachToStreamMappings(alt).forEach((k, v) -> say("reach " + k + ": " + v));
                break;
            case "save":
                say("saveProject: " + plugin.saveProject());
                break;
            case "closeforecast":
                say("closeForecast: " + plugin.closeForecast(t.get(1)));
                break;
            case "version":
                say("version: " + plugin.getVersion() + "\ndirectory: " + plugin.getDirectory() + "\nproject: "
                        + plugin.getProjectName());
                break;
            default:
                if (compute != null)
                {
                    compute.join();
                }
                say("close: " + plugin.close(true));
                System.exit(0);
        }
    }

    /** Returns the plug-in as the junction and reach mapping plug-in. */
    private GraphicElementMappingPlugin mapper()
    {
        return (GraphicElementMappingPlugin) plugin;
    }

    /** Returns the plug-in's alternative of that name, with the run settings the host keeps for it. */
    private ModelAlternative alt(String name) throws Exception
    {
        for (ModelAlternative alt : plugin.getModelAlternatives(null))
        {
            if (alt.getName().equals(name))
            {
                alt.setComputeOptions(options.get(name));
                return alt;
            }
        }
        throw new Exception("unknown alternative " + name);
    }

    /** Returns the alternative's map element of that name. */
    private GraphicElement element(ModelAlternative alt, String name) throws Exception
    {
        for (GraphicElement e : plugin.getGraphicElements(alt))
        {
            if (e.getName().equals(name))
            {
                return e;
            }
        }
        throw new Exception("unknown element " + name);
    }
}
