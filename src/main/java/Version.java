/*
 * Debug output.
 */
public class Version
{
	static void showDebugInfo(String text)
	{
		// Command's base processHint sends each hint here, to standard error.
		System.err.println(text);
	}
}
