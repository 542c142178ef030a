package com.jalnovel.systemmanagement.telephonevalidator;

import com.jalnovel.systemmanagement.branchoffice.BranchOfficeActivation;
import com.jalnovel.systemmanagement.hardwareclasses.HardwareException;
import com.jalnovel.systemmanagement.hardwareclasses.HardwareManager;
import com.jalnovel.systemmanagement.localization.ResourceBundleManager;
import com.jalnovel.systemmanagement.systemproperties.Customer;
import com.jalnovel.systemmanagement.systemproperties.SystemConfiguration;
import com.jalnovel.systemmanagement.systemproperties.SystemManager;
import com.jalnovel.systemmanagement.telephoneclasses.ListManager;
import com.jalnovel.systemmanagement.telephoneclasses.PreferencesManager;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;
import com.jalnovel.systemmanagement.telephoneclasses.TelephoneManager;
import com.jalnovel.systemmanagement.telephoneclasses.UserPreferences;
import com.jalnovel.systemmanagement.telephonemetadata.MetaDataManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This class acts as a Wrapper to validate the phones for Add, Import and Update
 * Operations. Also a facade to the validators classes.
 */
public class TelephoneValidatorImpl implements TelephoneValidator {

    /**
     * Holds reference of TypeAndRangeValidator object
     */
    private transient TypeAndRangeValidator typeAndRangeValidator;

    /**
     * Holds reference of VoiceDataValidator object
     */
    private transient VoiceDataValidator voiceDataValidator;

    /**
     * Holds reference of PhoneSpecificValidator object
     */
    private transient PhoneSpecificValidator phoneSpecificValidator;

    /**
     * Holds reference of NonPbxFieldValidator object
     */
    private transient NonPbxFieldValidator nonPbxValidator;

    /**
     * Holds reference of ValidationResources object
     */
    private transient ValidationResource validationResources;

    /**
     * Holds reference of FeatureValidator object
     */
    private transient FeatureValidator featureValidator;

    /**
     * Holds reference of KeyValidator object
     */
    private transient KeyValidator keyValidator;

    /**
     * Holds reference of SpecificKeyValidator object
     */
    private transient SpecificKeyValidator specificKeyValidator;

    /**
     * Holds reference of MultipleKeyValidator object
     */
    private transient MultipleKeyValidator multipleKeyValidator;

    /**
     * Holds reference of FeatureRulesValidator object
     */
    private transient FeatureRulesValidator featureRulesValidator;

    /**
     * Holds reference of NumberingPlanValidator object
     */
    private transient NumberingPlanValidator numPlanValidator;

    /**
     * Holds reference of BranchOfficeFieldValidator object
     */
    private transient BranchOfficeFieldValidator boValidator;

    /**
     * Holds reference of KeyRulesValidator object
     */
    private transient KeyRulesValidator keyRulesValidator;

    /**
     * Holds users preferred locale object
     */
    private Locale userLocale;

    /**
     * Holds reference of TelephoneManager object
     */
    private TelephoneManager telephoneManager;

    /**
     * String constant to hold the Error Bundle path
     */
    private static final transient String ERROR_BUNDLE =
        "com.jalnovel.systemmanagement.telephoneclasses.ErrorMessages";

    /**
     * String constant to hold the Telephone bundle path
     */
    private static final transient String TELEPHONE_BUNDLE =
        "com.jalnovel.systemmanagement.telephoneclasses.TelephoneBundle";

    /**
     * Operation Type constants int value - ADD_SINGLE_PHONE
     */
    public static final int ADD_SINGLE_PHONE = 1;

    /**
     * Operation Type constants int value - ADD_MULTIPLE_PHONE
     */
    public static final int ADD_MULTIPLE_PHONE = 2;

    /**
     * Operation Type constants int value - GLOBAL_UPDATE
     */
    public static final int GLOBAL_UPDATE = 3;

    /**
     * Constructor to initialize telephone manager object and locale.
     * @param tManager TelephoneManager object.
     * @param locale user session locale.
     */
    public TelephoneValidatorImpl(final TelephoneManager tManager, final Locale locale) {
        // Nothing is loaded here. initializeValidationResources must run before any validation or
        // before initializeOperationType. Until then the validator and resource fields are null.
        this.userLocale = locale;
        this.telephoneManager = tManager;
    }

    /**
     * Performs the basic validations of all validators over the telephone.
     * @param telephone Telephone object.
     *
     * @throws TelephoneValidatorException
     */
    public void basicValidate(final Telephone telephone) throws TelephoneValidatorException {
        // All validators share one ValidationResource and one error list. Clearing first means the
        // list holds only this run's errors.
        this.validationResources.clearErrorList();
        this.nonPbxValidator.basicValidate(telephone);
        this.typeAndRangeValidator.basicValidate(telephone);
        this.voiceDataValidator.basicValidate(telephone);
        this.phoneSpecificValidator.basicValidate(telephone);
        this.featureValidator.basicValidate(telephone);
        this.keyValidator.basicValidate(telephone);
        this.specificKeyValidator.basicValidate(telephone);
        this.multipleKeyValidator.basicValidate(telephone);
        this.featureRulesValidator.basicValidate(telephone);
        this.numPlanValidator.basicValidate(telephone);
        this.keyRulesValidator.basicValidate(telephone);

        // The branch-office check is skipped in basic mode for multiple-phone adds. isMainOffice
        // is set to true only by initializeHardware.
        if (this.validationResources.isMainOffice()
            && ADD_MULTIPLE_PHONE != this.validationResources.getOperationType()) {
            this.boValidator.basicValidate(telephone);
        }
    }

    /**
     * Performs the full validations of all validators over the telephone.
     * @param telephone Telephone object.
     *
     * @throws TelephoneValidatorException
     */
    public void fullValidate(final Telephone telephone) throws TelephoneValidatorException {
        this.validationResources.clearErrorList();
        this.featureValidator.fullValidate(telephone);
        this.featureRulesValidator.fullValidate(telephone);
        this.keyValidator.fullValidate(telephone);
        this.specificKeyValidator.fullValidate(telephone);
        this.multipleKeyValidator.fullValidate(telephone);
        this.nonPbxValidator.fullValidate(telephone);
        this.numPlanValidator.fullValidate(telephone);
        this.phoneSpecificValidator.fullValidate(telephone);
        this.typeAndRangeValidator.fullValidate(telephone);
        this.voiceDataValidator.fullValidate(telephone);
        this.keyRulesValidator.fullValidate(telephone);

        if (this.validationResources.isMainOffice()) {
            this.boValidator.fullValidate(telephone);
        }
    }

    /**
     * This method is to be used to import phone data.
     * @param telephone Telephone object.
     *
     * @throws TelephoneValidatorException
     */
    public void importValidate(final Telephone telephone) throws TelephoneValidatorException {
        this.validationResources.clearErrorList();
        this.nonPbxValidator.importValidate(telephone);
        this.typeAndRangeValidator.importValidate(telephone);
        this.voiceDataValidator.importValidate(telephone);
        this.phoneSpecificValidator.importValidate(telephone);
        this.featureValidator.importValidate(telephone);
        this.keyValidator.importValidate(telephone);
        this.specificKeyValidator.importValidate(telephone);
        this.multipleKeyValidator.importValidate(telephone);
        this.featureRulesValidator.importValidate(telephone);
        this.numPlanValidator.importValidate(telephone);
        this.keyRulesValidator.importValidate(telephone);

        // This is the only entry point here that throws on recorded errors. The exception carries
        // just a message, so getValidationErrorList() returns null and callers read the errors
        // through getTheErrorList().
        if (this.validationResources.getTheErrorList().size() > 0) {
            throw new TelephoneValidatorException("Import Exception");
        }
    }

    /**
     * This method is used to validate the present phone object.
     * @param telephone Telephone object.
     *
     * @throws TelephoneValidatorException
     */
    public void validate(final Telephone telephone) throws TelephoneValidatorException {
        this.validationResources.clearErrorList();
        this.featureValidator.validate(telephone);
        this.featureRulesValidator.validate(telephone);
        this.keyValidator.validate(telephone);
        this.specificKeyValidator.validate(telephone);
        this.multipleKeyValidator.validate(telephone);
        this.nonPbxValidator.validate(telephone);
        this.numPlanValidator.validate(telephone);
        this.phoneSpecificValidator.validate(telephone);
        this.typeAndRangeValidator.validate(telephone);
        this.voiceDataValidator.validate(telephone);
        this.keyRulesValidator.validate(telephone);

        if (this.validationResources.isMainOffice()) {
            this.boValidator.validate(telephone);
        }
    }

    /**
     * This method is used to initialize the list manager, and also get the
     * Speed Call and Group Call lists
     * @param siteID ID of the site whose call list is to be retrieved.
     * @param systemId ID of the system whose call list is to be retrieved.
     */
    private void initializeListManager(final int siteID, final int systemId) {
        // Failures are printed and swallowed, which leaves the speed call and group call lists
        // unset. The connection is still closed in finally.
        ListManager listManager = null;

        try {
            listManager = new ListManager(siteID, systemId);
            listManager.openConnection();
            this.validationResources.setSpeedCallList(listManager.getSpeedCallList());
            this.validationResources.setGroupCallList(listManager.getGroupCallList());
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (listManager != null) {
                listManager.closeConnection();
            }
        }
    }

    /**
     * This method is used to initialize the hardware list of the given system.
     * @param systemId ID of the system whose hardware list is to be retrieved
     */
    private void initializeHardware(final int systemId) {
        HardwareManager hardwareManager = null;
        BranchOfficeActivation boActivation = null;
        ArrayList hardwareList = null;

        try {
            hardwareManager = new HardwareManager();
            hardwareManager.openConnection(systemId);
            hardwareList = hardwareManager.getAll(systemId);
            boActivation = new BranchOfficeActivation();

            // Only on an activated branch-office setup where this system is the main office does
            // the complete hardware list get stored and the main-office and BO patch flags get set
            // to true.
            if (boActivation.isBOActivated()
                && this.validationResources.getTelephoneManager().isMainOfficeSystem(systemId)) {
                ArrayList allList = hardwareManager.getAll();
                this.validationResources.setHardwareCompleteList(allList);
                this.validationResources.setMainOffice(true);
                this.validationResources.setBOPatchEnabled(true);
            }

            // This is reached only if every step above succeeded.
            this.validationResources.setListOfHardware(hardwareList);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            try {
                if (hardwareManager != null) {
                    hardwareManager.closeConnection();
                }
            } catch (HardwareException he) {
                he.printStackTrace();
            }
        }
    }

    /**
     * This method is used to initialize the user preferences of the given system.
     * @param systemId ID of the system whose User Preferences is to be retrieved.
     */
    private void initializeUserPreferences(final int systemId) throws TelephoneValidatorException {
        // Load failures are swallowed. Only a failure while closing the connection escapes as
        // TelephoneValidatorException, and initializeValidationResources passes that on.
        PreferencesManager prefnManager = null;

        try {
            prefnManager = new PreferencesManager();
            prefnManager.openConnection();
            UserPreferences userPreferences = prefnManager.getUserPreferences(systemId);
            this.validationResources.setUserPref(userPreferences);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            try {
                if (prefnManager != null) {
                    prefnManager.closeConnection();
                }
            } catch (Exception exception) {
                throw new TelephoneValidatorException("User preference initilization failed: "
                    + exception.getMessage());
            }
        }
    }

    /**
     * This is the overall initialization method, which in turn calls the other
     * initialization methods.
     */
    public void initializeValidationResources() throws TelephoneValidatorException {
        // With a system ID of 0 nothing is created. A later validate, basicValidate,
        // importValidate, fullValidate or initializeOperationType call then throws a
        // NullPointerException on the null fields.
        if (this.telephoneManager.getSystemId() != 0) {
            try {
                // The order matters. Locale resources must be set before createValidatorObjects,
                // because PhoneSpecificValidator copies the error bundle in its constructor. The
                // system manager must load before initializeListManager, which takes its site ID
                // from the system configuration. Any exception stops the remaining steps and is
                // passed on, as the validators may not have been created.
                this.validationResources = new ValidationResource();
                this.setTelephoneManagerForValidation();
                this.setLocaleResources();
                this.setOtherResourcesRequiredForValidation();
                this.initializeSystemManager();
                this.initializeUserPreferences(this.telephoneManager.getSystemId());
                this.initializeHardware(this.telephoneManager.getSystemId());
                if (this.validationResources.getSystemConfiguration() != null) {
                    this.initializeListManager(this.validationResources.getSystemConfiguration()
                        .getSiteID(), this.telephoneManager.getSystemId());
                }
                this.createValidatorObjects();
            } catch (Exception exception) {
                exception.printStackTrace();
                throw new TelephoneValidatorException("Validation initialization failed: "
                    + exception.getMessage());
            }
        }
    }

    /**
     * This method is used to load the system configuration, numbering plans and
     * customers of the system.
     */
    private void initializeSystemManager() {
        SystemManager sysManager = null;

        try {
            sysManager = new SystemManager();
            sysManager.openConnection();
            SystemConfiguration systemConfiguration =
                sysManager.getSystemConfiguration(this.telephoneManager.getSystemId());
            // The numbering plan list is loaded without a system ID, unlike the configuration and
            // customers.
            ArrayList numberingPlanList= sysManager.getNumberPlanList();
            ArrayList customerList = sysManager.getCustomerList(this.telephoneManager.getSystemId());
            
            this.validationResources.setMaxSpeedCallList(systemConfiguration.getMaxSpeed());
            this.validationResources.setSystemConfiguration(systemConfiguration);
            this.validationResources.setSystemId(this.telephoneManager.getSystemId());
            this.validationResources.setListOfNP(numberingPlanList);
            this.validationResources.setCustomerCollections(this.getCustomerCollection(customerList));
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (sysManager != null) {
                sysManager.closeConnection();
            }
        }
    }

    /**
     * This method is used to initialize the resources.
     */
    private void setLocaleResources() {
        ResourceBundle telephoneBundle = null;
        ResourceBundle errorBundle = null;

        this.validationResources.setLocale(this.userLocale);
        telephoneBundle = ResourceBundleManager.getBundle(TELEPHONE_BUNDLE, this.userLocale);
        errorBundle = ResourceBundleManager.getBundle(ERROR_BUNDLE, this.userLocale);
        this.validationResources.setResourceBundle(errorBundle);
        this.validationResources.setTelephoneBundle(telephoneBundle);
    }

    /**
     * This method is used to set the telephone manager object and system ID.
     */
    private void setTelephoneManagerForValidation() {
        // initializeSystemManager sets the same system ID again.
        this.validationResources.setSystemId(this.telephoneManager.getSystemId());
        this.validationResources.setTelephoneManager(this.telephoneManager);
    }

    /**
     * This method is used to set the other resources required for validation,
     * numbering plan rules list and meta data manager object.
     */
    private void setOtherResourcesRequiredForValidation() {
        ArrayList numPlanRulesList = LoadNumberingPlanRules.getNumberingPlanRules();
        this.validationResources.setNumPlanRulesList(numPlanRulesList);
        MetaDataManagerImpl metaDataMgr = new MetaDataManagerImpl();
        this.validationResources.setMetaDataManager(metaDataMgr);        
    }
    
    /**
     * This method is used to initialize the CustomerCollection
     *
     * @param customerList List of customers
     * 
     * @return customerCollection which maps CustomerNumber to Customer
     */
    private Map<Integer, Customer> getCustomerCollection(final List customerList){
        // Customers are keyed by customer number. If two share a number, the later one in the list
        // replaces the earlier.
        Map<Integer, Customer> customerCollection = new HashMap<Integer, Customer>();
                
        for (int customerIndex = 0; customerIndex < customerList.size();customerIndex++){
            customerCollection.put(((Customer)customerList.get(customerIndex)).getCustomerNumber(), (Customer)customerList.get(customerIndex));
        }
        
        return customerCollection;

    }

    /**
     * This method is used to create the Validator instances.
     */
    private void createValidatorObjects() {
        // One ValidateUtility and one ValidationResource are shared by every validator, so all of
        // them write into the same error list.
        ValidateUtility validateUtility = new ValidateUtility(this.validationResources);
        this.typeAndRangeValidator = new TypeAndRangeValidator(this.validationResources, validateUtility);
        this.voiceDataValidator = new VoiceDataValidator(this.validationResources);
        this.phoneSpecificValidator = new PhoneSpecificValidator(this.validationResources, validateUtility);
        this.nonPbxValidator = new NonPbxFieldValidator(this.validationResources);
        this.featureValidator = new FeatureValidator(this.validationResources, validateUtility);
        this.keyValidator = new KeyValidator(this.validationResources, validateUtility);
        this.specificKeyValidator = new SpecificKeyValidator(this.validationResources, validateUtility);
        this.multipleKeyValidator = new MultipleKeyValidator(this.validationResources);
        this.featureRulesValidator = new FeatureRulesValidator(this.validationResources, validateUtility);
        this.numPlanValidator = new NumberingPlanValidator(this.validationResources, validateUtility);
        this.boValidator = new BranchOfficeFieldValidator(this.validationResources, validateUtility);
        this.keyRulesValidator = new KeyRulesValidator(this.validationResources);
    }

    /**
     * This method returns the ErrorList.
     * @return theErrorList Error List
     */
    public List getTheErrorList() {
        // The list reflects only the most recent validation run, since each entry point clears it
        // first.
        return this.validationResources.getTheErrorList();
    }

    /**
     * This method in turn calls the ValidationResources setOperationType method.
     * @param type Operation type, one of ADD_SINGLE_PHONE, ADD_MULTIPLE_PHONE, GLOBAL_UPDATE.
     */
    public void initializeOperationType(final int type) {
        // basicValidate reads this value to decide on the branch-office check. It is not reset
        // between runs.
        this.validationResources.setOperationType(type);
    }
}
