/*
 * Supplies the German message table. The constructor sizes message for 22 rows, keeps the table
 * name that getMessage puts in for @table@, and fills each row with a key and its text. Rows must
 * stay in ascending key order, because the inherited getMessage finds keys by binary search.
 */
package n4e.core.tool;

public class Tool4DbMessages_de extends Tool4DbMessages {
    
    public Tool4DbMessages_de (String ptablename) {
        
        // The row count must match the rows filled below: an unfilled row holds null keys, and the
        // key comparison in getMessage throws on them.
        message = new String[22][2];

        tablename = ptablename;
        
        message[0][0] = "msg0001";
        message[0][1] = "Die uniqueid und sqlAdd sind null, daher kein Datenbankzugiff (@table@).";
        
        message[1][0] = "msg0002";
        message[1][1] = "Es wurden keine Daten gefunden (@table@).";
        
        message[2][0] = "msg0003";
        message[2][1] = "Datenbank update ohne Erfolg (@table@).";
        
        message[3][0] = "msg0004";
        message[3][1] = "Kein Löschen möglich: Die Tabelle @table@ wurde in der Dantenbank nicht gefunden.";

        message[4][0] = "msg0005";
        message[4][1] = "Kein Löschen möglich: Die uniqueid der Tabelle @table@ ist ungültig.";

        message[5][0] = "msg0006";
        message[5][1] = "Neue Daten wurden erfolgreich gespeichert (@table@).";

        message[6][0] = "msg0007";
        message[6][1] = "Bestehende Daten wurden erfolgreich erneuert (@table@).";

        message[7][0] = "msg0008";
        message[7][1] = "Daten wurden erfolgreich gelöscht (@table@).";

        message[8][0] = "msg0009";
        message[8][1] = "Die uniqueid muss Daten enthalten (@table@).";
        
        message[9][0] = "msg0010";
        message[9][1] = "Die uniqueid darf nicht länger als 35 Zeichen sein (@table@).";

        message[10][0] = "msg0011";
        message[10][1] = "Der client muss Daten enthalten (@table@).";
        
        message[11][0] = "msg0012";
        message[11][1] = "Der client darf nicht länger als 35 Zeichen sein (@table@).";

        message[12][0] = "msg0013";
        message[12][1] = "Der creator darf nicht länger als 35 Zeichen sein (@table@).";
        
        message[13][0] = "msg0014";
        message[13][1] = "Das changedfrom darf nicht länger als 35 Zeichen sein (@table@).";
        
        message[14][0] = "msg0015";
        message[14][1] = "ja";
        
        message[15][0] = "msg0016";
        message[15][1] = "nein";
        
        // Keys are zero-padded to the same length, so this jump from msg0016 still sorts after it
        // and keeps the search order.
        message[16][0] = "msg0104";
        message[16][1] = "Sie haben in ein Feld Daten eingegeben, welche in einem anderen Datensatz bereits gespeichert wurden (@table@).";
        
        message[17][0] = "msg0116";
        message[17][1] = "Das Feld @1@ muss einen Wert haben (@table@)!";
        
        // Two markers: pass value as "field|limit". For example, "name|35" puts name in @1@ and 35
        // in @2@.
        message[18][0] = "msg0117";
        message[18][1] = "Das Feld @1@ ist länger als: @2@ Zeichen (@table@)!";

        // Three markers, in the order value|field|minimum. A value without a bar fills only @1@
        // and leaves @2@ and @3@ as written.
        message[19][0] = "msg0119";
        message[19][1] = "Der Wert @1@ des Feldes @2@ muss größer oder gleich dem Mindestwert @3@ sein (@table@)!";

        message[20][0] = "msg0120";
        message[20][1] = "Der Wert @1@ des Feldes @2@ muss kleiner oder gleich dem Höchstwert @3@ sein (@table@)!";

        // This text has no @table@ marker, so the table name does not appear in it.
        message[21][0] = "msg0121";
        message[21][1] = "Sie haben in einem Feld (@1@) eine fehlerhafte Zahl oder ein fehlerhaftes Datum erfasst!";
     }
    
}
