/* Stand-in of the CAVI host's API: a point on the map. */
package hec.map;

public class WorldPt
{
    public double x;
    public double y;

    public WorldPt(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString()
    {
        return "(" + x + ", " + y + ")";
    }
}
