/* Stand-in of the CAVI host's API: the kind of data at a data location. */
package hec2.model;

public enum DataLocationType
{
    TIME_SERIES
}
