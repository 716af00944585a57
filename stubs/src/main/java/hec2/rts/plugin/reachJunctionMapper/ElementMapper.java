/* Stand-in of the CAVI host's API: what the junction and reach mappers share. */
package hec2.rts.plugin.reachJunctionMapper;

import com.rma.model.Project;
import hec.map.WorldPt;
import hec2.map.GraphicElement;
import hec2.plugin.model.ModelAlternative;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

/**
 * One kind of a program's mappings (alternative name -> element name -> info), shared by all its
 * mappers and editors, and kept in <project>/mappings/<program>-<kind>.txt, a line per mapping:
 * alternative, element, stream, x and y, separated by tabs.
 */
abstract class ElementMapper<T extends StreamInfo>
{
    private static final Map<String, Map<String, ?>> registry = new ConcurrentHashMap<>();

    private final String key;
    private final BiFunction<String, WorldPt, T> maker;
    private Path file;

    ElementMapper(String program, String kind, BiFunction<String, WorldPt, T> maker)
    {
        key = program + "-" + kind;
        this.maker = maker;
    }

    /** Returns the shared mappings of the program and kind. */
    @SuppressWarnings("unchecked")
    Map<String, Map<String, T>> all()
    {
        return (Map<String, Map<String, T>>) registry.computeIfAbsent(key, k -> new TreeMap<>());
    }

    /** Reads the program's mappings of the project from the project folder. */
    public void setProject(Project project)
    {
        file = Paths.get(project.getProjectDirectory(), "mappings", key + ".txt");
        all().clear();
        try
        {
            for (String line : Files.exists(file) ? Files.readAllLines(file) : List.<String>of())
            {
                String[] f = line.split("\t", -1);
                WorldPt pt = new WorldPt(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
                put(f[0], f[1], maker.apply(f[2].isEmpty() ? null : f[2], pt));
            }
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the mappings into the project folder, if a project is set. */
    public void save()
    {
        List<String> lines = new ArrayList<>();
        all().forEach((alt, map) -> map.forEach((elem, info) -> lines.add(alt + "\t" + elem + "\t"
                + (info.getStreamName() == null ? "" : info.getStreamName()) + "\t" + info.getLocation().x + "\t"
                + info.getLocation().y)));
        try
        {
            if (file != null)
            {
                Files.createDirectories(file.getParent());
                Files.write(file, lines);
            }
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /** Returns the alternative's mappings by element name. */
    public Map<String, T> getMapping(ModelAlternative modelAlt)
    {
        return all().getOrDefault(modelAlt.getName(), Map.of());
    }

    /** Stores the mapping of an element of an alternative. */
    void put(String alt, String elem, T info)
    {
        all().computeIfAbsent(alt, k -> new TreeMap<>()).put(elem, info);
    }

    /** Moves an element that has a mapping to the mapped location. */
    void fix(GraphicElement elem, ModelAlternative modelAlt)
    {
        T info = getMapping(modelAlt).get(elem.getName());
        if (info != null)
        {
            elem.setLocation(info.getLocation());
        }
    }
}
