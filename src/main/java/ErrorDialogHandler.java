/*
 * Uncaught-exception handler that prints the message and stack trace to standard output and also
 * shows both in an error dialog; exceptions with a null message are only printed.
 */
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;

class ErrorDialogHandler implements Thread.UncaughtExceptionHandler {
	// this method prints our error message on the GUI
	public void uncaughtException(Thread t, Throwable e) {
		System.out.println("Orvix Client Error: " + e.getMessage());
		StringWriter str = new StringWriter();
		e.printStackTrace(new PrintWriter(str));
		System.out.println(str.toString());
		if(e.getMessage()!=null){
			JOptionPane.showMessageDialog(null, "Orvix Client Error: " + e.getMessage()+str.toString(), "Orvix Error", JOptionPane.ERROR_MESSAGE);
		}
		
	}
	
}
