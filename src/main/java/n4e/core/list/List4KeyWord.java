package n4e.core.list;

/**
* a keyword of a key set, as Tool4DbDatabase.getKeyWordNameList lists it
*/
public class List4KeyWord{
	private String uniqueid = null;
	private String name = null;
	/**
	* constructor; only uniqueid and name are kept, this library reads no other argument
	*@param name	: the name in the user's language
	*/
	public List4KeyWord(String uniqueid,String name,String reserved2,String reserved3,String reserved4,
			String reserved5,String reserved6,String reserved7,String idkeyset){
		// idkeyset is not kept, so a keyword does not know its key set; getName gives the name
		// exactly as it was passed.
		this.uniqueid = uniqueid;
		this.name = name;
	}
	public String getUniqueid(){return uniqueid;}
	public String getName(){return name;}
}
