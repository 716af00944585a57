package org.tordadex.cavi.plugin;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Utils holds the plugin's string, XML document and file helpers.
 *
 */
public class Utils
{
	/**
	 * isEmpty tells whether a string is null or empty.
	 * 
	 * @param str is the string
	 * @return true for null or ""
	 */
	public static boolean isEmpty(String str)
	{
		return str == null || str.isEmpty();
	}

	/**
	 * removeFileSuffix removes a trailing ".gz", then the file suffix, from a file name, so
	 * "flow.mdl.gz" gives "flow" and "basin.v2.mdl" gives "basin.v2".
	 * 
	 * @param fileName is the file name
	 * @return the name up to its last dot
	 */
	public static String removeFileSuffix(String fileName)
	{
		if (fileName.endsWith(".gz")) fileName = fileName.substring(0,fileName.length() - 3);
		int dot = fileName.lastIndexOf('.');
		return (dot < 0 ? fileName : fileName.substring(0,dot));
	}

	/**
	 * createDocument creates an XML document with a root element of the given name.
	 * 
	 * @param root is the root element name
	 * @return the document
	 */
	public static Document createDocument(String root)
	{
		return new Document(new Element(root));
	}

	/**
	 * appendElement appends a child element holding the given text.
	 * 
	 * @param elem is the parent element
	 * @param name is the child name
	 * @param text is the child text, or null for none
	 * @return the child element
	 */
	public static Element appendElement(Element elem, String name, String text)
	{
		Element child = appendElement(elem,name);
		if (text != null) child.setText(text);
		return child;
	}

	/**
	 * appendElement appends an empty child element.
	 * 
	 * @param elem is the parent element
	 * @param name is the child name
	 * @return the child element
	 */
	public static Element appendElement(Element elem, String name)
	{
		Element child = new Element(name);
		elem.addContent(child);
		return child;
	}

	/**
	 * writeDocument writes an XML document as an indented file, making missing parent folders.
	 * 
	 * @param doc is the document
	 * @param docFile is the file
	 */
	public static void writeDocument(Document doc, Path docFile) throws Exception
	{
		Path dir = docFile.toAbsolutePath().getParent();
		if (dir != null) Files.createDirectories(dir);
		
		try (OutputStream out = Files.newOutputStream(docFile))
		{
			new XMLOutputter(Format.getPrettyFormat()).output(doc,out);
		}
	}

	/**
	 * readDocument reads an XML document from a file.
	 * 
	 * @param docFile is the file
	 * @return the document
	 */
	public static Document readDocument(Path docFile) throws Exception
	{
		return new SAXBuilder().build(docFile.toFile());
	}

	/**
	 * childElement returns the child element of the given name.
	 * 
	 * @param elem is the parent element
	 * @param name is the child name
	 * @return the child element
	 * @throws Exception when there is no such child
	 */
	public static Element childElement(Element elem, String name) throws Exception
	{
		Element child = elem.getChild(name);
		if (child == null) throw new Exception("Missing element " + name + " in " + elem.getName());
		return child;
	}

	/**
	 * copyFiles copies files into a folder, which is made if missing.
	 * 
	 * @param fileList is the list of files
	 * @param destDir is the destination folder
	 * @param clean empties the folder first when true
	 */
	public static void copyFiles(List<Path> fileList, Path destDir, boolean clean) throws Exception
	{
		for (Path file : fileList)
		{
			if (!Files.isRegularFile(file)) throw new Exception("Missing file " + file);
		}
		
		createDirectory(destDir,clean);
		
		for (Path file : fileList)
		{
			Files.copy(file,destDir.resolve(file.getFileName()),StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * createDirectory makes a folder and its parents.
	 * 
	 * @param dir is the folder
	 * @param clean empties the folder first when true
	 */
	public static void createDirectory(Path dir, boolean clean) throws Exception
	{
		if (clean && Files.isDirectory(dir))
		{
			try (Stream<Path> paths = Files.walk(dir))
			{
				// Deepest first, so each folder is empty when it is deleted; the folder itself stays.
				for (Path path : (Iterable<Path>)paths.sorted(Comparator.reverseOrder())::iterator)
				{
					if (!path.equals(dir)) Files.delete(path);
				}
			}
		}
		
		Files.createDirectories(dir);
	}
}
