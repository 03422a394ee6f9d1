package n4e.core.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
* date conversions of the access classes
*/
public class Tool4Date{
	/**
	* the date in the form java.sql.Date.valueOf takes (yyyy-MM-dd); null gives ""
	*/
	public String getDate2SqlString(Date date){
		if(date==null) return "";
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
	/**
	* the date as text of the date definition, for example dd.MM.yyyy; null gives ""
	*/
	public String getDate2String(Date date,String datedef){
		if(date==null) return "";
		// With dd.MM.yyyy, 1 March 2026 becomes 01.03.2026.
		return new SimpleDateFormat(datedef).format(date);
	}
	/**
	* the text of the date definition as date; null or empty text gives null
	*/
	public Date getString2Date(String text,String datedef)throws Exception{
		if(text==null || text.length()==0) return null;
		SimpleDateFormat sdf = new SimpleDateFormat(datedef);
		// SimpleDateFormat is lenient by default, so 32.01.2026 gives 01.02.2026. Text after a
		// matching date is ignored.
		return sdf.parse(text);
	}
}
