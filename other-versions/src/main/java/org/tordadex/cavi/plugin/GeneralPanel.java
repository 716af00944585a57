/*
 * Swing form for the general settings of a model alternative: a name, a model file picked through
 * a file chooser, and input and output DMI text fields. Edits to the name and each model file
 * choice recompute an ok flag. The flag is true only when both the name and the model path are
 * non-empty, and listeners get it as an IS_OK property change. A model choice also fires MODEL
 * with the old and new path shown in the form. Callers read results back through the getters, and
 * seed or read the DMI fields through setters and getters that trim the text.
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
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
     * Last value reported by updateOk; it is kept so each IS_OK event can carry the previous state
     * as its old value.
     */
    private boolean isOk = false;

    private JTextField nameEdit;
    private JTextField modelEdit;
    private JTextField inDmiEdit;
    private JTextField outDmiEdit;
    /**
     * File from the most recent approved chooser dialog; it stays null until the user picks one,
     * so getModelFile can return null.
     */
    private File modelFile;

    public GeneralPanel()
    {
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Columns 0 to 2 hold the labels, fields and open button. Only column 1 has weight, so the
        // text fields take any extra width.
        gridBagLayout.columnWidths = new int[] { 0, 0, 0, 0 };
        gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[]
                { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);

        // Begin editor
        JLabel nameLabel = new JLabel("Name:");
        GridBagConstraints gbc_nameLabel = new GridBagConstraints();
        gbc_nameLabel.insets = new Insets(0, 3, 0, 0);
        gbc_nameLabel.anchor = GridBagConstraints.EAST;
        gbc_nameLabel.gridx = 0;
        gbc_nameLabel.gridy = 1;
        add(nameLabel, gbc_nameLabel);

        nameEdit = new JTextField();
        // Pressing Enter, losing focus, and the pointer leaving the field each trim the name and
        // recompute the ok flag, so the flag follows edits without a separate commit step.
        nameEdit.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                setName();
            }
        });
        nameEdit.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                setName();
            }
        });
        nameEdit.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseExited(MouseEvent e)
            {
                setName();
            }
        });

        GridBagConstraints gbc_nameEdit = new GridBagConstraints();
        gbc_nameEdit.insets = new Insets(2, 5, 2, 5);
        gbc_nameEdit.weightx = 1.0;
        gbc_nameEdit.fill = GridBagConstraints.HORIZONTAL;
        gbc_nameEdit.gridx = 1;
        gbc_nameEdit.gridy = 1;
        add(nameEdit, gbc_nameEdit);
        nameEdit.setColumns(10);

        JLabel modelLabel = new JLabel("Model File:");
        GridBagConstraints gbc_modelLabel = new GridBagConstraints();
        gbc_modelLabel.insets = new Insets(0, 3, 0, 0);
        gbc_modelLabel.anchor = GridBagConstraints.EAST;
        gbc_modelLabel.gridx = 0;
        gbc_modelLabel.gridy = 2;
        add(modelLabel, gbc_modelLabel);

        JButton modelBtn = new JButton("");
        modelBtn.setIcon(new ImageIcon(GeneralPanel.class.getResource("/Images/open.png")));
        modelBtn.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                JFileChooser chooser = new JFileChooser();
                // The filter compares the text after the last dot, so "gz" shows compressed model
                // files such as "basin.mdl.gz".
                FileFilter filter = new FileNameExtensionFilter("TordaDex Model Files", "mdl", "gz");
                chooser.setFileFilter(filter);

                // If the dialog is cancelled or fails, nothing changes and the previous file and
                // path stay.
                int option = chooser.showOpenDialog(GeneralPanel.this);
                if (option == JFileChooser.APPROVE_OPTION)
                {
                    // The file is stored before setNameFromModelFile runs, because that method
                    // reads modelFile. The path is shown before updateOk, so the ok check sees the
                    // new non-empty path.
                    modelFile = chooser.getSelectedFile();
                    String oldModel = modelEdit.getText();
                    modelEdit.setText(modelFile.toString());
                    setNameFromModelFile();
                    updateOk();
                    firePropertyChange("MODEL", oldModel, modelEdit.getText());
                }
            }
        });

        modelEdit = new JTextField();
        // Disabled so the path can only come from the chooser, which keeps this field and
        // modelFile in step.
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
        gbc_inDmiLabel.insets = new Insets(0, 3, 0, 0);
        gbc_inDmiLabel.anchor = GridBagConstraints.EAST;
        gbc_inDmiLabel.gridx = 0;
        gbc_inDmiLabel.gridy = 3;
        add(inDmiLabel, gbc_inDmiLabel);

        inDmiEdit = new JTextField();
        GridBagConstraints gbc_inDmiEdit = new GridBagConstraints();
        gbc_inDmiEdit.insets = new Insets(2, 5, 2, 5);
        gbc_inDmiEdit.weightx = 1.0;
        gbc_inDmiEdit.fill = GridBagConstraints.HORIZONTAL;
        gbc_inDmiEdit.gridx = 1;
        gbc_inDmiEdit.gridy = 3;
        add(inDmiEdit, gbc_inDmiEdit);
        inDmiEdit.setColumns(10);

        JLabel outDmiLabel = new JLabel("Output DMI:");
        GridBagConstraints gbc_outDmiLabel = new GridBagConstraints();
        gbc_outDmiLabel.insets = new Insets(0, 3, 0, 0);
        gbc_outDmiLabel.anchor = GridBagConstraints.EAST;
        gbc_outDmiLabel.gridx = 0;
        gbc_outDmiLabel.gridy = 4;
        add(outDmiLabel, gbc_outDmiLabel);

        outDmiEdit = new JTextField();
        GridBagConstraints gbc_outDmiEdit = new GridBagConstraints();
        gbc_outDmiEdit.insets = new Insets(2, 5, 2, 5);
        gbc_outDmiEdit.fill = GridBagConstraints.HORIZONTAL;
        gbc_outDmiEdit.gridx = 1;
        gbc_outDmiEdit.gridy = 4;
        add(outDmiEdit, gbc_outDmiEdit);
        outDmiEdit.setColumns(10);

    }

    private void updateOk()
    {
        boolean wasOk = isOk;
        // Example: name "basin" with a chosen path gives true, and clearing the name then gives
        // false. Component.firePropertyChange sends nothing when the old and new values match, so
        // listeners hear only real changes.
        isOk = !nameEdit.getText().isEmpty() && !modelEdit.getText().isEmpty();
        firePropertyChange("IS_OK", wasOk, isOk);
    }

    private void setName()
    {
        // Trimming in place turns a name made only of spaces into an empty one, which updateOk
        // then treats as not ok.
        nameEdit.setText(nameEdit.getText().trim());
        updateOk();
    }

    private void setNameFromModelFile()
    {
        // The name is filled only when it is blank, so a name the user typed is never replaced by
        // a later model choice. The filled name is the chosen file's name passed through
        // Utils.removeFileSuffix, and modelFile must already be set.
        if (nameEdit.getText().isEmpty())
        {
            String name = modelFile.getName();
            name = Utils.removeFileSuffix(name);
            nameEdit.setText(name);
        }
    }
    

    /**
     * Overrides Component.getName, so it returns the name field's text instead of the component's
     * own name.
     */
    @Override
    public String getName()
    {
        return nameEdit.getText();
    }
    
    public String getDescription() 
    { 
        return new String(); 
    }
    
    public File getModelFile()
    {
        return modelFile;
    }
    
    /**
     * inDmi must not be null, since trim is called on it. getInputDmi trims again, which covers
     * spaces the user typed into the field.
     */
    public void setInputDmi(String inDmi) 
    { 
        inDmiEdit.setText(inDmi.trim()); 
    }
    
    public String getInputDmi()
    {
        return inDmiEdit.getText().trim();
    }
    
    public void setOutputDmi(String outDmi)
    {
        // outDmi must not be null, since trim is called on it.
        outDmiEdit.setText(outDmi.trim());
    }
    
    public String getOutputDmi()
    {
        return outDmiEdit.getText().trim();
    }

}
