package org.tordadex.cavi.plugin;

import com.rma.client.Browser;
import com.rma.message.Message;
import com.rma.model.ComputeProgressListener;
import com.rma.model.Project;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.map.crs.CRS;
import hec.map.crs.CoordinateReferenceSystem;
import hec.model.RunTimeWindow;
import hec.watershed.model.Condition;

import hec2.map.GraphicElement;
import hec2.map.graphicElements.JunctionElement;
import hec2.map.graphicElements.ReachElement;
import hec2.model.DataLocation;
import hec2.model.ProgramOrderItem;
import hec2.plugin.AbstractComputablePlugin;
import hec2.plugin.action.EditAction;
import hec2.plugin.action.OutputElement;
import hec2.plugin.lang.ModelLinkingException;
import hec2.plugin.lang.OutputException;
import hec2.plugin.model.ComputeOptions;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.plugin.RtsPlugin;
import hec2.rts.plugin.RtsPluginManager;
import hec2.rts.plugin.action.ComputeModelAction;
import hec2.rts.plugin.action.EditActionImpl;
import hec2.rts.plugin.action.OutputElementImpl;
import hec2.rts.plugin.reachJunctionMapper.GraphicElementMappingPlugin;
import hec2.rts.plugin.reachJunctionMapper.Junction2StreamInfo;
import hec2.rts.plugin.reachJunctionMapper.JunctionLocationEditor;
import hec2.rts.plugin.reachJunctionMapper.JunctionLocationMapper;
import hec2.rts.plugin.reachJunctionMapper.Reach2StreamInfo;
import hec2.rts.plugin.reachJunctionMapper.ReachToStreamEditor;
import hec2.rts.plugin.reachJunctionMapper.ReachToStreamMapper;
import hec2.rts.ui.RtsTabType;
import hec2.util.FindHecApp;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The CAVI plugin for TordaDex
 *
 */
public class TordaDexPlugin extends AbstractComputablePlugin implements RtsPlugin, GraphicElementMappingPlugin,
        RwInterface.ComputeMonitor
{
    private static final long serialVersionUID = -205676427586965369L;

    /**
     * Plugin exception
     */
    private class PluginException extends Exception
    {
        private static final long serialVersionUID = -5486369019471189105L;

        PluginException(String msg, Exception e)
        {
            super(msg, e);
        }
    }

    /*
     * Static attributes
     */
    private static TordaDexPlugin _plugin = null;

    /*
     * Plugin attributes
     */
    private Config config = null;
    private RwInterface rwInterface; // to the TordaDex application
    private Project curProject = null;
    private Path curModelAltDir = null;
    private Manifest curModelAltManifest = null;
    private ModelAltDlg modelAltDlg = null;
    private Path iconDir = null;
    private String iconNameFmt = "%sSm.png"; 
    private boolean modelAltComputed = false;
    private boolean modelAltDlgOpened = false;
    private boolean computeCanceled = false;
    CoordinateReferenceSystem coordRefSys = null;

    private JunctionLocationMapper junctionMapper;
    private ReachToStreamMapper reachMapper;

    private static final String junctionMapperAct = "junctionMapperAct";
    private static final String reachMapperAct = "reachMapperAct";
    private static final String computeAct = "computeAct";
    private static final String openScriptAct = "openScriptAct";
    private static final String openRplSetAct = "openRplSetAct";
    private static final String openSctAct = "openSctAct";
    private static final String openDiagRpt = "openDiagRpt";
    private static final String openPlotRpt = "openPlotRpt";
    private static final String genOutDevRpt = "genOutDevRpt";

    private String curForecastRun = "ForecastRun";

    private DataLocationMap dataLocMap;

    private static final Color InfoColor = Color.BLACK;
    private static final Color WarningColor = Color.MAGENTA;
    private static final Color ErrorColor = Color.RED;

    private static String caviMsgPrefix = null;

    /**
     * Returns the plugin configuration
     * 
     * @return The configuration
     */
    private static Config config()
    {
        Config cfg = new Config();

        cfg.appName = Globals.appName;
        cfg.appDir = Globals.appDir;
        cfg.appIcon = Globals.appIcon;
        cfg.appLogFile = Globals.appLogFile;
        cfg.appLogName = "TordaDex";
        cfg.hostPort = 27002;

        return cfg;
    }

    public static TordaDexPlugin getInstance() throws PluginException
    {
        if (_plugin == null)
            _plugin = new TordaDexPlugin(config());

        return _plugin;
    }

    public static void main(String[] args) throws PluginException
    {
        if (_plugin == null)
            _plugin = new TordaDexPlugin(config());
    }

    /**
     * Constructor
     * 
     */
    public TordaDexPlugin(Config config) throws PluginException
    {

        // Initialize objects
        rwInterface = new RwInterface();
        // This registers as the compute monitor before TordaDex starts. stateChanged,
        // advanceBlock and diagMessage therefore receive callbacks from the first compute on.
        rwInterface.addComputeMonitor(this);
        dataLocMap = new DataLocationMap();

        // Initialize the configuration
        this.config = config;
        // The prefix is static, so it takes the log name of whichever plugin was constructed last.
        caviMsgPrefix = config.appLogName + ": ";

        String msg = "TordaDex plugin version: " + Globals.getVersion();
        pluginInfo(msg);
        caviLog(msg);

        // Set the program order item

        setName(config.appName);

        setProgramOrderItem(new ProgramOrderItem(config.appName, Globals.appDescription, true, 3,
                config.appName.toLowerCase(), config.appIcon));

        // Start the application
        try
        {
            startTordaDex();
        }
        catch (Exception e)
        {
            msg = "Cannot start " + config.appName + ": " + e.getMessage();
            pluginError(msg);
            caviError(msg);
            // A startup failure is thrown out of the constructor, so getInstance leaves _plugin
            // null and the next call tries again.
            throw new PluginException(msg, e);
        }

        // Create junction and reach mappers
        junctionMapper = new JunctionLocationMapper(getName());
        reachMapper = new ReachToStreamMapper(getName());
        
        // Register with the RTS plugin manager
        RtsPluginManager.register(this);
    }

    /**
     * Starts the TordaDex application
     * 
     * @throws Exception
     */
    private void startTordaDex() throws Exception
    {
        // Get the application directory
        FindHecApp appFinder = new FindHecApp(Globals.appName);
        appFinder.findInfo();
        // Only a TordaDex installation matching "7.2.7+" is accepted; without one, startup stops
        // here.
        String appDir = appFinder.getAppLocationFor(Globals.appVersion);
        if (appDir == null)
            throw new Exception("Cannot determine the application directory");

        rwInterface.setAppDir(appDir);

        // Set the log file
        try
        {
            String tmpDir = System.getProperty("java.io.tmpdir");
            // The log file goes in a "logs" directory under the Java temporary directory, for
            // example <tmpdir>/logs/tordadex.log.
            Path logFile = Paths.get(tmpDir, "logs", config.appLogFile);

            rwInterface.setLogFile(logFile.toString());
        }
        catch (Exception e)
        {
            throw new Exception("Cannot determine the log file: " + e.getMessage());
        }

        // Set the host port
        rwInterface.setHostPort(config.hostPort);

        // Initiate the startup
        rwInterface.start();

        // Say hello to confirm startup status
        rwInterface.hello();
    }

    public boolean canImport()
    {
        pluginInfo("canImport()");
        return true;
    }

    public void importData()
    {
        pluginInfo("importData()");

        // Create the modelAltDlg dialog and configure
        modelAltDlg = new ModelAltDlg(rwInterface);
        modelAltDlg.setInputDmi(Globals.defInputDMI);
        modelAltDlg.setOutputDmi(Globals.defOutputDMI);
        modelAltDlg.setTimestep(Globals.defTimestep);

        modelAltDlg.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosed(WindowEvent ev)
            {
                // The OK flag is cleared before the import, and the dialog reference is dropped on
                // every close, so importData always builds a fresh dialog.
                if (modelAltDlg.getOkClicked())
                {
                    modelAltDlg.clearOkClicked();

                    try
                    {
                        importModelAlt(modelAltDlg);
                    }
                    catch (Exception e)
                    {
                        String msg = "Cannot import the model alternative: " + e.getMessage();
                        pluginError(msg);
                        caviError(msg);
                    }
                }

                modelAltDlg = null;
            }
        });

        // Show the dialog
        modelAltDlg.setVisible(true);
    }

    public List<ModelAlternative> getModelAlternatives(Condition schematic)
    {
        pluginInfo("getModelAlternatives(" + schematic + ")");
        return s_getModelAlternatives(this, schematic);
    }

    /**
     * Being static synchronized, this wrapper locks on the class. Model alternative listing,
     * graphic elements, edit actions and output reports therefore run one at a time. The other
     * callers of loadModelAlt, such as compute, editAction, displayOutput and getDataLocations, do
     * not take this lock.
     */
    private synchronized static List<ModelAlternative> s_getModelAlternatives(TordaDexPlugin plugin, Condition schematic)
    {
        return plugin.p_getModelAlternatives(schematic);
    }

    private List<ModelAlternative> p_getModelAlternatives(Condition schematic)
    {
        List<ModelAlternative> modelAltList = new ArrayList<ModelAlternative>();

        try
        {
            Path projDir = getProjectDir();
            if (projDir == null)
                return new ArrayList<ModelAlternative>(); // No project to read from

            // Every subdirectory holding a Manifest.xml is listed as one model alternative, and
            // other entries are ignored. listFiles returns null for an unreadable directory; the
            // resulting exception, or any manifest read failure, makes the whole list come back
            // empty.
            for (File entry : projDir.toFile().listFiles())
            {
                if (!entry.isDirectory())
                    continue;

                Path docFile = Paths.get(entry.toString(), "Manifest.xml");
                if (!docFile.toFile().exists())
                    continue;

                Manifest manifest = new Manifest();
                manifest.readDocument(docFile);

                ModelAlternative modelAlt = new ModelAlternative();
                modelAlt.setName(manifest.name());
                modelAlt.setDescription(manifest.description());
                modelAlt.setProgram(this.getName());
                modelAlt.setFilename(entry.getAbsolutePath());

                modelAltList.add(modelAlt);
            }

            return modelAltList;
        }
        catch (Exception e)
        {
            String msg = "Cannot get the model alternatives: " + e.getMessage();
            pluginError(msg);
            caviError(msg);
            return new ArrayList<ModelAlternative>();
        }
    }

    public boolean copyModelFiles(ModelAlternative modelAlt, String destDirectory, boolean toForecast)
    {
        pluginInfo("copyModelFiles(" + modelAlt + ", " + destDirectory + ", " + toForecast + ")");

        try
        {
            Path projDir = getProjectDir();
            Path runDir = getRunDir(modelAlt.getComputeOptions());
            Path srcDir, destDir;

            // Determine the source and destination directories
            if (toForecast)
            {
                // Project to forecast
                srcDir = Paths.get(projDir.toString(), modelAlt.getName());
                destDir = Paths.get(runDir.toString(), modelAlt.getName());
            }
            else
            {
                // Forecast to project
                srcDir = Paths.get(runDir.toString(), modelAlt.getName());
                destDir = Paths.get(projDir.toString(), modelAlt.getName());
            }

            Manifest manifest = new Manifest();
            List<Path> fileList = new ArrayList<Path>();
            final Path docFile = Paths.get(srcDir.toString(), "Manifest.xml");

            // Read the manifest
            try
            {
                manifest.readDocument(docFile);
            }
            catch (Exception e)
            {
                throw new Exception("Error reading the manifest: " + e.getMessage());
            }

            // If copying project to forecast, also include the manifest in the copy
            if (toForecast)
                fileList.add(docFile);

            // Add all model files to the copy file list
            for (String file : manifest.fileList())
                fileList.add(Paths.get(srcDir.toString(), file));

            // Copy the files
            try
            {
                Utils.copyFiles(fileList, destDir, toForecast);
            }
            catch (Exception e)
            {
                throw new Exception("Error copying the files: " + e.getMessage());
            }

            // Load the model alternative in the forecast directory
            if (toForecast)
            {
                try
                {
                    loadModelAlt(destDir, manifest);
                }
                catch (Exception e)
                {
                    pluginError(e.getMessage());
                    caviError(e.getMessage());
                    throw e;
                }
            }

            return true;
        }
        catch (Exception e)
        {
            String msg = "Cannot copy the model files: " + e.getMessage();
            pluginError(msg);
            caviError(msg);
            return false;
        }
    }

    public String getProjectName()
    {
        pluginInfo("getProjectName()");
        return ((curProject != null) ? curProject.getName() : null);
    }

    public boolean createProject(Project proj)
    {
        pluginInfo("createProject(" + proj + ")");

        // Create the project directory and image icon directory
        try
        {
            createProjDir(proj);
            getSimObjIconFiles();
        }
        catch (Exception e)
        {
            String msg = "Cannot create the project " + proj.getName() + ": " + e.getMessage();
            pluginError(msg);
            caviError(msg);

            return false;
        }

        // set the current project for the mappers
        junctionMapper.setProject(proj);
        reachMapper.setProject(proj);
        
        return true;
    }

    public boolean openProject(Project proj)
    {
        pluginInfo("openProject(" + proj + ")");

        // The current project is cleared first and set only after both the directories and the
        // data locations were read, so a failed open leaves no project current.
        curProject = null;

        if (!createProject(proj))
            return false;

        // Read the data locations
        try
        {
            // Data locations are read from DataLocations.xml under the project's plugin directory,
            // and setDataLocations saves them to the same file.
            Path dataLocFile = getProjectFile(proj, Paths.get("DataLocations.xml"));
            dataLocMap.load(dataLocFile);
        }
        catch (Exception e)
        {
            String msg = "Cannot open the project: Cannot read the data locations file: " + e.getMessage();
            pluginError(msg);
            caviError(msg);

            return false;
        }

        curProject = proj;

        return true;
    }

    public boolean saveProject()
    {
        pluginInfo("saveProject()");
        junctionMapper.save();
        reachMapper.save();

        return true;
    }

    public boolean closeForecast(String forecastFolder)
    {
        // Called when the plug-in should close the model alternative
        pluginInfo("closeForecast(" + forecastFolder + ")");

        try
        {
            closeModelAlt();
            return true;
        }
        catch (Exception e)
        {
            String msg = "Cannot close the forecast: " + e.getMessage();
            pluginError(msg);
            caviError(msg);
            return false;
        }
    }

    public boolean close(boolean appExiting)
    {
        pluginInfo("close(" + appExiting + ")");

        // Mapper state is saved on every close, but TordaDex is only cleared and stopped when the
        // application exits.
        junctionMapper.save();
        reachMapper.save();

        if (appExiting)
        {
            try
            {
                // Clear the workspace and stop the server
                rwInterface.clearWorkspace();
                rwInterface.stop();
            }
            catch (Exception e)
            {
                String msg = "Cannot shut down " + config.appName + ": " + e.getMessage();
                pluginError(msg);
                caviError(msg);
                return false;
            }
        }

        return true;
    }

    public boolean needToCompute(ModelAlternative malt, HecTime lastComputeTime)
    {
        pluginInfo("needToCompute(" + malt + ", " + lastComputeTime + ")");

        // A compute is requested until one has finished uncanceled. It is also requested whenever
        // a TordaDex editor, dashboard, dialog or output was opened for the loaded alternative.
        if (!modelAltComputed || modelAltDlgOpened)
            return true;

        return false;
    }

    public boolean compute(ModelAlternative modelAlt)
    {
        pluginInfo("compute(" + modelAlt + ")");
        modelAltComputed = false;
        computeCanceled = false;

        try
        {
            // Load the model alternative
            loadModelAlt(modelAlt);

            // Set the run parameters
            setRunParam(modelAlt.getComputeOptions());
            
            // Configure and invoke the input DMI
            if (!Utils.isEmpty(config.inputDMI))
            {
                configInputDmi(modelAlt.getComputeOptions());
                rwInterface.invokeDmi(config.inputDMI);
            }

            // Invoke the compute - progress is reported through diagMessage
            // A failure is passed on to the compute listeners before being rethrown
            try 
            { 
                rwInterface.compute(); 
            }
            catch (Exception e)
            {
                // Compute listeners receive the TordaDex error text before the exception reaches
                // the outer handler, which logs it and returns false.
                for (ComputeProgressListener computeListener : _computeListeners)
                    computeListener.addErrorMessage(e.getMessage());
                
                throw e;
            }

            // Configure and invoke the output DMI
            if (!computeCanceled && !Utils.isEmpty(config.outputDMI))
            {
                configOutputDmi(modelAlt.getComputeOptions());
                rwInterface.invokeDmi(config.outputDMI);
            }
        }
        catch (Exception e)
        {
            String msg = "Compute failed: " + e.getMessage();
            pluginError(msg);
            caviError(msg);
            return false;
        }

        // A canceled run counts as not computed, so needToCompute keeps asking for a compute and
        // false is returned.
        modelAltComputed = !computeCanceled;

        return modelAltComputed;
    }

    public boolean cancelCompute()
    {
        pluginInfo("cancelCompute()");

        try
        {
            // The flag is set before TordaDex is asked to cancel, so compute treats the run as
            // canceled even if the cancel request itself throws.
            computeCanceled = true;
            rwInterface.cancelCompute();
            return true;
        }
        catch (Exception e)
        {
            String msg = "Cancel compute failed: " + e.getMessage();
            pluginError(msg);
            caviError(msg);
            return false;
        }
    }

    @Override
    public boolean displayApplication()
    {
        pluginInfo("displayApplication()");

        try
        {
            rwInterface.showWorkspace();
            modelAltDlgOpened = true;
            return true;
        }
        catch (Exception e)
        {
            String msg = "Cannot display " + config.appName + ": " + e.getMessage();
            pluginError(msg);
            caviError(msg);
            return false;
        }
    }

    @Override
    public boolean displayApplication(ModelAlternative modelAlt)
    {
        pluginInfo("displayApplication(" + modelAlt + ")");

        if (modelAlt != null)
        {
            try
            {
                loadModelAlt(modelAlt);
            }
            catch (Exception e)
            {
                pluginError(e.getMessage());
                caviError(e.getMessage());
                return false;
            }
        }

        return displayApplication();
    }

    public List<GraphicElement> getGraphicElements(ModelAlternative modelAlt)
    {
        pluginInfo("getGraphicElements(" + modelAlt + ")");
        
        return s_getGraphicElements(this, modelAlt);
    }

    private static synchronized List<GraphicElement> s_getGraphicElements(TordaDexPlugin plugin,
                                                                          ModelAlternative modelAlt)
    {
        return plugin.p_getGraphicElements(modelAlt);
    }

    private List<GraphicElement> p_getGraphicElements(ModelAlternative modelAlt)
    {
        GraphicElementList graphElemList = new GraphicElementList();

        try
        {
            loadModelAlt(modelAlt);

            // Set the coordinate reference system
            try
            {
                String projectionWKT = rwInterface.getProjectionWKT();
                coordRefSys = CRS.getDefault().parseWkt(projectionWKT);
            }
            catch (Exception e)
            {
                throw new Exception("Error getting the projection WKT: " + e.getMessage());                
            }

            // Get the simulation objects
            try
            {
                List<SimObj> objList = rwInterface.getSimObj();
                graphElemList.updateFromGet(this, modelAlt, objList);
            }
            catch (Exception e)
            {
                throw new Exception("Error getting the simulation objects: " + e.getMessage());
            }
        }
        catch (Exception e)
        {
            String msg = "Cannot get the graphics elements: " + e.getMessage();
            pluginError(msg);
            caviError(msg);
            return new ArrayList<GraphicElement>();
        }

        // Add output reports
        for (GraphicElement graphElem : graphElemList.list())
        {
            String cmd, label;
            OutputElementImpl outElem;

            // Add plot report
            
            cmd = openPlotRpt + ":" + graphElem.getName();
            label = "Plot Dialog";
            outElem = new OutputElementImpl(label, this.getName(), cmd);
            graphElem.addOutputAction(outElem);

            // If reading the output devices fails for any one element, the whole element list is
            // discarded and an empty list is returned.
            try
            {
                // Add output device reports
                
                List<OutputDevice> deviceList = rwInterface.getOutputDevices(graphElem.getName());
                for (OutputDevice device : deviceList)
                {
                    cmd = genOutDevRpt + ":" + device.name;
                    label = "PLOT " + device.name;
                    outElem = new OutputElementImpl(label, this.getName(), cmd);
                    graphElem.addOutputAction(outElem);
                }
            }
            catch (Exception e)
            {
                String msg = "Cannot get output devices for " + graphElem.getName() + ": " + e.getMessage();
                pluginError(msg);
                caviError(msg);
                return new ArrayList<GraphicElement>();
            }
        }

        return graphElemList.list();
    }

    public boolean displayEditor(GraphicElement graphElem)
    {
        pluginInfo("displayEditor(" + graphElem + ")");

        try
        {
            rwInterface.displayEditor(graphElem.getName());
            modelAltDlgOpened = true;
            return true;
        }
        catch (Exception e)
        {
            String msg = "Cannot display the editor for " + graphElem.getName() + ": " + e.getMessage();
            pluginError(msg);
            caviError(msg);
            return false;
        }
    }

    public List<EditAction> getEditActions(ModelAlternative modelAlt)
    {
        pluginInfo("getEditActions(" + modelAlt + ")");

        return s_getEditActions(this, modelAlt);
    }

    private static synchronized List<EditAction> s_getEditActions(TordaDexPlugin plugin, ModelAlternative modelAlt)
    {
        return plugin.p_getEditActions(modelAlt);
    }

    private List<EditAction> p_getEditActions(ModelAlternative modelAlt)
    {
        RplSets rplSets = null;

        try
        {
            loadModelAlt(modelAlt);

            // Get the RPL sets
            try
            {
                rplSets = rwInterface.getRplSets();
            }
            catch (Exception e)
            {
                throw new Exception("Error getting RPL sets: " + e.getMessage());
            }            
        }
        catch (Exception e)
        {
            String msg = "Cannot get edit actions: " + e.getMessage();
            pluginError(msg);
            caviError(msg);
            return new ArrayList<EditAction>();
        }

        List<EditAction> editActList = new ArrayList<EditAction>();

        // Add compute action
        
        String cmd = computeAct + ":" + "notused";
        String label = "Compute";
        editActList.add(new ComputeModelAction(label, this.getName(), cmd));

        // Add script actions
        
        for (String script : curModelAltManifest.scriptList())
        {
            cmd = openScriptAct + ":" + script;
            label = "SCRIPT " + script;
            EditActionImpl editAct = new EditActionImpl(label, this.getName(), cmd);
            editAct.setNeedsModelAlt(true);
            editActList.add(editAct);
        }
        
        // Add RPL actions
 
        if (rplSets.rbsSet != null)         // generic rule-based system - displayed first
            editActList.add(openRplSetDlgAction(rplSets.rbsSet));
        if (rplSets.optSet != null)         // generic optimization
            editActList.add(openRplSetDlgAction(rplSets.optSet));
        for (String gfs : rplSets.gfsList)  // group functions
            editActList.add(openRplSetDlgAction(gfs));
        for (String rbs : rplSets.rbsList)  // rule-based systems
            editActList.add(openRplSetDlgAction(rbs));
        for (String opt : rplSets.optList)  // optimization
            editActList.add(openRplSetDlgAction(opt));
        if (rplSets.initSet != null)        // initialization
            editActList.add(openRplSetDlgAction(rplSets.initSet));
        if (rplSets.slotSet != null)
            editActList.add(openRplSetDlgAction(rplSets.slotSet));
        if (rplSets.mrmSet != null)
            editActList.add(openRplSetDlgAction(rplSets.mrmSet));
        if (rplSets.udamSet != null)        // displayed last
            editActList.add(openRplSetDlgAction(rplSets.udamSet));

        // Add SCT actions for reports
        
        for (String sctFile : curModelAltManifest.sctFileList())
        {
            cmd = openSctAct + ":" + sctFile;
            label = "SCT " + Utils.removeFileSuffix(sctFile);
            EditActionImpl editAct = new EditActionImpl(label, this.getName(), cmd);
            editAct.setNeedsModelAlt(true);
            editActList.add(editAct);
        }

        return editActList;
    }

    public List<EditAction> getGlobalEditActions(RtsTabType tabType)
    {
        pluginInfo("getGlobalEditActions(" + tabType + ")");

        List<EditAction> editActList = new ArrayList<EditAction>();
        if (tabType == RtsTabType.WATERSHED)
        {
            EditAction editAct;
            
            // Add actions for junction and reach mappers
            editAct = new EditActionImpl("Junction Location Mapper", this.getName(), junctionMapperAct);
            editAct.setNeedsModelAlt(false);
            editActList.add(editAct);
            
            editAct = new EditActionImpl("Reach to Stream Mapper", this.getName(), reachMapperAct);
            editAct.setNeedsModelAlt(false);
            editActList.add(editAct);
        }

        return editActList;
    }

    public void editAction(String action, ModelAlternative modelAlt)
    {
        pluginInfo("editAction(" + action + ", " + modelAlt + ")");

        try
        {
            // A null alternative keeps the currently loaded one, as the global mapper actions pass
            // none.
            if (modelAlt != null)
                loadModelAlt(modelAlt);

            // The command is split on every colon, so an argument that contains a colon is cut at
            // its first one. A missing argument throws, and the exception is logged below. An
            // unknown action does nothing.
            String[] cmd = action.split(":");

            if (cmd[0].equals(junctionMapperAct))        // need to fix the junction location
                junctionMapperAction();
            else if (cmd[0].equals(reachMapperAct))      // need to fix the reach location
                reachMapperAction();
            else if (cmd[0].equals(computeAct))          // computation action
                compute(modelAlt);
            else if (cmd[0].equals(openScriptAct))       // show a script dashboard
            {
                rwInterface.openScriptDashboard(cmd[1]);  // cmd[1] is the script name
                modelAltDlgOpened = true;
            }
            else if (cmd[0].equals(openRplSetAct))       // open an RPL set dialog
            {
                rwInterface.openRplSetDlg(cmd[1]);        // cmd[1] is the RPL set name
                modelAltDlgOpened = true;
            }
            else if (cmd[0].equals(openSctAct))          // open an SCT file
            {
                rwInterface.openSctFile(Paths.get(curModelAltDir.toString(), cmd[1]));
                modelAltDlgOpened = true;
            }
        }
        catch (Exception e)
        {
            String msg = "Cannot perform edit action " + action + ": " + e.getMessage();
            pluginError(msg);
            caviError(msg);
        }
    }

    public void editAlternative(ModelAlternative modelAlt)
    {
        pluginInfo("editAlternative(" + modelAlt + ") - NOT IMPLEMENTED");
    }

    public List<DataLocation> getDataLocations(ModelAlternative modelAlt, int direction)
    {
        pluginInfo("getDataLocations(" + modelAlt + ", " + direction + ")");

        // Direction 0 selects the input DMI's locations; any other value selects the output DMI.
        boolean inputLoc = (direction == 0);

        // The input DMI's locations, with their links, are kept under the key held in
        // curForecastRun; the output DMI's go into a list of their own.
        DataLocationList dataLocList = (inputLoc ? dataLocMap.get(curForecastRun) : new DataLocationList());
        String dmiName = null;

        try
        {
            loadModelAlt(modelAlt);
            dmiName = (inputLoc ? config.inputDMI : config.outputDMI);
            List<RwInterface.DataLocation> locList = rwInterface.getDataLocations(dmiName);

            dataLocList.updateFromGet(modelAlt, locList);
        }
        catch (Exception e)
        {
            String msg = "Cannot get data locations from DMI " + dmiName + ": " + e.getMessage();
            pluginError(msg);
            caviError(msg);
            return new ArrayList<DataLocation>();
        }

        return dataLocList.list();
    }

    public boolean setDataLocations(ModelAlternative modelAlt, List<DataLocation> caviLocList)
            throws ModelLinkingException
    {
        pluginInfo("setDataLocations(" + modelAlt + ", List<DataLocation>)");

        DataLocationList dataLocList = dataLocMap.get(curForecastRun);

        try
        {
            dataLocList.updateFromSet(modelAlt, caviLocList);

            Path dataLocFile = getProjectFile(Paths.get("DataLocations.xml"));
            dataLocMap.save(modelAlt, dataLocFile);

            return true;
        }
        catch (Exception e)
        {
            String msg = "Cannot set data locations: " + e.getMessage();
            pluginError(msg);
            caviError(msg);
            // Failures are reported to the caller as ModelLinkingException instead of a false
            // return.
            throw new ModelLinkingException(msg);
        }
    }

    public List<OutputElement> getOutputReports(ModelAlternative modelAlt)
    {
        pluginInfo("getOutputReports(" + modelAlt + ")");

        return s_getOutputReports(this, modelAlt);
    }

    private static synchronized List<OutputElement> s_getOutputReports(TordaDexPlugin plugin,
                                                                       ModelAlternative modelAlt)
    {
        return plugin.p_getOutputReports(modelAlt);
    }

    private List<OutputElement> p_getOutputReports(ModelAlternative modelAlt)
    {
        try
        {
            // With no alternative given, whatever alternative is already loaded supplies the
            // report lists.
            if (modelAlt != null)
                loadModelAlt(modelAlt);
        }
        catch (Exception e)
        {
            String msg = "Cannot get output reports: " + e.getMessage();
            pluginError(msg);
            caviError(msg);
            return new ArrayList<OutputElement>();
        }

        List<OutputElement> outElemList = new ArrayList<OutputElement>();
        
        // Add diagnostic window action
        
        String cmd = openDiagRpt + ":" + "notused";
        String label = "Diagnostic Dialog";
        OutputElementImpl outElem = new OutputElementImpl(label, this.getName(), cmd);
        outElemList.add(outElem);
        
        // Add overall plot report

        cmd = openPlotRpt + ":" + "ModelAlt";
        label = "Plot Dialog";
        outElem = new OutputElementImpl(label, this.getName(), cmd);
        outElemList.add(outElem);

        // Add report dialog actions for plot windows
        
        List<String> plotList = curModelAltManifest.plotPageList();
        for (String plot : plotList)
        {
            cmd = genOutDevRpt + ":" + plot;
            label = "PLOT " + plot;
            outElem = new OutputElementImpl(label, this.getName(), cmd);
            outElemList.add(outElem);
        }

        // Add report dialog actions for chart windows
        
        List<String> chartList = curModelAltManifest.chartList();
        for (String chart : chartList)
        {
            cmd = genOutDevRpt + ":" + chart;
            label = "CHART " + chart;
            outElem = new OutputElementImpl(label, this.getName(), cmd);
            outElemList.add(outElem);
        }

        // Add report dialog actions for output canvas windows
        
        List<String> canvasList = curModelAltManifest.outputCanvasList();
        for (String canvas : canvasList)
        {
            cmd = genOutDevRpt + ":" + canvas;
            label = "OUTPUT CANVAS " + canvas;
            outElem = new OutputElementImpl(label, this.getName(), cmd);
            outElemList.add(outElem);
        }

        // Add SCT actions for reports
        
        for (String sctFile : curModelAltManifest.sctFileList())
        {
            cmd = openSctAct + ":" + sctFile;
            label = "SCT " + Utils.removeFileSuffix(sctFile);
            outElem = new OutputElementImpl(label, this.getName(), cmd);
            outElemList.add(outElem);
        }

        return outElemList;
    }

    public boolean displayOutput(OutputElement outElem, List<ModelAlternative> otherAlts) throws OutputException
    {
        pluginInfo("displayOutput(" + outElem + ", List<ModelAlternative>)");

        String output = null;
        
        try
        {
            loadModelAlt(outElem.getModelAlternative());

            String[] cmd = outElem.getCommand().split(":");

            if (cmd[0].equals(openSctAct))
            {
                output = "SCT " + cmd[1];
                rwInterface.openSctFile(Paths.get(curModelAltDir.toString(), cmd[1]));                
            }
            else if (cmd[0].equals(openDiagRpt))
            {
                output = "diagnostic window";
                rwInterface.openDiagDialog();
            }
            else if (cmd[0].equals(openPlotRpt))
            {
                output = "plot " + cmd[1];
                rwInterface.openPlotDialog(cmd[1]);
            }
            else if (cmd[0].equals(genOutDevRpt))
            {
                output = "output device " + cmd[1];
                rwInterface.generateOutputDevice(cmd[1]);
            }
            
            // Any output request, including an unrecognized command, sets this flag, so
            // needToCompute returns true afterwards.
            modelAltDlgOpened = true;
            return true;
        }
        catch (Exception e)
        {
            String msg = "Cannot open " + output + ": " + e.getMessage();
            pluginError(msg);
            caviError(msg);
            return false;
        }
    }

    public void addMap(String mapPath)
    {
        pluginInfo("addMap(" + mapPath + ") - NOT IMPLEMENTED");
    }

    public void removeMap(String mapPath)
    {
        pluginInfo("removeMap(" + mapPath + ") - NOT IMPLEMENTED");
    }

    public String getDirectory()
    {
        pluginInfo("getDirectory()");
        return config.appDir;
    }

    public String getLogfile()
    {
        pluginInfo("getLogfile() - NOT IMPLEMENTED");
        return null;
    }

    public String getVersion()
    {
        pluginInfo("getVersion()");
        return Globals.getVersion();
    }

    /**
     * Reports a compute state change to the compute listeners, or to the message window if there are none.
     * 
     * @param state
     *        The state text
     */
    @Override
    public void stateChanged(String state)
    {
        // Without compute listeners, state changes go to the message window instead.
        if (_computeListeners != null)
        {
            for (ComputeProgressListener computeListener : _computeListeners)
                computeListener.addMessage("State: " + state);
        }
        else
        {
            caviInfo("State: " + state);
        }
    }

    /**
     * Set the progress bar percent complete
     * 
     * @param pctDone
     *        The percent complete
     */
    @Override
    public void advanceBlock(String date, double pctDone)
    {
        if (_computeListeners != null)
        {
            for (ComputeProgressListener computeListener : _computeListeners)
                computeListener.setModelPosition((int) pctDone);
        }
    }

    /**
     * Add the message to the "in progress" compute dialog, or to the message window if there are no listeners
     * 
     * @param level
     *        The message level; "warning", "error" and "interr" are reported as warnings and errors
     * @param message
     *        The message
     */
    @Override
    public void diagMessage(String level, String message)
    {
        boolean levelWarn = level.equals("warning");
        // "interr" is reported as an error, the same as "error". Every other level except
        // "warning" becomes an ordinary message.
        boolean levelErr = level.equals("error") || level.equals("interr");

        if (_computeListeners != null)
        {
            for (ComputeProgressListener computeListener : _computeListeners)
            {
                if (levelWarn)
                    computeListener.addWarningMessage(message);
                else if (levelErr)
                    computeListener.addErrorMessage(message);
                else
                    computeListener.addMessage(message);
            }
        }
        else
        {
            if (levelWarn)
                caviWarning(message);
            else if (levelErr)
                caviError(message);
            else
                caviInfo(message);
        }
    }

    /**
     * Returns the current project directory
     * 
     * @return The project directory
     * @throws Exception
     */
    private Path getProjectDir() throws Exception
    {
        // This resolves against the project CAVI reports as current, not against curProject.
        return getProjectDir(Project.getCurrentProject());
    }

    /**
     * Returns the specified project directory
     * 
     * @param proj
     *        The Project object for the project
     * @return The project directory
     * @throws Exception
     */
    private Path getProjectDir(Project proj) throws Exception
    {
        // This returns null rather than throwing when the project has no directory. Callers that
        // build paths from the result fail in their own handlers.
        if (proj.getProjectDirectory() == null)
            return null;

        Path projDir = null;
        try
        {
            // The plugin's files live in a subdirectory named by getDirectory, that is
            // config.appDir, under the project or run directory.
            projDir = Paths.get(proj.getProjectDirectory(), getDirectory());
        }
        catch (Exception e)
        {
            throw new Exception("Cannot determine the project directory: " + e.getMessage());
        }

        return projDir;
    }

    /**
     * Creates the specified project directory
     * 
     * @param proj
     *        The Project object for the project
     * @throws Exception
     */
    private void createProjDir(Project proj) throws Exception
    {
        Path projDir = null;

        try
        {
            projDir = getProjectDir(proj);

            try
            {
                Utils.createDirectory(projDir, false);
            }
            catch (Exception e)
            {
                throw new Exception("Error creating the project directory " + projDir.toString() + ": "
                                    + e.getMessage());
            }

            // set the icon directory
            iconDir = Paths.get(projDir.toString(), "icons");

            try
            {
                Utils.createDirectory(iconDir, false);
                return;
            }
            catch (Exception e)
            {
                throw new Exception("Error creating the icon directory " + iconDir.toString() + ": " + e.getMessage());
            }
        }
        catch (Exception e)
        {
            throw new Exception("Cannot create the project director: " + e.getMessage());
        }
    }

    /**
     * Returns the path to the file in the current project
     * 
     * @param projFile
     *        The file path relative to the project directory
     * @return The project file path
     * @throws Exception
     */
    private Path getProjectFile(Path projFile) throws Exception
    {
        return getProjectFile(Project.getCurrentProject(), projFile);
    }

    /**
     * Returns the path to the file in the specified project
     * 
     * @param proj
     *        The Project object for the project
     * @param projFile
     *        The file path relative to the project directory
     * @return The project file path
     * @throws Exception
     */
    private Path getProjectFile(Project proj, Path projFile) throws Exception
    {
        try
        {
            Path projDir = getProjectDir(proj);
            return Paths.get(projDir.toString(), projFile.toString());
        }
        catch (Exception e)
        {
            throw new Exception("Cannot determine the project file path for " + projFile.toString() + ": "
                                + e.getMessage());
        }
    }

    /**
     * Determines and returns the run directory path
     * 
     * @param options
     *        The compute options for the current run
     * @return The run directory or null if it could not be determined
     */
    private Path getRunDir(ComputeOptions options)
    {
        Path runDir = null;

        if (options != null)
        {
            try
            {
                runDir = Paths.get(options.getRunDirectory(), getDirectory());
            }
            catch (Exception e)
            {
                // The run directory stays undetermined
            }
        }

        return runDir;
    }

    /**
     * Returns the forecast model alternative directory
     * 
     * @param modelAlt
     *        The model alternative
     * @return The forecast model alternative directory
     */
    private Path getModelAltDir(ModelAlternative modelAlt)
    {
        // The run directory is used when the compute options give one; otherwise the alternative
        // is read from the project directory. On failure this returns null, and loadModelAlt then
        // fails while building the manifest path.
        Path modelAltDir = null;

        try
        {
            Path runDir = getRunDir(modelAlt.getComputeOptions());
            if (runDir != null)
            {
                // The forecast directory is computed from the compute options
                modelAltDir = Paths.get(runDir.toString(), modelAlt.getName());
            }
            else
            {
                // No run directory, so use the project directory
                Path projDir = getProjectDir();
                modelAltDir = Paths.get(projDir.toString(), modelAlt.getName());
            }

            return modelAltDir;
        }
        catch (Exception e)
        {
            String msg = "Cannot determine the model alternative directory: " + e.getMessage();
            pluginError(msg);
            caviError(msg);
            return null;
        }
    }

    /**
     * Get the simulation object icon files from TordaDex
     * 
     * @throws Exception
     */
    private void getSimObjIconFiles() throws Exception
    {
        try
        {
            rwInterface.getSimObjIconFiles(iconDir);
        }
        catch (Exception e)
        {
            throw new Exception("Error getting simulation object icons: " + e.getMessage());
        }
    }

    /**
     * Returns the path to the simulation object icon file
     * 
     * @param type
     *        Type of simulation object
     * @return The simulation object icon file
     */
    public Path getSimObjIconFile(String type) throws Exception
    {
        Path iconFile = null;

        try
        {
            // The icon name is the object type followed by "Sm.png". For example, type "Reach"
            // gives "ReachSm.png" in the project icon directory.
            String iconName = String.format(iconNameFmt, type);    
            iconFile = Paths.get(iconDir.toString(), iconName);

            if (! iconFile.toFile().exists())
                throw new Exception(iconFile.toFile() + "doesn't exist");

            return iconFile;
        }
        catch (Exception e)
        {
            throw new Exception("Error getting the " + type + " icon: " + e.getMessage());
        }
    }

    /**
     * Import a model alternative from TordaDex
     * 
     * @param dialog
     *        The ModelAltDlg dialog
     */
    private void importModelAlt(ModelAltDlg dialog) throws Exception
    {
        // Create the manifest

        Manifest manifest = new Manifest();
        List<Path> fileList = new ArrayList<Path>();

        manifest.setName(dialog.getName());
        manifest.setDescription(dialog.getDescription());

        File modelFile = dialog.getModelFile();
        manifest.setModelFile(modelFile.getName());
        fileList.add(modelFile.toPath());

        List<File> sctFileList = dialog.getSctFileList();
        for (File sctFile : sctFileList)
        {
            manifest.addSctFile(sctFile.getName());
            fileList.add(sctFile.toPath());
        }

        manifest.setInputDmi(dialog.getInputDmi());
        manifest.setOutputDmi(dialog.getOutputDmi());
        manifest.setTimestep(dialog.getTimestep());

        manifest.setPlotPageList(dialog.getPlotPageList());
        manifest.setChartList(dialog.getChartList());
        manifest.setOutputCanvasList(dialog.getOutputCanvasList());
        manifest.setScriptList(dialog.getScriptList());

        // Get the destination directory and copy the files

        Path destDir = null;
        Path projDir = null;

        try
        {
            projDir = getProjectDir();
            // The destination directory is named after the manifest name. getModelAltDir and
            // copyModelFiles rebuild the path from the alternative name, which
            // p_getModelAlternatives takes from the same manifest name, so the two must stay
            // equal.
            destDir = Paths.get(projDir.toString(), manifest.name());
        }
        catch (Exception e)
        {
            throw new Exception("Cannot determine the destination directory: " + e.getMessage());
        }

        try
        {
            Utils.copyFiles(fileList, destDir, true);
        }
        catch (Exception e)
        {
            throw new Exception("Error copying the files: " + e.getMessage());
        }

        // write the manifest

        try
        {
            Path docFile = Paths.get(destDir.toString(), "Manifest.xml");
            manifest.writeDocument(docFile);
        }
        catch (Exception e)
        {
            throw new Exception("Error writing the manifest: " + e.getMessage());
        }
    }

    /**
     * Loads the forecast copy of a model alternative
     * 
     * @prerequisite The project model alternative must have already been copied to the forecast
     * @param modelAlt
     *        The model alternative
     * @throws Exception
     */
    private void loadModelAlt(ModelAlternative modelAlt) throws Exception
    {
        Path modelAltDir = null;
        Manifest manifest = null;

        // Load the manifest file
        try
        {
            modelAltDir = getModelAltDir(modelAlt);
            Path docFile = Paths.get(modelAltDir.toString(), "Manifest.xml");

            manifest = new Manifest();
            manifest.readDocument(docFile);
        }
        catch (Exception e)
        {
            throw new Exception("Cannot load the model alternative: Error reading the manifest: " + e.getMessage());
        }

        // Call the internal load method, passing in the manifest
        loadModelAlt(modelAltDir, manifest);
    }

    /**
     * Loads the forecast copy of a model alternative
     * 
     * @prerequisite The project model alternative must have already been copied to the forecast
     * @param modelAltDir
     *        The model alternative forecast directory
     * @param manifest
     *        The model alternative manifest
     * @throws Exception
     */
    private void loadModelAlt(Path modelAltDir, Manifest manifest) throws Exception
    {
        // Return if the current model alternative is also being loaded
        if (modelAltDir.equals(curModelAltDir))
            return;

        try
        {
            // Close the currently loaded model alternative
            closeModelAlt();

            // Load the TordaDex model file

            try
            {
                rwInterface.loadModelFile(Paths.get(modelAltDir.toString(), manifest.modelFile()));
            }
            catch (Exception e)
            {
                throw new Exception("Error loading the model file: " + e.getMessage());
            }

            // Set the DMIs and timestep
            config.inputDMI = manifest.inputDmi();
            config.outputDMI = manifest.outputDmi();
            config.timestep = manifest.timestep();

            // Set the forecast model alternative members
            curModelAltDir = modelAltDir;
            curModelAltManifest = manifest;
        }
        catch (Exception e)
        {
            throw new Exception("Cannot load the model alternative: " + e.getMessage());
        }
    }

    /**
     * Closes the current model alternative
     * 
     * @throws Exception
     */
    private void closeModelAlt() throws Exception
    {
        try
        {
            // Clear the workspace, hide the application window, and close all output devices
            rwInterface.clearWorkspace();
            rwInterface.hideWorkspace();
            rwInterface.clearOutputDevices();
        }
        catch (Exception e)
        {
            throw new Exception("Cannot close the model alternative: " + e.getMessage());
        }

        // Clear the forecast model alternative members
        curModelAltDir = null;
        curModelAltManifest = null;
        modelAltComputed = false;
        modelAltDlgOpened = false;
    }

    private EditActionImpl openRplSetDlgAction(String setName)
    {
        String cmd = openRplSetAct + ":" + setName;
        EditActionImpl editAct = new EditActionImpl(setName, this.getName(), cmd);
        editAct.setNeedsModelAlt(true);

        return editAct;
    }

    /**
     * Set the run parameters (start time, end time and timestep)
     * 
     * @param options
     *        The compute options for the current run
     */
    private void setRunParam(ComputeOptions options) throws Exception
    {
        try
        {
            RunTimeWindow window = options.getRunTimeWindow();
            String startDt = formatDateTime(window.getStartTime());
            String endDt = formatDateTime(window.getEndTime());
            // The timestep comes from the loaded manifest, not from the compute options.
            rwInterface.setRunParam(startDt, endDt, config.timestep);
        }
        catch (Exception e)
        {
            throw new Exception("Error setting the run parameters: " + e.getMessage());
        }
    }

    /**
     * Formats an HecTime to a date time string passed to TordaDex (month-day-year hour:minute).
     */
    private static String DateTimeFormat = "%02d-%02d-%d %02d:%02d";
    private String formatDateTime(HecTime dt)
    {
        // Month, day, hour and minute are zero-padded to two digits, but the year is not padded.
        // For example, month 3, day 5, 07:00 in year Y gives "03-05-Y 07:00".
        return String.format(DateTimeFormat, dt.month(), dt.day(), dt.year(), dt.hour(), dt.minute());
    }

    /**
     * Configure the input DMI
     * 
     * @param options
     *        The compute options for the current run
     */
    private void configInputDmi(ComputeOptions options) throws Exception
    {
        try
        {
            DataLocationList dataLocList = dataLocMap.get(curForecastRun);
            Map<String, Pair<String, Integer>> dssPathMap = dataLocList.getLinkedToDssPathMap();
            Map<String, String> pathMap = new HashMap<String, String>();

            String dssFile = options.getDssFilename();
            String dssFPart = options.getFpart();

            for (Map.Entry<String, Pair<String, Integer>> entry : dssPathMap.entrySet())
            {
                DSSPathname dssPath = new DSSPathname(entry.getValue().first);

                // The previous F part index selects the leading part of the
                // current F part to use; zero means the whole F part.
                int prevIdx = entry.getValue().second;
                // The stored index is doubled to get a character count, so only the leading part
                // of the run's F part is used. For example, index 3 keeps the first 6 characters
                // and index 0 keeps the whole F part. If the count is longer than the current F
                // part, substring throws, and the exception is rewrapped below as an input DMI
                // configuration error.
                int len = prevIdx * 2;
                String fPart = (len == 0 ? dssFPart : dssFPart.substring(0, len));
                dssPath.setFPart(fPart);
                pathMap.put(entry.getKey(), dssPath.toString());
            }

            rwInterface.configInputDmi(config.inputDMI, dssFile, pathMap);
        }
        catch (Exception e)
        {
            throw new Exception("Error configuring the input DMI: " + e.getMessage());
        }
    }

    /**
     * Configure the output DMI
     * 
     * @param options
     *        The compute options for the current run
     */
    private void configOutputDmi(ComputeOptions options) throws Exception
    {
        try
        {
            String dssFile = options.getDssFilename();
            String fPart = options.getFpart();
            
            rwInterface.configOutputDmi(config.outputDMI, dssFile, fPart);
        }
        catch (Exception e)
        {
            throw new Exception("Error configuring output DMI: " + e.getMessage());
        }
    }

    @Override
    public CoordinateReferenceSystem getCoordinateReferenceSystem()
    {
        return coordRefSys;
    }

    private void junctionMapperAction()
    {
        // show the JunctionLocationMapper dialog
        JunctionLocationEditor editor = new JunctionLocationEditor(Browser.getBrowserFrame(), false, this.getName());
        editor.setVisible(true);
    }

    /**
     * The mapper editors open non-modal over the browser frame, so this action returns at once.
     */
    private void reachMapperAction()
    {
        // show the Reach to Stream Mapper dialog
        ReachToStreamEditor editor = new ReachToStreamEditor(Browser.getBrowserFrame(), false, this.getName());
        editor.setVisible(true);
    }

    @Override
    public void fixJunctionLocation(JunctionElement juncElem, ModelAlternative modelAlt)
    {
        junctionMapper.fixJunctionLocation(juncElem, modelAlt);
    }

    @Override
    public void fixReachLocation(ReachElement reachElem, ModelAlternative modelAlt)
    {
        reachMapper.fixReachLocation(reachElem, modelAlt);
    }

    @Override
    public Map<String, Junction2StreamInfo> getJunctionLocationMappings(ModelAlternative modelAlt)
    {
        return junctionMapper.getMapping(modelAlt);
    }

    @Override
    public void setJunctionLocationMapping(ModelAlternative modelAlt, JunctionElement juncElem, Junction2StreamInfo info)
    {
        junctionMapper.setJunctionLocationMapping(modelAlt, juncElem, info);
    }

    @Override
    public Map<String, Reach2StreamInfo> getReachToStreamMappings(ModelAlternative modelAlt)
    {
        return reachMapper.getMapping(modelAlt);
    }

    @Override
    public void setReachToStreamMapping(ModelAlternative modelAlt, ReachElement reachElem, Reach2StreamInfo info)
    {
        reachMapper.setReachToStreamMapping(modelAlt, reachElem, info);
    }

    /**
     * Convenience methods for messaging
     */
    private void caviInfo(String msg)
    {
        addMessage(new Message(caviMsgPrefix + msg, InfoColor));
    }

    private void caviWarning(String msg)
    {
        addMessage(new Message(caviMsgPrefix + msg, WarningColor));
    }

    private void caviError(String msg)
    {
        addMessage(new Message(caviMsgPrefix + msg, ErrorColor));
    }

    /**
     * This writes to standard output, not to the CAVI message window.
     */
    private void caviLog(String msg)
    {
        System.out.println(caviMsgPrefix + msg);
    }

    private void pluginInfo(String msg)
    {
        Log.info(msg);
    }

    private void pluginError(String msg)
    {
        Log.severe(msg);
    }
}
