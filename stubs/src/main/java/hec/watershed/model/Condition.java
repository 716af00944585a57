/* Stand-in of the CAVI host's API: a schematic condition (no members needed). */
package hec.watershed.model;

public class Condition
{
}
