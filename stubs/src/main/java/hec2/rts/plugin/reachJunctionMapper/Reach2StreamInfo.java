/* Stand-in of the CAVI host's API: where a reach is mapped to. */
package hec2.rts.plugin.reachJunctionMapper;

import hec.map.WorldPt;

public class Reach2StreamInfo extends StreamInfo
{
    public Reach2StreamInfo(String streamName, WorldPt location)
    {
        super(streamName, location);
    }
}
