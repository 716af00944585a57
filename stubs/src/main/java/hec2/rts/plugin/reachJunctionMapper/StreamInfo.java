/* Stand-in of the CAVI host's API: where a map element is mapped to. */
package hec2.rts.plugin.reachJunctionMapper;

import hec.map.WorldPt;

abstract class StreamInfo
{
    private final String streamName;
    private final WorldPt location;

    StreamInfo(String streamName, WorldPt location)
    {
        this.streamName = streamName;
        this.location = location;
    }

    /** Returns the stream name, or null. */
    public String getStreamName()
    {
        return streamName;
    }

    public WorldPt getLocation()
    {
        return location;
    }

    @Override
    public String toString()
    {
        return location + (streamName == null ? "" : " on " + streamName);
    }
}
