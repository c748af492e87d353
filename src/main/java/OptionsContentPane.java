/*
 * Content of the OptionsDialog, on which Escape cancels and Enter continues.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Each constructed pane registers Escape and Enter on itself with WHEN_IN_FOCUSED_WINDOW, so both
 * keys fire whichever component in the dialog has focus.
 */
class OptionsContentPane extends JPanel implements ActionListener
{
	private final OptionsDialog dialog;
	
	OptionsContentPane(OptionsDialog dialog)
	{
		this.dialog = dialog;
		registerKeyboardAction(this,"cancel",KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),WHEN_IN_FOCUSED_WINDOW);
		registerKeyboardAction(this,"ok",KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),WHEN_IN_FOCUSED_WINDOW);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// Only the command string tells the keys apart, so any command but "cancel", such as
		// Enter's "ok", goes to OKPressed.
		if(e.getActionCommand().equals("cancel")) dialog.cancelPressed();
		else dialog.OKPressed();
	}
}
