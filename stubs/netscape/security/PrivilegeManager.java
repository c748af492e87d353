/*
 * Stand-in for the browser's privilege manager, which exists only inside a browser. Outside one
 * there are no privileges to ask for, so it grants nothing and returns.
 */
package netscape.security;

public class PrivilegeManager
{
	public static void enablePrivilege(String privilege)
	{
	}
}
