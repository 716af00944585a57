/* Stand-in of the CAVI host's API: a DSS pathname, /A/B/C/D/E/F/. */
package hec.heclib.dss;

import java.util.Arrays;

public class DSSPathname
{
    private final String[] parts;

    /** Parses a pathname of six parts between seven slashes. */
    public DSSPathname(String path)
    {
        String[] split = path.split("/", -1);
        if (split.length != 8 || !split[0].isEmpty() || !split[7].isEmpty())
        {
            throw new IllegalArgumentException("Not a DSS pathname: " + path);
        }
        parts = Arrays.copyOfRange(split, 1, 7);
    }

    /** Sets the F part. */
    public void setFPart(String fPart)
    {
        parts[5] = fPart;
    }

    @Override
    public String toString()
    {
        return "/" + String.join("/", parts) + "/";
    }
}
