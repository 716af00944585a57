package org.tordadex.cavi.plugin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * ModelAltDlg is the dialog that describes a model alternative to import: the GeneralPanel's
 * name, model file, DMIs and timestep, the SCT files, and the model's plot pages, charts, output
 * canvases and scripts that the user selects.
 */
public class ModelAltDlg extends JDialog
{
	private static final long serialVersionUID = 2391642466519407185L;

	private RwInterface rwInterface;
	private boolean okClicked = false;

	private GeneralPanel generalPanel = new GeneralPanel();
	private DefaultListModel<File> sctModel = new DefaultListModel<File>();
	private JList<File> sctList = new JList<File>(sctModel);
	private JList<String> plotList = new JList<String>();
	private JList<String> chartList = new JList<String>();
	private JList<String> canvasList = new JList<String>();
	private JList<String> scriptList = new JList<String>();
	private JLabel msgLabel = new JLabel(" ");

	/**
	 * Create the dialog.
	 * 
	 * @param rwInterface reads the model's lists from TordaDex
	 */
	public ModelAltDlg(RwInterface rwInterface)
	{
		this.rwInterface = rwInterface;
		setTitle("Import TordaDex Model Alternative");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		JButton addBtn = new JButton("Add");
		addBtn.addActionListener(e -> addSctFile());
		JButton removeBtn = new JButton("Remove");
		removeBtn.addActionListener(e -> {
			for (File sctFile : sctList.getSelectedValuesList()) sctModel.removeElement(sctFile);
		});
		
		JPanel sctPanel = listPanel("SCT Files",sctList);
		JPanel sctBtnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		sctBtnPanel.add(addBtn);
		sctBtnPanel.add(removeBtn);
		sctPanel.add(sctBtnPanel,BorderLayout.SOUTH);
		
		JPanel listsPanel = new JPanel(new GridLayout(1,5,5,5));
		listsPanel.add(sctPanel);
		listsPanel.add(listPanel("Plot Pages",plotList));
		listsPanel.add(listPanel("Charts",chartList));
		listsPanel.add(listPanel("Output Canvases",canvasList));
		listsPanel.add(listPanel("Scripts",scriptList));
		
		JButton okBtn = new JButton("OK");
		okBtn.setEnabled(false);
		okBtn.addActionListener(e -> {
			okClicked = true;
			dispose();
		});
		JButton cancelBtn = new JButton("Cancel");
		cancelBtn.addActionListener(e -> dispose());
		
		JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		btnPanel.add(okBtn);
		btnPanel.add(cancelBtn);
		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add(msgLabel,BorderLayout.CENTER);
		southPanel.add(btnPanel,BorderLayout.EAST);
		
		// OK is enabled only while the panel is ready, and a chosen model file fills the lists.
		generalPanel.addPropertyChangeListener("IS_OK",e -> okBtn.setEnabled((Boolean)e.getNewValue()));
		generalPanel.addPropertyChangeListener("MODEL",e -> readModelLists());
		
		getContentPane().add(generalPanel,BorderLayout.NORTH);
		getContentPane().add(listsPanel,BorderLayout.CENTER);
		getContentPane().add(southPanel,BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
	}
	
	/**
	 * listPanel puts a list in a titled, scrolled panel.
	 */
	private static JPanel listPanel(String title, JList<?> list)
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(title));
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setPreferredSize(new Dimension(160,120));
		panel.add(scrollPane,BorderLayout.CENTER);
		return panel;
	}
	
	/**
	 * addSctFile adds an SCT file that the user chooses.
	 */
	private void addSctFile()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter("SCT Files","sct"));
		
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			sctModel.addElement(chooser.getSelectedFile());
		}
	}
	
	/**
	 * readModelLists fills the output and script lists from the chosen model file. TordaDex reads
	 * them without loading the model, so the model it holds stays the one the plugin loaded.
	 */
	private void readModelLists()
	{
		List<JList<String>> lists = Arrays.asList(plotList, chartList, canvasList, scriptList);
		String[] kinds = {"plot", "chart", "canvas", "script"};
		List<String[]> nameLists = new ArrayList<String[]>();
		
		try
		{
			for (String kind : kinds)
			{
				nameLists.add(rwInterface.getModelList(generalPanel.getModelFile().toPath(),kind).toArray(new String[0]));
			}
			msgLabel.setText(" ");
		}
		catch (JException e)
		{
			// A model that TordaDex can't read leaves all lists empty.
			nameLists.clear();
			msgLabel.setText(e.getMessage());
		}
		
		for (int i = 0; i < lists.size(); ++i)
		{
			lists.get(i).setListData(i < nameLists.size() ? nameLists.get(i) : new String[0]);
		}
	}
	
	public boolean getOkClicked()
	{
		return okClicked;
	}
	
	public void clearOkClicked()
	{
		okClicked = false;
	}
	
	@Override
	public String getName()
	{
		return generalPanel.getName();
	}
	
	public String getDescription()
	{
		return generalPanel.getDescription();
	}
	
	public File getModelFile()
	{
		return generalPanel.getModelFile();
	}
	
	public void setInputDmi(String inDmi)
	{
		generalPanel.setInputDmi(inDmi);
	}
	
	public String getInputDmi()
	{
		return generalPanel.getInputDmi();
	}
	
	public void setOutputDmi(String outDmi)
	{
		generalPanel.setOutputDmi(outDmi);
	}
	
	public String getOutputDmi()
	{
		return generalPanel.getOutputDmi();
	}
	
	public void setTimestep(String step)
	{
		generalPanel.setTimestep(step);
	}
	
	public String getTimestep()
	{
		return generalPanel.getTimestep();
	}
	
	public List<File> getSctFileList()
	{
		return Collections.list(sctModel.elements());
	}
	
	public List<String> getPlotPageList()
	{
		return plotList.getSelectedValuesList();
	}
	
	public List<String> getChartList()
	{
		return chartList.getSelectedValuesList();
	}
	
	public List<String> getOutputCanvasList()
	{
		return canvasList.getSelectedValuesList();
	}
	
	public List<String> getScriptList()
	{
		return scriptList.getSelectedValuesList();
	}
}
