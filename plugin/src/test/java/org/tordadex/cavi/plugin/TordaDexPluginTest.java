/*
 * Runs each plugin job against one plugin and one project, which a PluginFixture starts once
 * before all tests and the last step closes. Every test adds its own alternative under a name no
 * other test uses, because the project folder, the run folder and the plugin are shared and JUnit
 * does not fix the order of the tests. Results are read from three places the fixture collects:
 * the application log, the host messages and the compute progress lines. Several tests compare the
 * exact folder layout, proj/tordadex/<alternative> and run/tordadex/<alternative>, so a change to
 * the plugin's paths shows up here.
 */
package org.tordadex.cavi.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import hec.map.WorldPt;

import hec2.map.GraphicElement;
import hec2.map.graphicElements.IconElement;
import hec2.map.graphicElements.JunctionElement;
import hec2.map.graphicElements.ReachElement;
import hec2.map.graphicElements.ReservoirElement;
import hec2.model.DataLocation;
import hec2.plugin.action.EditAction;
import hec2.plugin.action.OutputElement;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.plugin.action.OutputElementImpl;
import hec2.rts.plugin.reachJunctionMapper.Junction2StreamInfo;
import hec2.rts.plugin.reachJunctionMapper.JunctionLocationEditor;
import hec2.rts.plugin.reachJunctionMapper.Reach2StreamInfo;
import hec2.rts.plugin.reachJunctionMapper.ReachToStreamEditor;
import hec2.rts.ui.RtsTabType;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The plugin's jobs, called as the host calls them, on one plugin and project.
 */
public class TordaDexPluginTest
{
    /**
     * Tests add simulation objects by appending "object" lines to this model text.
     */
    private static final String MODEL = PluginFixture.MODEL;
    /**
     * The DSS path of another program's output that the input location gets linked to; its F part
     * is C:000001|RUN1.
     */
    private static final String LINKED_PATH = "/UP/RES0/FLOW-OUT//1HOUR/C:000001|RUN1/";
    /**
     * Static because JUnit makes a new test instance for each test, while the plugin must stay the
     * same for all of them.
     */
    private static PluginFixture fx;

    @BeforeClass
    public static void startPlugin() throws Exception
    {
        fx = new PluginFixture();
    }

    @AfterClass
    public static void closeOnExitStopsTordaDex() throws Exception
    {
        // Closing on exit stops the application, so this runs only after every test is done.
        assertTrue(fx.plugin.close(true));
        assertTrue(fx.appLog().contains("TordaDex stand-in exits"));
    }

    @Test
    public void startLaunchesTordaDexAndRegisters() throws Exception
    {
        // getInstance hands back the very plugin the fixture started, not a second one.
        assertSame(fx.plugin, TordaDexPlugin.getInstance());
        assertEquals("TordaDex", fx.plugin.getName());
        assertTrue(fx.appLog().contains("> hello"));
    }

    @Test
    public void openProjectMakesTheFolderWithTheIcons() throws Exception
    {
        assertTrue(Files.exists(projDir().resolve("icons").resolve("StorageReservoirSm.png")));
        assertEquals("proj", fx.plugin.getProjectName());
        // The junction mappings live under proj/mappings, next to the plugin's own project folder,
        // not inside it.
        Path mappings = fx.dir.resolve("proj").resolve("mappings").resolve("TordaDex-junctions.txt");
        // The file is removed first so that its presence afterwards proves saveProject wrote it.
        Files.deleteIfExists(mappings);
        fx.plugin.saveProject();
        assertTrue(Files.exists(mappings));
    }

    @Test
    public void alternativesAreTheFoldersWithAManifest() throws Exception
    {
        fx.addAlternative("listed", MODEL);
        // A folder with no manifest is not an alternative, and neither is the icons folder made by
        // openProject.
        Files.createDirectories(projDir().resolve("unlisted"));
        List<String> names = new ArrayList<String>();
        for (ModelAlternative modelAlt : fx.plugin.getModelAlternatives(null))
            names.add(modelAlt.getName());
        assertTrue(names.contains("listed"));
        assertFalse(names.contains("unlisted") || names.contains("icons"));
    }

    @Test
    public void copiesAnAlternativeToTheForecastAndBack() throws Exception
    {
        // Putting the alternative into a forecast copies its folder to run/tordadex and loads the
        // copied model in the application.
        ModelAlternative modelAlt = fx.toForecast(fx.addAlternative("copied", MODEL), 1);
        Path runAltDir = fx.dir.resolve("run").resolve("tordadex").resolve("copied");
        assertTrue(Files.exists(runAltDir.resolve("Manifest.xml")));
        assertTrue(fx.appLog().contains("Loaded " + runAltDir.resolve("copied.mdl")));

        Files.writeString(runAltDir.resolve("copied.mdl"), MODEL + "object New|Reach|1|2|New\n");
        // The false argument copies the run files back, so the object added to the run model must
        // appear in the project copy.
        assertTrue(fx.plugin.copyModelFiles(modelAlt, fx.dir.resolve("run").toString(), false));
        assertTrue(Files.readString(projDir().resolve("copied").resolve("copied.mdl")).contains("object New"));
    }

    @Test
    public void copyFailsWhenTheModelFileIsGone() throws Exception
    {
        ModelAlternative modelAlt = fx.addAlternative("gone", MODEL);
        Files.delete(projDir().resolve("gone").resolve("gone.mdl"));
        fx.messages();
        // Borrowing the compute options of an alternative already in a forecast gives this
        // alternative a run to copy into; the copy with true then fails on the deleted model file.
        modelAlt.setComputeOptions(fx.toForecast(fx.addAlternative("other", MODEL), 1).getComputeOptions());
        assertFalse(fx.plugin.copyModelFiles(modelAlt, fx.dir.resolve("run").toString(), true));
        assertTrue(fx.messages().contains("[ERROR] TordaDex: Cannot copy the model files: Error copying the files"));
    }

    @Test
    public void computeReportsProgressAndRunsTheOutputDmi() throws Exception
    {
        ModelAlternative modelAlt = fx.toForecast(fx.addAlternative("computed", MODEL), 6);
        fx.progress.clear();
        // Before the compute there is no result, so a compute is needed; after a successful
        // compute none is needed.
        assertTrue(fx.plugin.needToCompute(modelAlt, null));
        assertTrue(fx.plugin.compute(modelAlt));
        assertFalse(fx.plugin.needToCompute(modelAlt, null));
        assertTrue(fx.progress.contains("addMessage: State: Running"));
        assertTrue(fx.progress.contains("setModelPosition: 50"));
        assertTrue(fx.progress.contains("addMessage: State: Finished"));
        // The output DMI writes with the forecast's F part C:000042|FCST into out.dss in the run
        // folder.
        assertTrue(fx.progress.contains("addMessage: Res1.Outflow writes /B/RES1/FLOW-OUT//1HOUR/C:000042|FCST/ to "
                + fx.dir.resolve("run") + "/out.dss"));
    }

    @Test
    public void computeCutsTheLinkedFPartToTwiceThePreviousModelIndex() throws Exception
    {
        ModelAlternative modelAlt = fx.toForecast(fx.addAlternative("linked", MODEL), 1);
        // An index past the F part fails the input DMI; the last link made stays valid for the other tests
        int[] prevIdx = { 10, 2, 0 };
        String[] fPart = { null, "C:00", "C:000042|FCST" };
        for (int i = 0; i < prevIdx.length; ++i)
        {
            link(modelAlt, prevIdx[i]);
            // Reading the output locations leaves the input links as they were
            fx.plugin.getDataLocations(modelAlt, 1);
            fx.progress.clear();
            // The compute succeeds only where an F part is expected.
            assertEquals(fPart[i] != null, fx.plugin.compute(modelAlt));
            if (fPart[i] != null)
                assertTrue(fx.progress.contains("addMessage: Res1.Inflow reads /UP/RES0/FLOW-OUT//1HOUR/" + fPart[i]
                        + "/ from " + fx.dir.resolve("run") + "/out.dss"));
        }
    }

    @Test
    public void canceledComputeReturnsFalseAndStillNeedsACompute() throws Exception
    {
        // The long forecast keeps the compute running long enough for the cancel to come while it
        // is still going.
        ModelAlternative modelAlt = fx.toForecast(fx.addAlternative("canceled", MODEL), 24 * 365);
        fx.progress.clear();
        // The compute runs on its own thread because it blocks until it finishes or is canceled.
        FutureTask<Boolean> compute = new FutureTask<Boolean>(() -> fx.plugin.compute(modelAlt));
        new Thread(compute).start();
        // It waits for the first progress position, or for an early end, so the cancel reaches a
        // running compute.
        while (!compute.isDone() && fx.progress.stream().noneMatch(p -> p.startsWith("setModelPosition")))
            Thread.sleep(10);
        assertTrue(fx.plugin.cancelCompute());
        // The 30 second limit makes a compute that never returns fail the test instead of hanging
        // it.
        assertFalse(compute.get(30, TimeUnit.SECONDS));
        assertTrue(fx.progress.contains("addMessage: State: Canceled"));
        // A canceled compute leaves no result, so the alternative still needs a compute.
        assertTrue(fx.plugin.needToCompute(modelAlt, null));
    }

    @Test
    public void showDisplaysTordaDexWithTheAlternative() throws Exception
    {
        ModelAlternative modelAlt = fx.addAlternative("shown", MODEL);
        assertTrue(fx.plugin.displayApplication(modelAlt));
        String log = fx.appLog();
        String loaded = "Loaded " + projDir().resolve("shown").resolve("shown.mdl");
        assertTrue(log.contains(loaded));
        // After the load, the last workspace request shows TordaDex
        String afterLoad = log.substring(log.lastIndexOf(loaded));
        // Only the requests after the last load count, so a show from an earlier test cannot pass
        // this check.
        assertTrue(afterLoad.lastIndexOf("Window: showWorkspace") > afterLoad.lastIndexOf("Window: hideWorkspace"));
    }

    @Test
    public void elementsAreReservoirAndIconElementsWithOutputs() throws Exception
    {
        List<GraphicElement> elemList = fx.plugin.getGraphicElements(fx.addAlternative("mapped", MODEL));
        // MODEL holds two mapped objects: the reservoir comes first and the stream gage second.
        assertEquals(2, elemList.size());
        ReservoirElement res = (ReservoirElement) elemList.get(0);
        assertEquals("Res1", res.getName());
        assertEquals(100.0, res.getLocation().x, 0.0);
        // The reservoir's icon points into the icons folder that openProject made in the project.
        assertEquals(projDir().resolve("icons").resolve("StorageReservoirSm.png").toString(), res.getMapIconPath());
        List<String> actions = new ArrayList<String>();
        for (OutputElement outElem : res.getOutputActions())
            actions.add(outElem.getLabel() + "=" + outElem.getCommand());
        // Each command is a verb, a colon, then the object or device name it works on.
        assertEquals(Arrays.asList("Plot Dialog=openPlotRpt:Res1", "PLOT Res1 Pool=genOutDevRpt:Res1 Pool"), actions);

        IconElement gage = (IconElement) elemList.get(1);
        assertEquals(400.0, gage.getLocation().y, 0.0);
        assertTrue(gage.getIconName().endsWith("StreamGageSm.png"));
        // The coordinate system comes from the model's WKT text.
        assertEquals("PROJCS[\"Test\",UNIT[\"metre\",1]]", fx.plugin.getCoordinateReferenceSystem().getWkt());
    }

    @Test
    public void anObjectWithoutAnIconEmptiesTheElements() throws Exception
    {
        ModelAlternative modelAlt = fx.addAlternative("noicon", MODEL + "object W1|Weir|1|2|Weir\n");
        fx.messages();
        // One object without an icon empties the whole list, not just its own entry, and reports
        // an error.
        assertTrue(fx.plugin.getGraphicElements(modelAlt).isEmpty());
        assertTrue(fx.messages().contains("[ERROR] TordaDex: Cannot get the graphics elements"));
    }

    @Test
    public void editorOpensForAnElementOfTheModel() throws Exception
    {
        List<GraphicElement> elemList = fx.plugin.getGraphicElements(fx.addAlternative("edited", MODEL));
        assertTrue(fx.plugin.displayEditor(elemList.get(0)));
        assertTrue(fx.appLog().contains("Window: editor Res1"));

        // An element that is not in any loaded model makes displayEditor return false and name the
        // missing object.
        IconElement unknown = new IconElement();
        unknown.setName("Nope");
        fx.messages();
        assertFalse(fx.plugin.displayEditor(unknown));
        assertTrue(fx.messages().contains("[ERROR] TordaDex: Cannot display the editor for Nope: No simulation object Nope"));
    }

    @Test
    public void editActionsComeInOrderAndDispatch() throws Exception
    {
        ModelAlternative modelAlt = fx.addAlternative("acted", MODEL);
        List<String> labels = new ArrayList<String>();
        for (EditAction editAct : fx.plugin.getEditActions(modelAlt))
            labels.add(editAct.getLabel());
        // The actions come in this exact order: Compute first, the SCT report last.
        assertEquals(Arrays.asList("Compute", "SCRIPT Daily Ops", "Generic", "Opt", "Group", "Rules", "Opt2", "Init",
                "Slots", "Mrm", "Udam", "SCT report"), labels);

        fx.plugin.editAction("openScriptAct:Daily Ops", modelAlt);
        fx.plugin.editAction("openRplSetAct:Rules", modelAlt);
        // An SCT file name is taken as relative to the alternative's folder in the project.
        fx.plugin.editAction("openSctAct:report.sct", modelAlt);
        String log = fx.appLog();
        assertTrue(log.contains("Window: script Daily Ops") && log.contains("Window: RPL set Rules"));
        assertTrue(log.contains("Window: SCT file " + projDir().resolve("acted").resolve("report.sct")));

        fx.messages();
        fx.plugin.editAction("openRplSetAct:Nope", modelAlt);
        assertTrue(fx.messages().contains("[ERROR] TordaDex: Cannot perform edit action openRplSetAct:Nope: No RPL set Nope"));
    }

    @Test
    public void globalActionsOpenTheMapperEditors() throws Exception
    {
        // Global actions exist only on the watershed tab.
        assertTrue(fx.plugin.getGlobalEditActions(RtsTabType.MODELING).isEmpty());
        for (EditAction editAct : fx.plugin.getGlobalEditActions(RtsTabType.WATERSHED))
            fx.plugin.editAction(editAct.getCommand(), null);
        List<Class<?>> shown = new ArrayList<Class<?>>();
        // The mapper editors open as AWT windows, so the visible windows show whether both opened.
        for (Window window : Window.getWindows())
        {
            if (window.isVisible())
                shown.add(window.getClass());
        }
        assertTrue(shown.contains(JunctionLocationEditor.class) && shown.contains(ReachToStreamEditor.class));
    }

    @Test
    public void dataLocationsAreSavedAndReadBackWithTheProject() throws Exception
    {
        ModelAlternative modelAlt = fx.addAlternative("located", MODEL);
        // Index 1 gives the output locations, and index 0 the input locations.
        assertEquals("Outflow", fx.plugin.getDataLocations(modelAlt, 1).get(0).getParameter());
        link(modelAlt, 1);
        // setDataLocations, called inside link, writes the links into DataLocations.xml in the
        // project folder.
        assertTrue(Files.exists(projDir().resolve("DataLocations.xml")));

        // Only DataLocations.xml can bring the link back
        fx.plugin.getDataLocations(modelAlt, 0).get(0).setLinkedToLocation(null);
        // Reopening the project reads the links back from DataLocations.xml.
        assertTrue(fx.plugin.openProject(fx.project));
        DataLocation loc = fx.plugin.getDataLocations(modelAlt, 0).get(0);
        assertEquals("Inflow", loc.getParameter());
        assertEquals(LINKED_PATH, loc.getLinkedToLocation().getDssPath());
        // The previous model index set in link, 1, comes back along with the DSS path.
        assertEquals(Integer.valueOf(1), loc.getPrevModelIndex());
    }

    @Test
    public void outputReportsComeInOrderAndDisplay() throws Exception
    {
        ModelAlternative modelAlt = fx.addAlternative("reported", MODEL);
        List<String> labels = new ArrayList<String>();
        for (OutputElement outElem : fx.plugin.getOutputReports(modelAlt))
        {
            labels.add(outElem.getLabel());
            ((OutputElementImpl) outElem).setModelAlternative(modelAlt);
            assertTrue(fx.plugin.displayOutput(outElem, new ArrayList<ModelAlternative>()));
        }
        assertEquals(Arrays.asList("Diagnostic Dialog", "Plot Dialog", "PLOT Overview", "CHART Flows",
                "OUTPUT CANVAS Summary", "SCT report"), labels);
        String log = fx.appLog();
        assertTrue(log.contains("Window: openDiagDialog") && log.contains("Window: plot dialog ModelAlt"));
        assertTrue(log.contains("Window: output device Summary"));

        // A report naming an output device the model does not have cannot be displayed, so the
        // call returns false.
        OutputElementImpl unknown = new OutputElementImpl("", "TordaDex", "genOutDevRpt:Nope");
        unknown.setModelAlternative(modelAlt);
        assertFalse(fx.plugin.displayOutput(unknown, new ArrayList<ModelAlternative>()));
    }

    @Test
    public void mappingsMoveTheElements() throws Exception
    {
        ModelAlternative modelAlt = fx.addAlternative("moved", MODEL);
        // The reservoir comes first, and a ReservoirElement is a JunctionElement, so the junction
        // mapping applies to it.
        JunctionElement res = (JunctionElement) fx.plugin.getGraphicElements(modelAlt).get(0);
        // The mapped point (5, 6) replaces the reservoir's location from the model, which has x
        // 100, on the next read of the elements.
        fx.plugin.setJunctionLocationMapping(modelAlt, res, new Junction2StreamInfo(null, new WorldPt(5, 6)));
        assertTrue(fx.plugin.getJunctionLocationMappings(modelAlt).containsKey("Res1"));
        assertEquals(5.0, fx.plugin.getGraphicElements(modelAlt).get(0).getLocation().x, 0.0);

        ReachElement reach = new ReachElement();
        reach.setName("R1");
        fx.plugin.setReachToStreamMapping(modelAlt, reach, new Reach2StreamInfo("Main", new WorldPt(7, 8)));
        // fixReachLocation moves the reach to its mapped point (7, 8), so y becomes 8.
        fx.plugin.fixReachLocation(reach, modelAlt);
        assertEquals(8.0, reach.getLocation().y, 0.0);
        assertEquals("Main", fx.plugin.getReachToStreamMappings(modelAlt).get("R1").getStreamName());
    }

    @Test
    public void closeForecastAndCloseSaveTheMappings() throws Exception
    {
        ModelAlternative modelAlt = fx.addAlternative("closed", MODEL);
        ReachElement reach = new ReachElement();
        reach.setName("ClosedReach");
        fx.plugin.setReachToStreamMapping(modelAlt, reach, new Reach2StreamInfo("Main", new WorldPt(1, 2)));
        assertTrue(fx.plugin.closeForecast(fx.dir.resolve("run").toString()));
        assertTrue(fx.plugin.close(false));
        // The reach mapping made just before must have reached the reach mappings file by the time
        // close returns.
        assertTrue(Files.readString(fx.dir.resolve("proj").resolve("mappings").resolve("TordaDex-reaches.txt"))
                .contains("ClosedReach"));
    }

    @Test
    public void versionAndDirectory()
    {
        assertEquals("1.6", fx.plugin.getVersion());
        assertEquals("tordadex", fx.plugin.getDirectory());
    }

    private static Path projDir()
    {
        // The plugin's own folder in the project, named after its directory, tordadex.
        return fx.dir.resolve("proj").resolve("tordadex");
    }

    /**
     * Links the input location to another program's output, as the host does
     */
    private static void link(ModelAlternative modelAlt, int prevIdx) throws Exception
    {
        // Index 0 gives the input locations; only the first one is linked.
        List<DataLocation> locList = fx.plugin.getDataLocations(modelAlt, 0);
        DataLocation linkedTo = new DataLocation();
        linkedTo.setDssPath(LINKED_PATH);
        locList.get(0).setLinkedToLocation(linkedTo);
        // The previous model index decides how much of the F part the compute keeps.
        locList.get(0).setPrevModelIndex(prevIdx);
        // The host stores links through setDataLocations, which must report success.
        assertTrue(fx.plugin.setDataLocations(modelAlt, locList));
    }
}
