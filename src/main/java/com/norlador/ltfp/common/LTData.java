package com.norlador.ltfp.common;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A named bag of attributes with a description. equals and hashCode use name, description and
 * values. ctime is copied by clone but ignored by equals.
 */
public class LTData implements Cloneable, Serializable {
  /**
   * Long unique Serial Version UID
   */
  private static final long serialVersionUID = -5804369544289248483L;

  private static final int MAP_INITIAL_CAPACITY = 10;

  private static final float MAP_LOAD_FACTOR = 0.9f;

  private String name = "";

  private String description = "";

  /**
   * Created on the first setAttribute or getAllAttributes call. The readers treat null as empty.
   */
  private Hashtable values = null;

  /**
   * Creation time in milliseconds since the epoch, set by both constructors.
   */
  private long ctime = -1;

  /**
   * empty constructor
   */
  public LTData() {
    this.ctime = System.currentTimeMillis();
  }

  /**
   * constructor id : ListItem name 
   */
  public LTData(String name) {
    this.ctime = System.currentTimeMillis();
    this.name = name;
  }

  /**
   * hashCode
   * @return int
   */
  public int hashCode() {
    int code = 5;
    if (this.name != null) {
      code = 37 * code + name.hashCode();
    }

    if (this.description != null) {
      code = 37 * code + this.description.hashCode();
    }

    if (this.values != null && this.values.size() != 0) {
      code = 37 * code + this.values.hashCode();
    }
    return code;
  }

  /**
   * name of attribute 
   * @return String
   */
  public String getName() {
    return this.name;
  }

  /**
   * set name of attribute
   * @param name String
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * description
   * @return String
   */
  public String getDescription() {
    return description;
  }

  /**
   * set description
   * @param desc String
   */
  public void setDescription(String desc) {
    this.description = desc;
  }

  /**
   * get attribute
   * @param att String
   * @return Object
   */
  public Object getAttribute(String att) {
    if (values == null) {
      return null;
    }
    return values.get(att);
  }

  /**
   * set attribute
   * @param att String
   * @param val Object
   */
  public void setAttribute(String att, Object val) {
    if (values == null) {
      // Hashtable rejects null keys and values, so a null att or val throws NullPointerException
      // here.
      values = new Hashtable(MAP_INITIAL_CAPACITY, MAP_LOAD_FACTOR);
    }
    values.put(att, val);
  }

  /**
   * clear all the attribute. 
   */
  public void clear() {
    if (values != null) {
      values.clear();
    }
  }

  /**
   * remove attribute 
   * @param att String
   */
  public void removeAttribute(String att) {
    if (values != null) values.remove(att);
  }

  /**
   * size
   * @return int
   */
  public int size() {
    if (values == null) {
      return 0;
    }
    return values.size();
  }

  /**
   * get
   * @return Enumeration
   */
  public Enumeration getAllAttributes() {
    // The table is created even on this read, so getValues no longer returns null after this call.
    if (values == null) {
      values = new Hashtable(MAP_INITIAL_CAPACITY, MAP_LOAD_FACTOR);
    }
    return values.keys();
  }

  /**
   * get
   * @return Hashtable
   */
  public Hashtable getValues() {
    return this.values;
  }

  /**
   * clone
   * @return Object
   */
  public Object clone() {
    LTData ep = new LTData(this.name);
    ep.description = this.description == null ? null : new String(this.description);
    ep.ctime = this.ctime;
    if (this.values != null) {
      /* shallow copy*/
      ep.values = (Hashtable) this.values.clone();
    }
    return ep;
  }

  /**
   * equal operation
   * @param o Object
   * @return boolean
   */
  public boolean equals(Object o) {
    if (o == null || !(o instanceof LTData)) {
      return false;
    }

    LTData ep = (LTData) o;

    return this.sameString(this.name, ep.getName()) &&
        this.sameString(this.description, ep.getDescription()) &&
        this.sameValues(values, ep.values);

  }

  /**
   * sameString
   * @param s1 String
   * @param s2 String
   * @return boolean
   */
  private boolean sameString(String s1, String s2) {
    return ( (s1 == null && s2 == null) || (s1 != null && s1.equals(s2)) );
  }

  /**
   * sameValues
   * @param h1 Hashtable
   * @param h2 Hashtable
   * @return boolean
   */
  private boolean sameValues(Hashtable h1, Hashtable h2) {
    /* if both null*/
    if ( (h1 == null || h1.size() == 0) && (h2 == null || h2.size() == 0)) {
      // A null table and an empty one count as equal. An LTData that never had attributes equals
      // one whose attributes were all removed.
      return true;
    }

    /* only one of them is null*/
    if (h1 == null || h2 == null || h1.size() != h2.size()) {
      return false;
    }
    /* both not null*/
    Enumeration e = h1.keys();
    String key;
    while (e.hasMoreElements()) {
      key = (String) e.nextElement();
      // With equal sizes, checking every key of h1 against h2 is enough. Hashtable holds no null
      // values, so a null from h2 means the key is absent. A non-String key throws
      // ClassCastException.
      if (h2.get(key) == null || !h2.get(key).equals(h1.get(key))) {
        return false;
      }
    }
    return true;
  }

  /**
   * print the Values of this LTData
   * @return String
   */
  public String printValues() {
    // Returns "NULL" when there is no table and "" for an empty one.
    if (this.values == null) {
      return "NULL";
    }
    StringBuffer temp = new StringBuffer();
    Enumeration e = values.keys();
    Object o;
    while (e.hasMoreElements()) {
      o = e.nextElement();
        // Each entry prints as [key/value], e.g. [id/42][name/x]. The order follows the Hashtable
        // enumeration and is not fixed.
        temp.append("[")
               .append((String) o)
               .append("/")
               .append(values.get(o))
               .append("]");
    }
    return temp.toString();
  }

}
