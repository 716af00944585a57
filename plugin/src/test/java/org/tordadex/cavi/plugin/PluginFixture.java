package org.tordadex.cavi.plugin;

import static org.junit.Assert.assertTrue;

import com.rma.model.ComputeProgressListener;
import com.rma.model.Project;

import hec.heclib.util.HecTime;
import hec.model.RunTimeWindow;

import hec2.plugin.model.ComputeOptions;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.plugin.RtsPluginManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A project folder with model alternatives, and the plugin started and opened on it as the host
 * does, recording the host's message window and compute progress.
 */
public class PluginFixture
{
    public static final String MODEL = String.join("\n",
            "projection PROJCS[\"Test\",UNIT[\"metre\",1]]",
            "object Res1|StorageReservoir|100|200|Upper reservoir",
            "object Gage1|StreamGage|300|400|Gage",
            "device Res1 Pool|Res1",
            "plot Overview", "chart Flows", "canvas Summary", "script Daily Ops",
            "rpl Udam|udamSet", "rpl Init|initSet", "rpl Group|gfsList", "rpl Generic|rbsSet", "rpl Rules|rbsList",
            "rpl Opt|optSet", "rpl Slots|slotSet", "rpl Mrm|mrmSet", "rpl Opt2|optList",
            "dmi CWMSInput|Res1|Inflow|/B/RES1/FLOW-IN//1HOUR/OBS/|series",
            "dmi CWMSOutput|Res1|Outflow|/B/RES1/FLOW-OUT//1HOUR/TDX/|series") + "\n";

    public final Path dir;
    public final Project project;
    public final TordaDexPlugin plugin;
    /** The compute progress listener's calls, as "method: argument" */
    public final List<String> progress = new CopyOnWriteArrayList<String>();
    private final ByteArrayOutputStream messages = new ByteArrayOutputStream();

    public PluginFixture() throws Exception
    {
        dir = Files.createTempDirectory("tordadex");
        // The plugin puts the TordaDex log under the temporary folder
        System.setProperty("java.io.tmpdir", dir.toString());
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream()
        {
            @Override
            public void write(int b)
            {
                console.write(b);
                synchronized (messages)
                {
                    messages.write(b);
                }
            }
        }, true));

        project = new Project("proj", dir.resolve("proj").toString());
        Project.setCurrentProject(project);
        TordaDexPlugin.main(new String[0]);
        plugin = (TordaDexPlugin) RtsPluginManager.getPlugins().get(0);
        assertTrue(plugin.openProject(project));
        plugin.addComputeProgressListener((ComputeProgressListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { ComputeProgressListener.class },
                (proxy, method, args) -> progress.add(method.getName() + ": " + args[0])));
    }

    /**
     * Returns the messages the host's message window got since the last call
     */
    public String messages()
    {
        synchronized (messages)
        {
            String text = messages.toString();
            messages.reset();
            return text;
        }
    }

    public String appLog() throws IOException
    {
        return Files.readString(dir.resolve("logs").resolve("tordadex.log"));
    }

    /**
     * Writes a model file and an SCT file, imported as an alternative of the project with all the
     * model's outputs, and returns the alternative as the host lists it
     */
    public ModelAlternative addAlternative(String name, String model) throws Exception
    {
        Path altDir = Files.createDirectories(dir.resolve("proj").resolve("tordadex").resolve(name));
        Files.writeString(altDir.resolve(name + ".mdl"), model);
        Files.writeString(altDir.resolve("report.sct"), "report");

        Manifest manifest = new Manifest();
        manifest.setName(name);
        manifest.setModelFile(name + ".mdl");
        manifest.addSctFile("report.sct");
        manifest.setInputDmi("CWMSInput");
        manifest.setOutputDmi("CWMSOutput");
        manifest.setTimestep("1 HOUR");
        manifest.setPlotPageList(Arrays.asList("Overview"));
        manifest.setChartList(Arrays.asList("Flows"));
        manifest.setOutputCanvasList(Arrays.asList("Summary"));
        manifest.setScriptList(Arrays.asList("Daily Ops"));
        manifest.writeDocument(altDir.resolve("Manifest.xml"));

        for (ModelAlternative modelAlt : plugin.getModelAlternatives(null))
        {
            if (modelAlt.getName().equals(name))
                return modelAlt;
        }
        throw new AssertionError("No alternative " + name);
    }

    /**
     * Gives an alternative a forecast run of the given hours in the run folder, and copies it there
     */
    public ModelAlternative toForecast(ModelAlternative modelAlt, int hours)
    {
        LocalDateTime start = LocalDateTime.of(2026, 1, 1, 0, 0);
        RunTimeWindow window = new RunTimeWindow(new HecTime(start), new HecTime(start.plusHours(hours)));
        String runDir = dir.resolve("run").toString();
        modelAlt.setComputeOptions(new ComputeOptions(runDir, window, runDir + "/out.dss", "C:000042|FCST"));
        assertTrue(plugin.copyModelFiles(modelAlt, runDir, true));
        return modelAlt;
    }
}
