/* Stand-in of the CAVI host's API: a reach on the map. */
package hec2.map.graphicElements;

import hec2.map.GraphicElement;

public class ReachElement extends GraphicElement
{
}
