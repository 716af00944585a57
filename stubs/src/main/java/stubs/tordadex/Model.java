/*
 * Part of the stand-in of the TordaDex application: its model file.
 */
package stubs.tordadex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

/**
 * A model file: plain text (gzipped when its name ends in .gz), one item a line, a keyword and
 * then the item's fields separated by "|"; blank lines and lines starting with "#" are skipped.
 */
class Model
{
    /** The keywords and the number of fields of their items, the name first */
    private static final Map<String, Integer> fieldCount = Map.of("projection", 1, "object", 5, "device", 2,
            "plot", 1, "chart", 1, "canvas", 1, "script", 1, "rpl", 2, "dmi", 5);

    private final List<String[]> items = new ArrayList<>();
    private final List<String> keywords = new ArrayList<>();

    Model(Path file) throws Exception
    {
        try (InputStream stream = Files.newInputStream(file);
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        file.toString().endsWith(".gz") ? new GZIPInputStream(stream) : stream,
                        StandardCharsets.UTF_8)))
        {
            int lineNo = 0;
            for (String line; (line = in.readLine()) != null;)
            {
                ++lineNo;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#"))
                    continue;
                String[] part = line.split("\\s+", 2);
                Integer count = fieldCount.get(part[0]);
                String[] fields = (part.length > 1 ? part[1].split("\\|", count == null ? 0 : count) : new String[0]);
                if (count == null || fields.length != count)
                    throw new Exception(file + " line " + lineNo + ": not a model item: " + line);
                if (part[0].equals("object"))
                {
                    Double.parseDouble(fields[2]);
                    Double.parseDouble(fields[3]);
                }
                keywords.add(part[0]);
                items.add(fields);
            }
        }
        catch (IOException | NumberFormatException e)
        {
            throw new Exception("Cannot read the model " + file + ": " + e.getMessage());
        }
    }

    /**
     * Returns the items of a keyword, in file order
     */
    List<String[]> records(String keyword) throws Exception
    {
        if (!fieldCount.containsKey(keyword))
            throw new Exception("Unknown model item kind " + keyword);
        List<String[]> list = new ArrayList<>();
        for (int i = 0; i < items.size(); ++i)
            if (keywords.get(i).equals(keyword))
                list.add(items.get(i));
        return list;
    }

    /**
     * Returns the item of a keyword with the given name, or the first when the name is null
     */
    String[] find(String keyword, String name, String what) throws Exception
    {
        for (String[] item : records(keyword))
            if (name == null || item[0].equals(name))
                return item;
        throw new Exception("No " + what + (name == null ? "" : " " + name) + " in the model");
    }

    /**
     * Returns the data locations of a DMI
     */
    List<String[]> dmi(String dmi) throws Exception
    {
        List<String[]> list = records("dmi").stream().filter(item -> item[0].equals(dmi)).collect(Collectors.toList());
        if (list.isEmpty())
            throw new Exception("Unknown DMI " + dmi);
        return list;
    }

    /**
     * Tells whether a name is an output device: a plot page, chart, output canvas or an object's
     * device
     */
    boolean isOutputDevice(String name) throws Exception
    {
        for (String keyword : new String[] { "plot", "chart", "canvas", "device" })
            for (String[] item : records(keyword))
                if (item[0].equals(name))
                    return true;
        return false;
    }
}
