/*
 * Stand-in of the TordaDex application, which can't be had here. It serves the plug-in's requests
 * over a socket on the loopback address, answering from the model file it loaded.
 */
package stubs.tordadex;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

/**
 * The application: run as {@code TordaDexApp <port> <log file>}. It accepts one connection from
 * the plug-in and exits when told to or when the connection closes. The protocol is described in
 * the plug-in's RwInterface.
 */
public class TordaDexApp
{
    /** The object types the application knows, each with an icon */
    private static final List<String> objectTypes = Arrays.asList("StorageReservoir", "LevelPowerReservoir",
            "SlopePowerReservoir", "Reach", "Confluence", "StreamGage", "Diversion", "DataObject");

    private static final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("MM-dd-yyyy HH:mm");

    /** The time each compute step takes, in milliseconds */
    private static final long stepTime = 10;

    private final Path logFile;
    private final PrintWriter out;
    private volatile boolean canceled = false;

    private Model model = null;
    private LocalDateTime runStart, runEnd;
    private long stepAmount;
    private ChronoUnit stepUnit;
    /** The DMI configurations, by DMI name: the DSS file, and the location paths or F part */
    private final Map<String, String[]> dmiConfig = new HashMap<>();

    private TordaDexApp(Path logFile, PrintWriter out)
    {
        this.logFile = logFile;
        this.out = out;
    }

    public static void main(String[] args) throws Exception
    {
        int port = Integer.parseInt(args[0]);
        Path logFile = Paths.get(args[1]);
        Files.createDirectories(logFile.toAbsolutePath().getParent());

        try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
                Socket socket = server.accept())
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
                    StandardCharsets.UTF_8));
            TordaDexApp app = new TordaDexApp(logFile,
                    new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8));
            app.log("TordaDex stand-in listening on port " + port);

            // A reader thread takes "cancel" at once, while the requests wait their turn
            BlockingQueue<String> queue = new LinkedBlockingQueue<>();
            Thread reader = new Thread(() -> {
                try
                {
                    for (String line; (line = in.readLine()) != null;)
                    {
                        if (line.equals("cancel"))
                            app.canceled = true;
                        else
                        {
                            if (line.equals("compute"))
                                app.canceled = false;
                            queue.add(line);
                        }
                    }
                }
                catch (IOException e)
                {
                    // The connection is gone
                }
                queue.add("exit");
            });
            reader.setDaemon(true);
            reader.start();

            for (String line = queue.take(); ; line = queue.take())
            {
                String[] req = line.split("\t", -1);
                app.log("> " + line);
                try
                {
                    app.handle(req[0], Arrays.copyOfRange(req, 1, req.length));
                    app.out.println("OK");
                }
                catch (Exception e)
                {
                    app.log("Error: " + e.getMessage());
                    app.out.println("ERROR\t" + e.getMessage());
                }
                if (req[0].equals("exit"))
                    break;
            }
            app.log("TordaDex stand-in exits");
        }
    }

    /**
     * Handles one request, writing its records and events
     */
    private void handle(String cmd, String[] arg) throws Exception
    {
        switch (cmd)
        {
        case "hello":
            send("DATA", "TordaDex stand-in");
            break;
        case "exit":
            break;
        case "clearWorkspace":
            model = null;
            dmiConfig.clear();
            break;
        case "showWorkspace":
        case "hideWorkspace":
        case "clearOutputDevices":
        case "openDiagDialog":
            log("Window: " + cmd);
            break;
        case "loadModelFile":
            model = new Model(Paths.get(arg[0]));
            dmiConfig.clear();
            log("Loaded " + arg[0]);
            break;
        case "getModelList":
            for (String[] rec : new Model(Paths.get(arg[0])).records(arg[1]))
                send("DATA", rec);
            break;
        case "getSimObjIconFiles":
            for (String type : objectTypes)
                ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png",
                        Paths.get(arg[0], type + "Sm.png").toFile());
            break;
        case "setRunParam":
            setRunParam(arg[0], arg[1], arg[2]);
            break;
        case "configInputDmi":
        case "configOutputDmi":
            model().dmi(arg[0]);
            dmiConfig.put(arg[0], arg);
            break;
        case "invokeDmi":
            invokeDmi(arg[0]);
            break;
        case "compute":
            compute();
            break;
        case "getProjectionWKT":
            send("DATA", model().find("projection", null, "projection")[0]);
            break;
        case "getSimObj":
            for (String[] rec : model().records("object"))
                send("DATA", rec);
            break;
        case "getOutputDevices":
            model().find("object", arg[0], "simulation object");
            for (String[] rec : model().records("device"))
                if (rec[1].equals(arg[0]))
                    send("DATA", rec[0]);
            break;
        case "getRplSets":
            for (String[] rec : model().records("rpl"))
                send("DATA", rec);
            break;
        case "getDataLocations":
            for (String[] rec : model().dmi(arg[0]))
                send("DATA", Arrays.copyOfRange(rec, 1, rec.length));
            break;
        case "displayEditor":
            model().find("object", arg[0], "simulation object");
            log("Window: editor " + arg[0]);
            break;
        case "openScriptDashboard":
            open("script", arg[0], "script");
            break;
        case "openRplSetDlg":
            open("rpl", arg[0], "RPL set");
            break;
        case "openPlotDialog":
            // "ModelAlt" plots the whole model, any other name one simulation object
            if (!arg[0].equals("ModelAlt"))
                model().find("object", arg[0], "simulation object");
            log("Window: plot dialog " + arg[0]);
            break;
        case "generateOutputDevice":
            if (!model().isOutputDevice(arg[0]))
                throw new Exception("No output device " + arg[0]);
            log("Window: output device " + arg[0]);
            break;
        case "openSctFile":
            if (!Files.isRegularFile(Paths.get(arg[0])))
                throw new Exception("No SCT file " + arg[0]);
            log("Window: SCT file " + arg[0]);
            break;
        default:
            throw new Exception("Unknown request " + cmd);
        }
    }

    /**
     * Opens the window of a model item, which must exist
     * 
     * @param keyword
     *        The model file keyword of the item
     */
    private void open(String keyword, String name, String what) throws Exception
    {
        model().find(keyword, name, what);
        log("Window: " + what + " " + name);
    }

    private void setRunParam(String start, String end, String step) throws Exception
    {
        LocalDateTime startDt = LocalDateTime.parse(start, dateFormat);
        LocalDateTime endDt = LocalDateTime.parse(end, dateFormat);
        String[] part = step.split(" ");
        if (part.length != 2 || !part[0].matches("\\d+") || Long.parseLong(part[0]) < 1)
            throw new Exception("Unknown timestep: " + step);
        try
        {
            stepUnit = ChronoUnit.valueOf(part[1] + "S");
        }
        catch (IllegalArgumentException e)
        {
            throw new Exception("Unknown timestep: " + step);
        }
        if (endDt.isBefore(startDt))
            throw new Exception("The run ends before it starts");
        runStart = startDt;
        runEnd = endDt;
        stepAmount = Long.parseLong(part[0]);
    }

    /**
     * Runs a configured DMI: an input DMI reads each of its locations from its linked DSS path or
     * its own, an output DMI writes them with the F part of the run
     */
    private void invokeDmi(String dmi) throws Exception
    {
        List<String[]> locList = model().dmi(dmi);
        String[] config = dmiConfig.get(dmi);
        if (config == null)
            throw new Exception("DMI " + dmi + " is not configured");

        // An output configuration holds three fields: the DMI, the DSS file and the F part
        boolean input = config.length != 3;
        Map<String, String> pathMap = new LinkedHashMap<>();
        for (int i = 2; input && i + 1 < config.length; i += 2)
            pathMap.put(config[i], config[i + 1]);

        for (String[] loc : locList)
        {
            String key = loc[1] + "." + loc[2];
            if (input)
                send("DIAG", "info", key + " reads " + pathMap.getOrDefault(key, loc[3]) + " from " + config[1]);
            else
                send("DIAG", "info", key + " writes " + withFPart(loc[3], config[2]) + " to " + config[1]);
            pathMap.remove(key);
        }
        for (String key : pathMap.keySet())
            send("DIAG", "warning", key + " is not a location of DMI " + dmi);
    }

    private static String withFPart(String dssPath, String fPart)
    {
        String[] part = dssPath.split("/", -1);
        if (part.length != 8)
            return dssPath;
        part[6] = fPart;
        return String.join("/", part);
    }

    /**
     * Steps the model from the start of the run to its end by the timestep, until canceled
     */
    private void compute() throws Exception
    {
        int objCount = model().records("object").size();
        if (runStart == null)
            throw new Exception("The run parameters are not set");

        long steps = 0;
        for (LocalDateTime t = runStart; t.isBefore(runEnd); t = t.plus(stepAmount, stepUnit))
            ++steps;

        send("STATE", "Running");
        send("DIAG", "info", "Run from " + runStart.format(dateFormat) + " to " + runEnd.format(dateFormat) + ": "
                + steps + " steps of " + objCount + " objects");
        LocalDateTime t = runStart;
        for (long i = 1; i <= steps; ++i)
        {
            if (canceled)
            {
                send("DIAG", "warning", "Run canceled at " + t.format(dateFormat));
                send("STATE", "Canceled");
                return;
            }
            Thread.sleep(stepTime);
            t = t.plus(stepAmount, stepUnit);
            send("STEP", t.format(dateFormat), String.valueOf(100.0 * i / steps));
        }
        send("STATE", "Finished");
    }

    private Model model() throws Exception
    {
        if (model == null)
            throw new Exception("No model is loaded");
        return model;
    }

    private void send(String tag, String... fields)
    {
        out.println(tag + "\t" + String.join("\t", fields));
    }

    private void log(String msg)
    {
        try
        {
            Files.writeString(logFile, LocalDateTime.now() + " " + msg + System.lineSeparator(),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        catch (IOException e)
        {
            System.err.println("Cannot write the log " + logFile + ": " + e.getMessage());
        }
    }
}
