/*
 * The burn options, edited in the OptionsDialog.
 */
public class Options
{
	static int speed = 1;
	static int copies = 1;
	/**
	 * 0 CD-R, 1 CD-RW, 2 DVD+RW
	 */
	static int medium;
	
	static boolean blankTOC;
	static boolean closeCD;
	static boolean DAO;
	static boolean format;
	static boolean offline;
	static boolean overburn;
	static boolean simulate;
	static boolean verify;
	static boolean HFS;
	static boolean joliet;
	static boolean rockRidge;
	
	static String volumeID = "";
}
