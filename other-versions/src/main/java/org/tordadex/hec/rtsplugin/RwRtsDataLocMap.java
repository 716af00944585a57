/*
 * Adapts the shared data-location map base to this plugin. Saving hands the list held by a
 * DataLocationList to the library's DataLocationUtilities for writing under an XML element, and
 * loading hands it over for reading back with the model alternative.
 */
package org.tordadex.hec.rtsplugin;

import hec2.model.DataLocation;
import hec2.plugin.model.ModelAlternative;
import hec2.plugin.util.DataLocationUtilities;

import java.util.List;

import org.jdom.Element;
import org.tordadex.hec.hecutils.DataLocMapBase;
import org.tordadex.hec.hecutils.DataLocationList;

public class RwRtsDataLocMap extends DataLocMapBase
{
   /**
    * Package-private, so only classes in this package, such as the plugin, can create it.
    */
   RwRtsDataLocMap() {}
   
   @Override
   public void saveImpl(Element parentElem, DataLocationList dataLocList)
   {
      List<DataLocation> locList = dataLocList.list();
      DataLocationUtilities.saveDataLocations(parentElem, locList);
   }
   
   @Override
   public void loadImpl(Element parentElem, DataLocationList dataLocList, ModelAlternative modAlt)
   {
      List<DataLocation> locList = dataLocList.list();
      DataLocationUtilities.loadDataLocations(parentElem, locList, modAlt);
   }

}
