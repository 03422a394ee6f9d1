/*
 * Provides the Greek message table. The constructor sizes message for 22 rows, stores the table
 * name used for @table@, and pairs each key with its text in ascending key order, which the
 * inherited binary search in getMessage needs to find a key.
 */
package n4e.core.tool;

public class Tool4DbMessages_gr extends Tool4DbMessages {
    
    public Tool4DbMessages_gr (String ptablename) {
        
        // Must stay equal to the number of rows written below: a smaller size throws
        // ArrayIndexOutOfBoundsException during construction, and a larger one leaves null rows
        // that break the search.
        message = new String[22][2];

        tablename = ptablename;
        
        // Only the key column is compared; the text in column 1 plays no part in the lookup.
        message[0][0] = "msg0001";
        message[0][1] = "ΤΟ uniqueid ΚΑΙ sqlAdd ΕΙΝΑΙ ΜΗΔΕΝ, ΩΣ ΕΚ ΤΟΥΤΟΥ, ΔΕΝ ΥΠΑΡΧΕΙ ΠΡΟΣΒΑΣΗ ΣΕ ΒΑΣΗ ΔΕΔΟΜΕΝΩΝ (@table@).";
        
        message[1][0] = "msg0002";
        message[1][1] = "ΔΕΝ ΒΡΕΘΗΚΑΝ ΣΤΟΙΧΕΙΑ (@table@).";
        
        message[2][0] = "msg0003";
        message[2][1] = "ΕΝΗΜΕΡΩΣΗ ΤΗΣ ΒΑΣΗΣ ΔΕΔΟΜΕΝΩΝ ΧΩΡΙΣ ΕΠΙΤΥΧΙΑ (@table@).";
        
        message[3][0] = "msg0004";
        message[3][1] = "ΔΕΝ ΕΙΝΑΙ ΔΥΝΑΤΟΝ Η ΔΙΑΓΡΑΦΗ: Ο ΠΙΝΑΚΑΣ @table@ ΔΕΝ ΒΡΕΘΗΚΕ ΣΤΗ ΒΑΣΗ ΔΕΔΟΜΕΝΩΝ.";

        message[4][0] = "msg0005";
        message[4][1] = "ΔΕΝ ΕΙΝΑΙ ΔΥΝΑΤΟΝ Η ΔΙΑΓΡΑΦΗ: ΤΟ uniqueid ΤΟΥ ΠΙΝΑΚΑ @table@ ΕΙΝΑΙ ΑΚΥΡΟ.";

        message[5][0] = "msg0006";
        message[5][1] = "ΝΕΑ ΔΕΔΟΜΕΝΑ ΕΧΟΥΝ ΑΠΟΘΗΚΕΥΤΕΙ ΜΕ ΕΠΙΤΥΧΙΑ (@table@).";

        message[6][0] = "msg0007";
        message[6][1] = "ΤΑ ΥΠΑΡΧΟΝΤΑ ΔΕΔΟΜΕΝΑ ΑΝΑΝΕΩΘΗΚΑΝ ΜΕ ΕΠΙΤΥΧΙΑ (@table@).";

        message[7][0] = "msg0008";
        message[7][1] = "ΤΑ ΔΕΔΟΜΕΝΑ ΕΧΟΥΝ ΔΙΑΓΡΑΦΕΙ ΜΕ ΕΠΙΤΥΧΙΑ (@table@).";

        message[8][0] = "msg0009";
        message[8][1] = "ΤΟ uniqueid ΠΡΕΠΕΙ ΝΑ ΠΕΡΙΕΧΕΙ ΔΕΔΟΜΕΝΑ (@table@).";
        
        message[9][0] = "msg0010";
        message[9][1] = "ΤΟ uniqueid ΔΕΝ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΜΕΓΑΛΥΤΕΡΟ ΑΠΟ 35 ΧΑΡΑΚΤΗΡΕΣ (@table@).";

        message[10][0] = "msg0011";
        message[10][1] = "ΤΟ client ΠΡΕΠΕΙ ΝΑ ΠΕΡΙΕΧΕΙ ΔΕΔΟΜΕΝΑ (@table@).";
        
        message[11][0] = "msg0012";
        message[11][1] = "ΤΟ client ΔΕΝ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΜΕΓΑΛΥΤΕΡΟ ΑΠΟ 35 ΧΑΡΑΚΤΗΡΕΣ (@table@).";

        message[12][0] = "msg0013";
        message[12][1] = "ΤΟ creator ΔΕΝ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΜΕΓΑΛΥΤΕΡΟ ΑΠΟ 35 ΧΑΡΑΚΤΗΡΕΣ (@table@).";
        
        message[13][0] = "msg0014";
        message[13][1] = "ΤΟ changedfrom ΔΕΝ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΜΕΓΑΛΥΤΕΡΟ ΑΠΟ 35 ΧΑΡΑΚΤΗΡΕΣ (@table@).";
        
        message[14][0] = "msg0015";
        // Plain answer texts with no markers.
        message[14][1] = "ΝΑΙ";
        
        message[15][0] = "msg0016";
        message[15][1] = "ΟΧΙ";
        
        message[16][0] = "msg0104";
        message[16][1] = "ΕΧΕΤΕ ΕΙΣΑΓΕΙ ΔΕΔΟΜΕΝΑ ΣΕ ΕΝΑ  ΠΕΔΙΟ ΤΑ ΟΠΟΙΑ ΕΙΧΑΒ ΗΔΗ ΑΠΟΘΗΚΕΥΤΕΙ ΣΕ ΑΛΛΟ ΑΡΧΕΙΟ (@table@).";
        
        message[17][0] = "msg0116";
        // One marker: a value without a bar, such as "name", replaces @1@ in full.
        message[17][1] = "ΤΟ ΠΕΔΙΟ @1@ ΠΡΕΠΕΙ ΝΑ ΕΧΕΙ ΤΙΜΗ (@table@)!";
        
        message[18][0] = "msg0117";
        message[18][1] = "ΤΟ ΠΕΔΙΟ @1@ ΕΙΝΑΙ ΜΕΓΑΚΥΤΕΡΟ ΑΠΟ: @2@ ΧΑΡΑΚΤΗΡΕΣ (@table@)!";

        message[19][0] = "msg0119";
        // Tokens fill markers by position, so the value must list value, field and minimum in that
        // order to match @1@, @2@ and @3@.
        message[19][1] = "Η ΤΙΜΗ @1@ ΤΟΥ ΠΕΔΙΟΥ @2@ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΜΕΓΑΛΥΤΕΡΗ Η ΙΣΗ ΜΕ ΤΗΝ ΕΛΑΧΙΣΤΗ ΤΙΜΗ @3@ (@table@)!";

        message[20][0] = "msg0120";
        message[20][1] = "Η ΤΙΜΗ @1@ ΤΟΥ ΠΕΔΙΟΥ @2@ ΠΡΕΠΕΙ ΝΑ ΕΙΝΑΙ ΜΙΚΡΟΤΕΡΗ Η ΙΣΗ ΠΡΟΣ ΤΗ ΜΕΓΙΣΤΗ ΤΙΜΗ @3@  (@table@)!";

        message[21][0] = "msg0121";
        // The field goes in @1@; this text has no @table@ marker.
        message[21][1] = "ΣΕ ΕΝΑ ΠΕΔΙΟ ΕΧΕΤΕ ΚΑΤΑΓΡΑΦΕΙ (@1@) ΕΝΑΝ ΛΑΝΘΑΣΜΕΝΟ ΑΡΙΘΜΟ Η ΜΙΑ ΑΝΑΚΡΙΒΗΣ ΗΜΕΡ/ΝΙΑ!";
     }
    
}
