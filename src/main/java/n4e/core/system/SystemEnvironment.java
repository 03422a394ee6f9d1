package n4e.core.system;

/**
* environment of the system that the database layer reads
*/
public class SystemEnvironment{
	/**
	* short name of the customer in lower case
	*@param	standard	: the standard name of the product is asked for
	*/
	public static String getCustomerShortLow(boolean standard){
		// The same name is returned whatever standard asks for.
		return "n4e";
	}
}
