/* Stand-in of the CAVI host's API: a watershed project. */
package com.rma.model;

public class Project
{
    private static Project current;

    private final String name;
    private final String projectDirectory;

    public Project(String name, String projectDirectory)
    {
        this.name = name;
        this.projectDirectory = projectDirectory;
    }

    public String getName()
    {
        return name;
    }

    public String getProjectDirectory()
    {
        return projectDirectory;
    }

    /** Returns the project the host has open. */
    public static Project getCurrentProject()
    {
        return current;
    }

    /** Sets the project the host has open. */
    public static void setCurrentProject(Project project)
    {
        current = project;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
