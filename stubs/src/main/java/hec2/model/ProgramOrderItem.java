/* Stand-in of the CAVI host's API: a program's place in the host's compute order. */
package hec2.model;

public class ProgramOrderItem
{
    private final String name;
    private final String description;
    private final boolean enabled;
    private final int order;
    private final String directory;
    private final String icon;

    public ProgramOrderItem(String name, String description, boolean enabled, int order, String directory,
            String icon)
    {
        this.name = name;
        this.description = description;
        this.enabled = enabled;
        this.order = order;
        this.directory = directory;
        this.icon = icon;
    }
}
