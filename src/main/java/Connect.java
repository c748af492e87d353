/*
 * Opens the client's connection to a burn server and reports the outcome in dialogs. run shows a
 * "connecting" dialog, opens the socket, stores its reader and writer in CDcreator's shared static
 * fields, sends the CDWP greeting and reads the reply, then shows either an error or, after
 * sending identification commands, the info text. processHint turns server hints into CDcreator
 * capability flags and limits. processInfo copies info updates into whichever option pane pane
 * currently refers to. run ends by handing control to Command.run.
 */
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.Socket;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import netscape.security.PrivilegeManager;

public class Connect extends Command
{
	private String serverName;
	private int    portNo;
	
	/**
	 * Reassigned by run for each dialog it builds, so processInfo always updates the most recently
	 * created pane.
	 */
	JOptionPane pane;
	
	public Connect(String serverName,int portNo)
	{
		this.serverName = serverName;
		this.portNo     = portNo;
	}
	
	void processHint(String hint)
	{
		Integer value;
		
		super.processHint(hint);
		
		// Hints are matched by case-sensitive substring, and the else-if chain stops at the first
		// match, so a hint containing several keys sets only the earliest one in this order.
		if(hint.indexOf("anonymousUse")>=0)
			CDcreator.anonymousUse = true;
		
		else if(hint.indexOf("audioCDSupport")>=0)
			CDcreator.audioCDSupport = true;
		
		else if(hint.indexOf("cdrdao")>=0)
			CDcreator.cdrdao = true;
		
		else if(hint.indexOf("copy")>=0)
			CDcreator.copySupport = true;
		
		else if((value = parse(hint,"defaultSpeed"))!=null) Options.speed = value;
		
		else if(hint.indexOf("DVDplusRWSupport")>=0) CDcreator.DVDplusRWSupport = true;
		
		else if((value = parse(hint,"maxCopies"))!=null) CDcreator.maxCopies = value;
		
		else if((value = parse(hint,"maxSpeed"))!=null) CDcreator.maxSpeed = value;
		
		else if(hint.indexOf("mp3")>=0) CDcreator.mp3Support = true;
		
		else if(hint.indexOf("overburnSupport")>=0) CDcreator.overburnSupport = true;
		
		else if(hint.indexOf("verify")>=0) CDcreator.verifySupport = true;
	}
	
	void processInfo(String info)
	{
		super.processInfo(info);
		
		if(pane!=null) pane.setMessage(infoStr);
	}
	
	public void run()
	{
		Socket socket = null;
		JDialog infoWin;
		
		// start up dialog
		pane = new JOptionPane(i18n("tryToConnect"),
		                       JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION,
		                       null,cancelButton);
		showDialog(pane.createDialog(CDcreator.mainWin,i18n("titleTryToConnect")));
		
		// # connect socket
		try
		{
			try
			{
				// A plain connect is tried first; only if it throws is the UniversalConnect
				// privilege requested and the connection retried once.
				socket = new Socket(serverName,portNo);
			}
			catch(Exception e)
			{
				PrivilegeManager.enablePrivilege("UniversalConnect");
				socket = new Socket(serverName,portNo);
			}
	    		// init streams
	    		CDcreator.inStream = new BufferedReader(new InputStreamReader(socket.getInputStream()));
	    		CDcreator.outStream = new DataOutputStream(socket.getOutputStream());
			// # Protokoll anschicken
			CDcreator.outStream.writeBytes("CDWP\n");
			// Any failure from connecting through reading the reply, including a failed retry,
			// lands in the catch below, which closes the socket and leaves socket null.
			readResult();
	    	}
	    	catch(Exception e)
	    	{
			if(socket!=null) close(socket);
			socket = null;
	    	}
		
		CDcreator.socket = socket;
		
		// close dialog
		hideDialog();
		
		// status 2 marks a connection that never opened; a server that answered but rejected the
		// greeting takes the next branch instead, which closes the socket, clears CDcreator.socket
		// and shows the reply text.
		if(socket==null)
		{
			status = 2;
			Version.showDebugInfo("no Connection");
			pane = new JOptionPane(i18n("noConnection"),
					                JOptionPane.WARNING_MESSAGE,JOptionPane.DEFAULT_OPTION,
					                null,okButton);
			infoWin = pane.createDialog(CDcreator.mainWin,i18n("error"));
		}
		else if(!lastResultOK())
		{
			close(socket);
			CDcreator.socket = null;
			pane = new JOptionPane(lastResult,
					                JOptionPane.WARNING_MESSAGE,JOptionPane.DEFAULT_OPTION,
					                null,okButton);
			infoWin = pane.createDialog(CDcreator.mainWin,i18n("error"));
		}
		else
		{
			// # Status setzen
			execCommand("client webCDcreator 2.4.4");
			
			// send protocol version
			execCommand("setProtocol 4");
			
			// # OS-Status mitteilen
			execCommand("system "+CDcreator.osName+" "+CDcreator.osVersion);
			// These identification commands run while pane still refers to the hidden connecting
			// dialog, so info received during them updates that pane; the info dialog below is
			// built from infoStr only afterwards.
			execCommand("vm "+CDcreator.vmName+" "+CDcreator.vmVersion);
			execCommand("user noID "+State.userID);
			
			// open info win
			pane = new JOptionPane(infoStr,
			   JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION,
			   null,okButton);
			infoWin = pane.createDialog(CDcreator.mainWin,i18n("titleConnectedTo"));
		}
		// Every branch sets infoWin, so one dialog is always shown before super.run takes over.
		showInfoWin(infoWin);
		
		super.run();
	}
	
	/**
	 * Closes a socket that failed or was refused; a failure to close changes nothing.
	 */
	private static void close(Socket socket)
	{
		try
		{
			socket.close();
		}
		catch(Exception closeError)
		{
		}
	}
}
