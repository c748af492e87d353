/*
 * The start. main shows the main window, connects to the burn server named by its arguments
 * (host and port), then fills the window from what the server's hints allow: a mode chooser, a
 * medium chooser and a button that opens the OptionsDialog. The state that the connection and
 * the dialogs share is held here.
 */
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;

public class CDcreator
{
	static JFrame mainWin;
	
	static BufferedReader   inStream;
	static DataOutputStream outStream;
	static Socket           socket;
	
	// set by the server's hints
	static boolean anonymousUse;
	static boolean audioCDSupport;
	static boolean cdrdao;
	static boolean copySupport;
	static boolean DVDplusRWSupport;
	static boolean mp3Support;
	static boolean overburnSupport;
	static boolean verifySupport;
	static int     maxCopies = 1;
	static int     maxSpeed;
	
	static String osName    = System.getProperty("os.name");
	static String osVersion = System.getProperty("os.version");
	static String vmName    = System.getProperty("java.vm.name");
	static String vmVersion = System.getProperty("java.vm.version");
	
	private static ResourceBundle resources = ResourceBundle.getBundle("CDcreator");
	
	static String i18n(String key)
	{
		return resources.getString(key);
	}
	
	public static void main(String[] args) throws InterruptedException
	{
		mainWin = new JFrame(i18n("title"));
		mainWin.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		mainWin.getContentPane().setLayout(new FlowLayout());
		mainWin.setSize(400,100);
		mainWin.setVisible(true);
		
		Thread connect = new Thread(new Connect(args[0],Integer.parseInt(args[1])));
		connect.start();
		connect.join();
		
		// mode chooser: the item's place in modes is the Mode
		final List modes = Arrays.asList(new String[]{i18n("dataCD"),i18n("audioCD"),i18n("copyCD")});
		final JComboBox modeBox = new JComboBox();
		modeBox.addItem(modes.get(0));
		if(audioCDSupport) modeBox.addItem(modes.get(1));
		if(copySupport) modeBox.addItem(modes.get(2));
		modeBox.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					Mode.mode = modes.indexOf(modeBox.getSelectedItem());
				}
			}
		);
		mainWin.getContentPane().add(modeBox);
		
		// medium chooser: the item's index is the medium
		final JComboBox mediumBox = new JComboBox(new String[]{"CD-R","CD-RW"});
		if(DVDplusRWSupport) mediumBox.addItem("DVD+RW");
		mediumBox.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					Options.medium = mediumBox.getSelectedIndex();
				}
			}
		);
		mainWin.getContentPane().add(mediumBox);
		
		JButton button = new JButton(i18n("titleOptions"));
		button.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					OptionsDialog dialog = new OptionsDialog();
					dialog.pack();
					dialog.setVisible(true);
					dialog.dispose();
				}
			}
		);
		mainWin.getContentPane().add(button);
		mainWin.pack();
	}
}
