/*
 * Defines the negative integer result codes that validation classes store in their error code
 * after a failed check. The validator for protocol records extends this class to inherit the
 * codes, and pairs each one with a message key such as msg0116 or msg0117. The constructor holds
 * no state.
 */
package n4e.core.database;

public class DbCheck {

  /**
   * These codes cover the shared record fields (unique id, client, creator, changed-from) and lie
   * between -1000 and -1006.
   */
  public static final int ERROR_0009 = -1000 ;
  public static final int ERROR_0010 = -1001 ;
  public static final int ERROR_0011 = -1002 ;
  public static final int ERROR_0012 = -1003 ;
  public static final int ERROR_0013 = -1005 ;
  public static final int ERROR_0014 = -1006 ;
  /**
   * Set when a check throws instead of failing normally.
   */
  public static final int ERROR_Ex = -1313 ;

  /**
   * Field-specific codes run from -1007 to -1030, one per check position; the digits after the
   * number match the message keys the checker passes with them.
   */
  public static final int ERROR_7_0116 = -1007 ;
  public static final int ERROR_8_0116 = -1008 ;
  public static final int ERROR_9_0117_0118 = -1009 ;
  public static final int ERROR_10_0121_0119 = -1010 ;
  public static final int ERROR_11_0121_0120 = -1011 ;
  public static final int ERROR_12_0116 = -1012 ;
  public static final int ERROR_13_0116 = -1013 ;
  public static final int ERROR_14_0117_0118 = -1014 ;
  public static final int ERROR_15_0116 = -1015 ;
  public static final int ERROR_16_0116 = -1016 ;
  public static final int ERROR_17_0116 = -1017 ;
  public static final int ERROR_18_0121_0119 = -1018 ;
  public static final int ERROR_19_0121_0120 = -1019 ;
  public static final int ERROR_20_0116 = -1020 ;
  public static final int ERROR_21_0121_0119 = -1021 ;
  public static final int ERROR_22_0121_0120 = -1022 ;
  public static final int ERROR_23_0121_0119 = -1023 ;
  public static final int ERROR_24_0121_0120 = -1024 ;
  public static final int ERROR_25_0121_0119 = -1025 ;
  public static final int ERROR_26_0121_0120 = -1026 ;
  public static final int ERROR_27_0121_0119 = -1027 ;
  public static final int ERROR_28_0121_0120 = -1028 ;
  public static final int ERROR_29_0116 = -1029 ;
  public static final int ERROR_30_0116 = -1030 ;


  public DbCheck() {
    super();
  }
}
