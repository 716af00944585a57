/*
 * Round-trips Manifest through writeDocument and readDocument in temporary folders. The tests
 * check which values and lists come back, which unset entries are left out of the XML, and how
 * reading a missing file fails.
 */
package org.tordadex.cavi.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;

public class ManifestTest
{
    @Test
    public void writeAndReadKeepTheValuesAndLists() throws Exception
    {
        Manifest manifest = new Manifest();
        manifest.setName("flow");
        manifest.setModelFile("flow.mdl");
        manifest.addSctFile("a.sct");
        manifest.addSctFile("b.sct");
        manifest.setInputDmi("In");
        manifest.setOutputDmi("Out");
        manifest.setTimestep("6 HOUR");
        manifest.addPlotPage("Overview");
        manifest.addScript("Daily Ops");
        // The "alt" folder does not exist yet, so writeDocument has to create parent folders.
        Path file = Files.createTempDirectory("manifest").resolve("alt").resolve("Manifest.xml");
        manifest.writeDocument(file);

        Manifest read = new Manifest();
        read.readDocument(file);
        assertEquals("flow", read.name());
        // fileList gives the model file first, then the SCT files in the order they were added.
        assertEquals(Arrays.asList("flow.mdl", "a.sct", "b.sct"), read.fileList());
        assertEquals("In", read.inputDmi());
        assertEquals("Out", read.outputDmi());
        assertEquals("6 HOUR", read.timestep());
        assertEquals(Arrays.asList("Overview"), read.plotPageList());
        assertEquals(Arrays.asList("Daily Ops"), read.scriptList());
        assertTrue(read.chartList().isEmpty() && read.outputCanvasList().isEmpty());
        assertFalse(Files.readString(file).contains("chartList"));
    }

    @Test
    public void aManifestWithoutTimestepReadsNone() throws Exception
    {
        Manifest manifest = new Manifest();
        manifest.setName("flow");
        Path file = Files.createTempDirectory("manifest").resolve("Manifest.xml");
        manifest.writeDocument(file);
        // An unset timestep writes no element and reads back as null rather than an empty string.
        assertFalse(Files.readString(file).contains("timestep"));

        Manifest read = new Manifest();
        read.readDocument(file);
        assertNull(read.timestep());
    }

    @Test
    public void readingAMissingManifestFails() throws Exception
    {
        Path file = Files.createTempDirectory("manifest").resolve("Manifest.xml");
        try
        {
            // No file was created at this path.
            new Manifest().readDocument(file);
            fail("read a missing manifest");
        }
        catch (Exception e)
        {
            // Only the prefix and the path are checked; the rest of the message may vary.
            assertTrue(e.getMessage().startsWith("Error reading manifest " + file));
        }
    }
}
