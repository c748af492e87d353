/*
 * Start and connect, against the burn server stand-in run as a process of its own.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each test that needs a server starts its own BurnServer process on a free port, and the static
 * fields of CDcreator and Options are reset before each test, since they live for the whole JVM
 * and Connect writes them directly.
 */
public class ConnectTest
{
	/**
	 * Stays null in tests that start no process, which stop checks.
	 */
	private Process server;
	
	@Before
	public void reset()
	{
		// Cleared so that no capability flag set by an earlier test's hints carries into the next.
		CDcreator.anonymousUse = CDcreator.audioCDSupport = CDcreator.cdrdao = CDcreator.copySupport = false;
		CDcreator.DVDplusRWSupport = CDcreator.mp3Support = CDcreator.overburnSupport = CDcreator.verifySupport = false;
		CDcreator.maxCopies = 1;
		CDcreator.maxSpeed = 0;
		// A null socket lets stop tell whether one was opened, and lets the failure tests assert
		// that none was kept.
		CDcreator.socket = null;
		Options.speed = 1;
	}
	
	@After
	public void stop() throws IOException
	{
		if(server!=null) server.destroy();
		if(CDcreator.socket!=null) CDcreator.socket.close();
	}
	
	static int freePort() throws IOException
	{
		// Port 0 makes the system pick a free port; closing it at once leaves the port unbound, so
		// a later connect to it is refused unless a server has taken it.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}
	
	private int startServer(String... hints) throws Exception
	{
		int port = freePort();
		// The server is run from target/classes, so BurnServer must have been compiled there
		// before the tests; inheritIO puts its error output in the test log.
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home")+"/bin/java",
		                                                           "-cp","target/classes","BurnServer",""+port));
		command.addAll(Arrays.asList(hints));
		server = new ProcessBuilder(command).inheritIO().start();
		// Polls up to 101 times with 100 ms sleeps between, about ten seconds, then rethrows; the
		// probe sends no greeting, so the server reads end of stream and answers with an error
		// without holding the burner.
		for(int tries=0; ; tries++)
		{
			try
			{
				new Socket("localhost",port).close();
				return port;
			}
			catch(IOException e)
			{
				if(tries==100) throw e;
				Thread.sleep(100);
			}
		}
	}
	
	/**
	 * Waits for a modal dialog to show and gives it.
	 */
	static JDialog findDialog() throws InterruptedException
	{
		// About ten seconds in all; non-modal dialogs, such as those from Command.showDialog, are
		// skipped.
		for(int tries=0; tries<100; tries++)
		{
			for(Window window : Window.getWindows())
			{
				if(window instanceof JDialog&&window.isShowing()&&((JDialog)window).isModal())
				{
					return (JDialog)window;
				}
			}
			Thread.sleep(100);
		}
		fail("no dialog showed");
		// fail throws, so this return only satisfies the compiler.
		return null;
	}
	
	/**
	 * Fails unless the socket whose streams Connect set up has been closed.
	 */
	static void assertSocketClosed()
	{
		try
		{
			// Writing to a locally closed socket's stream throws; if the write goes through, the
			// socket is still open.
			CDcreator.outStream.writeBytes("\n");
			fail("socket left open");
		}
		catch(IOException e)
		{
		}
	}
	
	private Object run(Runnable runnable) throws InterruptedException
	{
		// The runnable runs on its own thread because it blocks in a modal dialog that this thread
		// must answer.
		Thread thread = new Thread(runnable);
		thread.start();
		JDialog dialog = findDialog();
		// The dialog is taken to be a JOptionPane dialog, whose content pane holds the pane as its
		// first component.
		JOptionPane pane = (JOptionPane)dialog.getContentPane().getComponent(0);
		pane.setValue(pane.getOptions()[0]);
		// a press that comes before the dialog's modal loop has started does not end that loop; disposing does
		for(int tries=0; tries<100&&thread.isAlive(); tries++)
		{
			thread.join(100);
			dialog.dispose();
		}
		// Still alive here means it stayed blocked for the whole ten seconds of joins.
		assertFalse(thread.isAlive());
		// The shown message is returned so tests can compare it with infoStr, lastResult or a
		// resource text.
		return pane.getMessage();
	}
	
	@Test
	public void startOffersTheModesAndMediaTheHintsAllow() throws Exception
	{
		// With copy but no audioCDSupport the mode chooser has two items, data and copy;
		// DVDplusRWSupport adds a third medium.
		final int port = startServer("copy","DVDplusRWSupport");
		run(new Runnable()
		{
			public void run()
			{
				try
				{
					CDcreator.main(new String[]{"localhost",""+port});
				}
				catch(InterruptedException e)
				{
					throw new RuntimeException(e);
				}
			}
		});
		// Components are read by position, in the order main adds them: mode chooser, then medium
		// chooser.
		JComboBox modeBox = (JComboBox)CDcreator.mainWin.getContentPane().getComponent(0);
		JComboBox mediumBox = (JComboBox)CDcreator.mainWin.getContentPane().getComponent(1);
		assertTrue(CDcreator.mainWin.isShowing());
		assertEquals(2,modeBox.getItemCount());
		assertEquals(3,mediumBox.getItemCount());
		// Copy is at place 1 in the box but at index 2 in main's modes list, so Mode.copyCD being
		// true shows the listener maps through that list.
		modeBox.setSelectedItem(CDcreator.i18n("copyCD"));
		mediumBox.setSelectedItem("DVD+RW");
		assertTrue(Mode.copyCD());
		assertEquals(2,Options.medium);
		CDcreator.mainWin.dispose();
		// reset does not restore Mode and Options.medium, so this test puts them back itself.
		Mode.mode = 0;
		Options.medium = 0;
	}
	
	@Test
	public void connectSetsCapabilitiesAndShowsInfo() throws Exception
	{
		// Each hint is a separate argument, so one with a number, such as "maxSpeed 16", reaches
		// the client as a single hint line.
		Connect connect = new Connect("localhost",startServer("anonymousUse","audioCDSupport","cdrdao","copy",
		                              "defaultSpeed 8","DVDplusRWSupport","maxCopies 5","maxSpeed 16",
		                              "mp3","overburnSupport","verify"));
		Object message = run(connect);
		assertTrue(CDcreator.anonymousUse&&CDcreator.audioCDSupport&&CDcreator.cdrdao&&CDcreator.copySupport);
		assertTrue(CDcreator.DVDplusRWSupport&&CDcreator.mp3Support&&CDcreator.overburnSupport&&CDcreator.verifySupport);
		assertEquals(8,Options.speed);
		assertEquals(5,CDcreator.maxCopies);
		assertEquals(16,CDcreator.maxSpeed);
		assertNotNull(CDcreator.socket);
		// BurnServer's info line lists all hints, so the info text collected holds them.
		assertTrue(connect.infoStr.contains("maxSpeed 16"));
		assertEquals(connect.infoStr,message);
	}
	
	@Test
	public void noServerWarns() throws Exception
	{
		// No server was started, so the connect to the freed port is refused.
		Connect connect = new Connect("localhost",freePort());
		assertEquals(CDcreator.i18n("noConnection"),run(connect));
		assertEquals(2,connect.status);
		assertNull(CDcreator.socket);
		
		// a server that takes the greeting and hangs up without a reply
		final ServerSocket dropper = new ServerSocket(0);
		new Thread()
		{
			public void run()
			{
				try
				{
					Socket client = dropper.accept();
					// Reads only the greeting, then hangs up, so the client reads end of stream
					// instead of a result line.
					new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
					client.close();
				}
				catch(IOException e)
				{
				}
			}
		}.start();
		connect = new Connect("localhost",dropper.getLocalPort());
		assertEquals(CDcreator.i18n("noConnection"),run(connect));
		dropper.close();
		assertEquals(2,connect.status);
		assertSocketClosed();
	}
	
	@Test
	public void refusedGreetingWarnsWithTheReply() throws Exception
	{
		int port = startServer();
		// This client greets first and waits for OK, so it holds the burner and Connect's greeting
		// gets an ERROR line.
		Socket holder = new Socket("localhost",port);
		holder.getOutputStream().write("CDWP\n".getBytes());
		BufferedReader in = new BufferedReader(new InputStreamReader(holder.getInputStream()));
		while(!in.readLine().equals("OK"));
		
		Connect connect = new Connect("localhost",port);
		Object message = run(connect);
		holder.close();
		assertFalse(connect.lastResultOK());
		assertEquals(connect.lastResult,message);
		assertNull(CDcreator.socket);
		assertSocketClosed();
	}
	
	@Test
	public void processHintSetsOnlyTheFirstMatchAndParseNeedsANumber()
	{
		// These tests call Connect's methods directly and need no server.
		Connect connect = new Connect("localhost",0);
		connect.processHint("copy cdrdao");
		assertTrue(CDcreator.cdrdao);
		assertFalse(CDcreator.copySupport);
		// parse wants whitespace then digits after the key, so a word there gives null.
		assertNull(connect.parse("maxSpeed fast","maxSpeed"));
	}
	
	@Test
	public void readResultSortsHintInfoAndResultLines() throws IOException
	{
		Connect connect = new Connect("localhost",0);
		// A fixed text replaces the socket's reader, so readResult runs without a connection.
		CDcreator.inStream = new BufferedReader(new StringReader("hint audioCDSupport\ninfo ready\nOK done\n"));
		connect.readResult();
		assertTrue(CDcreator.audioCDSupport);
		assertEquals("ready\n",connect.infoStr);
		assertEquals("OK done",connect.lastResult);
		try
		{
			// The text is used up, readLine gives null, and readResult turns that into an
			// IOException.
			connect.readResult();
			fail("end of stream");
		}
		catch(IOException e)
		{
		}
	}
}
