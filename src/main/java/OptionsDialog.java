/*
 * Modal dialog that edits the burn options held in the static Options class. The constructor
 * builds the steps, writing and copies groups side by side, plus a filesystem group only when
 * Mode.makeISOImage() holds, and each control starts from the current Options value. Continue
 * calls apply, which copies every created control back into Options, then hides the dialog; Cancel
 * only sets canceled and hides it. Because the dialog is modal, a caller's setVisible(true)
 * returns after either button, and wasCanceled tells which one closed it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StreamTokenizer;
import java.io.StringReader;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class OptionsDialog extends JDialog
{
	// members
	private JCheckBox blankTOCBox;
	/**
	 * blankTOCBox, closeCDBox and formatBox stay null unless createStepsGroup's medium and mode
	 * tests create them, which is why apply checks them for null.
	 */
	private JCheckBox closeCDBox;
	private JCheckBox DAOBox;
	private JCheckBox formatBox;
	/**
	 * HFSBox, jolietBox, rockRidgeBox and volumeIDField exist only when the filesystem group was
	 * built.
	 */
	private JCheckBox HFSBox;
	private JCheckBox jolietBox;
	private JCheckBox overburnBox;
	private JCheckBox rockRidgeBox;
	private JCheckBox simulateBox;
	private JCheckBox verifyBox;
	
	private MySpinner copiesSpinner;
	
	private JComboBox speedBox;
	
	private JCheckBox offlineBox;
	private JTextField volumeIDField;
	
	/**
	 * Starts false; only cancelPressed sets it, and OKPressed leaves it as it is.
	 */
	private boolean canceled;
	
	public OptionsDialog()
	{
		super(CDcreator.mainWin,i18n("titleOptions"),true);
		addWindowListener(new OptionsDialogWindowListener(this));
		
		// build dialog
		Container contentPane = new OptionsContentPane(this);
		contentPane.setLayout(new BoxLayout(contentPane,BoxLayout.Y_AXIS));
		
		Container stepWritePanel = new JPanel();
		stepWritePanel.setLayout(new BoxLayout(stepWritePanel,BoxLayout.X_AXIS));
		
		stepWritePanel.add(createStepsGroup());
		
		Container writeCopiesPanel = new JPanel();
		writeCopiesPanel.setLayout(new BoxLayout(writeCopiesPanel,BoxLayout.Y_AXIS));
		
		writeCopiesPanel.add(createWritingGroup());
		writeCopiesPanel.add(createCopiesGroup());
		
		stepWritePanel.add(writeCopiesPanel);
		
		contentPane.add(stepWritePanel);
		
		// apply repeats this Mode.makeISOImage() test before reading the filesystem controls, so
		// both calls must give the same answer or apply would read null fields.
		if(Mode.makeISOImage()) contentPane.add(createFilesystemGroup());
		
		getContentPane().add(contentPane,BorderLayout.CENTER);
		getContentPane().add(createControlPanel(),BorderLayout.SOUTH);
		
		canceled = false;
	}
	
	public void apply()
	{
		if(blankTOCBox!=null) Options.blankTOC = blankTOCBox.isSelected();
		
		if(closeCDBox!=null) Options.closeCD = closeCDBox.isSelected();
		
		// The spinner value is cast to Integer, so the spinner must hand back an Integer here.
		Options.copies = ((Integer)copiesSpinner.getValue()).intValue();
		
		// DAOBox and verifyBox are always created, so their state is written back even when the
		// box is hidden or disabled; an untouched box writes back the Options value it started
		// from.
		Options.DAO = DAOBox.isSelected();
		
		if(formatBox!=null) Options.format = formatBox.isSelected();
		
		Options.offline = offlineBox.isSelected();
		
		if(overburnBox!=null) Options.overburn = overburnBox.isSelected();
		
		Options.simulate = simulateBox.isSelected();
		
		// Derived from the selected combo label, so "4x" gives a speed of 4.
		Options.speed = getSpeed();
		
		Options.verify = verifyBox.isSelected();
		
		if(Mode.makeISOImage())
		{
			Options.HFS = HFSBox.isSelected();
			Options.joliet = jolietBox.isSelected();
			Options.rockRidge = rockRidgeBox.isSelected();
			Options.volumeID = volumeIDField.getText();
		}
	}
	
	public void cancelPressed()
	{
		canceled = true;
		
		// Options are left untouched on cancel.
		setVisible(false);
	}
	
	private JPanel createControlPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout());
		
		JButton button = new JButton(i18n("cancel"));
		button.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					cancelPressed();
				}
			}
		);
		panel.add(button);
		
		button = new JButton(i18n("continue"));
		button.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					OKPressed();
				}
			}
		);
		panel.add(button);
		
		return panel;
	}
	
	private JPanel createCopiesGroup()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
		panel.setBorder(new CompoundBorder(new TitledBorder(BorderFactory.createLineBorder(Color.black),
                                                         i18n("OptionsDialog.copiesGroup")),
			                                new EmptyBorder(5,5,5,5)));
		// add components
		copiesSpinner = new MySpinner(1,1,CDcreator.maxCopies,1);
		copiesSpinner.setValue(new Integer(Options.copies));
		panel.add(createLabelItemBox(new JLabel(i18n("OptionsDialog.copies")),copiesSpinner.getComponent()));
		panel.add(Box.createHorizontalStrut(0));
		
		return panel;
	}
	
	private JPanel createFilesystemGroup()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
		panel.setBorder(new CompoundBorder
		                (
			                new TitledBorder(BorderFactory.createLineBorder(Color.black),
                                          i18n("filesystemGroup")),
			                new EmptyBorder(5,5,5,5)
		                )
		               );
		// add components
		// The document caps the text at 32 characters, while setColumns(16) only sets the field's
		// preferred width and replaces the 32 columns passed to the constructor.
		volumeIDField=new JTextField(new VolumeIDDocument(this),Options.volumeID,32);
		volumeIDField.setColumns(16);
		panel.add(createLabelItemBox(new JLabel(i18n("volumeID")),volumeIDField));
		
		jolietBox = new JCheckBox(i18n("jolietOption"),Options.joliet);
		panel.add(jolietBox);
		
		rockRidgeBox = new JCheckBox(i18n("rockRidgeOption"),Options.rockRidge);
		panel.add(rockRidgeBox);
		
		HFSBox = new JCheckBox(i18n("HFSOption"),Options.HFS);
		panel.add(HFSBox);
		
		return panel;
	}
	
	static Box createLabelItemBox(JComponent labelComponent,JComponent itemComponent)
	{
		Box box = Box.createHorizontalBox();
		box.add(labelComponent);
		box.add(Box.createHorizontalStrut(10));
		box.add(itemComponent);
		
		return box;
	}
	
	static JComboBox createSpeedBox()
	{
		JComboBox speedBox;
		String[] speedStrings;
		
		// One slot for 1x plus one per even speed up to maxSpeed; with maxSpeed 8 the list is 1x,
		// 2x, 4x, 6x, 8x.
		speedStrings = new String[1+CDcreator.maxSpeed/2];
		speedStrings[0] = "1x";
		// Speed n goes to index n/2, so index 0 holds 1x and the even speeds follow in order.
		for(int n=2; n<=CDcreator.maxSpeed; n+=2) speedStrings[n/2] = n+"x";
		speedBox = new JComboBox(speedStrings);
		// Maps the stored speed back with the same n/2 rule: speed 6 selects index 3 ("6x"), and
		// speed 1 selects index 0 ("1x"); a speed above maxSpeed selects the last entry.
		speedBox.setSelectedIndex(Math.min(Options.speed/2,speedStrings.length-1));
		speedBox.setToolTipText(i18n("TTspeedBox"));
		
		return speedBox;
	}
	
	private JPanel createStepsGroup()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
		panel.setBorder(new CompoundBorder
		                (
			                new TitledBorder(BorderFactory.createLineBorder(Color.black),
                                          i18n("stepsGroup")),
			                new EmptyBorder(5,5,5,5)
		                )
		               );
		
		// Each box below appears only for the media codes and modes tested; a box that is not
		// created keeps its Options value, because apply skips null fields.
		if(Options.medium==2)
		{
			// create format box
			formatBox = new JCheckBox(i18n("OptionsDialog.format"),Options.format);
			formatBox.setToolTipText(i18n("OptionsDialog.formatTip"));
			
			// add formatBox to panel
			panel.add(formatBox);
		}
		
		if(Mode.copyCD()||Options.medium==1||Options.medium==2)
		{
			// create blank TOC box
			blankTOCBox = new JCheckBox(i18n("blankTOC"),Options.blankTOC);
			blankTOCBox.setToolTipText(i18n("TTblankTOCBox"));
			
			// add blankTOCBox to panel
			panel.add(blankTOCBox);
		}
		
		// Close CD is offered for medium 0 or 1, except when copying a CD while cdrdao is
		// available.
		if((!Mode.copyCD()||!CDcreator.cdrdao)&&
		   (Options.medium==0||Options.medium==1))
		{
			// create close CD box
			closeCDBox = new JCheckBox(i18n("closeCD"),Options.closeCD);
			closeCDBox.setToolTipText(i18n("TTcloseCDBox"));
			
			// add closeCDBox to panel
			panel.add(closeCDBox);
		}
		// create verify box
		verifyBox = new JCheckBox(i18n("verifyOption"),Options.verify);
		verifyBox.setToolTipText(i18n("TTverifyOption"));
		// Stays disabled unless CDcreator.verifySupport is set, and is not shown at all in audio
		// CD mode.
		verifyBox.setEnabled(CDcreator.verifySupport);
		
		// add verifyBox to panel
		if(!Mode.audioCD()) panel.add(verifyBox);
		
		// create burn offline box
		offlineBox = new JCheckBox(i18n("burnOffline"),Options.offline);
		offlineBox.setToolTipText(i18n("TTofflineBox"));
		
		// add components to panel
		panel.add(offlineBox);
		panel.add(Box.createHorizontalStrut(0));
		
		return panel;
	}
	
	private JPanel createWritingGroup()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
		panel.setBorder(new CompoundBorder
		                (
			                new TitledBorder(BorderFactory.createLineBorder(Color.black),
                                          i18n("burnGroup")),
			                new EmptyBorder(5,5,5,5)
		                )
		               );
		// add components
		speedBox = createSpeedBox();
		panel.add(createLabelItemBox(new JLabel(i18n("speed")),speedBox));
		
		simulateBox = new JCheckBox(i18n("optionSimulate"),Options.simulate);
		simulateBox.setToolTipText(i18n("optionSimulateTip"));
		panel.add(simulateBox);
		
		DAOBox = new JCheckBox(i18n("optionDAO"),Options.DAO);
		DAOBox.setToolTipText(i18n("optionDAOTip"));
		// The DAO box is shown only in audio CD mode.
		if(Mode.audioCD()) panel.add(DAOBox);
		
		overburnBox = new JCheckBox(i18n("OptionsDialog.overburn"),Options.overburn);
		overburnBox.setToolTipText(i18n("OptionsDialog.overburnTip"));
		// Shown only when CDcreator.overburnSupport is set, yet the box is always created, so
		// apply always writes its value.
		if(CDcreator.overburnSupport) panel.add(overburnBox);
		
		panel.add(Box.createHorizontalStrut(0));
		
		return panel;
	}
	
	private int getSpeed()
	{
		try
		{
			// StreamTokenizer reads the leading number of a label such as "4x" as 4.0 and stops at
			// the x.
			StreamTokenizer tokenizer = new StreamTokenizer(new StringReader((String)speedBox.getSelectedItem()));
			// A label that does not start with a number, or any exception such as having no
			// selection, yields speed 1.
			if(tokenizer.nextToken()!=StreamTokenizer.TT_NUMBER) return 1;
			return (int)tokenizer.nval;
		}
		catch(Exception e){}
		
		return 1;
	}
	
	// aliases for i18n methods
	static String i18n(String key)
	{
		return CDcreator.i18n(key);
	}
	
	// event handlers
	public void OKPressed()
	{
		// Options are written before hiding, so the caller sees the new values as soon as the
		// modal setVisible returns.
		apply();
		
		setVisible(false);
	}
	
	// getter methods
	public boolean wasCanceled()
	{
		return canceled;
	}
}
