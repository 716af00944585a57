/*
 * Holds the settings and file lists of one model alternative and stores them as an XML manifest
 * whose root element is modelAlternative. Setters and add methods fill it; writeDocument writes
 * the scalar elements and one wrapper element for each non-empty list, and readDocument reads such
 * a file back by matching child element names. The list fields start empty so that adds and writes
 * work on a new instance, and reading adds to whatever the lists already hold.
 */
package org.tordadex.cavi.plugin;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class Manifest
{
	public Manifest()
	{
		// The lists must exist before any add, write or read, since those call methods on them
		// directly without null checks.
		sctFileList = new ArrayList<String>();
		plotList = new ArrayList<String>();
		chartList = new ArrayList<String>();
		canvasList = new ArrayList<String>();
		scriptList = new ArrayList<String>();
	}
	
	private String name = null;
	private String description = null;
	private String modelFile = null;
	private List<String> sctFileList = null;
	private String inputDmi = null;
	private String outputDmi = null;
	private String timestep = null;
	private List<String> plotList = null;
	private List<String> chartList = null;
	private List<String> canvasList = null;
	private List<String> scriptList = null;
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String name()
	{
		return name;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public String description()
	{
		return description;
	}
	
	public void setModelFile(String modelFile)
	{
		this.modelFile = modelFile;
	}
	
	public String modelFile()
	{
		return modelFile;
	}
	
	public void addSctFile(String sctFile)
	{
		sctFileList.add(sctFile);
	}
	
	public List<String> sctFileList()
	{
		return sctFileList;
	}
	
	public void setInputDmi(String inputDmi)
	{
		this.inputDmi = inputDmi;
	}
	
	public String inputDmi()
	{
		return inputDmi;
	}
	
	public void setOutputDmi(String outputDmi)
	{
		this.outputDmi = outputDmi;
	}
	
	public String outputDmi()
	{
		return outputDmi;
	}
	
	public void setTimestep(String timestep)
	{
		this.timestep = timestep;
	}
	
	public String timestep()
	{
		return timestep;
	}
		
	public void addPlotPage(String plot)
	{
		plotList.add(plot);
	}
	
	public void setPlotPageList(List<String> plotList)
	{
		// Replaces the list reference itself, so later addPlotPage calls and writes act on the
		// caller's list; the other set*List methods work the same way.
		this.plotList = plotList;
	}
	
	public List<String> plotPageList()
	{
		return plotList;
	}

	public void addChart(String chart)
	{
		chartList.add(chart);
	}
	
	public void setChartList(List<String> chartList)
	{
		this.chartList = chartList;
	}
	
	public List<String> chartList()
	{
		return chartList;
	}

	public void addOutputCanvas(String canvas)
	{
		canvasList.add(canvas);
	}
	
	public void setOutputCanvasList(List<String> canvasList)
	{
		this.canvasList = canvasList;
	}
	
	public List<String> outputCanvasList()
	{
		return canvasList;
	}

	public void addScript(String script)
	{
		scriptList.add(script);
	}
	
	public void setScriptList(List<String> scriptList)
	{
		this.scriptList = scriptList;
	}
	
	public List<String> scriptList()
	{
		return scriptList;
	}
	
	public List<String> fileList()
	{
		// The model file comes first, then each script file in order; 8 is only an initial
		// capacity. The model file is added even when unset, which gives a null first entry.
		List<String> fileList = new ArrayList<String>(8);
		
		fileList.add(modelFile);
		for (String sctFile : sctFileList) fileList.add(sctFile);
		
		return fileList;
	}

	public void writeDocument(Path docFile) throws Exception
	{
		try
		{
			Document doc = Utils.createDocument("modelAlternative");
			Element elem = doc.getRootElement();
			
			// Name, description and model file are appended unconditionally, while timestep is
			// skipped when null and each list wrapper is skipped when its list is empty.
			Utils.appendElement(elem,"name",name);
			Utils.appendElement(elem,"description",description);
			Utils.appendElement(elem,"modelFile",modelFile);
			
			if (!sctFileList.isEmpty())
			{
				Element listElem = Utils.appendElement(elem,"sctFileList");
				
				for (String sctFile : sctFileList)
				{
					Utils.appendElement(listElem,"sctFile",sctFile);
				}
			}
			
			Utils.appendElement(elem,"inputDmi",inputDmi);
			Utils.appendElement(elem,"outputDmi",outputDmi);
			
			if (timestep != null)
			{
				Utils.appendElement(elem,"timestep",timestep);
			}
			
			if (!plotList.isEmpty())
			{
				Element listElem = Utils.appendElement(elem,"plotList");
				
				for (String plot : plotList)
				{
					Utils.appendElement(listElem,"plot",plot);
				}				
			}
			
			if (!chartList.isEmpty())
			{
				Element listElem = Utils.appendElement(elem,"chartList");
				
				for (String chart : chartList)
				{
					Utils.appendElement(listElem,"chart",chart);
				}				
			}
			
			if (!canvasList.isEmpty())
			{
				Element listElem = Utils.appendElement(elem,"canvasList");
				
				for (String canvas : canvasList)
				{
					Utils.appendElement(listElem,"canvas",canvas);
				}				
			}
			
			if (!scriptList.isEmpty())
			{
				Element listElem = Utils.appendElement(elem,"scriptList");
				
				for (String script : scriptList)
				{
					Utils.appendElement(listElem,"script",script);
				}
			}
			
			Utils.writeDocument(doc,docFile);
		}
		
		catch (Exception e)
		{
			// Any failure while building or writing is rethrown as a new Exception that carries
			// the file path and the original message but not the original as its cause.
			throw new Exception("Error writing manifest " + docFile.toString() + ": " + e.getMessage());
		}
	}
	
	public void readDocument(Path docFile) throws Exception
	{
		Document doc = null;
		
		try
		{
			doc = Utils.readDocument(docFile);
		}
		
		catch (Exception e)
		{
			// A read failure is reported with the file path and stops before any field changes.
			throw new Exception("Error reading manifest " + docFile.toString() + ": " + e.getMessage());
		}
		
		List<Element> elemList = new ArrayList<Element>();
		
		// getChildren returns an untyped list here, so each child is cast into a typed copy before
		// the loop.
		for (Object obj : doc.getRootElement().getChildren())
		{
			elemList.add((Element)obj);
		}
		
		// Matching is by element name only: unknown names are skipped, and a scalar element that
		// appears twice keeps its last text.
		for (Element elem : elemList)
		{
			String nodeName = elem.getName();
			String nodeText = elem.getText();
			
			if (nodeName.equals("name"))
			{
				name = nodeText;
			}
			
			else if (nodeName.equals("description"))
			{
				description = nodeText;
			}
			
			else if (nodeName.equals("modelFile"))
			{
				modelFile = nodeText;
			}
			
			else if (nodeName.equals("sctFileList"))
			{
				// Each child's text is appended whatever the child's own element name is, and
				// entries go onto the existing list, so reading twice into one Manifest doubles
				// them.
				for (Object obj : elem.getChildren())
				{
					sctFileList.add(((Element)obj).getText());
				}
			}
			
			else if (nodeName.equals("inputDmi"))
			{
				inputDmi = nodeText;
			}
			
			else if (nodeName.equals("outputDmi"))
			{
				outputDmi = nodeText;
			}
			
			else if (nodeName.equals("timestep"))
			{
				timestep = nodeText;
			}
			
			else if (nodeName.equals("plotList"))
			{
				for (Object obj : elem.getChildren())
				{
					plotList.add(((Element)obj).getText());
				}				
			}
			
			else if (nodeName.equals("chartList"))
			{
				for (Object obj : elem.getChildren())
				{
					chartList.add(((Element)obj).getText());
				}				
			}
			
			else if (nodeName.equals("canvasList"))
			{
				for (Object obj : elem.getChildren())
				{
					canvasList.add(((Element)obj).getText());
				}		
			}
			
			else if (nodeName.equals("scriptList"))
			{
				for (Object obj : elem.getChildren())
				{
					scriptList.add(((Element)obj).getText());
				}
			}
		}
	}
}
