package org.tordadex.cavi.plugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * RwInterface is the plugin's link to the TordaDex application. It launches the application and
 * talks to it over a socket on the loopback address.
 *
 * The protocol is plain text lines. A request is one line: a command and its arguments, separated
 * by tabs. The answer is any number of lines and then a last line, "OK" or "ERROR", a tab and the
 * message. The lines before the last are records, "DATA" and the record's fields, or events for
 * the compute monitors: "STATE" and the state, "STEP", the date and the percent done, or "DIAG",
 * the level and the text. The request "cancel" has no answer: it stops the compute that is
 * running, whose answer then ends.
 */
public class RwInterface
{
    /**
     * A data location of a TordaDex DMI
     */
    public static class DataLocation
    {
        public String name = null;
        public String parameter = null;
        public String dssPath = null;
        public String type = null;
    }

    /**
     * Receives the events of a compute
     */
    public interface ComputeMonitor
    {
        void stateChanged(String state);

        void advanceBlock(String date, double pctDone);

        void diagMessage(String level, String message);
    }

    /**
     * The time that start waits for the application to answer, in milliseconds
     */
    private static final long startWait = 30000;

    private List<ComputeMonitor> monitorList = new CopyOnWriteArrayList<ComputeMonitor>();
    private String appDir = null;
    private String logFile = null;
    private int hostPort = -1;

    private Process process = null;
    private Socket socket = null;
    private BufferedReader in = null;
    private PrintWriter out = null;

    public void addComputeMonitor(ComputeMonitor monitor)
    {
        monitorList.add(monitor);
    }

    public void setAppDir(String appDir)
    {
        this.appDir = appDir;
    }

    public void setLogFile(String logFile)
    {
        this.logFile = logFile;
    }

    public void setHostPort(int hostPort)
    {
        this.hostPort = hostPort;
    }

    /**
     * Launches the application with the host port and log file, and connects to it
     * 
     * @throws JException
     *         if it cannot be launched or does not answer
     */
    public void start() throws JException
    {
        Path exec = Paths.get(appDir, Globals.execName);
        try
        {
            process = new ProcessBuilder(exec.toString(), String.valueOf(hostPort), logFile)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT)
                    .start();
        }
        catch (IOException e)
        {
            throw new JException("Cannot launch " + exec + ": " + e.getMessage());
        }

        long deadline = System.currentTimeMillis() + startWait;
        while (socket == null)
        {
            try
            {
                socket = new Socket(Globals.hostAddr, hostPort);
            }
            catch (IOException e)
            {
                if (!process.isAlive())
                    throw new JException(exec + " ended with exit code " + process.exitValue());
                if (System.currentTimeMillis() > deadline)
                {
                    process.destroy();
                    throw new JException("No answer on port " + hostPort + ": " + e.getMessage());
                }
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException ie)
                {
                    throw new JException(ie);
                }
            }
        }

        try
        {
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new JException(e);
        }
    }

    public void hello() throws JException
    {
        request("hello");
    }

    /**
     * Asks the application to exit and waits for it
     */
    public void stop() throws JException
    {
        request("exit");
        try
        {
            socket.close();
            if (!process.waitFor(10, TimeUnit.SECONDS))
                process.destroy();
        }
        catch (Exception e)
        {
            throw new JException(e);
        }
        socket = null;
        out = null;
    }

    public void clearWorkspace() throws JException
    {
        request("clearWorkspace");
    }

    public void showWorkspace() throws JException
    {
        request("showWorkspace");
    }

    public void hideWorkspace() throws JException
    {
        request("hideWorkspace");
    }

    public void clearOutputDevices() throws JException
    {
        request("clearOutputDevices");
    }

    public void loadModelFile(Path modelFile) throws JException
    {
        request("loadModelFile", modelFile.toString());
    }

    /**
     * Returns the names of a kind of item (plot, chart, canvas or script) of a model file, without
     * loading it
     */
    public List<String> getModelList(Path modelFile, String kind) throws JException
    {
        List<String> nameList = new ArrayList<String>();
        for (String[] record : request("getModelList", modelFile.toString(), kind))
            nameList.add(record[0]);
        return nameList;
    }

    public void setRunParam(String startDt, String endDt, String timestep) throws JException
    {
        request("setRunParam", startDt, endDt, timestep);
    }

    public void invokeDmi(String dmi) throws JException
    {
        request("invokeDmi", dmi);
    }

    /**
     * Configures the input DMI with its DSS file and the DSS paths of the linked locations
     * 
     * @param pathMap
     *        Maps "name.parameter" location keys to DSS paths
     */
    public void configInputDmi(String dmi, String dssFile, Map<String, String> pathMap) throws JException
    {
        List<String> fields = new ArrayList<String>(Arrays.asList("configInputDmi", dmi, dssFile));
        for (Map.Entry<String, String> entry : pathMap.entrySet())
        {
            fields.add(entry.getKey());
            fields.add(entry.getValue());
        }
        request(fields.toArray(new String[0]));
    }

    public void configOutputDmi(String dmi, String dssFile, String fPart) throws JException
    {
        request("configOutputDmi", dmi, dssFile, fPart);
    }

    /**
     * Runs the compute, handing its events to the compute monitors until it ends
     */
    public void compute() throws JException
    {
        request("compute");
    }

    /**
     * Stops the running compute; it is called from another thread than compute's
     */
    public void cancelCompute() throws JException
    {
        if (out == null)
            throw new JException("TordaDex is not running");
        out.println("cancel");
    }

    public String getProjectionWKT() throws JException
    {
        return request("getProjectionWKT").get(0)[0];
    }

    public List<SimObj> getSimObj() throws JException
    {
        List<SimObj> objList = new ArrayList<SimObj>();
        for (String[] record : request("getSimObj"))
        {
            SimObj obj = new SimObj();
            obj.name = record[0];
            obj.type = record[1];
            obj.e = Double.parseDouble(record[2]);
            obj.n = Double.parseDouble(record[3]);
            obj.description = record[4];
            objList.add(obj);
        }
        return objList;
    }

    public List<OutputDevice> getOutputDevices(String objName) throws JException
    {
        List<OutputDevice> deviceList = new ArrayList<OutputDevice>();
        for (String[] record : request("getOutputDevices", objName))
        {
            OutputDevice device = new OutputDevice();
            device.name = record[0];
            deviceList.add(device);
        }
        return deviceList;
    }

    public void displayEditor(String objName) throws JException
    {
        request("displayEditor", objName);
    }

    /**
     * Returns the RPL sets, each record giving a set's name and its kind (an RplSets field name)
     */
    public RplSets getRplSets() throws JException
    {
        RplSets rplSets = new RplSets();
        for (String[] record : request("getRplSets"))
        {
            String name = record[0];
            switch (record[1])
            {
            case "rbsSet": rplSets.rbsSet = name; break;
            case "optSet": rplSets.optSet = name; break;
            case "initSet": rplSets.initSet = name; break;
            case "slotSet": rplSets.slotSet = name; break;
            case "mrmSet": rplSets.mrmSet = name; break;
            case "udamSet": rplSets.udamSet = name; break;
            case "gfsList": rplSets.gfsList.add(name); break;
            case "rbsList": rplSets.rbsList.add(name); break;
            case "optList": rplSets.optList.add(name); break;
            default: throw new JException("Unknown RPL set kind: " + record[1]);
            }
        }
        return rplSets;
    }

    public void openScriptDashboard(String name) throws JException
    {
        request("openScriptDashboard", name);
    }

    public void openRplSetDlg(String name) throws JException
    {
        request("openRplSetDlg", name);
    }

    public void openSctFile(Path sctFile) throws JException
    {
        request("openSctFile", sctFile.toString());
    }

    public void openDiagDialog() throws JException
    {
        request("openDiagDialog");
    }

    public void openPlotDialog(String name) throws JException
    {
        request("openPlotDialog", name);
    }

    public void generateOutputDevice(String name) throws JException
    {
        request("generateOutputDevice", name);
    }

    public List<DataLocation> getDataLocations(String dmi) throws JException
    {
        List<DataLocation> locList = new ArrayList<DataLocation>();
        for (String[] record : request("getDataLocations", dmi))
        {
            DataLocation loc = new DataLocation();
            loc.name = record[0];
            loc.parameter = record[1];
            loc.dssPath = record[2];
            loc.type = record[3];
            locList.add(loc);
        }
        return locList;
    }

    /**
     * Has the application write the icon file of each simulation object type into the folder
     */
    public void getSimObjIconFiles(Path dir) throws JException
    {
        request("getSimObjIconFiles", dir.toString());
    }

    /**
     * Sends a request and reads its answer, handing its events to the compute monitors
     * 
     * @param fields
     *        The command and its arguments; null is sent as empty
     * @return The records of the answer
     * @throws JException
     *         on an error answer or a broken connection
     */
    private synchronized List<String[]> request(String... fields) throws JException
    {
        if (out == null)
            throw new JException("TordaDex is not running");

        List<String[]> recordList = new ArrayList<String[]>();
        StringBuilder line = new StringBuilder();
        for (String field : fields)
            line.append(line.length() > 0 ? "\t" : "").append(field == null ? "" : field);
        out.println(line);

        try
        {
            while (true)
            {
                String answer = in.readLine();
                if (answer == null)
                    throw new JException("TordaDex closed the connection");

                String[] part = answer.split("\t", -1);
                String[] args = Arrays.copyOfRange(part, 1, part.length);
                switch (part[0])
                {
                case "OK": return recordList;
                case "ERROR": throw new JException(args.length > 0 ? args[0] : "Unknown error");
                case "DATA": recordList.add(args); break;
                case "STATE":
                    for (ComputeMonitor monitor : monitorList)
                        monitor.stateChanged(args[0]);
                    break;
                case "STEP":
                    for (ComputeMonitor monitor : monitorList)
                        monitor.advanceBlock(args[0], Double.parseDouble(args[1]));
                    break;
                case "DIAG":
                    for (ComputeMonitor monitor : monitorList)
                        monitor.diagMessage(args[0], args[1]);
                    break;
                default: throw new JException("Unexpected answer from TordaDex: " + answer);
                }
            }
        }
        catch (IOException e)
        {
            throw new JException("Lost the connection to TordaDex: " + e.getMessage());
        }
    }
}
