/* Stand-in of the CAVI host's API: the settings of a forecast run. */
package hec2.plugin.model;

import hec.model.RunTimeWindow;

public class ComputeOptions
{
    private final String runDirectory;
    private final RunTimeWindow runTimeWindow;
    private final String dssFilename;
    private final String fPart;

    public ComputeOptions(String runDirectory, RunTimeWindow runTimeWindow, String dssFilename, String fPart)
    {
        this.runDirectory = runDirectory;
        this.runTimeWindow = runTimeWindow;
        this.dssFilename = dssFilename;
        this.fPart = fPart;
    }

    public String getRunDirectory()
    {
        return runDirectory;
    }

    public RunTimeWindow getRunTimeWindow()
    {
        return runTimeWindow;
    }

    public String getDssFilename()
    {
        return dssFilename;
    }

    public String getFpart()
    {
        return fPart;
    }
}
