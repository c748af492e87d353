/*
 * The chosen burn mode, set by the main window's mode chooser.
 */
public class Mode
{
	/**
	 * 0 data CD, 1 audio CD, 2 copy CD
	 */
	static int mode;
	
	static boolean makeISOImage()
	{
		return mode==0;
	}
	
	static boolean audioCD()
	{
		return mode==1;
	}
	
	static boolean copyCD()
	{
		return mode==2;
	}
}
