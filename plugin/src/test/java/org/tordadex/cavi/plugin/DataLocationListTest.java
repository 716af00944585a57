/*
 * Tests how DataLocationList builds and updates its host DataLocation entries from
 * RwInterface.DataLocation records made by loc, and how it reports linked paths. Each test starts
 * from a new list and passes the same ModelAlternative. A second updateFromGet is expected to keep
 * an entry with the same name and parameter as the same object, give it the new path, add new
 * entries and drop the ones the update leaves out. A record whose type is not "series" is expected
 * to make the update throw.
 */
package org.tordadex.cavi.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import hec2.model.DataLocation;
import hec2.model.DataLocationType;
import hec2.plugin.model.ModelAlternative;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class DataLocationListTest
{
    /**
     * Shared by every call so that the new entry can be checked for this same instance.
     */
    private final ModelAlternative modelAlt = new ModelAlternative();

    @Test
    public void updateFromGetReusesAMatchingLocationAndDropsTheUnclaimed() throws Exception
    {
        DataLocationList list = new DataLocationList();
        list.updateFromGet(modelAlt, Arrays.asList(loc("Res1", "Flow", "/A/RES1/FLOW//1HOUR/OLD/", "series"),
                loc("Res2", "Stage", "/A/RES2/STAGE//1HOUR/OLD/", "series")));
        // Kept so that the next update can be checked for reusing this object rather than
        // replacing it.
        DataLocation res1 = list.list().get(0);

        // Res1 Flow matches the first entry and takes the NEW path. Res2 Stage is absent, so it is
        // dropped, and Res1 Stage is new, so the size stays at 2: one entry kept and one added.
        list.updateFromGet(modelAlt, Arrays.asList(loc("Res1", "Flow", "/A/RES1/FLOW//1HOUR/NEW/", "series"),
                loc("Res1", "Stage", "/A/RES1/STAGE//1HOUR/NEW/", "series")));
        assertEquals(2, list.list().size());
        assertSame(res1, list.list().get(0));
        assertEquals("/A/RES1/FLOW//1HOUR/NEW/", res1.getDssPath());
        // A "series" record becomes a TIME_SERIES location.
        assertEquals(DataLocationType.TIME_SERIES, list.list().get(1).getType());
        assertSame(modelAlt, list.list().get(1).getModelAlternative());
    }

    @Test
    public void updateFromGetRefusesATypeOtherThanSeries() throws Exception
    {
        DataLocationList list = new DataLocationList();
        list.updateFromGet(modelAlt, Arrays.asList(loc("Res1", "Flow", "/A/RES1/FLOW//1HOUR/OLD/", "series")));
        try
        {
            // The "table" record must throw the exact message below; fail is reached only if
            // nothing is thrown.
            list.updateFromGet(modelAlt, Arrays.asList(loc("Res1", "Flow", "/A/RES1/FLOW//1HOUR/OLD/", "series"),
                    loc("Res2", "Curve", "/A/RES2/CURVE///OLD/", "table")));
            fail("took a table");
        }
        catch (Exception e)
        {
            assertEquals("Unexpected data location type: table", e.getMessage());
        }
        // After the failed update the first entry still has its Flow parameter.
        assertEquals("Flow", list.list().get(0).getParameter());
    }

    @Test
    public void linkedToDssPathMapHoldsTheLinkedLocationsWithAPath() throws Exception
    {
        DataLocationList list = new DataLocationList();
        list.updateFromGet(modelAlt, Arrays.asList(loc("Res1", "Flow", "/A/RES1/FLOW//1HOUR/F/", "series"),
                loc("Res2", "Flow", "/A/RES2/FLOW//1HOUR/F/", "series"), loc("Res3", "Flow", "/A/RES3/FLOW//1HOUR/F/", "series")));
        // Only Res1 gets a linked location with a non-empty path, plus a previous model index of
        // 3. Res2's linked path is empty and Res3 has none, so the map is expected to hold one
        // entry.
        list.list().get(0).setLinkedToLocation(linkedTo("/UP/RES0/FLOW//1HOUR/C:000001|RUN/"));
        list.list().get(0).setPrevModelIndex(3);
        list.list().get(1).setLinkedToLocation(linkedTo(""));

        // Keys are the name and parameter joined by a dot. Values pair the linked path (first)
        // with the previous model index (second).
        Map<String, Pair<String, Integer>> pathMap = list.getLinkedToDssPathMap();
        assertEquals(1, pathMap.size());
        assertEquals("/UP/RES0/FLOW//1HOUR/C:000001|RUN/", pathMap.get("Res1.Flow").first);
        assertEquals(Integer.valueOf(3), pathMap.get("Res1.Flow").second);
    }

    private static RwInterface.DataLocation loc(String name, String parameter, String dssPath, String type)
    {
        RwInterface.DataLocation loc = new RwInterface.DataLocation();
        loc.name = name;
        loc.parameter = parameter;
        loc.dssPath = dssPath;
        loc.type = type;
        return loc;
    }

    /**
     * A host location carrying only a path, used as the target of a link.
     */
    private static DataLocation linkedTo(String dssPath)
    {
        DataLocation loc = new DataLocation();
        loc.setDssPath(dssPath);
        return loc;
    }
}
