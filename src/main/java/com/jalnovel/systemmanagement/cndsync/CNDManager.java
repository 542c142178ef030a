package com.jalnovel.systemmanagement.cndsync;

/**
 * Holds one manager record: the identifying numbers, the directory number fields and a parallel
 * set of "tm" string fields. No setter validates its input.
 */
class CNDManager {
    private int systemId;
    
    /**
     * Kept as long, but the full constructor takes an int, so values beyond int range can only be
     * stored through setTelephoneId.
     */
    private long telephoneId;
    
    private int customer;
    
    private String tn;
    
    private String primeDn;
    
    private String empRef;
    
    private String primeForEmp;
    
    private String ldnIndex;
    
    private String location;
    
    private String tmPreferredDirectoryNumber;
    
    private String tmSystemId;

    private String tmTerminalNumber;
    
    private String tmManagerName;
    
    private String tmUpdateNumber;
    
    private String tmCustomer;
    
    /**
     * Constructor of CNDManager
     * 
     */
    CNDManager(){}
    
    /**
     * constructor of cndmanager which takes parameters
     * to make its fields
     * @param systemid of the manager
     * @param telephoneid of the manager
     * @param customer of the manager
     * @param tn of the manager
     * @param primedn of the manager
     * @param empref of the manager
     * @param primeforemp of the manager
     * @param ldnindex of the manager
     * @param location of the manager
     * @param tmterminalnumber of the manager
     * @param tmcustomer of the manager
     * @param tmsystemid of the manager
     * @param tmmanagername of the manager
     * @param tmupdatenumber of the manager
     * @param tmpreferreddirectorynumber of the manager
     */
    CNDManager(int systemid, int telephoneid, int customer, String tn, 
            String primedn, String empref, String primeforemp, 
            String ldnindex, String location, String tmterminalnumber, 
            String tmcustomer, String tmsystemid, String tmmanagername, 
            String tmupdatenumber, String tmpreferreddirectorynumber) {
        // The parameters are assigned out of declaration order. Callers must pass the "tm" values
        // in parameter order: terminal number, customer, system id, manager name, update number,
        // preferred directory number.
        this.systemId = systemid;
        // The int argument widens to long without loss. For example, 42 is stored as 42L.
        this.telephoneId = telephoneid;
        this.customer = customer;
        this.tn = tn;
        this.primeDn = primedn;
        this.empRef = empref;
        this.primeForEmp = primeforemp;
        this.ldnIndex = ldnindex;
        this.location = location;
        this.tmSystemId = tmsystemid;
        this.tmTerminalNumber = tmterminalnumber;
        // tmManagerName has no setter, so this constructor is the only place it is assigned.
        this.tmManagerName = tmmanagername;
        this.tmCustomer = tmcustomer;
        this.tmUpdateNumber = tmupdatenumber;
        this.tmPreferredDirectoryNumber = tmpreferreddirectorynumber;
    }

    /**
     * Returns the systemId.
     * @return systemId
     */
    public int getSystemId() {
        return systemId;
    }
    
    /**
     * Returns the telephoneId.
     * @return telephoneId
     */
    public long getTelephoneId() {
        return telephoneId;
    }
    
    /**
     * Returns customer number.
     * @return customer
     */
    public int getCustomer() {
        return customer;
    }
    
    /**
     * Returns tn.
     * @return tn
     */
    public String getTn() {
        // Returns null if neither the full constructor nor setTn has supplied a value.
        return tn;
    }
    
    /**
     * Returns prime directory number.
     * @return primedn
     */
    public String getPrimeDn() {
        return primeDn;
    }
    
    /**
     * Returns empReference.
     * @return empReference
     */
    public String getEmpRef() {
        return empRef;
    }
    
    /**
     * Returns primeForEmp.
     * @return primeForEmp
     */
    public String getPrimeForEmp() {
        return primeForEmp;
    }
    
    /**
     * Returns ldnIndex.
     * @return ldnIndex
     */
    public String getLdnIndex() {
        return ldnIndex;
    }
    
    /**
     * Returns location.
     * @return location
     */
    public String getLocation() {
        return location;
    }
    
    /**
     * Sets the tmCustomer of agent.
     * @param tmcustomer 
     *        sets the value of tmcustomer.
     */
    public void setTmCustomer(String tmcustomer) {
        this.tmCustomer = tmcustomer;
    }
    
    /**
     * Returns tmcustomer.
     * @return tmCustomer
     */
    public String getTmCustomer() {
        return tmCustomer;
    }
    
    /**
     * Returns tmManagerName.
     * @return tmManagerName
     */
    public String getTmManagerName() {
        // Returns null for an instance built with the no-argument constructor, since nothing else
        // sets this field.
        return tmManagerName;
    }
    
    /**
     * Set value of tmPreferredDirectoryNumber.
     * @param tmpreferreddirectorynumber par.
     * 
     */
    public void setTmPreferredDirectoryNumber(
            String tmpreferreddirectorynumber) {
        this.tmPreferredDirectoryNumber = tmpreferreddirectorynumber;
    }
    
    /**
     * Returns tmPreferredDirectoryNumber.
     * @return tmPreferredDirectoryNumber
     */
    public String getTmPreferredDirectoryNumber() {
        // May be null until set by the constructor or by setTmPreferredDirectoryNumber.
        return this.tmPreferredDirectoryNumber;
    }
    
    /**
     * Set value of tmSystemId.
     * @param tmsystemid par.
     * 
     */
    public void setTmSystemId(String tmsystemid) {
        this.tmSystemId = tmsystemid;
    }
    
    /**
     * Returns tmSystemId.
     * @return tmSystemId
     */
    public String getTmSystemId() {
        return tmSystemId;
    }
    /**
     * Sets the terminal number of agent.
     * @param tmterminalnumber tmterminalnumber
     *        sets the value of tmterminalnumber.
     */
    public void setTmTerminalNumber(String tmterminalnumber) {
        this.tmTerminalNumber = tmterminalnumber;
    }
    
    /**
     * Returns the terminal number of  agent.
     * @return tmterminalnumber of agent
     */
    public String getTmTerminalNumber() {
        return tmTerminalNumber;
    }
    /**
     * Sets the tmupdatenumber of agent.
     * @param tmupdatenumber 
     *        sets the value of tmupdatenumber.
     */
    public void setTmUpdateNumber(String tmupdatenumber) {
        this.tmUpdateNumber = tmupdatenumber;
    }
    
    /**
     * Returns tmupdatenumber.
     * @return tmUpdateNumber
     */
    public String getTmUpdateNumber() {
        return tmUpdateNumber;
    }
    
    /**
     * Set value of systemId.
     * @param systemid systemid 
     */
    public void setSystemId(int systemid) {
        this.systemId = systemid;
    }
    
    /**
     * Set value of telephoneId.
     * @param telephoneid telephoneid 
     */
    public void setTelephoneId(long telephoneid) {
        // Unlike the constructor, this accepts the full long range.
        this.telephoneId = telephoneid;
    }
    
    /**
     * Set value of customer.
     * @param customer number.
     */
    public void setCustomer(int customer) {
        this.customer = customer;
    }
    
    /**
     * Set value of tn.
     * @param tn tn
     */
    public void setTn(String tn) {
        this.tn = tn;
    }
    
    /**
     * Set value of primeDn.
     * @param primedn prime directory number
     */
    public void setPrimeDn(String primedn) {
        this.primeDn = primedn;
    }
    
    /**
     * Set value of empRef.
     * @param empref employee reference
     */
    public void setEmpRef(String empref) {
        this.empRef = empref;
    }
    
    /**
     * Set value of primeForEmp.
     * @param primeforemp prime directory number for employee
     */
    public void setPrimeForEmp(String primeforemp) {
        this.primeForEmp = primeforemp;
    }
    
    /**
     * Set value of ldnIndex.
     * @param ldnindex ldn index
     */
    public void setLdnIndex(String ldnindex) {
        this.ldnIndex = ldnindex;
    }
    
    /**
     * Set value of location.
     * @param location current location
     */
    public void setLocation(String location) {
        this.location = location;
    }
}
