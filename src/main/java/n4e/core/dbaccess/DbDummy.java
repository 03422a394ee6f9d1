/*
 * Declares an empty class with only a no-argument constructor and no behaviour.
 */
package n4e.core.dbaccess;

public class DbDummy {

	public DbDummy() {
		
	}
	
}
