/*
 * Closing the OptionsDialog's window cancels it.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OptionsDialogWindowListener extends WindowAdapter
{
	private final OptionsDialog dialog;
	
	OptionsDialogWindowListener(OptionsDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void windowClosing(WindowEvent e)
	{
		// The close box thus takes the same path as Escape on OptionsContentPane.
		dialog.cancelPressed();
	}
}
