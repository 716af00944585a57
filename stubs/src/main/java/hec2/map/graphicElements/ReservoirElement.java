/* Stand-in of the CAVI host's API: a reservoir, a junction drawn with its own icon. */
package hec2.map.graphicElements;

import hec.map.WorldPt;

public class ReservoirElement extends JunctionElement
{
    private String mapIconPath;

    /** Sets the location of the reservoir. */
    public void setReferencePt(WorldPt point)
    {
        setLocation(point);
    }

    public String getMapIconPath()
    {
        return mapIconPath;
    }

    public void setMapIconPath(String mapIconPath)
    {
        this.mapIconPath = mapIconPath;
    }
}
