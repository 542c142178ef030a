package com.jalnovel.systemmanagement.telephoneclasses;

import com.jalnovel.systemmanagement.telephonemetadata.MetaDataManagerImpl;
import com.jalnovel.systemmanagement.telephonemetadata.MetaFeature;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * The telephone set is treated as a class. This serves as the base class for
 * various telephone types like NT8B17, NT2K80 etc. Common attributes of all
 * types of sets are to be added here. Common methods like setter and getter
 * methods are given in this class.
 */
public class Telephone {

  /**
   * Keys are stored here as "KEY" plus the key number. keyMnemonicHashTable holds the same Key
   * objects under "KEY" plus the mnemonic. Hashtable rejects null names and values.
   */
  private final transient Hashtable hashTable = new Hashtable();
  public transient Hashtable keyMnemonicHashTable = new Hashtable();
  /**
   * This is shared by all instances. If loading throws, it stays null and is retried on the next
   * construction.
   */
  private static List featureList;
  private static MetaDataManagerImpl metaDataManager;

  /**
   * Loads the list of MetaFeature objects once.
   * 
   * @return A list of MetaFeature.
   */
  private static List fillFeatureList() {
    if (featureList == null) {
      metaDataManager = new MetaDataManagerImpl();

      try {
        featureList = metaDataManager.getAllFeaturesOfType("feature");
      } catch (Exception e) {
        System.out.println(e.getMessage());
      }
    }
    return featureList;
  }

  /**
   * Default constructor.
   */
  protected Telephone() {
    fillFeatureList();
  }

  /**
   * Copy constructor. Creates a new object from the specified object.
   * 
   * @param base Base Object.
   */
  protected Telephone(Telephone base) {

    // Keys, features and non-PBX fields are copied by type, and properties of any other type are
    // dropped. Entries named "FTR..." are excluded by getPropertyList, so they are not copied. The
    // key-mnemonic table is rebuilt from the copied keys.
    IProperty[] props = base.getPropertyList();
    for (int i = 0; i < props.length; i++) {
      IProperty prop = props[i];
      String type = prop.getType();
      if ("Key".equals(type)) {
        Key key = new Key((Key) prop);
        this.hashTable.put(new String("KEY" + Integer.toString(key
            .getNumber())), key);
        this.keyMnemonicHashTable.put(new String("KEY" + key.getMnemonic()),
            key);
      } else if ("Feature".equals(type)) {
        Feature feature = new Feature((Feature) prop);
        this.hashTable.put(feature.getMnemonic(), feature);
      } else if ("NonPbxField".equals(type)) {
        NonPbxField npb = new NonPbxField((NonPbxField) prop);
        this.hashTable.put(npb.getMnemonic(), npb);
      }
    }
    fillFeatureList();
  }

  /**
   * This method gets the property specified by the propertyname. If no such
   * property is present then null is returned.
   * 
   * @param propertyName The property name
   * @return The property if present, null if not present
   */
  public Object getProperty(String propertyName) {
    // Lookup order is the main table, then the key-mnemonic table, then a metadata default. The
    // default Feature is not stored, so each miss builds a new object and queries metadata again.
    Object result = null;
    if (this.hashTable.containsKey(propertyName)) {
      result = this.hashTable.get(propertyName);
    } else if (this.keyMnemonicHashTable.containsKey(propertyName)) {
      result = this.keyMnemonicHashTable.get(propertyName);
    } else {
      try {
        final MetaDataManagerImpl manager = new MetaDataManagerImpl();
        final MetaFeature metaFeature = manager.getMetaFeature(propertyName);
        if (metaFeature != null) {
          if ("feature".equals(metaFeature.getFieldType())) {
            result = createFeatureObject(propertyName, metaFeature
                .getOtmDefault(), null, null, "2000-01-01", 0);
          }
        }
      } catch (Exception e) {
        System.out.println(e.getMessage());
      }
    }
    return result;
  }

  /**
   * create and return the feature object
   * 
   * @param featureMnemonic
   * @param value
   * @param currentValue
   * @param featOffBoard
   * @param reftype
   * @param refid
   * @return
   */
  public Feature createFeatureObject(String featureMnemonic, String value,
      String currentValue, String featOffBoard, String reftype, int refid) {
    // The value passed in is ignored here.
    Feature feature = new Feature(featureMnemonic, value, null, null,
        "2000-01-01", 0);
    return feature;
  }

  /**
   * This method gets the property specified by the propertyname. If no such
   * property is present then null is returned.
   * 
   * @param propertyName The property name
   * @return The property if present, null if not present
   */
  public Object getProperty(String propertyName, boolean key) {
    // The boolean only selects this overload. It searches the main table alone, with no metadata
    // fallback.
    Object result = null;
    if (this.hashTable.containsKey(propertyName)) {
      result = this.hashTable.get(propertyName);
    }
    return result;
  }

  /**
   * This method is used to set a Property. A property is set by adding it to
   * the collection in the set along with its propertyname.
   * 
   * @param propertyName The property name
   * @param object The property object
   *
   */
  public void setProperty(String propertyName, IProperty object) {
    // Replacing keeps one entry per name. A null object throws NullPointerException from
    // Hashtable.
    if (this.hashTable.containsKey(propertyName)) {
      this.hashTable.remove(propertyName);
      this.hashTable.put(propertyName, object);
    } else {
      this.hashTable.put(propertyName, object);
    }
  }

  /**
   * This method is used to set a Property. A property is set by adding it to
   * the collection in the set along with its propertyname.
   * 
   * @param propertyName The property name
   * @param object The property object
   *
   */
  public void setKeyMnemonicProperty(String propertyName, IProperty object) {
    if (this.keyMnemonicHashTable.containsKey(propertyName)) {
      this.keyMnemonicHashTable.remove(propertyName);
      this.keyMnemonicHashTable.put(propertyName, object);
    } else {
      this.keyMnemonicHashTable.put(propertyName, object);
    }
  }

  /**
   * This method gets the property specified by the propertyname. If no such
   * property is present then null is returned.
   * 
   * @param propertyName The property name
   * @return The property if present, null if not present
   */
  public Object getKeyMnemonicProperty(String propertyName, boolean key) {
    Object result = null;
    if (this.keyMnemonicHashTable.containsKey(propertyName)) {
      result = this.keyMnemonicHashTable.get(propertyName);
    }
    return result;
  }

  /**
   * This method returns the list of all the properties available in the set,
   * except those whose name starts with "FTR".
   * 
   * @return Array with all IProperty-objects
   */
  public IProperty[] getPropertyList() {
    List properties = null;
    properties = new ArrayList();
    Enumeration keys = this.hashTable.keys();
    String key = null;
    while (keys.hasMoreElements()) {
      key = (String) keys.nextElement();
      // Names starting with "FTR" are left out. Hashtable order is unspecified, so the array order
      // can vary.
      if (!key.startsWith("FTR")) {
        properties.add(this.hashTable.get(key));
      }
    }
    IProperty[] propertyArray = new IProperty[properties.size()];
    properties.toArray(propertyArray);
    return propertyArray;
  }
}
