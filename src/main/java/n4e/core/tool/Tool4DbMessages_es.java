/*
 * Fills the message table of this subclass with 22 key/text rows in ascending key order, which the
 * inherited binary search in getMessage relies on. It also stores the table name that is put in
 * for @table@.
 */
package n4e.core.tool;

public class Tool4DbMessages_es extends Tool4DbMessages {
    
    /**
     * tablename lives on the instance, so one object gives the same table name to every later
     * getMessage call. Changing it means setting the public field or building another instance.
     */
    public Tool4DbMessages_es (String ptablename) {
        
        message = new String[22][2];

        tablename = ptablename;
        
        // Row index and key order must agree: getMessage compares key strings, so a row placed out
        // of order can hide itself and nearby keys from the search.
        message[0][0] = "msg0001";
        message[0][1] = "The uniqueid and sqlAdd are null, so no database access possible (@table@).";
        
        message[1][0] = "msg0002";
        message[1][1] = "No data found (@table@).";
        
        message[2][0] = "msg0003";
        message[2][1] = "Database update without success (@table@).";
        
        message[3][0] = "msg0004";
        message[3][1] = "No deletion possible: the table @table@ was not found in the database.";

        message[4][0] = "msg0005";
        message[4][1] = "No deletion possible: the uniqueid of the table @table@ is not valide.";

        message[5][0] = "msg0006";
        message[5][1] = "New data are stored successful (@table@).";

        message[6][0] = "msg0007";
        message[6][1] = "Data are updated successful (@table@).";

        message[7][0] = "msg0008";
        message[7][1] = "Data are deleted successful (@table@).";

        message[8][0] = "msg0009";
        message[8][1] = "The uniqueid has to have data (@table@).";
        
        message[9][0] = "msg0010";
        message[9][1] = "The uniqueid should not have more than 35 characters (@table@).";

        // msg0011 through msg0014 name a column and a 35-character limit in fixed text; only
        // @table@ is filled in.
        message[10][0] = "msg0011";
        message[10][1] = "The client has to have data (@table@).";
        
        message[11][0] = "msg0012";
        message[11][1] = "The client should not have more than 35 characters (@table@).";

        message[12][0] = "msg0013";
        message[12][1] = "The creator should not have more than 35 characters (@table@).";
        
        message[13][0] = "msg0014";
        message[13][1] = "The changedfrom should not have more than 35 characters (@table@).";
        
        message[14][0] = "msg0015";
        message[14][1] = "yes";
        
        message[15][0] = "msg0016";
        message[15][1] = "no";
        
        message[16][0] = "msg0104";
        message[16][1] = "You wants to store data in a field, which are already stored in the database (@table@).";
        
        message[17][0] = "msg0116";
        message[17][1] = "The field @1@ has to have data (@table@)!";
        
        // Pass "field|length": with value "code|10", the token code fills @1@ and 10 fills @2@.
        message[18][0] = "msg0117";
        message[18][1] = "The field data @1@ are more than: @2@ character (@table@)!";

        message[19][0] = "msg0119";
        message[19][1] = "The value @1@ of the field @2@ has to be greater than @3@ (@table@)!";

        message[20][0] = "msg0120";
        message[20][1] = "The value @1@ of the field @2@ has to be less than @3@ (@table@)!";

        message[21][0] = "msg0121";
        message[21][1] = "You have entered a bad Number or Date in a Field (@1@)!";
     }
    
}
