/* Stand-in of the CAVI host's API: a coordinate reference system. */
package hec.map.crs;

public class CoordinateReferenceSystem
{
    private final String wkt;

    CoordinateReferenceSystem(String wkt)
    {
        this.wkt = wkt;
    }

    public String getWkt()
    {
        return wkt;
    }
}
