/* Stand-in of the CAVI host's API: an element drawn on the map. */
package hec2.map;

import hec.map.WorldPt;
import hec.map.crs.CoordinateReferenceSystem;
import hec2.plugin.action.OutputElement;
import hec2.plugin.model.ModelAlternative;
import java.util.ArrayList;
import java.util.List;

public abstract class GraphicElement
{
    private String name;
    private String description;
    private ModelAlternative modelAlternative;
    private String programName;
    private String iconFilename;
    private CoordinateReferenceSystem crs;
    private WorldPt location;
    private final List<OutputElement> outputActions = new ArrayList<>();

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public ModelAlternative getModelAlternative()
    {
        return modelAlternative;
    }

    public void setModelAlternative(ModelAlternative modelAlternative)
    {
        this.modelAlternative = modelAlternative;
    }

    public String getProgramName()
    {
        return programName;
    }

    public void setProgramName(String programName)
    {
        this.programName = programName;
    }

    public String getIconFilename()
    {
        return iconFilename;
    }

    public void setIconFilename(String iconFilename)
    {
        this.iconFilename = iconFilename;
    }

    public CoordinateReferenceSystem getCoordinateReferenceSystem()
    {
        return crs;
    }

    public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs)
    {
        this.crs = crs;
    }

    public WorldPt getLocation()
    {
        return location;
    }

    public void setLocation(WorldPt location)
    {
        this.location = location;
    }

    /** Adds an output action to the element's menu. */
    public void addOutputAction(OutputElement action)
    {
        outputActions.add(action);
    }

    public List<OutputElement> getOutputActions()
    {
        return outputActions;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
