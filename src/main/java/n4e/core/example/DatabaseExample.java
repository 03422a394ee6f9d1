/*
 * Runs one Protocol record through a full round trip on the database system n4edb and prints
 * errCode and errMess after each step, so the output shows where a step fails. It starts the
 * DatabaseManager from the n4edb.properties in the working directory, with its logs under
 * target/example/log/. It then inserts, reads, loads the client's data set, exports the row to
 * xml, deletes it and imports it from that xml. A last read shows the row as the import inserted
 * it, and all pooled connections are released at the end.
 */
package n4e.core.example;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import n4e.core.database.DatabaseManager;
import n4e.core.dbaccess.DbAccessProtocol;
import n4e.core.dbaccess.DbAccessReadProtocol;
import n4e.core.list.List4SysUser;
import n4e.core.tool.Tool4DatabaseImportExport;

/**
* the start of the library: writes, reads, lists, exports, deletes and imports a Protocol record
* through the database system of n4edb.properties and prints what each step returns
*/
public class DatabaseExample{
	public static void main(String[] args)throws Exception{
		String path = "target/example/";
		// mkdirs also creates log/ as the parent, so both log directories exist before the manager
		// starts.
		new File(path+"log/old/").mkdirs();
		// "./" is the directory that n4edb.properties is read from; without that file the
		// constructor throws.
		new DatabaseManager("./",path+"log/",path+"log/old/",false);
		// The user's uniqueid is exampleuser and its client is exampleclient, and both the core
		// tables and the client's tables use the system n4edb.
		List4SysUser user = new List4SysUser(null,"exampleuser","example","Example User","en",1,
				null,null,null,"exampleclient",null,null,null,"n4edb","n4edb");

		DbAccessProtocol record = new DbAccessProtocol(user);
		record.setName("Example");
		record.setProtocoltype("example:type");
		record.setActiondate(new Date());
		record.setText("written by the example");
		// On success errCode is 100, as DbAccessProtocolTest checks.
		record.putToSink(null);
		System.out.println("insert: "+record.errCode+" "+record.errMess);
		// The insert sets the uniqueid, and every later step finds the row by it.
		String uniqueid = record.getUniqueid();
		print(user,uniqueid);

		// getDataSet reads all rows of the user's client, ordered by created, so rows of earlier
		// runs under exampleclient are counted too.
		ArrayList dataSet = new DbAccessReadProtocol(user,uniqueid,"all",null,null).getDataSet("created");
		System.out.println("data set of the client: "+dataSet.size()+" records");

		// Each entry of the export list is [package, table, ids], and each id is
		// "uniqueid|client", so only this one row is exported.
		ArrayList ids = new ArrayList();
		ids.add(uniqueid+"|"+user.getClientUniqueid());
		ArrayList entry = new ArrayList();
		entry.add("core");
		entry.add("Protocol");
		entry.add(ids);
		ArrayList list = new ArrayList();
		list.add(entry);
		Tool4DatabaseImportExport tool = new Tool4DatabaseImportExport(user,"n4edb");
		System.out.println("export to "+path+"Database_Protocol.xml: "+tool.exportAllTables(list,path)+" "+tool.errCode+" "+tool.errMess);

		// The record is loaded by its uniqueid before the delete, as DbAccessProtocolTest also
		// does.
		record = new DbAccessProtocol(user,uniqueid,"all",null,null);
		record.deleteInSink(null);
		System.out.println("delete: "+record.errCode+" "+record.errMess);

		// ImportDatabase inserts each row with its uniqueid kept, so it only succeeds because the
		// row was deleted first; a duplicate uniqueid fails the import.
		System.out.println("import: "+tool.importAllTables(list,path)+" "+tool.errCode+" "+tool.errMess);
		print(user,uniqueid);
		DatabaseManager.releaseAllConnections();
	}
	/**
	 * Reads the record by uniqueid and prints the standard fields, then the Protocol's own fields;
	 * a missing row shows errCode -17 in the first line.
	 */
	private static void print(List4SysUser user,String uniqueid)throws Exception{
		DbAccessReadProtocol read = new DbAccessReadProtocol(user,uniqueid,"all",null,null);
		System.out.println("read: "+read.errCode+" "+read.errMess);
		ArrayList fields = read.getListOfFields(read.LIST_OF_STD_TABLE_FIELDS);
		fields.addAll(read.getListOfFields(read.LIST_OF_INDIV_TABLE_FIELDS));
		for(int i=0;i<fields.size();i++){
			System.out.println("  "+fields.get(i)+" = "+read.getFieldAsString((String)fields.get(i)));
		}
	}
}
