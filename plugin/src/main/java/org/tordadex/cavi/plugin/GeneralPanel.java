/*
 * Swing form that collects an alternative's name, model file, input and output DMI names and
 * timestep, laid out as a label and field grid. Name edits and model-file choices both run
 * updateOk, which keeps isOk true only while the name and the model path are non-empty and reports
 * changes as an IS_OK property change. Choosing a model file also fires MODEL and, when the name
 * is blank, fills the name from the file name. Owners read the values back through the getters,
 * which trim the DMI fields.
 */
package org.tordadex.cavi.plugin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class GeneralPanel extends JPanel
{
	private static final long serialVersionUID = 7573603677024852087L;
	
	/**
	 * Recomputed by updateOk and starts false, so the first time both the name and the model path
	 * are filled, an IS_OK change from false to true is fired.
	 */
	private boolean isOk = false;

	/**
	 * Null until the user approves a file in the chooser, and nothing else assigns it, so
	 * getModelFile can return null.
	 */
	private File modelFile;
	
	private JTextField nameEdit;
	private JTextField modelEdit;
	private JTextField inDmiEdit;
	private JTextField outDmiEdit;
	private JComboBox stepComboBox;

	/**
	 * Create the panel.
	 */
	public GeneralPanel()
	{
		// Four columns and eleven rows; the Double.MIN_VALUE weight in each last slot is a
		// GridBagLayout filler, and only column 1 has real weight, so the fields take any extra
		// width. Row 0 stays empty and the components sit in rows 1 to 5.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		JLabel nameLabel = new JLabel("Name:");
		GridBagConstraints gbc_nameLabel = new GridBagConstraints();
		gbc_nameLabel.insets = new Insets(2, 3, 5, 5);
		gbc_nameLabel.anchor = GridBagConstraints.WEST;
		gbc_nameLabel.gridx = 0;
		gbc_nameLabel.gridy = 1;
		add(nameLabel, gbc_nameLabel);
		
		nameEdit = new JTextField();
		// Enter, focus loss and the mouse leaving the field all trim the name and recompute
		// readiness, so isOk follows the text however the user finishes editing.
		nameEdit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setName();
			}
		});
		
		nameEdit.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				setName();
			}
		});
		
		nameEdit.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseExited(MouseEvent e) {
				setName();
			}
		});
		
		GridBagConstraints gbc_nameEdit = new GridBagConstraints();
		gbc_nameEdit.insets = new Insets(2, 5, 5, 5);
		gbc_nameEdit.weightx = 1.0;
		gbc_nameEdit.fill = GridBagConstraints.HORIZONTAL;
		gbc_nameEdit.gridx = 1;
		gbc_nameEdit.gridy = 1;
		add(nameEdit, gbc_nameEdit);
		nameEdit.setColumns(10);
		
		JLabel modelLabel = new JLabel("Model File:");
		GridBagConstraints gbc_modelLabel = new GridBagConstraints();
		gbc_modelLabel.insets = new Insets(2, 3, 5, 5);
		gbc_modelLabel.anchor = GridBagConstraints.WEST;
		gbc_modelLabel.gridx = 0;
		gbc_modelLabel.gridy = 2;
		add(modelLabel, gbc_modelLabel);
		
		JButton modelBtn = new JButton("");
		modelBtn.setIcon(new ImageIcon(GeneralPanel.class.getResource("/Images/open.png")));
		modelBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A new chooser is built on each click and filtered to .mdl and .gz files;
				// cancelling leaves the file, the path and the name unchanged.
				JFileChooser chooser = new JFileChooser();
				
				FileFilter filter = 
						new FileNameExtensionFilter("TordaDex Model Files","mdl","gz");
				chooser.setFileFilter(filter);
				
				int option = chooser.showOpenDialog(GeneralPanel.this);
				if (option == JFileChooser.APPROVE_OPTION)
				{
					modelFile = chooser.getSelectedFile();
					
					// The old text is captured before the update so that the MODEL event carries
					// both the previous path and the new one.
					String oldModel = modelEdit.getText();
					modelEdit.setText(modelFile.toString());
					
					// The name is filled in before updateOk runs, so a name derived from the file
					// counts toward readiness.
					setNameFromModelFile();
					updateOk();
					firePropertyChange("MODEL",oldModel,modelEdit.getText());
				}
			}
		});

		modelEdit = new JTextField();
		// Disabled so the path changes only through the chooser, which keeps it in step with
		// modelFile.
		modelEdit.setEnabled(false);
		GridBagConstraints gbc_modelEdit = new GridBagConstraints();
		gbc_modelEdit.insets = new Insets(2, 5, 5, 5);
		gbc_modelEdit.fill = GridBagConstraints.HORIZONTAL;
		gbc_modelEdit.gridx = 1;
		gbc_modelEdit.gridy = 2;
		add(modelEdit, gbc_modelEdit);
		modelEdit.setColumns(10);
		
		GridBagConstraints gbc_modelBtn = new GridBagConstraints();
		gbc_modelBtn.insets = new Insets(2, 5, 5, 10);
		gbc_modelBtn.gridx = 2;
		gbc_modelBtn.gridy = 2;
		add(modelBtn, gbc_modelBtn);
		
		JLabel inDmiLabel = new JLabel("Input DMI:");
		GridBagConstraints gbc_inDmiLabel = new GridBagConstraints();
		gbc_inDmiLabel.insets = new Insets(2, 3, 5, 5);
		gbc_inDmiLabel.anchor = GridBagConstraints.WEST;
		gbc_inDmiLabel.gridx = 0;
		gbc_inDmiLabel.gridy = 3;
		add(inDmiLabel, gbc_inDmiLabel);
		
		inDmiEdit = new JTextField();
		GridBagConstraints gbc_inDmiEdit = new GridBagConstraints();
		gbc_inDmiEdit.insets = new Insets(2, 5, 5, 5);
		gbc_inDmiEdit.weightx = 1.0;
		gbc_inDmiEdit.fill = GridBagConstraints.HORIZONTAL;
		gbc_inDmiEdit.gridx = 1;
		gbc_inDmiEdit.gridy = 3;
		add(inDmiEdit, gbc_inDmiEdit);
		inDmiEdit.setColumns(10);
		
		JLabel outDmiLabel = new JLabel("Output DMI:");
		GridBagConstraints gbc_outDmiLabel = new GridBagConstraints();
		gbc_outDmiLabel.insets = new Insets(2, 3, 5, 5);
		gbc_outDmiLabel.anchor = GridBagConstraints.WEST;
		gbc_outDmiLabel.gridx = 0;
		gbc_outDmiLabel.gridy = 4;
		add(outDmiLabel, gbc_outDmiLabel);
		
		outDmiEdit = new JTextField();
		GridBagConstraints gbc_outDmiEdit = new GridBagConstraints();
		gbc_outDmiEdit.insets = new Insets(2, 5, 5, 5);
		gbc_outDmiEdit.fill = GridBagConstraints.HORIZONTAL;
		gbc_outDmiEdit.gridx = 1;
		gbc_outDmiEdit.gridy = 4;
		add(outDmiEdit, gbc_outDmiEdit);
		outDmiEdit.setColumns(10);
		
		JLabel stepLabel = new JLabel("Timestep:");
		GridBagConstraints gbc_StepLabel = new GridBagConstraints();
		gbc_StepLabel.insets = new Insets(2, 3, 5, 5);
		gbc_StepLabel.anchor = GridBagConstraints.WEST;
		gbc_StepLabel.gridx = 0;
		gbc_StepLabel.gridy = 5;
		add(stepLabel, gbc_StepLabel);
		
		stepComboBox = new JComboBox();
		// DefaultComboBoxModel selects its first entry, so getTimestep returns "5 MINUTE" until
		// another choice is made.
		stepComboBox.setModel(new DefaultComboBoxModel(new String[] {"5 MINUTE", "15 MINUTE", "1 HOUR", "6 HOUR", "12 HOUR", "1 DAY", "1 MONTH", "1 YEAR"}));
		GridBagConstraints gbc_StepComboBox = new GridBagConstraints();
		gbc_StepComboBox.insets = new Insets(2, 5, 5, 5);
		gbc_StepComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_StepComboBox.gridx = 1;
		gbc_StepComboBox.gridy = 5;
		add(stepComboBox, gbc_StepComboBox);
	}
	
	/**
	 * updateOk updates the panel's readiness flag.
	 */
	private void updateOk()
	{
		final boolean wasOk = isOk;
		
		// Ready means both the name and the model path are non-empty; a name made only of spaces
		// counts as empty once setName has trimmed it.
		isOk = (!nameEdit.getText().isEmpty() && !modelEdit.getText().isEmpty());
		// Component.firePropertyChange sends nothing when the old and new values are equal, so
		// listeners hear only real transitions.
		firePropertyChange("IS_OK",wasOk,isOk);
	}
	
	/**
	 * setName processes the name as defined by the user.
	 */
	private void setName()
	{
		// The trimmed text is written back into the field. This no-argument method is separate
		// from Component.setName(String).
		nameEdit.setText(nameEdit.getText().trim());
		updateOk();
	}
	
	/**
	 * setNameFromModelFile sets the alternative name from the name 
	 * of the model file, if no alternative name is yet specified.
	 *
	 */
	private void setNameFromModelFile()
	{
		// A name the user typed is never overwritten; only a blank name is replaced by the file
		// name after Utils.removeFileSuffix.
		if (nameEdit.getText().isEmpty())
		{
			String name = modelFile.getName();
			
			name = Utils.removeFileSuffix(name);
			
			nameEdit.setText(name);
		}
	}
	
	/**
	 * getName gets and returns the name defined by the user.
	 * 
	 * @return the alternative name
	 */
	@Override
	public String getName()
	{
		// Overrides Component.getName, so callers get the alternative name from the text field
		// rather than the Swing component name.
		return nameEdit.getText();
	}
	
	/**
	 * getDescription returns an empty description.
	 * 
	 * @return the description
	 */
	public String getDescription()
	{
		// Returns a fresh empty string on each call, since the panel has no description field.
		return new String();
	}
	
	/**
	 * getModelFile gets and returns the model file chosen by the user.
	 * 
	 * @return the chosen model file
	 */
	public File getModelFile()
	{
		return modelFile;
	}
	
	/**
	 * setInputDmi sets the input data management interface.
	 * 
	 * @param inDmi is a DMI name
	 */
	public void setInputDmi(String inDmi)
	{
		// inDmi must be non-null because it is trimmed before it is shown.
		inDmiEdit.setText(inDmi.trim());
	}
	
	/**
	 * getInputDmi gets and returns the input data management interface.
	 * 
	 * @return the defined DMI name
	 */
	public String getInputDmi()
	{
		return inDmiEdit.getText().trim();
	}
	
	/**
	 * setOutputDmi sets the output data management interface.
	 * 
	 * @param outDmi is a DMI name
	 */
	public void setOutputDmi(String outDmi)
	{
		outDmiEdit.setText(outDmi.trim());
	}
	
	/**
	 * getOutputDmi gets and returns the output data management interface.
	 * 
	 * @return the output DMI
	 */
	public String getOutputDmi()
	{
		return outDmiEdit.getText().trim();
	}

	/**
	 * setTimestep sets the timestep.
	 * 
	 * @param step is a timestep
	 */
	public void setTimestep(String step)
	{
		// A null step leaves the selection as it is; because the combo box is not editable, Swing
		// also ignores a trimmed value that is not one of the eight choices.
		if (step != null) stepComboBox.setSelectedItem(step.trim());
	}
	
	/**
	 * getTimestep gets and returns the timestep.
	 * 
	 * @return the timestep
	 */
	public String getTimestep()
	{	
		return (String)stepComboBox.getSelectedItem();
	}

}
