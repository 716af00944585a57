/* Stand-in of the CAVI host's API: the coordinate reference system factory. */
package hec.map.crs;

public class CRS
{
    private static final CRS DEFAULT = new CRS();

    /** Returns the default factory. */
    public static CRS getDefault()
    {
        return DEFAULT;
    }

    /** Returns the system of a WKT text: KEYWORD[...] with balanced brackets. */
    public CoordinateReferenceSystem parseWkt(String wkt) throws Exception
    {
        boolean ok = wkt != null && wkt.matches("(?s)[A-Z][A-Z0-9_]*\\[.*\\]");
        int depth = 0;
        boolean quoted = false;
        for (int i = 0; ok && i < wkt.length(); i++)
        {
            char c = wkt.charAt(i);
            if (c == '"')
            {
                quoted = !quoted;
            }
            else if (!quoted && (c == '[' || c == ']'))
            {
                depth += (c == '[') ? 1 : -1;
                ok = depth > 0 || i == wkt.length() - 1;
            }
        }
        if (!ok || depth != 0)
        {
            throw new Exception("Not a WKT text: " + wkt);
        }
        return new CoordinateReferenceSystem(wkt);
    }
}
