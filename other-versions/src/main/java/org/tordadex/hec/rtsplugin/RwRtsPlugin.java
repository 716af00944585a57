/*
 * Provides a CaviRtsPluginBase plugin that also answers the RTS reach and junction mapping
 * interface. getInstance lazily creates one shared instance from a fixed Config. The constructor
 * passes that config to the base, installs RwRtsDataLocMap for data locations, and builds one
 * junction mapper and one reach mapper from the plugin name. Each of the four mapping methods
 * writes a trace line and then delegates to the matching mapper.
 */
package org.tordadex.hec.rtsplugin;

import hec2.map.GraphicElement;
import hec2.map.graphicElements.JunctionElement;
import hec2.map.graphicElements.ReachElement;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.plugin.reachJunctionMapper.GraphicElementMappingPlugin;
import hec2.rts.plugin.reachJunctionMapper.Junction2StreamInfo;
import hec2.rts.plugin.reachJunctionMapper.JunctionLocationMapper;
import hec2.rts.plugin.reachJunctionMapper.Reach2StreamInfo;
import hec2.rts.plugin.reachJunctionMapper.ReachToStreamMapper;

import java.util.Map;

import org.tordadex.hec.genutils.Config;
import org.tordadex.hec.genutils.PluginException;
import org.tordadex.hec.pluginbase.CaviRtsPluginBase;

public class RwRtsPlugin extends CaviRtsPluginBase
   implements GraphicElementMappingPlugin
{
   private static final long serialVersionUID = -205676427586965369L;
   
   /**
    * Holds the instance handed out by getInstance; it is null until the first call and is reused
    * by every later call.
    */
   private static RwRtsPlugin _plugin = null;
   
   /**
    * Builds the fixed settings for the base class: version 1.1, the log file name, and the default
    * input and output DMI names.
    */
   private static Config config()
   {
      Config cfg = new Config();
      cfg.majorVersion = 1;
      cfg.minorVersion = 1;
      cfg.logFile = "RwRtsPlugin.log";
      cfg.dfltInputDMI = "HecRtsInput";
      cfg.dfltOutputDMI = "HecRtsOutput";
      return cfg;
   }
   
   public static RwRtsPlugin getInstance()
      throws PluginException
   {
      if (_plugin == null)
         _plugin = new RwRtsPlugin(config());
      return _plugin;
   }
   
   /**
    * Only creates the shared instance, so a PluginException thrown during construction propagates
    * out of main.
    */
   public static void main(String[] args)
      throws PluginException
   {
      getInstance();
   }

   private JunctionLocationMapper junctionMapper;
   private ReachToStreamMapper reachMapper;
   
   public RwRtsPlugin(Config cfg)
      throws PluginException
   {
      super(cfg);
      setDataLocationMap(new RwRtsDataLocMap());
      junctionMapper = new JunctionLocationMapper(getName());
      reachMapper = new ReachToStreamMapper(getName());
   }
   
   /**
    * Left empty, so this plugin makes no change to graphic elements.
    */
   @Override
   protected void fixupGraphElem(GraphicElement graphElem, ModelAlternative modAlt)
   { }
   
  @Override
   public Map<String, Junction2StreamInfo> getJunctionLocationMappings(ModelAlternative modAlt)
   {
      logTrace("getJunctionLocationMappings(" + modAlt + ")");
      return junctionMapper.getMapping(modAlt);
   }
   
  @Override
   public void setJunctionLocationMapping(ModelAlternative modAlt,
                                          JunctionElement juncElem,
                                          Junction2StreamInfo info)
   {
      logTrace("setJunctionLocationMapping(" + modAlt + ", ...)");
      junctionMapper.setJunctionLocationMapping(modAlt, juncElem, info);
   }
   
  @Override
   public Map<String, Reach2StreamInfo> getReachToStreamMappings(ModelAlternative modAlt)
   {
      logTrace("getReachToStreamMappings(" + modAlt + ")");
      return reachMapper.getMapping(modAlt);
   }
   
  @Override
   public void setReachToStreamMapping(ModelAlternative modAlt,
                                       ReachElement reachElem,
                                       Reach2StreamInfo info)
   {
      logTrace("setReachToStreamMapping(" + modAlt + ", ...)");
      reachMapper.setReachToStreamMapping(modAlt, reachElem, info);
   }
   
   private void logTrace(String msg)
   {
      // Gives every trace message from this class the same fixed source tag before it goes to the
      // base class logger.
      logTrace("RwWatPlugin", msg);
   }
}
