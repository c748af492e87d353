/*
 * Who uses the client.
 */
public class State
{
	static String userID = System.getProperty("user.name");
}
