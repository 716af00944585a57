/* Stand-in of the CAVI host's API: the tabs of the host's window. */
package hec2.rts.ui;

public enum RtsTabType
{
    WATERSHED,
    MODELING
}
