/*
 * Applies rules to a telephone's Key properties and records each violation in the
 * ValidationResource error list. Every entry point first stores the telephone's TN, which is used
 * as the terminal number in error entries. basicValidate checks only the default-key rule.
 * fullValidate runs every per-key rule through processKeyValidation. validate and importValidate
 * only store the terminal number.
 */
package com.jalnovel.systemmanagement.telephonevalidator;

import com.jalnovel.systemmanagement.telephoneclasses.Feature;
import com.jalnovel.systemmanagement.telephoneclasses.IProperty;
import com.jalnovel.systemmanagement.telephoneclasses.Key;
import com.jalnovel.systemmanagement.telephoneclasses.NonPbxField;
import com.jalnovel.systemmanagement.telephoneclasses.Telephone;

import java.util.ResourceBundle;

/**
 * This is a Class for Telephony Validation
 * 
 * 
 * 
 */
public class KeyRulesValidator implements TelephoneValidator {

	private final transient ResourceBundle errorBundle;

	private final transient ValidationResource validationResources;

	private static final transient String ERROR = "ERROR";

	private static final transient String SCH0357 = "SCH0357";

	private String terminalNumber;

	/**
	 * Only the error bundle is kept; this validator needs no hardware or utility helpers.
	 */
	protected KeyRulesValidator(ValidationResource validationResources) {
		this.errorBundle = validationResources.getResourceBundle();
		this.validationResources = validationResources;
	}

	/**
	 * @see com.jalnovel.systemmanagement.telephonevalidator.TelephoneValidator#basicValidate(com.jalnovel.systemmanagement.telephoneclasses.Telephone)
	 */
	public void basicValidate(Telephone telephone)
			throws TelephoneValidatorException {
		setTelephoneFieldsForValidation(telephone);
		Key key;
		IProperty[] propertyList = telephone.getPropertyList();

		for (int propertycount = 0; propertycount < propertyList.length; propertycount++) {

			// Properties are picked out by their type string "Key" and then cast, so a property
			// reporting that type must be a Key.
			if ("Key".equals(propertyList[propertycount].getType())) {
				key = (Key) propertyList[propertycount];
				if (key != null) {
					validateDefaultKeyForNewTouchPhoneSets(telephone, key);
				}
			}

		}
	}

	/**
	 * @see com.jalnovel.systemmanagement.telephonevalidator.TelephoneValidator#fullValidate(com.jalnovel.systemmanagement.telephoneclasses.Telephone)
	 */
	public void fullValidate(Telephone telephone)
			throws TelephoneValidatorException {
		setTelephoneFieldsForValidation(telephone);
		validateKeyFeature(telephone);
	}

	/**
	 * @see com.jalnovel.systemmanagement.telephonevalidator.TelephoneValidator#importValidate(com.jalnovel.systemmanagement.telephoneclasses.Telephone)
	 */
	public void importValidate(Telephone telephone)
			throws TelephoneValidatorException {
		setTelephoneFieldsForValidation(telephone);
	}

	public void validate(Telephone telephone) throws TelephoneValidatorException {
		setTelephoneFieldsForValidation(telephone);
	}

	private void setTelephoneFieldsForValidation(Telephone telephone) {
		this.terminalNumber = ((Feature) telephone.getProperty("TN"))
				.getValue();
	}

	private void validateKeyFeature(Telephone telephone)
			throws TelephoneValidatorException {
		Key key;
		IProperty[] propertyList = telephone.getPropertyList();

		for (int propertycount = 0; propertycount < propertyList.length; propertycount++) {

			if ("Key".equals(propertyList[propertycount].getType())) {
				key = (Key) propertyList[propertycount];
				if (key != null) {
					processKeyValidation(telephone, key);
				}
			}

		}

	}

	/**
	 * VCC and SIG keys must have a first parameter, and the multiple-appearance lookup runs only
	 * when it is non-empty. The AAK and default-key rules apply to every key.
	 */
	private void processKeyValidation(Telephone telephone, Key key) {
		if ("VCC".equalsIgnoreCase(key.getMnemonic())
				|| "SIG".equalsIgnoreCase(key.getMnemonic())) {
			validateVCCorSIGForEmptyValue(key);
			if (key.getParameterOne() != null && !"".equals(key.getParameterOne()))
				validateVCCorSIGForMultipleAppearanceDn(telephone, key);
		}
		validateAAKToConfigurePrimeDn(telephone, key);
		validateDefaultKeyForNewTouchPhoneSets(telephone, key);
	}

	/**
	 * This error carries an empty terminal number, unlike the other key errors.
	 */
	private void validateVCCorSIGForEmptyValue(Key key) {
		if (key != null
				&& (key.getParameterOne() == null || "".equalsIgnoreCase(key
						.getParameterOne()))) {
			validationResources.addToErrorList(key.getMnemonic(),
					errorBundle.getString("SCH0360"), errorBundle
							.getString(ERROR), "SCH0360", key
							.getParameterOne(), "");
		}
	}

	private void validateVCCorSIGForMultipleAppearanceDn(Telephone telephone,
			Key key) {
		// Exceptions from the telephone manager lookup are printed and swallowed, so the key gets
		// no error entry.
		try {
			if (this.validationResources.getTelephoneManager()
					.isMultipleAppearenceDn(telephone, key, terminalNumber)) {
				validationResources.addToErrorList(key.getMnemonic(),
						errorBundle.getString("SCH0377"), errorBundle
								.getString(ERROR), "SCH0377", key
								.getParameterOne(), terminalNumber);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An AAK key is valid only if some key on the same telephone carries a configured prime DN.
	 */
	private void validateAAKToConfigurePrimeDn(Telephone telephone, Key key) {
		if ("AAK".equals(key.getMnemonic())) {
			if (!isPrimeDnConfigured(telephone)) {
				validationResources.addToErrorList(key.getMnemonic(),
						errorBundle.getString("SCH0950"), errorBundle
								.getString(ERROR), "SCH0950", "", terminalNumber);
			}
		}
	}

	/**
	 * Stops at the first key whose mnemonic passes ValidateHelper.isStringMatches against the list
	 * SCR,SCN,MCR,MCN,PVR,PVN,ACD and whose first parameter is non-empty. A listed key with an
	 * empty parameter does not count.
	 */
	private boolean isPrimeDnConfigured(Telephone telephone) {
		IProperty[] propertyList = telephone.getPropertyList();
		Key keyObj;
		boolean isConfigured = false;

		for (int propcount = 0; propcount < propertyList.length; propcount++) {
			if ("Key".equals(propertyList[propcount].getType())) {
				keyObj = (Key) propertyList[propcount];
				if (keyObj != null
						&& ValidateHelper.isStringMatches(keyObj.getMnemonic(),
								"SCR,SCN,MCR,MCN,PVR,PVN,ACD")) {
					if (keyObj.getParameterOne() != null
							&& !keyObj.getParameterOne().equals("")) {
						isConfigured = true;
						break;
					}
				}
			}
		}

		return isConfigured;
	}

	// SCH3933: NUL on certain keys of a new M3000 or M2317 set
	private void validateDefaultKeyForNewTouchPhoneSets(Telephone telephone,
			Key key) {
		// SYNCSTATUS and INSTRUMENT must both exist as NonPbxField properties, or the cast or
		// getValue call throws.
		String syncStatus = ((NonPbxField) telephone
				.getProperty("SYNCSTATUS")).getValue();
		String stationType = ((NonPbxField) telephone
				.getProperty("INSTRUMENT")).getValue();
		String keyNumber = Integer.toString(key.getNumber());
		// Only NUL keys on a set with sync status NEW are flagged. Keys 23–28 are flagged on both
		// models, 17 and 29 only on M2317, and 30–34 and 36 only on M3000. For example, NUL on key
		// 35 of an M3000 passes, and NUL on key 29 of an M3000 passes.
		if ("NEW".equals(syncStatus)
				&& ("M3000".equals(stationType) || "M2317".equals(stationType))
				&& "NUL".equals(key.getMnemonic())
				&& ("23".equals(keyNumber) || "24".equals(keyNumber)
						|| "25".equals(keyNumber) || "26".equals(keyNumber)
						|| "27".equals(keyNumber) || "28".equals(keyNumber)
						|| ("M2317".equals(stationType) && ("17"
								.equals(keyNumber) || "29".equals(keyNumber))) || ("M3000"
						.equals(stationType) && ("30".equals(keyNumber)
						|| "31".equals(keyNumber) || "32".equals(keyNumber)
						|| "33".equals(keyNumber) || "34".equals(keyNumber) || "36"
						.equals(keyNumber))))) {
			validationResources.addToErrorList(key.getMnemonic(), errorBundle
					.getString("SCH3933"), errorBundle.getString(ERROR),
					"SCH3933", "", terminalNumber);
		}
	}
}
