/*
 * The Options dialog and its volume ID field.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/**
 * Each dialog is built after Mode, Options and the CDcreator capabilities are set, so reset fixes
 * them before each test, and a case that changes them builds a new dialog.
 */
public class OptionsDialogTest
{
	@Before
	public void reset()
	{
		Mode.mode = 0;
		Options.medium = 0;
		Options.simulate = false;
		Options.speed = 1;
		Options.copies = 1;
		CDcreator.cdrdao = CDcreator.overburnSupport = CDcreator.verifySupport = false;
		// With maxSpeed 8 the speed list has five items from 1x to 8x.
		CDcreator.maxCopies = 5;
		CDcreator.maxSpeed = 8;
	}
	
	/**
	 * The first component of exactly this class, with the label of key unless key is null.
	 */
	static Component find(Container container,Class type,String key)
	{
		// Depth-first over nested containers; getClass() must equal type exactly, so a subclass
		// never matches its parent class.
		for(Component component : container.getComponents())
		{
			// When key is given, type must be a button class, as the label is read through
			// AbstractButton; key is a resource key looked up with CDcreator.i18n.
			if(component.getClass()==type&&(key==null||((AbstractButton)component).getText().equals(CDcreator.i18n(key))))
				return component;
			if(component instanceof Container&&(component = find((Container)component,type,key))!=null)
				return component;
		}
		return null;
	}
	
	@Test
	public void continueWritesOptions()
	{
		// The dialog is never shown; doClick and setSelected fire the listeners without it.
		OptionsDialog dialog = new OptionsDialog();
		((JCheckBox)find(dialog,JCheckBox.class,"optionSimulate")).setSelected(true);
		((JComboBox)find(dialog,JComboBox.class,null)).setSelectedItem("4x");
		((MySpinner)find(dialog,MySpinner.class,null)).setValue(3);
		((JButton)find(dialog,JButton.class,"continue")).doClick();
		assertTrue(Options.simulate);
		assertEquals(4,Options.speed);
		assertEquals(3,Options.copies);
		assertFalse(dialog.wasCanceled());
	}
	
	@Test
	public void cancelAndClosingLeaveOptions()
	{
		OptionsDialog dialog = new OptionsDialog();
		((JCheckBox)find(dialog,JCheckBox.class,"optionSimulate")).setSelected(true);
		((JButton)find(dialog,JButton.class,"cancel")).doClick();
		assertFalse(Options.simulate);
		assertTrue(dialog.wasCanceled());
		
		dialog = new OptionsDialog();
		((JCheckBox)find(dialog,JCheckBox.class,"optionSimulate")).setSelected(true);
		// dispatchEvent hands the closing event straight to the dialog's listeners, as the close
		// box would, with no window on screen.
		dialog.dispatchEvent(new WindowEvent(dialog,WindowEvent.WINDOW_CLOSING));
		assertFalse(Options.simulate);
		assertTrue(dialog.wasCanceled());
	}
	
	@Test
	public void volumeIDKeepsTheFirst32Characters()
	{
		JTextField field = (JTextField)find(new OptionsDialog(),JTextField.class,null);
		// A 40-character text set in one call keeps only its first 32 characters.
		field.setText("0123456789012345678901234567890123456789");
		assertEquals("01234567890123456789012345678901",field.getText());
	}
	
	@Test
	public void groupsFollowModeMediumAndCapability()
	{
		OptionsDialog dialog = new OptionsDialog();
		// find gives null for a box that was never added, while the verify box is present but
		// disabled, so absence and disabling are told apart.
		assertNull(find(dialog,JCheckBox.class,"OptionsDialog.format"));
		assertNull(find(dialog,JCheckBox.class,"optionDAO"));
		assertNull(find(dialog,JCheckBox.class,"OptionsDialog.overburn"));
		assertNotNull(find(dialog,JCheckBox.class,"jolietOption"));
		assertFalse(find(dialog,JCheckBox.class,"verifyOption").isEnabled());
		
		// Medium 2 is DVD+RW, in the medium chooser's order.
		Options.medium = 2;
		assertNotNull(find(new OptionsDialog(),JCheckBox.class,"OptionsDialog.format"));
		
		Mode.mode = 1;
		dialog = new OptionsDialog();
		assertNotNull(find(dialog,JCheckBox.class,"optionDAO"));
		assertNull(find(dialog,JCheckBox.class,"jolietOption"));
		
		// In copy mode on CD-R the closeCD box shows, and setting cdrdao removes it.
		Mode.mode = 2;
		Options.medium = 0;
		assertNotNull(find(new OptionsDialog(),JCheckBox.class,"closeCD"));
		CDcreator.cdrdao = true;
		assertNull(find(new OptionsDialog(),JCheckBox.class,"closeCD"));
	}
	
	@Test
	public void speedListRunsInEvenStepsToMaxSpeed()
	{
		// 6 is on the list and is selected; 10 is above maxSpeed 8, and the box then selects 8x.
		Options.speed = 6;
		JComboBox speedBox = OptionsDialog.createSpeedBox();
		assertEquals(5,speedBox.getItemCount());
		assertEquals("1x",speedBox.getItemAt(0));
		assertEquals("8x",speedBox.getItemAt(4));
		assertEquals("6x",speedBox.getSelectedItem());
		Options.speed = 10;
		assertEquals("8x",OptionsDialog.createSpeedBox().getSelectedItem());
	}
}
