/* Stand-in of the CAVI host's API: where a junction is mapped to. */
package hec2.rts.plugin.reachJunctionMapper;

import hec.map.WorldPt;

public class Junction2StreamInfo extends StreamInfo
{
    public Junction2StreamInfo(String streamName, WorldPt location)
    {
        super(streamName, location);
    }
}
