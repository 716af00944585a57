/* Stand-in of the CAVI host's API: a place where a model reads or writes data. */
package hec2.model;

import hec2.plugin.model.ModelAlternative;

public class DataLocation
{
    private String name;
    private String parameter;
    private String dssPath;
    private DataLocationType type;
    private ModelAlternative modelAlternative;
    private DataLocation linkedToLocation;
    private Integer prevModelIndex = 0;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getParameter()
    {
        return parameter;
    }

    public void setParameter(String parameter)
    {
        this.parameter = parameter;
    }

    public String getDssPath()
    {
        return dssPath;
    }

    public void setDssPath(String dssPath)
    {
        this.dssPath = dssPath;
    }

    public DataLocationType getType()
    {
        return type;
    }

    public void setType(DataLocationType type)
    {
        this.type = type;
    }

    public ModelAlternative getModelAlternative()
    {
        return modelAlternative;
    }

    public void setModelAlternative(ModelAlternative modelAlternative)
    {
        this.modelAlternative = modelAlternative;
    }

    /** Returns the location (of another program) this one reads from, or null. */
    public DataLocation getLinkedToLocation()
    {
        return linkedToLocation;
    }

    /** Sets the location (of another program) this one reads from. */
    public void setLinkedToLocation(DataLocation linkedToLocation)
    {
        this.linkedToLocation = linkedToLocation;
    }

    /** Returns the index of the previous model in the run, 0 unless set. */
    public Integer getPrevModelIndex()
    {
        return prevModelIndex;
    }

    /** Sets the index of the previous model in the run. */
    public void setPrevModelIndex(Integer prevModelIndex)
    {
        this.prevModelIndex = prevModelIndex;
    }
}
