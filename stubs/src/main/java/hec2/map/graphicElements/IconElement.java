/* Stand-in of the CAVI host's API: a map element drawn as an icon. */
package hec2.map.graphicElements;

import hec.map.WorldPt;
import hec2.map.GraphicElement;

public class IconElement extends GraphicElement
{
    private String iconName;

    /** Sets the location of the icon. */
    public void setPoint(WorldPt point)
    {
        setLocation(point);
    }

    public String getIconName()
    {
        return iconName;
    }

    public void setIconName(String iconName)
    {
        this.iconName = iconName;
    }
}
