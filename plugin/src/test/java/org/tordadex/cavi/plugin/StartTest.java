/*
 * Checks that getting the plugin instance fails with a clear message when the hecapps.TordaDex
 * property is absent, and when it names a directory that holds no application, and that such a
 * failed start registers no plugin with the host.
 */
package org.tordadex.cavi.plugin;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hec2.rts.plugin.RtsPluginManager;

import java.nio.file.Files;

import org.junit.Test;

/**
 * A start where TordaDex is not installed or cannot be launched.
 */
public class StartTest
{
    @Test
    public void startFailsWithoutTordaDex() throws Exception
    {
        // With no property there is no application directory, so the start stops before any
        // launch.
        System.clearProperty("hecapps.TordaDex");
        assertStartFails("Cannot determine the application directory");

        // The value is a version, then a comma, then a directory; the fresh temporary directory is
        // empty, so the directory is found but the launch fails.
        System.setProperty("hecapps.TordaDex", "7.2.7+," + Files.createTempDirectory("empty"));
        assertStartFails("Cannot start TordaDex: Cannot launch");
        assertTrue(RtsPluginManager.getPlugins().isEmpty());
    }

    private static void assertStartFails(String msg)
    {
        try
        {
            TordaDexPlugin.getInstance();
            fail("TordaDex started");
        }
        catch (Exception e)
        {
            // The message is also the failure text, so a mismatch shows what was actually thrown.
            assertTrue(e.getMessage(), e.getMessage().contains(msg));
        }
    }
}
