package n4e.core.saxparser;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import n4e.core.database.DatabaseConnection;
import n4e.core.database.DbAccess;
import n4e.core.list.List4SysUser;
import n4e.core.tool.Tool4Throwable;

/**
* reads the xml of Tool4DatabaseImportExport.exportTable and inserts every row as it stands
* (uniqueid, version, created and client kept) on the given connection; commit and rollback
* are left to the caller
*/
public class ImportDatabase extends DefaultHandler{
	public int errCode = 0;
	public String errMess = "";
	public boolean success = false;

	private DatabaseConnection conn = null;
	private List4SysUser sysUser = null;
	private SAXParser parser = null;
	private String dbpackage = null;
	private String tablename = null;
	private String fieldname = null;
	private StringBuffer fielddata = null;
	/**
	 * The access object of the current Row. A new one is made at each Row start, so fields never
	 * reach the row before or after it.
	 */
	private DbAccess row = null;
	/**
	* constructor: creates the parser
	*@param conn	: connection the rows are inserted on
	*@param sysUser	: the user the access classes are made for
	*@param reserved	: not read here
	*/
	public ImportDatabase(DatabaseConnection conn,List4SysUser sysUser,Object reserved){
		this.conn = conn;
		this.sysUser = sysUser;
		try{
			parser = SAXParserFactory.newInstance().newSAXParser();
			success = true;
		}catch(Exception ex){
			errCode = -1;
			errMess = Tool4Throwable.getCallStackOut(ex);
		}
	}
	/**
	* parses xmlpath+filename; the first failing row ends the parse with success false
	*@param dbpackage	: package of the access class n4e.<dbpackage>.dbaccess.DbAccess<table>
	*/
	public void parseDocument(String xmlpath,String filename,String dbpackage){
		this.dbpackage = dbpackage;
		try{
			// The handler methods stop the parse by throwing a SAXException.
			parser.parse(new File(xmlpath+filename),this);
		}catch(Exception ex){
			success = false;
			// errCode is already set when putNewDataToSink returned false; otherwise the deepest
			// cause of the wrapped exception gives the message.
			if(errCode==0){
				// the error of the row's insert, for example a duplicate uniqueid
				Throwable cause = ex;
				while(cause.getCause()!=null) cause = cause.getCause();
				errCode = -2;
				errMess = cause.getMessage();
			}
		}
	}
	public void startElement(String uri,String localName,String qName,Attributes attributes)throws SAXException{
		try{
			if(qName.equals("Table")){
				tablename = attributes.getValue("tablename");
			}
			else if(qName.equals("Row")){
				// For example, dbpackage core and table Protocol give
				// n4e.core.dbaccess.DbAccessProtocol. The class needs a public constructor taking
				// a List4SysUser, and the Table element must come before its rows.
				Constructor dbAccess = Class.forName("n4e."+dbpackage+".dbaccess.DbAccess"+tablename).getConstructor(new Class[]{List4SysUser.class});
				row = (DbAccess)dbAccess.newInstance(new Object[]{sysUser});
			}
			else if(qName.equals("Field")){
				fieldname = attributes.getValue("fieldname");
				// The text of a field may arrive in several characters calls, so it is collected
				// until the field ends.
				fielddata = new StringBuffer();
			}
		}catch(Exception ex){
			throw new SAXException(ex);
		}
	}
	public void characters(char[] ch,int start,int length){
		// Outside a Field the buffer is null, so whitespace between elements is dropped.
		if(fielddata!=null) fielddata.append(ch,start,length);
	}
	public void endElement(String uri,String localName,String qName)throws SAXException{
		try{
			if(qName.equals("Field")){
				row.setFieldAsString(fieldname,fielddata.toString());
				fielddata = null;
			}
			else if(qName.equals("Row")){
				// getMethod finds only public methods; putNewDataToSink must take a
				// DatabaseConnection and return a boolean.
				Method put = row.getClass().getMethod("putNewDataToSink",new Class[]{DatabaseConnection.class});
				if(!((Boolean)put.invoke(row,new Object[]{conn})).booleanValue()){
					errCode = row.errCode;
					errMess = row.errMess;
					throw new SAXException(errMess);
				}
			}
		}catch(SAXException ex){
			// Rethrown as it is, so the row's message is not wrapped a second time.
			throw ex;
		}catch(Exception ex){
			throw new SAXException(ex);
		}
	}
}
