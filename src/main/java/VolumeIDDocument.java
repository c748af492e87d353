/*
 * Text document for the volume ID field that keeps its content at 32 characters or fewer by
 * trimming each insertion to the room left.
 */
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class VolumeIDDocument extends PlainDocument
{
	private final OptionsDialog owner;
	
	VolumeIDDocument(OptionsDialog owner)
	{
		super();
		this.owner=owner;
	}
	
	public void insertString(int pos,
	                         String str,
	                         AttributeSet attributeSet)
	        throws BadLocationException
	{
		// max. length is 32
		int maxAllowed = 32-getLength();
		// insert no string, if length of current text exceeds 32
		if(maxAllowed<0) return;
		// trim string if too long
		if(maxAllowed<str.length()) str = str.substring(0,maxAllowed);
		
		// With 30 characters present, inserting "ABCDE" leaves room for 2, so only "AB" is
		// inserted; at exactly 32 characters an empty string is inserted.
		super.insertString(pos,str,attributeSet);
	}
}
