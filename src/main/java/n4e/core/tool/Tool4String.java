package n4e.core.tool;

/**
* string helpers of the access classes
*/
public class Tool4String{
	/**
	* the text repeated count times
	*/
	public String getChars(String text,int count){
		String result = "";
		// getChars("-",3) gives "---"; a count of 0 or less gives "".
		for(int i=0;i<count;i++) result += text;
		return result;
	}
	/**
	* replaces every occurrence of token in text by replacement
	*/
	public String replaceToken(String text,String token,String replacement){
		return replaceString(text,token,replacement);
	}
	/**
	* replaces every occurrence of search in text by replacement; null text stays null
	*/
	public String replaceString(String text,String search,String replacement){
		if(text==null) return null;
		// A null replacement removes every occurrence of search.
		return text.replace(search,replacement==null?"":replacement);
	}
	/**
	* doubles single quotes, so the value can stand inside a quoted sql literal; null stays null
	*/
	public String replaceCharsWithSQL(String value){
		if(value==null) return null;
		// O'Neil becomes O''Neil.
		return value.replace("'","''");
	}
	/**
	* replaces the characters with a meaning in xml by their entities; null stays null
	*/
	public String replaceCharsWithXML(String value){
		if(value==null) return null;
		// & is replaced first; otherwise the & of the entities made after it would be replaced
		// again.
		return value.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&apos;");
	}
	/**
	* inserts insert before the first marker in text, the marker stays; without the marker text is unchanged
	*/
	public String preInsertString(String text,String marker,String insert){
		int pos = text.indexOf(marker);
		if(pos<0) return text;
		// preInsertString("a</b>","</b>","x") gives "ax</b>".
		return text.substring(0,pos)+insert+text.substring(pos);
	}
}
