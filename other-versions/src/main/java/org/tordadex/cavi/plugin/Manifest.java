/*
 * Holds the settings of one model alternative: name, description, model path, sct file paths,
 * input and output DMI names, and lists of plots, charts, output canvases and scripts. It saves
 * and loads these as an XML document whose root is modelAlternative. writeDocument builds the tree
 * through Utils helpers, and readDocument fills the fields back from each child of the root, so
 * the element names used by both must match. The constructor creates empty lists, so add calls and
 * the isEmpty checks work before any setter or read.
 */
package org.tordadex.cavi.plugin;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class Manifest {

  
    public Manifest()
    {
        sctFileList = new ArrayList<>();
        plotList = new ArrayList<>();
        chartList = new ArrayList<>();
        canvasList = new ArrayList<>();
        scriptList = new ArrayList<>();
    }
    
    
    // Data
    private String name = null;
    private String description = null;
    private String modelFile = null;
    private List<String> sctFileList = null;
    private String inputDmi = null;
    private String outputDmi = null;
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

    public void addPlotPage(String plot)
    {
        plotList.add(plot);
    }

    /**
     * Stores the given list itself rather than a copy, so later add calls and the caller's own
     * changes reach the same list. Passing null makes later adds and writeDocument throw.
     */
    public void setPlotPageList(List<String> plotList)
    {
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

     // Returns the model file followed by the sct files
    public List<String> fileList()
    {
        // A fresh list is built on each call, and 8 is only its starting capacity. Example: model
        // "a.mdl" with sct files "x.sct" and "y.sct" gives [a.mdl, x.sct, y.sct]. The model path
        // is added even while it is still null.
        List<String> fileList = new ArrayList<>(8);

        fileList.add(modelFile);
        for (String sctFile : sctFileList)
            fileList.add(sctFile);

        return fileList;
    }

    /**
     * Writes the scalar fields as direct children in a fixed order. Each list becomes a wrapper
     * element with one child per entry, and only when it is non-empty, so an empty list leaves no
     * element. Any failure, including one from Utils.writeDocument, is rethrown as a plain
     * Exception whose message names the file and the original message.
     */
    public void writeDocument(Path docFile) throws Exception
    {
        Element elem = null;
        Document doc = null;

        try
        {
            doc = Utils.createDocument("modelAlternative");
            // Get the root node
            elem = doc.getRootElement();

            // General settings
            Utils.appendElement(elem, "name", name);
            Utils.appendElement(elem, "description", description);

            // Model
            Utils.appendElement(elem, "modelFile", modelFile);

            if (!sctFileList.isEmpty())
            {
                Element listElem = Utils.appendElement(elem, "sctFileList");
                for (String sctFile : sctFileList)
                    Utils.appendElement(listElem, "sctFile", sctFile);
            }
            
            // Input DMI
            Utils.appendElement(elem, "inputDmi", inputDmi);
            
            // Output DMI
            Utils.appendElement(elem, "outputDmi", outputDmi);
            
            // Plots
            if (!plotList.isEmpty())
            {
                Element listElem = Utils.appendElement(elem, "plotList");
                for (String plot : plotList)
                    Utils.appendElement(listElem, "plot", plot);
            }

            // Charts
            if (!chartList.isEmpty())
            {
                Element listElem = Utils.appendElement(elem, "chartList");
                for (String chart : chartList)
                    Utils.appendElement(listElem, "chart", chart);
            }

            // Canvases
            if (!canvasList.isEmpty())
            {
                Element listElem = Utils.appendElement(elem, "canvasList");
                for (String canvas : canvasList)
                    Utils.appendElement(listElem, "canvas", canvas);
            }

            // Scripts
            if (!scriptList.isEmpty())
            {
                Element listElem = Utils.appendElement(elem, "scriptList");
                for (String script : scriptList)
                    Utils.appendElement(listElem, "script",script);
            }

            Utils.writeDocument(doc, docFile);
            
        } 
        catch (Exception e)
        {
            throw new Exception("Error writing manifest " + docFile.toString() + ": " + e.getMessage());
        }

    }

    /**
     * Only loading the file is inside the try, so errors from walking the tree propagate
     * unchanged. List entries are appended to the current lists rather than replacing them, so
     * reading into a Manifest that already holds entries keeps the old ones ahead of the new.
     */
    public void readDocument(Path docFile) throws Exception
    {

        Document doc = null;
        try
        {
            doc = Utils.readDocument(docFile);
        } 
        catch (Exception e)
        {
            throw new Exception("Error reading manifest " + docFile.toString() + ": " + e.getMessage());
        }
      
        List<Element> elemList = new ArrayList<>();
        // JDOM's getChildren returns only element children, which is why each item can be cast to
        // Element; text and comment nodes are left out.
        for (Object obj : doc.getRootElement().getChildren())
            elemList.add((Element) obj);

        for (Element elem : elemList)
        {
            // Child names not matched below are ignored. A repeated scalar element leaves the last
            // one's text in place.
            String nodeName = elem.getName();
            String nodeText = elem.getText();

            if (nodeName.equals("name"))
            {
                this.name = nodeText;
            }

            else if (nodeName.equals("description"))
            {
                this.description = nodeText;
            }

            else if (nodeName.equals("modelFile"))
            {
                this.modelFile = nodeText;
            }

            else if (nodeName.equals("sctFileList"))
            {
                // Every child's text is taken whatever the child is named, here and in the other
                // list branches.
                @SuppressWarnings("unchecked")
                List<Element> sctList = elem.getChildren();
                for (Element sct : sctList)
                    sctFileList.add(sct.getText());
            } 
            
            else if (nodeName.equals("inputDmi"))
            {
                this.inputDmi = nodeText;
            }
            
            else if (nodeName.equals("outputDmi"))
            {
                this.outputDmi = nodeText;
            }

            else if (nodeName.equals("plotList"))
            {
                @SuppressWarnings("unchecked")
                List<Element> plots = elem.getChildren();
                for (Element plot : plots)
                    this.plotList.add(plot.getText());
            }

            else if (nodeName.equals("chartList"))
            {
                @SuppressWarnings("unchecked")
                List<Element> charts = elem.getChildren();
                for (Element chart : charts)
                    this.chartList.add(chart.getText());
            }

            else if (nodeName.equals("canvasList"))
            {
                @SuppressWarnings("unchecked")
                List<Element> canvases = elem.getChildren();
                for (Element canvas : canvases)
                    this.canvasList.add(canvas.getText());
            }

            else if (nodeName.equals("scriptList"))
            {
                @SuppressWarnings("unchecked")
                List<Element> scripts = elem.getChildren();
                for (Element script : scripts)
                    this.scriptList.add(script.getText());
            }
        }

    }

}
