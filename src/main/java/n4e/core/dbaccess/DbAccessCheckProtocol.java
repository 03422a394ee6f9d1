/*
 * Validates a protocol record before it is stored. checkData copies every attribute of a
 * DbAccessProtocol into this object's fields, then runs presence and length checks in a fixed
 * order and stops at the first one that fails. A failed check writes a DbCheck code into the
 * public errCode and puts into errMess a text built by the Tool4DbMessages given to the
 * constructor. A true result does not reset errCode or errMess, so they keep any values from an
 * earlier failed call on the same instance.
 */
package n4e.core.dbaccess;

import java.util.Date;

import n4e.core.database.DbCheck;
import n4e.core.tool.Tool4DbMessages;
import n4e.core.tool.Tool4Number;

public class DbAccessCheckProtocol extends DbCheck {

  /**
   * Stays 0 until a check fails, then holds one of the DbCheck codes.
   */
  public int errCode = 0;
  public String errMess = "";

  private boolean hasdata = false;
  private Tool4Number t4n = new Tool4Number();
  /**
   * Every failing check uses this to build errMess.
   */
  private Tool4DbMessages t4m = null;

  /**
   * These fields mirror the record under test and are overwritten on each checkData call.
   */
  private String uniqueid = "";
  private long version = 0;
  private java.util.Date created = null;
  private String creator = "";
  private java.util.Date changed = null;
  private String changedfrom = "";
  private int inuse = 0;
  private String client = "";

  private String name = "";
  private String protocoltype = "";
  private java.util.Date actiondate = null;
  private String tableuid = "";
  private String shorttext = "";
  private String text = "";

  public void setUniqueid(String input_) {
    this.uniqueid = input_;
  }

  public String getUniqueid() {
    return this.uniqueid;
  }

  public void setVersion(long input_) {
    this.version = input_;
  }

  public long getVersion() {
    return this.version;
  }

  public void setCreated(Date input_) {
    this.created = input_;
  }

  public Date getCreated() {
    return this.created;
  }

  public void setCreator(String input_) {
    this.creator = input_;
  }

  public String getCreator() {
    return this.creator;
  }

  public void setChanged(Date input_) {
    this.changed = input_;
  }

  public Date getChanged() {
    return this.changed;
  }

  public void setChangedfrom(String input_) {
    this.changedfrom = input_;
  }

  public String getChangedfrom() {
    return this.changedfrom;
  }

  public void setInuse(int input_) {
    this.inuse = input_;
  }

  public int getInuse() {
    return this.inuse;
  }

  public void setClient(String input_) {
    this.client = input_;
  }

  public String getClient() {
    return this.client;
  }

  public void setName(String input_) {
    this.name = input_;
  }

  public String getName() {
    return this.name;
  }

  public void setProtocoltype(String input_) {
    this.protocoltype = input_;
  }

  public String getProtocoltype() {
    return this.protocoltype;
  }

  public void setActiondate(Date input_) {
    this.actiondate = input_;
  }

  public Date getActiondate() {
    return this.actiondate;
  }

  public void setTableuid(String input_) {
    this.tableuid = input_;
  }

  public String getTableuid() {
    return this.tableuid;
  }

  public void setShorttext(String input_) {
    this.shorttext = input_;
  }

  public String getShorttext() {
    return this.shorttext;
  }

  public void setText(String input_) {
    this.text = input_;
  }

  public String getText() {
    return this.text;
  }


  /**
   * A null t4m only shows up when a check fails: the getMessage call then throws inside the try,
   * and the result becomes ERROR_Ex.
   */
  public DbAccessCheckProtocol(Tool4DbMessages t4m) {
    this.t4m = t4m;
  }

  /**
   * Passes first as false, so uniqueid and client become required.
   */
  public boolean checkData(DbAccessProtocol dbaccessclass, String field_list) {
    return checkData(dbaccessclass,false,field_list);
  }

  /**
   * When first is true, the uniqueid and client checks are skipped and name and protocoltype are
   * required. field_list is read as comma-wrapped names, for example ",name,protocoltype,", so
   * each name needs a comma on both sides to match. A null field_list throws inside the try and
   * ends in the catch, which fails the check with ERROR_Ex.
   */
  public boolean checkData(DbAccessProtocol dbaccessclass, boolean first, String field_list) {
    // The copying runs before the try, so a null dbaccessclass throws out of the method instead of
    // being turned into ERROR_Ex.
    setUniqueid(dbaccessclass.getUniqueid());
    setVersion(dbaccessclass.getVersion());
    setCreated(dbaccessclass.getCreated());
    setCreator(dbaccessclass.getCreator());
    setChanged(dbaccessclass.getChanged());
    setChangedfrom(dbaccessclass.getChangedfrom());
    setInuse(dbaccessclass.getInuse());
    setClient(dbaccessclass.getClient());
    this.hasdata = true;    setName(dbaccessclass.getName());
    setProtocoltype(dbaccessclass.getProtocoltype());
    setActiondate(dbaccessclass.getActiondate());
    setTableuid(dbaccessclass.getTableuid());
    setShorttext(dbaccessclass.getShorttext());
    setText(dbaccessclass.getText());
    try {

    // On the update path, uniqueid and client must be non-empty and at most 35 characters; a
    // 36-character uniqueid, for example, fails with ERROR_0010.
    if (first == false) {
      if (this.getUniqueid() == null || (this.getUniqueid() != null && this.getUniqueid().length() == 0)) {
        this.errCode = ERROR_0009 ;
        this.errMess = this.t4m.getMessage("msg0009",null);
        return false ;
      }
      if (this.getUniqueid() != null && this.getUniqueid().length() > 35) {
        this.errCode = ERROR_0010 ;
        this.errMess = this.t4m.getMessage("msg0010",null);
        return false ;
      }
      if (this.getClient() == null || (this.getClient() != null && this.getClient().length() == 0)) {
        this.errCode = ERROR_0011 ;
        this.errMess = this.t4m.getMessage("msg0011",null);
        return false ;
      }
      if (this.getClient() != null && this.getClient().length() > 35) {
        this.errCode = ERROR_0012 ;
        this.errMess = this.t4m.getMessage("msg0012",null);
        return false ;
      }
    }
    // These two checks run in both modes, and null passes; only a length over 35 fails.
    if (this.getCreator() != null && this.getCreator().length() > 35) {
      this.errCode = ERROR_0013 ;
      this.errMess = this.t4m.getMessage("msg0013",null);
      return false ;
    }
    if (this.getChangedfrom() != null && this.getChangedfrom().length() > 35) {
      this.errCode = ERROR_0014 ;
      this.errMess = this.t4m.getMessage("msg0014",null);
      return false ;
    }
    // With first true, an empty name fails even when field_list does not contain ",name,"; with
    // first false, name is required only when field_list lists it.
    if (first == true && (this.getName() == null || (this.getName() != null && this.getName().length() == 0))) {
      this.errCode = ERROR_7_0116 ;
      // The message argument is the field's label taken from the record's definition data.
      this.errMess = this.t4m.getMessage("msg0116",dbaccessclass.getDefData("name","label"));
      return false ;
    }
    if (field_list.indexOf(",name,") != -1 && (this.getName() == null || (this.getName() != null && this.getName().length() == 0))) {
      this.errCode = ERROR_8_0116 ;
      this.errMess = this.t4m.getMessage("msg0116",dbaccessclass.getDefData("name","label"));
      return false ;
    }
    if (this.getName() != null && this.getName().length() > 30) {
      this.errCode = ERROR_9_0117_0118 ;
      // The argument joins the label and the limit with a pipe, for example "<label>|30"; a
      // 31-character name fails here.
      this.errMess = this.t4m.getMessage("msg0117",dbaccessclass.getDefData("name","label") + "|30");
      return false ;
    }
/* Validate Attribute protocoltype */
    if (first == true && (this.getProtocoltype() == null || (this.getProtocoltype() != null && this.getProtocoltype().length() == 0))) {
      this.errCode = ERROR_12_0116 ;
      this.errMess = this.t4m.getMessage("msg0116",dbaccessclass.getDefData("protocoltype","label"));
      return false ;
    }
    // Here the literal value "n4eempty" also counts as missing, while the first-mode check above
    // accepts it.
    if (field_list.indexOf(",protocoltype,") != -1 && (this.getProtocoltype() == null || (this.getProtocoltype() != null && this.getProtocoltype().length() == 0) || (this.getProtocoltype() != null && this.getProtocoltype().equals("n4eempty")))) {
      this.errCode = ERROR_13_0116 ;
      this.errMess = this.t4m.getMessage("msg0116",dbaccessclass.getDefData("protocoltype","label"));
      return false ;
    }

    if (this.getProtocoltype() != null && this.getProtocoltype().length() > 35) {
      this.errCode = ERROR_14_0117_0118 ;
      this.errMess = this.t4m.getMessage("msg0117",dbaccessclass.getDefData("protocoltype","label") + "|35");
      return false ;
    }
    // tableuid, shorttext and text all reuse ERROR_9_0117_0118, the same code as the name length
    // check, so only errMess and its label tell which field was too long.
    if (this.getTableuid() != null && this.getTableuid().length() > 35) {
      this.errCode = ERROR_9_0117_0118 ;
      this.errMess = this.t4m.getMessage("msg0117",dbaccessclass.getDefData("tableuid","label") + "|35");
      return false ;
    }
    if (this.getShorttext() != null && this.getShorttext().length() > 35) {
      this.errCode = ERROR_9_0117_0118 ;
      this.errMess = this.t4m.getMessage("msg0117",dbaccessclass.getDefData("shorttext","label") + "|35");
      return false ;
    }
    // The limit for text is 80, so an 81-character text fails.
    if (this.getText() != null && this.getText().length() > 80) {
      this.errCode = ERROR_9_0117_0118 ;
      this.errMess = this.t4m.getMessage("msg0117",dbaccessclass.getDefData("text","label") + "|80");
      return false ;
    }
    }
    catch (Exception ex) {
      // errMess gets the exception's message, which can be null.
      System.err.println(ex.getMessage());
      this.errCode = ERROR_Ex ;
      this.errMess = ex.getMessage();
      return false;
    }
    // Reached only when every check has passed.
    return true ;
  }

}
