/*
 * Bundles two values of any types in fields that can't change, and only of creates one.
 */
package org.tordadex.cavi.plugin;

/**
 * Pair holds two values.
 *
 */
public class Pair<A,B>
{
	public final A first;
	public final B second;

	/**
	 * Nothing here checks its arguments, so either value may be null.
	 */
	private Pair(A first, B second)
	{
		this.first = first;
		this.second = second;
	}

	public static <A,B> Pair<A,B> of(A first, B second)
	{
		return new Pair<A,B>(first,second);
	}
}
