package n4e.core.list;

/**
* the user and the client of a request, as the access classes read them
*/
public class List4SysUser{
	private String userUniqueid = null;
	private String userUserid = null;
	private String userName = null;
	private String userLanguageCode = null;
	/**
	 * The default 1 is the column name of the keywords.
	 */
	private int userLanguageIndex = 1;
	/**
	 * A null client means no client filter; the access classes then read rows of every client.
	 */
	private String clientUniqueid = null;
	/**
	 * The two systems may be the same. The example and the tests pass n4edb for both.
	 */
	private String clientDbsystemforen4e = null;
	private String clientDbsystemforeclient = null;
	/**
	* constructor; the arguments in the places that this library does not read (reserved...) are not kept
	*@param userLanguageIndex	: 1 to 5, the column name to name5 of the keywords
	*@param clientDbsystemforen4e	: name of the database system of the core tables
	*@param clientDbsystemforeclient	: name of the database system of the client's tables
	*/
	public List4SysUser(String reserved0,String userUniqueid,String userUserid,String userName,
			String userLanguageCode,int userLanguageIndex,String reserved6,String reserved7,String reserved8,
			String clientUniqueid,String reserved10,String reserved11,String reserved12,
			String clientDbsystemforen4e,String clientDbsystemforeclient){
		this.userUniqueid = userUniqueid;
		this.userUserid = userUserid;
		this.userName = userName;
		this.userLanguageCode = userLanguageCode;
		this.userLanguageIndex = userLanguageIndex;
		this.clientUniqueid = clientUniqueid;
		this.clientDbsystemforen4e = clientDbsystemforen4e;
		this.clientDbsystemforeclient = clientDbsystemforeclient;
	}
	public String getUserUniqueid(){return userUniqueid;}
	public String getUserUserid(){return userUserid;}
	public String getUserName(){return userName;}
	public String getUserLanguageCode(){return userLanguageCode;}
	public int getUserLanguageIndex(){return userLanguageIndex;}
	public String getClientUniqueid(){return clientUniqueid;}
	/**
	 * Only the client and the database system of the client's tables can be changed after
	 * construction; every other value stays as constructed.
	 */
	public void setClientUniqueid(String input){clientUniqueid = input;}
	public String getClientDbsystemforen4e(){return clientDbsystemforen4e;}
	public String getClientDbsystemforeclient(){return clientDbsystemforeclient;}
	public void setClientDbsystemforeclient(String input){clientDbsystemforeclient = input;}
}
