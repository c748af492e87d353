/*
 * Number spinner whose value is an Integer.
 */
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

class MySpinner extends JSpinner
{
	MySpinner(int value,int min,int max,int step)
	{
		super(new SpinnerNumberModel(value,min,max,step));
	}
	
	JComponent getComponent()
	{
		return this;
	}
}
