/* Stand-in of the CAVI host's API: a model alternative of a program. */
package hec2.plugin.model;

public class ModelAlternative
{
    private String name;
    private String description;
    private String program;
    private String filename;
    private ComputeOptions computeOptions;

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

    public String getProgram()
    {
        return program;
    }

    public void setProgram(String program)
    {
        this.program = program;
    }

    public String getFilename()
    {
        return filename;
    }

    public void setFilename(String filename)
    {
        this.filename = filename;
    }

    /** Returns the settings of the current run, or null. */
    public ComputeOptions getComputeOptions()
    {
        return computeOptions;
    }

    public void setComputeOptions(ComputeOptions computeOptions)
    {
        this.computeOptions = computeOptions;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
