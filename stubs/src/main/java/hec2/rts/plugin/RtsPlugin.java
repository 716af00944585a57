/* Stand-in of the CAVI host's API: what the host calls on a forecast plug-in. */
package hec2.rts.plugin;

import com.rma.model.Project;
import hec.heclib.util.HecTime;
import hec.map.crs.CoordinateReferenceSystem;
import hec.watershed.model.Condition;
import hec2.map.GraphicElement;
import hec2.model.DataLocation;
import hec2.plugin.action.EditAction;
import hec2.plugin.action.OutputElement;
import hec2.plugin.lang.ModelLinkingException;
import hec2.plugin.lang.OutputException;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.ui.RtsTabType;
import java.util.List;

public interface RtsPlugin
{
    /** Tells whether the plug-in can import a model alternative. */
    boolean canImport();

    /** Imports a model alternative. */
    void importData();

    /** Returns the project's model alternatives. */
    List<ModelAlternative> getModelAlternatives(Condition schematic);

    /** Copies an alternative's files to the forecast run folder, or back to the project. */
    boolean copyModelFiles(ModelAlternative modelAlt, String destDirectory, boolean toForecast);

    /** Returns the name of the open project. */
    String getProjectName();

    /** Makes the plug-in's part of a new project. */
    boolean createProject(Project project);

    /** Opens the plug-in's part of a project. */
    boolean openProject(Project project);

    /** Saves the plug-in's part of the project. */
    boolean saveProject();

    /** Closes the forecast in a folder. */
    boolean closeForecast(String forecastFolder);

    /** Closes the plug-in, for good when the host exits. */
    boolean close(boolean appExiting);

    /** Tells whether the alternative needs a compute. */
    boolean needToCompute(ModelAlternative modelAlt, HecTime lastComputeTime);

    /** Computes the alternative. */
    boolean compute(ModelAlternative modelAlt);

    /** Cancels the running compute. */
    boolean cancelCompute();

    /** Shows the program. */
    boolean displayApplication();

    /** Shows the program with an alternative. */
    boolean displayApplication(ModelAlternative modelAlt);

    /** Returns the alternative's map elements. */
    List<GraphicElement> getGraphicElements(ModelAlternative modelAlt);

    /** Shows the editor of a map element. */
    boolean displayEditor(GraphicElement graphElem);

    /** Returns the alternative's edit actions. */
    List<EditAction> getEditActions(ModelAlternative modelAlt);

    /** Returns the edit actions of a host tab. */
    List<EditAction> getGlobalEditActions(RtsTabType tabType);

    /** Performs an edit action's command. */
    void editAction(String action, ModelAlternative modelAlt);

    /** Edits an alternative. */
    void editAlternative(ModelAlternative modelAlt);

    /** Returns the alternative's input (0) or output (1) data locations. */
    List<DataLocation> getDataLocations(ModelAlternative modelAlt, int direction);

    /** Sets the alternative's data locations, with their links. */
    boolean setDataLocations(ModelAlternative modelAlt, List<DataLocation> locations)
            throws ModelLinkingException;

    /** Returns the alternative's output reports. */
    List<OutputElement> getOutputReports(ModelAlternative modelAlt);

    /** Shows an output. */
    boolean displayOutput(OutputElement outElem, List<ModelAlternative> otherAlts) throws OutputException;

    /** Adds a map layer. */
    void addMap(String mapPath);

    /** Removes a map layer. */
    void removeMap(String mapPath);

    /** Returns the plug-in's folder name in a project. */
    String getDirectory();

    /** Returns the log file. */
    String getLogfile();

    /** Returns the plug-in version. */
    String getVersion();

    /** Returns the program name. */
    String getName();

    /** Returns the coordinate reference system of the map elements. */
    CoordinateReferenceSystem getCoordinateReferenceSystem();
}
