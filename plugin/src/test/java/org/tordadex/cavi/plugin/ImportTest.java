/*
 * Imports a model alternative through the dialog that TordaDexPlugin.importData shows, driving it
 * as a user would, then checks the alternative folder, its Manifest.xml and the plugin's
 * alternative list. Clicks and selections are sent through invokeLater or invokeAndWait, and
 * waitFor polls until the interface reaches each expected state. find searches the showing windows
 * for the dialog and for each file chooser. all gathers the dialog's components of a type in tree
 * order, and the test picks buttons and lists by their position in that order.
 */
package org.tordadex.cavi.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec2.plugin.model.ModelAlternative;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The import of a model alternative through the dialog that importData shows, as a user fills it.
 */
public class ImportTest
{
    @Test
    public void importCopiesTheChosenFilesWithAManifest() throws Exception
    {
        // The fixture makes a temporary folder holding the project "proj" and opens the plugin on
        // it; the finally block closes the plugin.
        PluginFixture fx = new PluginFixture();
        try
        {
            Path model = Files.writeString(fx.dir.resolve("basin.mdl"), PluginFixture.MODEL);
            // The file has a ".gz" name but holds plain text, so the dialog is expected to report
            // "Not in GZIP format".
            Path notGzipped = Files.writeString(Files.createDirectory(fx.dir.resolve("bad")).resolve("basin.mdl.gz"),
                    PluginFixture.MODEL);
            Path sct = Files.writeString(fx.dir.resolve("report.sct"), "report");

            fx.plugin.importData();
            // Polls until the dialog is showing, failing after waitFor's 20-second limit.
            waitFor(() -> find(Window.getWindows(), ModelAltDlg.class) != null);
            ModelAltDlg dlg = find(Window.getWindows(), ModelAltDlg.class);
            // The indexes used below (button 0, lists 1 and 4) depend on the dialog's component
            // order.
            List<JButton> buttons = all(dlg, JButton.class);
            List<JList> lists = all(dlg, JList.class);
            JButton okBtn = buttons.stream().filter(b -> b.getText().equals("OK")).findFirst().get();
            // OK stays disabled until a model file is chosen.
            assertFalse(okBtn.isEnabled());

            // A model TordaDex can't read names the alternative and shows why, with no lists
            choose(buttons.get(0), notGzipped);
            waitFor(() -> all(dlg, JLabel.class).stream().anyMatch(l -> l.getText().contains("Not in GZIP format")));
            // "basin" drops both ".gz" and ".mdl", as Utils.removeFileSuffix does for this name.
            // OK becomes enabled even though the model could not be read.
            assertEquals("basin", dlg.getName());
            assertTrue(okBtn.isEnabled());
            assertEquals(0, lists.get(1).getModel().getSize());

            choose(buttons.get(0), model);
            // Choosing the readable model fills list 1 with a single entry.
            waitFor(() -> lists.get(1).getModel().getSize() == 1);
            choose(buttons.stream().filter(b -> b.getText().equals("Add")).findFirst().get(), sct);
            waitFor(() -> dlg.getSctFileList().size() == 1);
            // Both selections and the OK click run in one event-thread task, so OK acts on the
            // selections just made.
            SwingUtilities.invokeAndWait(() -> {
                lists.get(1).setSelectedIndex(0);
                lists.get(4).setSelectedIndex(0);
                okBtn.doClick();
            });

            // Imported alternatives go to proj/tordadex/<name> under the project folder.
            Path altDir = fx.dir.resolve("proj").resolve("tordadex").resolve("basin");
            // The manifest is written after OK, so the test waits for it.
            waitFor(() -> Files.exists(altDir.resolve("Manifest.xml")));
            Manifest manifest = new Manifest();
            manifest.readDocument(altDir.resolve("Manifest.xml"));
            // The model file comes first, then the added SCT files.
            assertEquals(Arrays.asList("basin.mdl", "report.sct"), manifest.fileList());
            assertTrue(Files.exists(altDir.resolve("basin.mdl")) && Files.exists(altDir.resolve("report.sct")));
            // The test sets no DMI or timestep, so these values come from the dialog itself.
            assertEquals("CWMSInput", manifest.inputDmi());
            assertEquals("1 HOUR", manifest.timestep());
            // The entries selected in lists 1 and 4 come back as one plot page and one script.
            // Nothing was selected for charts, so that list is empty.
            assertEquals(Arrays.asList("Overview"), manifest.plotPageList());
            assertEquals(Arrays.asList("Daily Ops"), manifest.scriptList());
            assertTrue(manifest.chartList().isEmpty());

            List<String> names = new ArrayList<String>();
            // The new alternative must be listed by the plugin as well as written to disk.
            for (ModelAlternative modelAlt : fx.plugin.getModelAlternatives(null))
                names.add(modelAlt.getName());
            assertEquals(Arrays.asList("basin"), names);
        }
        finally
        {
            fx.plugin.close(true);
        }
    }

    /**
     * Clicks a button that opens a file chooser, and chooses the file in it
     */
    private static void choose(JButton button, Path file) throws Exception
    {
        // invokeLater lets the click open the modal chooser without blocking this thread, which
        // invokeAndWait would do until the chooser closed.
        SwingUtilities.invokeLater(button::doClick);
        waitFor(() -> find(Window.getWindows(), JFileChooser.class) != null);
        JFileChooser chooser = find(Window.getWindows(), JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file.toFile());
            chooser.approveSelection();
        });
        // Waits for the chooser to close so that the next find cannot return this one.
        waitFor(() -> find(Window.getWindows(), JFileChooser.class) == null);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean())
        {
            // Fails once the deadline has passed; otherwise the loop sleeps 20 ms and checks
            // again.
            assertTrue("Timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /**
     * Returns the first showing component of a type among the components and their children
     */
    private static <T> T find(Component[] components, Class<T> type)
    {
        for (Component comp : components)
        {
            // Skips hidden components, including closed windows still returned by
            // Window.getWindows.
            if (!comp.isShowing())
                continue;
            if (type.isInstance(comp))
                return type.cast(comp);
            // Searches depth first, so the first match in window and child order wins.
            T found = (comp instanceof Container ? find(((Container) comp).getComponents(), type) : null);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Unlike find, this does not check isShowing, so hidden components are included.
     */
    private static <T> List<T> all(Container container, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        for (Component comp : container.getComponents())
        {
            if (type.isInstance(comp))
                found.add(type.cast(comp));
            if (comp instanceof Container)
                found.addAll(all((Container) comp, type));
        }
        return found;
    }
}
