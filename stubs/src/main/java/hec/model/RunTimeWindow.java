/* Stand-in of the CAVI host's API: the time window of a run. */
package hec.model;

import hec.heclib.util.HecTime;

public class RunTimeWindow
{
    private final HecTime start;
    private final HecTime end;

    public RunTimeWindow(HecTime start, HecTime end)
    {
        this.start = start;
        this.end = end;
    }

    public HecTime getStartTime()
    {
        return start;
    }

    public HecTime getEndTime()
    {
        return end;
    }
}
