/*
 * Declares an empty public class in the adapter package, with no members.
 */
package app.adapter;

public class AdapterStubA
{
}
