package n4e.core.tool;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
* texts of throwables and messages for the logs
*/
public class Tool4Throwable{
	/**
	* the throwable with its message and call stack (causes included) as text
	*@param th	: the throwable
	*@return String
	*/
	public static String getCallStackOut(Throwable th){
		if(th==null) return "";
		StringWriter stack = new StringWriter();
		// printStackTrace also writes the Caused by part of each cause.
		th.printStackTrace(new PrintWriter(stack));
		return stack.toString();
	}
	/**
	* a message with date and time for a log line
	*@param message	: the message
	*@return String
	*/
	public static String getMessage4Log(String message){
		// This gives a line like <01.03.2026 14:05:09> message, in the local time zone.
		return "<"+new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date())+"> "+message;
	}
}
