/*
 * Base of the commands sent to the burn server. It holds the shared line protocol: a command is one
 * line written to CDcreator.outStream, and its answer is read from CDcreator.inStream as any number
 * of "hint" and "info" lines followed by one result line. It also shows the dialogs that report
 * on a command. It is a Runnable rather than a Thread, since a Thread's member type Thread.State
 * would hide the State class from Connect.
 */
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;

public class Command implements Runnable
{
	int status;
	String infoStr = "";
	String lastResult;
	Object[] cancelButton = {i18n("cancel")};
	Object[] okButton = {i18n("ok")};
	
	private JDialog dialog;
	
	void execCommand(String command)
	{
		try
		{
			CDcreator.outStream.writeBytes(command+"\n");
			readResult();
		}
		catch(IOException e)
		{
			lastResult = e.toString();
		}
	}
	
	void hideDialog()
	{
		dialog.dispose();
	}
	
	static String i18n(String key)
	{
		return CDcreator.i18n(key);
	}
	
	boolean lastResultOK()
	{
		return lastResult.startsWith("OK");
	}
	
	/**
	 * Gives the whole number that follows key in the hint, or null when there is none.
	 */
	Integer parse(String hint,String key)
	{
		Matcher matcher = Pattern.compile(Pattern.quote(key)+"\\s+(\\d+)").matcher(hint);
		
		return matcher.find() ? Integer.valueOf(matcher.group(1)) : null;
	}
	
	void processHint(String hint)
	{
		Version.showDebugInfo(hint);
	}
	
	void processInfo(String info)
	{
		infoStr += info+"\n";
	}
	
	void readResult() throws IOException
	{
		String line;
		
		while((line = CDcreator.inStream.readLine())!=null)
		{
			if(line.startsWith("hint ")) processHint(line.substring(5));
			else if(line.startsWith("info ")) processInfo(line.substring(5));
			else
			{
				lastResult = line;
				return;
			}
		}
		throw new IOException("connection closed");
	}
	
	public void run()
	{
	}
	
	/**
	 * Shows the dialog without blocking the calling thread, until hideDialog.
	 */
	void showDialog(JDialog dialog)
	{
		this.dialog = dialog;
		dialog.setModal(false);
		dialog.setVisible(true);
	}
	
	/**
	 * Shows the dialog modally until its button is pressed.
	 */
	void showInfoWin(JDialog infoWin)
	{
		infoWin.setVisible(true);
		infoWin.dispose();
	}
}
