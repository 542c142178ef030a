/*
 * Holds the metadata for one set type, such as its flags, counts, the machine and release lists
 * and the packages, and computes how many keys the set supports from its type name, add-on module
 * count, KEM class string and add-on name. The simple fields are filled through the constructors
 * or setters, and the lists grow one entry per call. getKeysSupported() reads kemCls,
 * noOfAddOnModules and sometimes addOnName, so those must be set before it runs. The configuration
 * overload first fills kemCls from feature metadata looked up through MetaDataManager, then
 * delegates to it. getLabel replaces the stored label with a localized one from a resource bundle
 * keyed by typeName.
 */
package com.jalnovel.systemmanagement.telephonemetadata;

import com.jalnovel.systemmanagement.localization.ResourceBundleManager;
import com.jalnovel.systemmanagement.systemproperties.SystemConfiguration;

import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import org.dom4j.DocumentException;

public class MetaSetType
{
    /**
     * Base name of the resource bundle whose keys are set type names and whose values are their
     * display labels.
     */
    private static String   SetType_Bundle = "com.jalnovel.systemmanagement.telephonemetadata.SettypeLabels";

    private String          typeName;

    private String          setType;

    private String          transmitAs;

    private String          label;

    private String          type;

    /**
     * Holds both the value given by the constructor or setter and the result of the last
     * getKeysSupported() run, because that method overwrites it whenever a branch matches.
     */
    private int             keysSupported;

    private int             sequenceNumber;

    private int             optionPackage;

    private boolean         hasDes;

    private boolean         hasAom;

    private boolean         hasKem;

    private boolean         hasKbaDba;

    private boolean         hasZone;

    private boolean         hasDN;

    /**
     * Add-on module count; getKeysSupported() handles only 0 through 4 and leaves keysSupported
     * unchanged for any other count.
     */
    private int             noOfAddOnModules;

    /**
     * Compared case-insensitively with "KBA" and "DBA", but only in the no-KEM branches for one or
     * two modules; no constructor sets it.
     */
    private String          addOnName;

    /**
     * KEM class string matched exactly and case-sensitively ("KEM2", "KEM3", "KEM4"); any other
     * value, including the empty string, falls into the no-KEM branches.
     */
    private String          kemCls;

    /**
     * These three lists are created once per instance and only ever appended to, so every setter
     * call adds an entry and duplicates are kept.
     */
    private ArrayList       applicableMachines;

    private ArrayList       applicableReleases;

    private ArrayList       metaPackageList;

    /**
     * Sets up only the three lists; kemCls, typeName and addOnName stay unset until their setters
     * run, and getKeysSupported() reads the first two on every call.
     */
    public MetaSetType()
    {
        applicableMachines = new ArrayList();
        applicableReleases = new ArrayList();
        metaPackageList = new ArrayList();
    }

    /**
     * Constructor for the meta set type
     * 
     * @param typeName
     * @param transmitAs
     * @param type
     * @param keysSupported
     * @param label
     * @param sequenceNumber
     * @param optionPackage
     * @param hasDes
     * @param hasAom
     * @param hasKem
     * @param hasKbaDba
     * @param hasZone
     * @param hasDN
     * @param noOfAddOnModules
     * @param setType
     */

    public MetaSetType(
        String typeName,
        String transmitAs,
        String type,
        int keysSupported,
        String label,
        int sequenceNumber,
        int optionPackage,
        boolean hasDes,
        boolean hasAom,
        boolean hasKem,
        boolean hasKbaDba,
        boolean hasZone,
        boolean hasDN,
        int noOfAddOnModules,
        String setType)
    {
        super();
        this.typeName = typeName;
        this.transmitAs = transmitAs;
        this.type = type;
        this.keysSupported = keysSupported;
        this.label = label;
        this.sequenceNumber = sequenceNumber;
        this.optionPackage = optionPackage;
        this.hasDes = hasDes;
        this.hasAom = hasAom;
        this.hasKem = hasKem;
        this.hasKbaDba = hasKbaDba;
        this.hasZone = hasZone;
        this.hasDN = hasDN;
        this.noOfAddOnModules = noOfAddOnModules;
        // Starting kemCls as an empty string lets getKeysSupported() compare it without a prior
        // setKemCls call, and it then takes the no-KEM branches.
        this.kemCls = "";
        this.setType = setType;
        // Each instance gets its own lists, so appends on one set type never show up in another.
        applicableMachines = new ArrayList();
        applicableReleases = new ArrayList();
        metaPackageList = new ArrayList();

    }

    public String getTypeName()
    {
        return this.typeName;
    }

    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }

    public String getSetType()
    {
        return this.setType;
    }

    public void setSetType(String setType)
    {
        this.setType = setType;
    }

    public String getAddOnName()
    {
        return this.addOnName;
    }

    public void setAddOnName(String addOnName)
    {
        this.addOnName = addOnName;
    }

    public String getTransmitAs()
    {
        return this.transmitAs;
    }

    public void setTransmitAs(String transmitAs)
    {
        this.transmitAs = transmitAs;
    }

    public String getLabel()
    {
        // Fixes the locale to English, so callers who need another language must pass a Locale to
        // the overload.
        return getLabel(new Locale("en"));
    }
    public String getLabel(Locale aLocale)
    {
        // The bundle manager may return null; then the label already stored is returned as it is.
        ResourceBundle resBundle = ResourceBundleManager.getBundle(SetType_Bundle, aLocale);
        if (resBundle != null) {
            // Overwrites the stored label as a side effect, so a later getLabel call returns the
            // localized text even if no bundle is found then; ResourceBundle.getString throws
            // MissingResourceException when typeName is not a key.
            label = resBundle.getString(typeName);
        }

        return this.label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getType()
    {
        return this.type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public int getSequenceNumber()
    {
        return this.sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber)
    {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * Sets how many add-on modules are connected.
     * 
     * @param noOfAddOnModules
     */
    public void setAddOnModulesValue(int noOfAddOnModules)
    {
        this.noOfAddOnModules = noOfAddOnModules;
    }

    /**
     * Sets Key Expansion Module CLass(KEM2/KEM3/KEM4) that the set type is
     * equiped with.
     * 
     * @param kemCls
     */
    public void setKemCls(String kemCls)
    {
        // getKeysSupported() compares this value exactly, so "kem2" would not match the KEM2
        // branch.
        this.kemCls = kemCls;
    }

    /**
     * Returns the number of keys supported by the set type, derived from the
     * set type, the number of add-on modules and the KEM class where known.
     * 
     * @return
     */
    public int getKeysSupported()
    {
        // Type names outside this list skip every branch, and the method returns whatever
        // keysSupported already holds from the constructor or setKeysSupported.
        if (this.typeName.equalsIgnoreCase("I2002")
            || this.typeName.equalsIgnoreCase("I2004")
            || this.typeName.equalsIgnoreCase("2002P1")
            || this.typeName.equalsIgnoreCase("2002P2")
            || this.typeName.equalsIgnoreCase("2004P1")
            || this.typeName.equalsIgnoreCase("2004P2")
            || this.typeName.equalsIgnoreCase("2050PC")
            || this.typeName.equalsIgnoreCase("1120")
            || this.typeName.equalsIgnoreCase("1130")
            || this.typeName.equalsIgnoreCase("1140")
            || this.typeName.equalsIgnoreCase("1150")
            || this.typeName.equalsIgnoreCase("1175")
            || this.typeName.equalsIgnoreCase("1220")
            || this.typeName.equalsIgnoreCase("1230")
            || this.typeName.equalsIgnoreCase("M3904")
            || this.typeName.equalsIgnoreCase("M3904V")
            || this.typeName.equalsIgnoreCase("M3904H")
            || this.typeName.equalsIgnoreCase("M3905")
            || this.typeName.equalsIgnoreCase("M2616")
            || this.typeName.equalsIgnoreCase("M2216-1")
            || this.typeName.equalsIgnoreCase("M2216-2")
            || this.typeName.equalsIgnoreCase("M2016S")
            || this.typeName.equalsIgnoreCase("M3820"))
        {

            //If no add on modules exists. 
            if (this.noOfAddOnModules == 0)
            {
                // With no modules attached, the M2616 family always gets 16 and the M3904 family
                // 32, whatever the KEM class; the other types depend on kemCls.
                if (this.typeName.equalsIgnoreCase("M2616")
                    || this.typeName.equalsIgnoreCase("M2216-1")
                    || this.typeName.equalsIgnoreCase("M2216-2")
                    || this.typeName.equalsIgnoreCase("M2016S")
                    || this.typeName.equalsIgnoreCase("M3820"))
                    this.keysSupported = 16;
                else if (
                    this.typeName.equalsIgnoreCase("M3904")
                        || this.typeName.equalsIgnoreCase("M3904V")
                        || this.typeName.equalsIgnoreCase("M3904H")
                        || this.typeName.equalsIgnoreCase("M3905"))
                    this.keysSupported = 32;
                else if (this.kemCls.equals("KEM2"))
                {
                    // A type that the inner check does not list, such as 1220 with KEM2, keeps its
                    // previous keysSupported value.
                    if (this.typeName.equalsIgnoreCase("I2002")
                        || this.typeName.equalsIgnoreCase("I2004")
                        || this.typeName.equalsIgnoreCase("2002P1")
                        || this.typeName.equalsIgnoreCase("2002P2")
                        || this.typeName.equalsIgnoreCase("2004P1")
                        || this.typeName.equalsIgnoreCase("2004P2"))
                        this.keysSupported = 32;
                }
                else if (this.kemCls.equals("KEM3"))
                {
                    if (this.typeName.equalsIgnoreCase("I2002")
                        || this.typeName.equalsIgnoreCase("I2004")
                        || this.typeName.equalsIgnoreCase("2002P1")
                        || this.typeName.equalsIgnoreCase("2002P2")
                        || this.typeName.equalsIgnoreCase("2004P1")
                        || this.typeName.equalsIgnoreCase("2004P2")
                        || this.typeName.equalsIgnoreCase("1120")
                        || this.typeName.equalsIgnoreCase("1130")
                        || this.typeName.equalsIgnoreCase("1140")
                        || this.typeName.equalsIgnoreCase("1150")
                        || this.typeName.equalsIgnoreCase("1175")
                        || this.typeName.equalsIgnoreCase("2050PC"))
                        this.keysSupported = 32;
                }
                else if (this.kemCls.equals("KEM4"))
                {

                    if (this.typeName.equalsIgnoreCase("1220")
                        || this.typeName.equalsIgnoreCase("1230"))
                        this.keysSupported = 32;
                }
                else
                {
                    // No-KEM default of 27 applies only to these four names; for example 2002P2
                    // with an empty kemCls keeps its stored count.
                    if (this.typeName.equalsIgnoreCase("2002P1")
                        || this.typeName.equalsIgnoreCase("2004P1")
                        || this.typeName.equalsIgnoreCase("I2002")
                        || this.typeName.equalsIgnoreCase("I2004"))
                        this.keysSupported = 27;
                }
            }

            // If one add on modules exist.
            else if (this.noOfAddOnModules == 1)
            {
                // M2616 family with one module gets 38 keys, 22 more than with none; the KEM class
                // is not checked for them.
                if (this.typeName.equalsIgnoreCase("M2616")
                    || this.typeName.equalsIgnoreCase("M2216-1")
                    || this.typeName.equalsIgnoreCase("M2216-2")
                    || this.typeName.equalsIgnoreCase("M2016S")
                    || this.typeName.equalsIgnoreCase("M3820"))
                    this.keysSupported = 38;
                else if (this.kemCls.equals("KEM2"))
                {
                    // The two checks cover disjoint names, so at most one assigns; for example
                    // 2004P1 with KEM2 fails this one and gets 80 from the next.
                    if (this.typeName.equalsIgnoreCase("I2002")
                        || this.typeName.equalsIgnoreCase("I2004")
                        || this.typeName.equalsIgnoreCase("2002P1")
                        || this.typeName.equalsIgnoreCase("2002P2"))
                        this.keysSupported = 56;
                    if (this.typeName.equalsIgnoreCase("2004P1")
                        || this.typeName.equalsIgnoreCase("2004P2"))
                        this.keysSupported = 80;
                }
                else if (this.kemCls.equals("KEM3"))
                {

                    // With one KEM3 module the types split into two groups: 50 for the first six
                    // names, 68 for the other six, such as 1140.
                    if (this.typeName.equalsIgnoreCase("I2002")
                        || this.typeName.equalsIgnoreCase("I2004")
                        || this.typeName.equalsIgnoreCase("2002P1")
                        || this.typeName.equalsIgnoreCase("2002P2")
                        || this.typeName.equalsIgnoreCase("1120")
                        || this.typeName.equalsIgnoreCase("1130"))
                        this.keysSupported = 50;
                    if (this.typeName.equalsIgnoreCase("2004P1")
                        || this.typeName.equalsIgnoreCase("2004P2")
                        || this.typeName.equalsIgnoreCase("1140")
                        || this.typeName.equalsIgnoreCase("1150")
                        || this.typeName.equalsIgnoreCase("1175")
                        || this.typeName.equalsIgnoreCase("2050PC"))
                        this.keysSupported = 68;
                }
                else if (this.kemCls.equals("KEM4"))
                {
                    // KEM4 with one module: 1220 gets 44 and 1230 gets 56; other names keep their
                    // stored value.
                    if (this.typeName.equalsIgnoreCase("1220"))
                        this.keysSupported = 44;
                    if (this.typeName.equalsIgnoreCase("1230"))
                        this.keysSupported = 56;
                }
                else
                {
                    // With one module and no KEM class, the type name is tried first and addOnName
                    // only after; for example M3904 with addOnName "kba" gets 54, while I2002 gets
                    // 56 without reading addOnName.
                    if (this.typeName.equalsIgnoreCase("2002P1")
                        || this.typeName.equalsIgnoreCase("I2002"))
                        this.keysSupported = 56;
                    else if (
                        this.typeName.equalsIgnoreCase("2004P1")
                            || this.typeName.equalsIgnoreCase("I2004"))
                        this.keysSupported = 80;
                    else if (this.addOnName.equalsIgnoreCase("KBA"))
                        this.keysSupported = 54;
                    else if (this.addOnName.equalsIgnoreCase("DBA"))
                        this.keysSupported = 56;

                }

            }

            // If two add on modules connected.
            else if (this.noOfAddOnModules == 2)
            {
                // M2616 family with two modules gets 60, again 22 more than with one; at three or
                // more modules no branch covers this family.
                if (this.typeName.equalsIgnoreCase("M2616")
                    || this.typeName.equalsIgnoreCase("M2216-1")
                    || this.typeName.equalsIgnoreCase("M2216-2")
                    || this.typeName.equalsIgnoreCase("M2016S")
                    || this.typeName.equalsIgnoreCase("M3820"))
                    this.keysSupported = 60;
                else if (this.kemCls.equals("KEM2"))
                {
                    if (this.typeName.equalsIgnoreCase("I2002")
                        || this.typeName.equalsIgnoreCase("I2004")
                        || this.typeName.equalsIgnoreCase("2002P1")
                        || this.typeName.equalsIgnoreCase("2002P2")
                        || this.typeName.equalsIgnoreCase("2004P1")
                        || this.typeName.equalsIgnoreCase("2004P2"))
                        this.keysSupported = 80;
                }
                else if (this.kemCls.equals("KEM3"))
                {
                    if (this.typeName.equalsIgnoreCase("I2002")
                        || this.typeName.equalsIgnoreCase("I2004")
                        || this.typeName.equalsIgnoreCase("2002P1")
                        || this.typeName.equalsIgnoreCase("2002P2")
                        || this.typeName.equalsIgnoreCase("2004P1")
                        || this.typeName.equalsIgnoreCase("2004P2")
                        || this.typeName.equalsIgnoreCase("1120")
                        || this.typeName.equalsIgnoreCase("1130")
                        || this.typeName.equalsIgnoreCase("1140")
                        || this.typeName.equalsIgnoreCase("1150")
                        || this.typeName.equalsIgnoreCase("1175")
                        || this.typeName.equalsIgnoreCase("2050PC"))
                        this.keysSupported = 68;
                }
                else if (this.kemCls.equals("KEM4"))
                {
                    if (this.typeName.equalsIgnoreCase("1220"))
                        this.keysSupported = 56;
                    if (this.typeName.equalsIgnoreCase("1230"))
                        this.keysSupported = 80;
                }
                else
                {
                    // With two modules and no KEM class, the M3904 family with a KBA add-on gets
                    // 76, while a DBA add-on leaves the value unchanged.
                    if (this.typeName.equalsIgnoreCase("2002P1")
                        || this.typeName.equalsIgnoreCase("2004P1")
                        || this.typeName.equalsIgnoreCase("I2002")
                        || this.typeName.equalsIgnoreCase("I2004"))
                        this.keysSupported = 80;

                    else if (
                        (this.typeName.equalsIgnoreCase("M3904")
                            || this.typeName.equalsIgnoreCase("M3904V")
                            || this.typeName.equalsIgnoreCase("M3904H")
                            || this.typeName.equalsIgnoreCase("M3905"))
                            && this.addOnName.equalsIgnoreCase("KBA"))
                        this.keysSupported = 76;
                }

            }
            else if (this.noOfAddOnModules == 3)
            {
                // Three modules are handled only for KEM2 (80), KEM3 (86) and KEM4 for 1220 and
                // 1230 (68); with no KEM class nothing changes.
                if (this.kemCls.equals("KEM2"))
                {

                    if (this.typeName.equalsIgnoreCase("I2002")
                        || this.typeName.equalsIgnoreCase("I2004")
                        || this.typeName.equalsIgnoreCase("2002P1")
                        || this.typeName.equalsIgnoreCase("2002P2")
                        || this.typeName.equalsIgnoreCase("2004P1")
                        || this.typeName.equalsIgnoreCase("2004P2"))
                        this.keysSupported = 80;
                }
                else if (this.kemCls.equals("KEM3"))
                {
                    if (this.typeName.equalsIgnoreCase("I2002")
                        || this.typeName.equalsIgnoreCase("I2004")
                        || this.typeName.equalsIgnoreCase("2002P1")
                        || this.typeName.equalsIgnoreCase("2002P2")
                        || this.typeName.equalsIgnoreCase("2004P1")
                        || this.typeName.equalsIgnoreCase("2004P2")
                        || this.typeName.equalsIgnoreCase("1120")
                        || this.typeName.equalsIgnoreCase("1130")
                        || this.typeName.equalsIgnoreCase("1140")
                        || this.typeName.equalsIgnoreCase("1150")
                        || this.typeName.equalsIgnoreCase("1175")
                        || this.typeName.equalsIgnoreCase("2050PC"))
                        this.keysSupported = 86;
                }
                else if (this.kemCls.equals("KEM4"))
                {
                    if (this.typeName.equalsIgnoreCase("1220")
                        || this.typeName.equalsIgnoreCase("1230"))
                        this.keysSupported = 68;
                }
            }
            else if (this.noOfAddOnModules == 4)
            {
                // Four modules apply only to KEM4 on 1220 or 1230, which get 80; for example 1220
                // with KEM4 and two modules gets 56.
                if (this.kemCls.equals("KEM4"))
                {
                    if (this.typeName.equalsIgnoreCase("1220")
                        || this.typeName.equalsIgnoreCase("1230"))
                        this.keysSupported = 80;
                }
            }
        }

        // Returns the field, so a result from an earlier call or a setter survives when no branch
        // matches now.
        return this.keysSupported;

    }

    public void setKeysSupported(int keysSupported)
    {
        // This value can be replaced by the next getKeysSupported() call whenever the set type
        // matches a branch there.
        this.keysSupported = keysSupported;
    }

    public int getOptionPackage()
    {
        return this.optionPackage;
    }

    public void setOptionPackage(int optionPackage)
    {
        this.optionPackage = optionPackage;
    }

    public ArrayList getApplicableMachines()
    {
        // Returns the live list, not a copy, so changes made by the caller also change this
        // object's list.
        return this.applicableMachines;
    }

    public void setApplicableMachines(String value)
    {
        // Appends rather than replaces, despite the setter name; two calls give two entries.
        this.applicableMachines.add(value);
    }

    public ArrayList getApplicableReleases()
    {
        return this.applicableReleases;
    }

    public void setApplicableReleases(String release)
    {
        // Same append behaviour as the machines list: each call adds one release, duplicates
        // included.
        this.applicableReleases.add(release);
    }

    public boolean getHasAom()
    {
        return this.hasAom;
    }

    public void setHasAom(boolean hasAom)
    {
        this.hasAom = hasAom;
    }

    public boolean getHasDes()
    {
        return this.hasDes;
    }

    public void setHasDes(boolean hasDes)
    {
        this.hasDes = hasDes;
    }

    public boolean getHasKbaDba()
    {
        return this.hasKbaDba;
    }

    public void setHasKbaDba(boolean hasKbaDba)
    {
        this.hasKbaDba = hasKbaDba;
    }

    public boolean getHasKem()
    {
        return this.hasKem;
    }

    public void setHasKem(boolean hasKem)
    {
        this.hasKem = hasKem;
    }

    public boolean getHasZone()
    {
        return this.hasZone;
    }

    public void setHasZone(boolean hasZone)
    {
        this.hasZone = hasZone;
    }

    public boolean getHasDN()
    {
        return this.hasDN;
    }

    public void setHasDN(boolean hasDN)
    {
        this.hasDN = hasDN;
    }

    public ArrayList getMetaPackageList()
    {
        return this.metaPackageList;
    }

    public void setMetaPackageList(int id, String name)
    {
        // Wraps the id and name in a new MetaPackage and appends it, so repeated ids are kept as
        // separate entries.
        metaPackageList.add(new MetaPackage(id, name));
    }

    /**
     * Returns number of keys supported by the set type based on the supporting
     * feature of the set. The KEM class is taken from the default value of the
     * named feature, if that feature is found.
     * 
     * @param configuration
     * @param featureName
     * @return
     */
    public int getKeysSupported(SystemConfiguration configuration, String featureName)
    {
        // The local count is filled only from the delegated call; the local name shadows the
        // field.
        int keysSupported = 0;

        ArrayList supportingMetaFeatures = null;

        try {
            // A DocumentException is rethrown unchecked, so no count is computed without the list.
            supportingMetaFeatures = MetaDataManager.getMetaFeaturesByFieldType(configuration, this.getTypeName(), "feature");
        } catch (DocumentException e) {
            throw new IllegalStateException("Unable to read feature metadata for set type " + this.getTypeName(), e);
        }
        
        MetaFeature metaFeatureObject = null;

        // A null result means the named feature is not among the supporting features, and kemCls
        // then keeps whatever it held before.
        metaFeatureObject = MetaDataManager.getMetaFeatureObject(featureName, supportingMetaFeatures);

        if (metaFeatureObject != null)
        {
            // Stores the feature's default as the KEM class on this object, so later calls to
            // getKeysSupported() without arguments also use it.
            this.setKemCls(metaFeatureObject.getOtmDefault());
        }

        // Delegates to the no-argument method, which also updates the keysSupported field when a
        // branch matches.
        keysSupported = this.getKeysSupported();

        return keysSupported;

    }
}
