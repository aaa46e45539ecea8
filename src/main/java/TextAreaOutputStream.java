/*
 * Appends each written byte to its own text area as one character, so multi-byte encodings show
 * byte by byte.
 */
import java.io.OutputStream;

import javax.swing.JTextArea;

class TextAreaOutputStream extends OutputStream 
{
    public JTextArea textArea;
 
	public TextAreaOutputStream() 
	{
		if (textArea == null)
		{
			textArea = new JTextArea();
		}
	}

	public void write(int b) 
	 { 
	  textArea.append("" + (char) b);
	 }
}
